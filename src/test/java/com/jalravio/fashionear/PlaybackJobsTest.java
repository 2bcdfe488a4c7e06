package com.jalravio.fashionear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalravio.fashionear.activity.IndexStartActivity;
import com.jalravio.fashionear.activity.PlayActivity;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.media.MediaPlayerState;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.testing.AppDriver;
import com.jalravio.fashionear.testing.Backend;
import com.jalravio.fashionear.testing.Players;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
    @Rule
    public Backend backend = new Backend();

    private final AppDriver app = new AppDriver();

    @Before
    public void freshProcess() {
        Players.reset();
    }

    private MainActivity startMain() {
        app.launch(MainActivity.class);
        app.idleUntil(IndexStartActivity.class, 5000);
        return app.idleUntil(MainActivity.class, 20000);
    }

    /** Clicks and lets the main looper run (ButterKnife's click listeners take one click per loop). */
    private void click(int id) {
        app.current().findViewById(id).performClick();
        app.idle(200);
    }

    private static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private String shown(int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    /** Idles until the old player plays this song as the server gave it (its stream, not the list entry). */
    private void idleUntilPlaying(String name) {
        SingleMediaPlayer player = SingleMediaPlayer.getInstance();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !playing(name); ) {
            app.idle(100);
        }
        app.idle(500);
        assertTrue(player.getMediaPlayerState() + " " + player.getMusicEntity(), playing(name));
    }

    private static boolean playing(String name) {
        SingleMediaPlayer player = SingleMediaPlayer.getInstance();
        MusicEntity song = player.getMusicEntity();
        return player.getMediaPlayerState() == MediaPlayerState.Playing && song != null
                && name.equals(song.getMusicName()) && song.getMusicFile().endsWith("-128.mp3");
    }

    /** The first song list on the old home tab, played from its first song. */
    private void gen1PlayTheFirstSongList() {
        MainActivity main = startMain();
        app.idleUntilShown("清晨的草原", 10000);
        clickItem((AdapterView<?>) main.findViewById(R.id.main_grid), 0);
        app.idleUntilShown("月光马头琴", 10000);
        click(R.id.recommend_music_list);
        idleUntilPlaying("马头琴的故事");
    }

    /** Drags the seek bar as a user does. */
    private void seek(int id, int ms) {
        SeekBar bar = (SeekBar) app.current().findViewById(id);
        bar.setProgress(ms);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, ms, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void gen1PlayASongListAndControlItFromThePlayerAndItsPlayList() {
        gen1PlayTheFirstSongList();
        click(R.id.main_circle);
        app.idleUntil(PlayActivity.class, 5000);
        app.idle(1500);
        assertEquals("马头琴的故事", shown(R.id.play_name_music));
        assertEquals("03:00", shown(R.id.play_bottom_sum_time));

        click(R.id.play_button_next);
        idleUntilPlaying("草原之夜");
        assertEquals("草原之夜", shown(R.id.play_name_music));
        click(R.id.play_button_play);
        assertEquals(MediaPlayerState.Pause, SingleMediaPlayer.getInstance().getMediaPlayerState());
        click(R.id.play_button_play);
        assertEquals(MediaPlayerState.Playing, SingleMediaPlayer.getInstance().getMediaPlayerState());
        click(R.id.play_button_up);
        idleUntilPlaying("马头琴的故事");
        seek(R.id.play_bottom_seekbar, 120000);
        app.idle(1500);
        assertTrue(shown(R.id.play_bottom_now_time), shown(R.id.play_bottom_now_time).startsWith("02:0"));

        click(R.id.play_bottom_menu);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) list.findViewById(R.id.play_dialog_list);
        assertEquals(5, rows.getAdapter().getCount());
        clickItem(rows, 2);
        idleUntilPlaying("星空牧场");
        list.findViewById(R.id.play_clear_all).performClick();
        app.idle(500);
        assertEquals(0, rows.getAdapter().getCount());
        assertFalse(SingleMediaPlayer.getInstance().isPlaying());
        list.findViewById(R.id.list_bottom).performClick();
        click(R.id.play_button_play);
        assertEquals("播放列表为空", ShadowToast.getTextOfLatestToast());
    }
}
