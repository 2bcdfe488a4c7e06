package com.jalravio.fashionear.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalravio.fashionear.MainActivity;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.media.MediaPlayerState;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.new_activity.HomeActivity;
import com.lzx.musiclibrary.manager.MusicManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the player screens of both UIs, beside Ui's steps: start, log in, tap rows, wait for a song or a new toast. */
public class Steps extends Ui {
    private final AppDriver app;
    private int toastsRead;

    public Steps(AppDriver app) {
        super(app);
        this.app = app;
    }

    public void clickItem(AdapterView<?> list, int position) {
        assertTrue("not on screen: " + list, onScreen(list));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        app.idle(200);
    }

    public String shown(int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    /** Idles until the old player plays this song as the server gave it (its stream, not the list entry). */
    public void idleUntilPlaying(String name) {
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
    public void gen1PlayTheFirstSongList() {
        MainActivity main = startGen1();
        showing("清晨的草原");
        clickItem((AdapterView<?>) main.findViewById(R.id.main_grid), 0);
        showing("草原之夜");
        click(R.id.recommend_music_list);
        idleUntilPlaying("马头琴的故事");
    }

    /** Logs the seeded user in, which opens the new UI. */
    public HomeActivity logInToHome() {
        app.launch(LoginActivity.class);
        return logIn();
    }

    /** Logs the seeded user in on the login screen on top. */
    public HomeActivity logIn() {
        ((EditText) app.current().findViewById(R.id.login_username_tv)).setText("13800138000");
        ((EditText) app.current().findViewById(R.id.login_password_tv)).setText("123456");
        click(R.id.login_login_btn);
        return app.idleUntil(HomeActivity.class, 10000);
    }

    public void clickRow(int recyclerId, int position) {
        View row = ((RecyclerView) shownById(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
        assertTrue("not on screen: row " + position, onScreen(row));
        row.performClick();
        app.idle(200);
    }

    /** Idles until the new player plays this song and the player panel shows it. */
    public void idleUntilPanelPlays(String name) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !(MusicManager.isPlaying()
                && name.equals(MusicManager.get().getCurrPlayingMusic().getSongName()) && name.equals(shown(R.id.play_name_music))); ) {
            app.idle(100);
        }
        assertTrue(MusicManager.isPlaying());
        assertEquals(name, MusicManager.get().getCurrPlayingMusic().getSongName());
        assertEquals(name, shown(R.id.play_name_music));
    }

    public void gen2PlayTheFirstSongList() {
        logInToHome();
        showing("清晨的草原");
        clickRow(R.id.main_grid, 0);
        showing("草原之夜");
        click(R.id.recommend_music_list);
        idleUntilPanelPlays("马头琴的故事");
    }

    /** Idles until a toast newer than the one this last waited for says this. */
    public void idleUntilToast(String text) {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && !newToast(text); ) {
            app.idle(100);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertTrue(newToast(text));
        toastsRead = ShadowToast.shownToastCount();
    }

    private boolean newToast(String text) {
        return ShadowToast.shownToastCount() > toastsRead && text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Starts, as the system does, the services the app asked for of this class; gives the last. */
    public <T extends Service> ServiceController<T> startServices(Class<T> service, ServiceController<T> running) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                running = running != null ? running : Robolectric.buildService(service, intent).create();
                running.withIntent(intent).startCommand(0, 1);
            }
        }
        return running;
    }

    /** Clicks a view inside a row of a RecyclerView (0 is the header where there is one). */
    public void clickInRow(int recyclerId, int position, int viewId) {
        View view = ((RecyclerView) shownById(recyclerId)).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
        assertTrue("not on screen: row " + position, onScreen(view));
        view.performClick();
        app.idle(200);
    }

    public boolean selected(int id) {
        return app.current().findViewById(id).isSelected();
    }

    /**
     * Taps the first row on screen, in a ListView, GridView or RecyclerView, that shows this text;
     * with a view id, that view in the first such row that has it.
     */
    public void tapRow(String text, int viewId) {
        assertTrue("no row " + text, tapRow(app.screen(), text, viewId));
        app.idle(200);
    }

    private static boolean tapRow(View view, String text, int viewId) {
        if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            boolean list = group instanceof AdapterView || group instanceof RecyclerView;
            if (list && AppDriver.texts(child).contains(text) && (viewId == 0 || child.findViewById(viewId) != null)
                    && onScreen(viewId == 0 ? child : child.findViewById(viewId))) {
                if (viewId != 0) {
                    child.findViewById(viewId).performClick();
                } else if (group instanceof AdapterView) {
                    AdapterView<?> adapterView = (AdapterView<?>) group;
                    adapterView.performItemClick(child, adapterView.getFirstVisiblePosition() + i, 0);
                } else {
                    child.performClick();
                }
                return true;
            }
            if (tapRow(child, text, viewId)) {
                return true;
            }
        }
        return false;
    }
}
