/*
 * Checks collecting songs, albums and song lists in both interface generations, and also songs
 * kept for offline play and the recently played list, all driven through Steps over AppDriver.
 * Each collecting step waits for the app's toast and then asks the Backend server, through
 * collected, whether user 1's collection changed. Meanwhile the heart's selected state and the
 * count beside it are read from the screen. Tests that need a login either log in first with
 * logInToHome, or tap as a guest, land on LoginActivity and log in from there.
 */
package com.jalravio.fashionear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalravio.fashionear.activity.LockActivity;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.activity.PlayActivity;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel;
import com.jalravio.fashionear.service.LockService;
import com.jalravio.fashionear.testing.AppDriver;
import com.jalravio.fashionear.testing.Backend;
import com.jalravio.fashionear.testing.Steps;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** The seeded user 1 has collected songs 1 and 8, album 7 and song list 1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CollectionJobsTest {
    /**
     * Applied around each test, its server holds the seeded collections listed in the class
     * comment, which collected reads back.
     */
    @Rule
    public Backend backend = new Backend();

    private final AppDriver app = new AppDriver();
    private final Steps ui = new Steps(app);

    /**
     * Asks the server for the ids user 1 has collected of one type. The tests use type 1 for
     * songs, 2 for albums and 3 for song lists, so collected(3, 2) asks about song list 2.
     */
    private boolean collected(int type, int id) {
        return backend.server().collected(1, type).contains(id);
    }

    @Test
    public void gen1UncollectAndCollectASongInThePlayerAndCollectOneInASongList() {
        ui.logInToHome();
        ui.gen1PlayTheFirstSongList();
        ui.click(R.id.main_circle);
        app.idleUntil(PlayActivity.class, 5000);
        app.idle(1000);
        // Song 1 is in user 1's seeded collection, so the player's heart starts selected.
        assertTrue(ui.selected(R.id.play_like));
        ui.click(R.id.play_like);
        ui.idleUntilToast("取消收藏");
        assertFalse(collected(1, 1));
        assertFalse(ui.selected(R.id.play_like));
        ui.click(R.id.play_like);
        ui.idleUntilToast("收藏成功");
        assertTrue(collected(1, 1));

        ui.click(R.id.play_down);
        app.idleUntil(MainActivity.class, 5000);
        ListView rows = (ListView) app.current().findViewById(R.id.recommend_music_listview);
        // getView(1, null, rows) builds the row at position 1 fresh from the adapter, whether or
        // not it is on screen, and clicking its heart collects song 2.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.listview_sheet_music_like).performClick();
        ui.idleUntilToast("收藏成功");
        assertTrue(collected(1, 2));
    }

    @Test
    public void gen1TheLockScreenHeartTakesOffACollectedSong() {
        ui.logInToHome();
        ui.gen1PlayTheFirstSongList();
        // LockService is started by hand, and the screen-off broadcast is then expected to bring
        // up LockActivity.
        ui.startServices(LockService.class, null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.idleUntil(LockActivity.class, 5000);
        // On the lock screen the collect heart is play_bottom_menu, and it starts selected because
        // song 1 is collected.
        assertTrue(ui.selected(R.id.play_bottom_menu));
        ui.click(R.id.play_bottom_menu);
        ui.idleUntilToast("取消收藏");
        assertFalse(collected(1, 1));
    }

    @Test
    public void gen2UncollectAndCollectASongInThePanelAndCollectOneInASongList() {
        ui.gen2PlayTheFirstSongList();
        ui.click(R.id.home_circle_img);
        assertTrue(ui.selected(R.id.play_like));
        ui.click(R.id.play_like);
        ui.idleUntilToast("取消收藏");
        assertFalse(collected(1, 1));
        ui.click(R.id.play_like);
        ui.idleUntilToast("收藏成功");
        assertTrue(collected(1, 1));

        ui.click(R.id.play_down);
        ui.clickInRow(R.id.rv_musiclist, 2, R.id.listview_sheet_music_like);
        ui.idleUntilToast("收藏成功");
        assertTrue(collected(1, 2));
    }

    @Test
    public void gen1CollectAndUncollectAnAlbumWithItsCount() {
        ui.logInToHome();
        MainActivity main = ui.startGen1();
        ui.showing("清晨的草原");
        ui.clickItem((AdapterView<?>) main.findViewById(R.id.main_viewpager), 0);
        ui.showing("草原之夜");
        // Album 1 starts with no collectors, so the count shows 0 and moves to 1 and back with
        // each tap.
        assertEquals("0", ui.shown(R.id.recommend_green_like));
        ui.click(R.id.recommend_green_like);
        ui.idleUntilToast("收藏成功");
        assertTrue(collected(2, 1));
        assertEquals("1", ui.shown(R.id.recommend_green_like));
        ui.click(R.id.recommend_green_like);
        ui.idleUntilToast("取消收藏");
        assertFalse(collected(2, 1));
        assertEquals("0", ui.shown(R.id.recommend_green_like));
    }

    @Test
    public void gen2CollectAndUncollectAnAlbumWithItsCountAfterLoggingInFromIt() {
        ui.startGen2();
        ui.clickRow(R.id.main_viewpager_horizontal, 0);
        ui.showing("草原之夜");
        ui.click(R.id.recommend_green_like);
        // A guest's tap on the album heart opens LoginActivity. After logging in, the album page
        // shows a count of 0, with nothing collected yet.
        app.idleUntil(LoginActivity.class, 5000);
        ui.logIn();
        assertEquals("0", ui.shown(R.id.recommend_green_like));
        ui.click(R.id.recommend_green_like);
        ui.idleUntilToast("收藏成功");
        assertTrue(collected(2, 1));
        assertEquals("1", ui.shown(R.id.recommend_green_like));
        ui.click(R.id.recommend_green_like);
        ui.idleUntilToast("取消收藏");
        assertFalse(collected(2, 1));
        assertEquals("0", ui.shown(R.id.recommend_green_like));
    }

    /** On 摇滚蒙古, which nobody has collected, after a guest's tap and logging in from that page: one tap collects it. */
    private void collectTheSongListWithOneTap() {
        assertEquals("0", ui.shown(R.id.recommend_music_like));
        ui.click(R.id.recommend_music_like);
        ui.idleUntilToast("收藏成功");
        assertTrue(collected(3, 2));
        assertEquals("1", ui.shown(R.id.recommend_music_like));
        assertTrue(ui.selected(R.id.recommend_music_like));
        ui.click(R.id.bar_back_recommend);
    }

    @Test
    public void gen1CollectASongListAfterLoggingInFromItAndUncollectAndCollectACollectedOne() {
        MainActivity main = ui.startGen1();
        ui.tap("摇滚蒙古");
        ui.showing("电吉他遇上呼麦");
        ui.click(R.id.recommend_music_like);
        // In gen1 a guest's tap on the song list heart only shows a toast, while a tap on a song
        // row's heart opens LoginActivity.
        ui.idleUntilToast("请先登录");
        ui.tapRow("奔腾", R.id.listview_sheet_music_like);
        app.idleUntil(LoginActivity.class, 5000);
        ui.logIn();
        // After logging in, MainActivity is launched again to come back to the song list page.
        app.launch(MainActivity.class);
        app.idle(1000); // the page reloads on resume
        collectTheSongListWithOneTap();
        ui.clickItem((AdapterView<?>) main.findViewById(R.id.main_grid), 0);
        // The selected state arrives after the page opens, so this polls for up to 10 s before
        // uncollectAndCollectTheSongList reads it.
        for (long end = System.currentTimeMillis() + 10000; !ui.selected(R.id.recommend_music_like) && System.currentTimeMillis() < end; ) {
            app.idle(100);
        }
        uncollectAndCollectTheSongList();
        // Leaving before the answer comes still takes it off.
        ui.shownById(R.id.recommend_music_like).performClick();
        ui.click(R.id.bar_back_recommend);
        // Waits until the server no longer holds song list 1, then idles 500 ms more and checks
        // that it is still off.
        for (long end = System.currentTimeMillis() + 10000; collected(3, 1) && System.currentTimeMillis() < end; ) {
            app.idle(100);
        }
        app.idle(500);
        assertFalse(collected(3, 1));
    }

    /** On a song list user 1 has collected (count 2): the heart takes it off the server and puts it back. */
    private void uncollectAndCollectTheSongList() {
        // Song list 1 starts with two collectors, so the count reads 2, then 1 after the first tap
        // and 2 again after the second.
        assertEquals("2", ui.shown(R.id.recommend_music_like));
        assertTrue(ui.selected(R.id.recommend_music_like));
        ui.click(R.id.recommend_music_like);
        ui.idleUntilToast("取消收藏");
        assertFalse(collected(3, 1));
        assertEquals("1", ui.shown(R.id.recommend_music_like));
        ui.click(R.id.recommend_music_like);
        ui.idleUntilToast("收藏成功");
        assertTrue(collected(3, 1));
        assertEquals("2", ui.shown(R.id.recommend_music_like));
    }

    @Test
    public void gen2CollectASongListAfterLoggingInFromItAndUncollectAndCollectACollectedOne() {
        ui.startGen2();
        ui.tap("摇滚蒙古");
        ui.showing("电吉他遇上呼麦");
        ui.click(R.id.recommend_music_like);
        app.idleUntil(LoginActivity.class, 5000);
        ui.logIn();
        collectTheSongListWithOneTap();
        // clickRow opens the first grid item, song list 1, which user 1 has already collected.
        ui.clickRow(R.id.main_grid, 0);
        ui.showing("草原之夜");
        uncollectAndCollectTheSongList();
    }

    @Test
    public void gen1MyCollectionsShowSongsAlbumsAndSongListsAndOpenThemAndAskAGuestToLogIn() {
        ui.startGen1();
        // As a guest, the collections tab leads to LoginActivity. After logging in, MainActivity
        // is launched again, and the tab shows collected songs, albums and song lists together.
        ui.click(R.id.main_radio_group_sc);
        app.idleUntil(LoginActivity.class, 5000);
        ui.logIn();
        app.launch(MainActivity.class);
        ui.click(R.id.main_radio_group_sc);
        String screen = ui.showing("清晨的草原");
        assertTrue(screen, screen.contains("马头琴的故事") && screen.contains("母亲的河"));

        ui.tap("歌单");
        ui.tapRow("清晨的草原", 0);
        ui.showing("草原之夜");
        // Song list 1, opened from the collections, shows its two collectors.
        assertEquals("2", ui.shown(R.id.recommend_music_like));
        ui.click(R.id.bar_back_recommend);
        ui.tap("单曲");
        ui.tap("马头琴的故事");
        ui.idleUntilPlaying("马头琴的故事");
    }

    @Test
    public void gen2MyCollectionsShowSongsAlbumsAndSongListsAndOpenThem() {
        ui.logInToHome();
        ui.showing("清晨的草原");
        ui.click(R.id.main_radio_group_sc);
        String screen = ui.showing("马头琴的故事");
        assertTrue(screen, screen.contains("母亲的河") && screen.contains("清晨的草原"));

        ui.tapRow("马头琴的故事", R.id.ll_item);
        ui.idleUntilPanelPlays("马头琴的故事");
        ui.tap("歌单");
        ui.tapRow("清晨的草原", 0);
        ui.showing("草原之夜");
        assertEquals("2", ui.shown(R.id.recommend_music_like));
    }

    /** Plays the first two songs of the first song list in the old UI, the second from its row. */
    private MainActivity gen1PlayTwoSongs() {
        ui.gen1PlayTheFirstSongList();
        ui.tapRow("草原之夜", 0);
        ui.idleUntilPlaying("草原之夜");
        return (MainActivity) app.current();
    }

    /** Plays the first two songs of the first song list in the new UI. */
    private void gen2PlayTwoSongs() {
        ui.gen2PlayTheFirstSongList();
        ui.tapRow("草原之夜", R.id.ll_item_music_bg);
        ui.idleUntilPanelPlays("草原之夜");
    }

    /** The server goes away and the phone loses its connection. */
    private void offline() {
        backend.server().stop();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, code that checks ConnectivityManager sees no connection,
        // and the stopped server answers no request.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void gen1PlayedSongsAreKeptOfflineAndPlayWithoutTheServer() {
        // Only this gen1 test grants storage reading, and it does so before it plays.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        gen1PlayTwoSongs();
        ui.click(R.id.main_radio_music_sheet);
        ui.click(R.id.main_radio_group_offline);
        String screen = ui.showing("草原之夜");
        assertTrue(screen, screen.contains("马头琴的故事"));
        offline();
        ui.tapRow("马头琴的故事", 0);
        ui.idleUntilPlaying("马头琴的故事");
    }

    @Test
    public void gen2PlayedSongsAreKeptOfflineAndPlayWithoutTheServer() {
        gen2PlayTwoSongs();
        ui.click(R.id.bar_back_recommend);
        ui.click(R.id.main_radio_group_offline);
        String screen = ui.showing("草原之夜");
        assertTrue(screen, screen.contains("马头琴的故事"));
        offline();
        // Their streams no longer load: the song plays from the audio kept while it played.
        for (OutLineSongInfoModel song : SQLite.select().from(OutLineSongInfoModel.class).queryList()) {
            // addException makes setting a data source equal to that URL throw, so playback cannot
            // come from any row's songUrl.
            ShadowMediaPlayer.addException(DataSource.toDataSource(song.songUrl), new IOException("offline"));
        }
        ui.tapRow("马头琴的故事", R.id.ll_item);
        ui.idleUntilPanelPlays("马头琴的故事");
    }

    @Test
    public void gen1RecentlyPlayedListsTheLatestFirstAndPlaysThem() {
        MainActivity main = gen1PlayTwoSongs();
        ui.click(R.id.main_radio_mine);
        ui.clickItem((AdapterView<?>) main.findViewById(R.id.mine_listview), 0);
        // Position 0 of mine_listview, then position 2 of mine_music_list, lead to the recently
        // played list.
        ui.clickItem((AdapterView<?>) main.findViewById(R.id.mine_music_list), 2);
        String screen = ui.showing("马头琴的故事");
        // 草原之夜 was played second, so it must come before 马头琴的故事.
        assertTrue(screen, screen.indexOf("草原之夜") < screen.indexOf("马头琴的故事"));
        ui.tapRow("马头琴的故事", 0);
        ui.idleUntilPlaying("马头琴的故事");
    }

    @Test
    public void gen2RecentlyPlayedListsTheLatestFirstAndPlaysThem() {
        gen2PlayTwoSongs();
        ui.click(R.id.tab_mine);
        ui.clickRow(R.id.mine_listview, 0);
        String screen = ui.showing("最近播放");
        // The check starts at the 最近播放 heading, so song names shown above it elsewhere on the page
        // are not counted.
        String late = screen.substring(screen.indexOf("最近播放"));
        assertTrue(late, late.contains("草原之夜") && late.indexOf("草原之夜") < late.indexOf("马头琴的故事"));
        ui.tapRow("马头琴的故事", R.id.ll_item);
        ui.idleUntilPanelPlays("马头琴的故事");
    }
}
