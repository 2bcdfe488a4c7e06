/*
 * Plays music through both players and checks what the user sees and can control. The first UI
 * drives SingleMediaPlayer from PlayActivity, FM, the lock screen and headset keys. The second UI
 * drives MusicManager from HomeActivity's panel, its notification and FM. Steps performs the
 * shared journeys such as logging in, opening a song list and waiting for a title. The private
 * helpers simulate user and system input (seek-bar drags, connectivity broadcasts, edge swipes,
 * media-button events) and read lyric views by recording the text they draw. Every test runs on a
 * 400×2000 dp screen.
 */
package com.jalravio.fashionear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalravio.fashionear.activity.LockActivity;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.activity.PlayActivity;
import com.jalravio.fashionear.media.MediaPlayerState;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.service.LockService;
import com.jalravio.fashionear.service.MusicStopService;
import com.jalravio.fashionear.testing.AppDriver;
import com.jalravio.fashionear.testing.Backend;
import com.jalravio.fashionear.testing.Steps;
import com.jalravio.fashionear.utils.MediaSessionManager;
import com.lzx.musiclibrary.manager.MusicManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PlaybackJobsTest {
    /**
     * JUnit applies this rule around each test; tests read backend.server() for likes the app
     * recorded.
     */
    @Rule
    public Backend backend = new Backend();

    private final AppDriver app = new AppDriver();
    /**
     * Wraps the same driver, so ui and app always see the same current activity.
     */
    private final Steps ui = new Steps(app);

    /** Drags the seek bar as a user does. */
    private void seek(int id, int ms) {
        SeekBar bar = (SeekBar) app.current().findViewById(id);
        bar.setProgress(ms);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, ms, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void gen1PlayASongListAndControlItFromThePlayerAndItsPlayList() {
        ui.gen1PlayTheFirstSongList();
        // Robolectric's phone is on mobile data, which the old player allows by default, saying so.
        assertEquals("正在使用流量播放", ShadowToast.getTextOfLatestToast());
        ui.click(R.id.main_circle);
        app.idleUntil(PlayActivity.class, 5000);
        // Gives the player screen 1.5 s to fill in the song name and times.
        app.idle(1500);
        assertEquals("马头琴的故事", ui.shown(R.id.play_name_music));
        // The total is 180000 ms, shown as 03:00.
        assertEquals("03:00", ui.shown(R.id.play_bottom_sum_time));

        ui.click(R.id.play_button_next);
        ui.idleUntilPlaying("草原之夜");
        assertEquals("草原之夜", ui.shown(R.id.play_name_music));
        ui.click(R.id.play_button_play);
        assertEquals(MediaPlayerState.Pause, SingleMediaPlayer.getInstance().getMediaPlayerState());
        ui.click(R.id.play_button_play);
        assertEquals(MediaPlayerState.Playing, SingleMediaPlayer.getInstance().getMediaPlayerState());
        ui.click(R.id.play_button_up);
        ui.idleUntilPlaying("马头琴的故事");
        // Seeks to 120000 ms, which is 02:00; after 1.5 s of play the clock must read 02:0x.
        seek(R.id.play_bottom_seekbar, 120000);
        app.idle(1500);
        assertTrue(ui.shown(R.id.play_bottom_now_time), ui.shown(R.id.play_bottom_now_time).startsWith("02:0"));

        ui.click(R.id.play_bottom_menu);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) list.findViewById(R.id.play_dialog_list);
        // The play-list dialog lists the five songs of the list.
        assertEquals(5, rows.getAdapter().getCount());
        ui.clickItem(rows, 2);
        ui.idleUntilPlaying("星空牧场");
        // Clearing empties the dialog's list and stops the player.
        list.findViewById(R.id.play_clear_all).performClick();
        app.idle(500);
        assertEquals(0, rows.getAdapter().getCount());
        assertFalse(SingleMediaPlayer.getInstance().isPlaying());
        // After the dialog closes, pressing play with an empty list must only toast.
        list.findViewById(R.id.list_bottom).performClick();
        ui.click(R.id.play_button_play);
        assertEquals("播放列表为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gen1AFinishedSongIsFollowedByTheNextInListModeAndRepeatedInSingleMode() {
        ui.gen1PlayTheFirstSongList();
        ui.click(R.id.main_circle);
        app.idleUntil(PlayActivity.class, 5000);
        // 179500 ms is half a second before the 180000 ms end, so the song finishes almost at once
        // and list mode moves to the next.
        seek(R.id.play_bottom_seekbar, 179500);
        ui.idleUntilPlaying("草原之夜");

        // Two taps on the mode button store 3 under "model", the mode this test expects to repeat
        // one song.
        ui.click(R.id.play_button_model);
        ui.click(R.id.play_button_model);
        assertEquals(3, app.current().getSharedPreferences("model", 0).getInt("model", 0));
        seek(R.id.play_bottom_seekbar, 179500);
        // Idles until the position falls below 179500, the sign that the song ended and playback
        // moved on; it gives up after 10 s.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && SingleMediaPlayer.getInstance().getCurrtimeSate() >= 179500; ) {
            app.idle(100);
        }
        ui.idleUntilPlaying("草原之夜");
        // Still the same title but near the start, so the song was repeated rather than left at
        // its end.
        assertTrue(SingleMediaPlayer.getInstance().getCurrtimeSate() < 170000);
    }

    @Test
    public void gen2PlayASongListAndControlItFromThePanelAndItsPlayList() {
        ui.gen2PlayTheFirstSongList();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Playback posts a notification carrying the song title and the artist.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("马头琴的故事", shadowOf(shown).getContentTitle().toString());
        assertEquals("阿拉坦", shadowOf(shown).getContentText().toString());
        ui.click(R.id.home_circle_img);
        // Tapping the cover opens the player panel inside HomeActivity instead of a new activity.
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.rl_play_activity).getVisibility());
        app.idle(1000);
        assertEquals("03:00", ui.shown(R.id.play_bottom_sum_time));

        ui.click(R.id.play_button_play);
        assertFalse(MusicManager.isPlaying());
        ui.click(R.id.play_button_play);
        assertTrue(MusicManager.isPlaying());
        ui.click(R.id.play_button_next);
        ui.idleUntilPanelPlays("草原之夜");
        ui.click(R.id.play_button_up);
        ui.idleUntilPanelPlays("马头琴的故事");
        seek(R.id.play_bottom_seekbar, 120000);
        app.idle(1000);
        assertTrue(ui.shown(R.id.play_bottom_now_time), ui.shown(R.id.play_bottom_now_time).startsWith("02:0"));

        ui.click(R.id.play_bottom_menu);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) list.findViewById(R.id.play_dialog_list);
        assertEquals(5, rows.getAdapter().getCount());
        ui.clickItem(rows, 2);
        ui.idleUntilPanelPlays("星空牧场");
        list.findViewById(R.id.play_clear_all).performClick();
        app.idle(500);
        assertEquals(0, rows.getAdapter().getCount());
        assertFalse(MusicManager.isPlaying());
        // After the list is cleared, the panel shows no name and the notification is removed.
        assertEquals("", ui.shown(R.id.play_name_music));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void gen2InRandomModePreviousAndNextAlwaysChangeTheSongAlsoAtTheEndsOfTheList() {
        ui.logInToHome();
        ui.showing("说唱新声");
        // Opens the third song list, whose songs are used for the random-mode steps.
        ui.clickRow(R.id.main_grid, 2);
        ui.showing("Steppe Flow");
        ui.click(R.id.recommend_music_list);
        ui.idleUntilPanelPlays("呼伦贝尔说唱");
        ui.click(R.id.home_circle_img);
        ui.click(R.id.play_button_model);
        // One tap stores mode 2 under "play_mode", the random mode in this test.
        assertEquals(2, app.current().getSharedPreferences("play_mode", 0).getInt("mode", 0));
        for (int i = 0; i < 12; i++) {
            // Twelve steps; after each one the current index must differ from the index before it.
            int before = MusicManager.get().getCurrPlayingIndex();
            // At the first song the step back, at the last the step forward.
            ui.click(before == 0 ? R.id.play_button_up : R.id.play_button_next);
            assertNotEquals("step " + i + " from " + before, before, MusicManager.get().getCurrPlayingIndex());
        }
    }

    /** The texts a view draws (the lyric views draw their lines themselves). */
    private static String drawn(View view) {
        // Lyric views paint their lines instead of holding text views, so the view is drawn into a
        // canvas whose drawText override records each string. Only the drawText(String, float,
        // float, Paint) overload is recorded.
        final StringBuilder texts = new StringBuilder();
        // The bitmap is at least 1×1, because createBitmap rejects a zero width or height before
        // layout.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.append(text).append('\n');
            }
        });
        return texts.toString();
    }

    /** Idles until the view draws this text (lyrics come from the file host first); gives what it draws. */
    private String idleUntilDrawn(View view, String text) {
        // Redraws every 100 ms for up to 5 s until the text appears. All drawn lines are returned,
        // so a caller can compare them exactly.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && !drawn(view).contains(text); ) {
            app.idle(100);
        }
        String lines = drawn(view);
        assertTrue(lines, lines.contains(text));
        return lines;
    }

    @Test
    public void gen1TheLyricsFollowTheSongInThePlayer() {
        ui.gen1PlayTheFirstSongList();
        ui.click(R.id.main_circle);
        app.idleUntil(PlayActivity.class, 5000);
        // Seeks to 10.5 s, where the expected lyric line should be showing.
        seek(R.id.play_bottom_seekbar, 10500);
        idleUntilDrawn(app.current().findViewById(R.id.mlrc), "像风吹过辽阔的草原");
        // Tapping play_circle must hide it.
        ui.click(R.id.play_circle);
        assertEquals(View.GONE, app.current().findViewById(R.id.play_circle).getVisibility());
    }

    @Test
    public void gen2TheLyricsFollowTheSongInThePanelAndFullScreenOrSayThereAreNone() {
        ui.gen2PlayTheFirstSongList();
        ui.click(R.id.home_circle_img);
        seek(R.id.play_bottom_seekbar, 10500);
        idleUntilDrawn(app.current().findViewById(R.id.mlrc), "像风吹过辽阔的草原");
        ui.click(R.id.play_circle);
        // The full-screen lyrics open as a popup window, read from the application's latest one.
        PopupWindow full = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(full.isShowing());
        idleUntilDrawn(full.getContentView().findViewById(R.id.lrc), "像风吹过辽阔的草原");
        full.dismiss();

        ui.click(R.id.play_bottom_menu);
        // Row 4 holds a song without lyrics; the view must then draw only the no-lyrics line.
        ui.clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.play_dialog_list), 4);
        ui.idleUntilPanelPlays("月光马头琴");
        assertEquals("暂无歌词\n", idleUntilDrawn(app.current().findViewById(R.id.mlrc), "暂无歌词"));
    }

    @Test
    public void gen1GuessYouLikePlaysTheSongsOfMyInterestsAndAsksAGuestToLogIn() {
        ui.startGen1();
        // A guest tapping guess is sent to LoginActivity.
        ui.click(R.id.main_radio_group_guess);
        assertEquals(LoginActivity.class, app.idleUntil(LoginActivity.class, 5000).getClass());
        ui.logIn();
        // After login, MainActivity is launched again and guess now plays the interest songs.
        app.launch(MainActivity.class);
        ui.click(R.id.main_radio_group_guess);
        app.idleUntil(PlayActivity.class, 5000);
        ui.idleUntilPlaying("马头琴的故事");
        // The guess list must have ten songs.
        assertEquals(10, SingleMediaPlayer.getInstance().getmMusicEntity().size());
        app.idle(500);
        assertEquals("马头琴的故事", ui.shown(R.id.play_name_music));
    }

    @Test
    public void gen2GuessYouLikePlaysTheSongsOfMyInterests() {
        ui.logInToHome();
        ui.showing("清晨的草原");
        ui.click(R.id.main_radio_group_guess);
        ui.idleUntilPanelPlays("马头琴的故事");
        assertEquals(10, MusicManager.get().getPlayList().size());
    }

    /** Taps the FM channel with this title in the channel carousel. */
    private void tapChannel(String title) {
        // Scans only the carousel's current children; if no tag's text matches the title, it
        // throws an AssertionError naming the channel.
        ViewGroup pager = (ViewGroup) app.current().findViewById(R.id.fm_glide);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView tag = (TextView) pager.getChildAt(i).findViewById(R.id.fm_music_tag);
            if (title.equals(tag.getText().toString())) {
                tag.performClick();
                app.idle(200);
                return;
            }
        }
        throw new AssertionError("no channel " + title);
    }

    @Test
    public void gen1FmPlaysAChannelPausesSkipsTunesAndLikes() {
        ui.logInToHome();
        ui.startGen1();
        ui.click(R.id.main_radio_fm);
        // With nothing playing, liking only toasts.
        ui.click(R.id.fm_sc);
        assertEquals("暂无歌曲", ShadowToast.getTextOfLatestToast());

        ui.click(R.id.fm_play);
        ui.idleUntilPlaying("草原之夜");
        assertEquals("草原之夜", ui.shown(R.id.fm_music_name));
        ui.click(R.id.fm_play);
        assertFalse(SingleMediaPlayer.getInstance().isPlaying());
        ui.click(R.id.fm_play);
        assertTrue(SingleMediaPlayer.getInstance().isPlaying());
        ui.click(R.id.fm_next);
        ui.idleUntilPlaying("马背上的歌");
        tapChannel("摇滚");
        ui.idleUntilPlaying("奔腾");
        assertEquals("奔腾", ui.shown(R.id.fm_music_name));

        // Liked in the player, the song's heart on the FM page is full and takes it off.
        ui.click(R.id.main_circle);
        app.idleUntil(PlayActivity.class, 5000);
        ui.click(R.id.play_like);
        ui.idleUntilToast("收藏成功");
        ui.click(R.id.play_down);
        app.idleUntil(MainActivity.class, 5000);
        // The song liked in the player must show as selected on the FM page.
        assertTrue(ui.selected(R.id.fm_sc));
        ui.click(R.id.fm_sc);
        ui.idleUntilToast("取消收藏");
        ui.click(R.id.fm_sc);
        ui.idleUntilToast("收藏成功");
        // The server's collection for (1, 1) must include song 10 after liking it again.
        assertTrue(backend.server().collected(1, 1).contains(10));
    }

    @Test
    public void gen2FmPlaysAChannelPausesSkipsTunesAndLikes() {
        ui.logInToHome();
        ui.click(R.id.tab_fm);
        ui.click(R.id.fm_play);
        ui.idleUntilPanelPlays("草原之夜");
        assertEquals("草原之夜", ui.shown(R.id.fm_music_name));
        ui.click(R.id.fm_play);
        assertFalse(MusicManager.isPlaying());
        ui.click(R.id.fm_play);
        assertTrue(MusicManager.isPlaying());
        ui.click(R.id.fm_next);
        ui.idleUntilPanelPlays("马背上的歌");
        tapChannel("摇滚");
        ui.idleUntilPanelPlays("奔腾");
        assertEquals("奔腾", ui.shown(R.id.fm_music_name));

        ui.click(R.id.fm_sc);
        ui.idleUntilToast("收藏成功");
        // Liking from FM in the second UI records the same song 10.
        assertTrue(backend.server().collected(1, 1).contains(10));
    }

    /** The phone's connection changes to this type (ConnectivityManager.TYPE_*), as the system tells the app. */
    private static void network(int type) {
        // Sets the shadow's active network to a connected one of the given type and broadcasts
        // CONNECTIVITY_ACTION. Idling the main looper makes the app's receivers react before this
        // returns.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gen1WithWifiOnlySetTheOldPlayerPlaysNothingOnMobileDataAndPlaysOnWifi() {
        MainActivity main = ui.startGen1();
        // The phone switches to mobile data before the switch is turned off.
        network(ConnectivityManager.TYPE_MOBILE);
        ui.click(R.id.main_radio_mine);
        // In the first UI, settings is row 2.
        ui.clickItem((AdapterView<?>) main.findViewById(R.id.mine_listview), 2);
        ui.click(R.id.open_play);
        // The default here is 1, so reading 0 proves the switch wrote 0.
        assertEquals(0, main.getSharedPreferences("isWIfi", 0).getInt("isWifi", 1));

        ui.click(R.id.main_radio_music_sheet);
        ui.showing("清晨的草原");
        ui.clickItem((AdapterView<?>) main.findViewById(R.id.main_grid), 0);
        ui.showing("草原之夜");
        ui.click(R.id.recommend_music_list);
        // Waits up to 5 s until the player has loaded a -128.mp3 file, then 500 ms more. It must
        // still not be playing, since the phone is on mobile data.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && !SingleMediaPlayer.getInstance().getMusicEntity().getMusicFile().endsWith("-128.mp3"); ) {
            app.idle(100);
        }
        app.idle(500);
        assertFalse(SingleMediaPlayer.getInstance().isPlaying());

        network(ConnectivityManager.TYPE_WIFI);
        // On wifi the same tap plays the song, with no mobile-data toast.
        ui.click(R.id.recommend_music_list);
        ui.idleUntilPlaying("马头琴的故事");
        assertFalse(ShadowToast.showedToast("正在使用流量播放"));

        // Moving to mobile data pauses and asks; 确定 goes on; back on wifi the question goes.
        network(ConnectivityManager.TYPE_MOBILE);
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前非wifi环境下播放，是否还要继续播放", shadowOf(ask).getTitle().toString());
        assertFalse(SingleMediaPlayer.getInstance().isPlaying());
        // Item 0 continues playback.
        shadowOf(ask).clickOnItem(0);
        assertTrue(SingleMediaPlayer.getInstance().isPlaying());
        // Going back to wifi and then to mobile again shows the question again; wifi closes it.
        network(ConnectivityManager.TYPE_WIFI);
        network(ConnectivityManager.TYPE_MOBILE);
        ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        network(ConnectivityManager.TYPE_WIFI);
        assertFalse(ask.isShowing());
    }

    /** Sets the new UI's "play on mobile data" switch (Mine → settings) off. */
    private void gen2AskBeforeUsingMobileData() {
        // In the second UI, settings is row 4; the default of 1 in the check makes a stored 0
        // visible.
        ui.click(R.id.tab_mine);
        ui.clickRow(R.id.mine_listview, 4);
        ui.click(R.id.open_play);
        assertEquals(0, app.current().getSharedPreferences("isWIfi", 0).getInt("isWifi", 1));
        ui.click(R.id.tab_home);
    }

    @Test
    public void gen2OnMobileDataThePlayerAsksFirstStopsOnDontRemindAndPlaysOnContinue() {
        ui.startGen1();
        ui.logInToHome();
        network(ConnectivityManager.TYPE_MOBILE);
        gen2AskBeforeUsingMobileData();
        ui.showing("清晨的草原");
        ui.clickRow(R.id.main_grid, 0);
        ui.showing("草原之夜");

        // On wifi it plays at once; a move to mobile data asks.
        network(ConnectivityManager.TYPE_WIFI);
        ui.click(R.id.recommend_music_list);
        ui.idleUntilPanelPlays("马头琴的故事");
        network(ConnectivityManager.TYPE_MOBILE);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(AppDriver.texts(ask.getWindow().getDecorView()).contains("流量提示"));
        // The negative button stops playback.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.idle(500);
        assertFalse(MusicManager.isPlaying());

        // Playing again asks again. The positive button then plays and stores 1 under "isWifi".
        ui.click(R.id.recommend_music_list);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ui.idleUntilPanelPlays("马头琴的故事");
        assertEquals(1, app.current().getSharedPreferences("isWIfi", 0).getInt("isWifi", 0));
    }

    /** A finger drags the window from the left edge this far to the right. */
    private void swipeRight(float distance) {
        // Three touch events along y = 300, 100 ms apart: down at x = 5, move to half the
        // distance, up at the full distance. Then 1 s of idling lets the window animation finish.
        long now = SystemClock.uptimeMillis();
        app.current().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 300, 0));
        app.current().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 5 + distance / 2, 300, 0));
        app.current().dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 5 + distance, 300, 0));
        app.idle(1000);
    }

    @Test
    public void gen1WhenTheScreenGoesOffTheLockScreenPlayerShowsTheSongAndControlsItAndASwipeUnlocks() {
        ui.gen1PlayTheFirstSongList();
        // LockService listens for screen-off, which then opens LockActivity.
        ui.startServices(LockService.class, null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LockActivity lock = app.idleUntil(LockActivity.class, 5000);
        assertEquals("马头琴的故事", ui.shown(R.id.lock_music_name));
        idleUntilDrawn(lock.findViewById(R.id.lock_lrc), "琴声从远方传来");

        ui.click(R.id.play_button_next);
        ui.idleUntilPlaying("草原之夜");
        assertEquals("草原之夜", ui.shown(R.id.lock_music_name));
        ui.click(R.id.play_button_play);
        assertFalse(SingleMediaPlayer.getInstance().isPlaying());
        ui.click(R.id.play_button_model);
        assertEquals(2, lock.getSharedPreferences("model", 0).getInt("model", 0));
        // A guest opening the play list from the lock screen is asked to log in.
        ui.click(R.id.play_bottom_menu);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        int width = lock.getResources().getDisplayMetrics().widthPixels;
        // A quarter of the screen width is not enough to unlock, so LockActivity stays current.
        swipeRight(width / 4);
        assertEquals(LockActivity.class, app.current().getClass());
        // Half the width unlocks and returns to MainActivity.
        swipeRight(width / 2);
        assertEquals(MainActivity.class, app.current().getClass());
        KeyguardManager keyguard = (KeyguardManager) lock.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard lock must be enabled again after the unlock.
        assertTrue("the device locks again", ((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(keyguard.newKeyguardLock("test"))).isEnabled());
    }

    @Test
    public void gen1PlaybackShowsANotificationThatFollowsPauseAndGivesWayToOtherAudio() throws ReflectiveOperationException {
        ui.gen1PlayTheFirstSongList();
        // The headset's play/pause key pauses, and previous moves to the song before.
        headset(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(SingleMediaPlayer.getInstance().isPlaying());
        headset(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        ui.idleUntilPlaying("月光马头琴");
        // MusicStopService posts the notification, which is ongoing while the song plays.
        ServiceController<MusicStopService> service = ui.startServices(MusicStopService.class, null);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("月光马头琴", shadowOf(shown).getContentTitle().toString());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The listener from the app's last audio-focus request, called here as the system would
        // call it.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A transient loss pauses playback.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(SingleMediaPlayer.getInstance().isPlaying());
        // Restarting the same service through its controller refreshes the notification, which is
        // no longer ongoing once paused.
        ui.startServices(MusicStopService.class, service);
        assertTrue((shadowOf(manager).getAllNotifications().get(0).flags & Notification.FLAG_ONGOING_EVENT) == 0);
        // Regaining focus resumes playback.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(SingleMediaPlayer.getInstance().isPlaying());
    }

    /** A headset key, handed to the app's media session as the system hands it. */
    private void headset(int key) throws ReflectiveOperationException {
        // Follows private fields from SingleMediaPlayer to its MediaSessionCompat, then to the
        // framework MediaSession and its mCbStub, the binder callback the system calls.
        Field manager = SingleMediaPlayer.class.getDeclaredField("mediaSessionManager");
        Field session = MediaSessionManager.class.getDeclaredField("mMediaSession");
        Field stub = MediaSession.class.getDeclaredField("mCbStub");
        manager.setAccessible(true);
        session.setAccessible(true);
        stub.setAccessible(true);
        Object system = stub.get(((MediaSessionCompat) session.get(manager.get(SingleMediaPlayer.getInstance()))).getMediaSession());
        // Calls onMediaButton with a package name, zeros, a null receiver and a MEDIA_BUTTON
        // intent carrying the key's ACTION_DOWN event.
        Method button = system.getClass().getMethod("onMediaButton", String.class, int.class, int.class, Intent.class, int.class, ResultReceiver.class);
        button.setAccessible(true);
        button.invoke(system, "com.android.bluetooth", 0, 0, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key)), 0, null);
        // Gives the session callback 1 s to reach the player.
        app.idle(1000);
    }
}
