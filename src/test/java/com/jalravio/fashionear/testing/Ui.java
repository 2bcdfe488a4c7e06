package com.jalravio.fashionear.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalravio.fashionear.MainActivity;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.IndexStartActivity;
import com.jalravio.fashionear.media.MediaPlayerState;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.new_activity.HomeActivity;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.lzx.musiclibrary.manager.MusicManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/** What a user does on the screens: start a generation, tap a shown text, pull, log in; and a fresh start for the app's singletons. */
public class Ui {
    private final AppDriver app;

    public Ui(AppDriver app) {
        this.app = app;
    }

    /** Logged in as the seed's first user, as LoginActivity stores it. */
    public static void loggedIn() {
        UserIsLogin.putCookie(RuntimeEnvironment.getApplication(), "草原听众", "123456", 1, "13800138000", "app/avatar/1.png");
    }

    /** Gen-1: the launcher through its splash, back on MainActivity's home tab with its song lists. */
    public MainActivity startGen1() {
        app.launch(MainActivity.class);
        app.idleUntil(IndexStartActivity.class, 5000);
        MainActivity main = app.idleUntil(MainActivity.class, 20000);
        app.idleUntilShown("清晨的草原", 10000);
        return main;
    }

    /** Gen-2: HomeActivity with its home page loaded. */
    public void startGen2() {
        app.launch(HomeActivity.class);
        app.idleUntilShown("清晨的草原", 10000);
    }

    /** Every text on screen, one a line. */
    public String screen() {
        return AppDriver.texts(app.screen());
    }

    /** Waits until the text is on screen, fails if it does not come; the screen's texts. */
    public String showing(String text) {
        String screen = app.idleUntilShown(text, 10000);
        assertTrue(screen, screen.contains(text));
        return screen;
    }

    /** The page that HomeActivity's pager shows (the others are laid out beside it, off screen). */
    public View page() {
        ViewPager pager = (ViewPager) app.current().findViewById(R.id.continer);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Waits until that page shows the text and not the other, fails if it does not come; the page's texts. */
    public String onPage(String text, String not) {
        String page = "";
        for (long end = System.currentTimeMillis() + 10000; !(page.contains(text) && !page.contains(not)) && System.currentTimeMillis() < end; app.idle(100)) {
            page = AppDriver.texts(page());
        }
        assertTrue(page, page.contains(text) && !page.contains(not));
        return page;
    }

    /** Waits until this is the latest toast, fails if it does not come. */
    public void toast(String text) {
        long end = System.currentTimeMillis() + 10000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            app.idle(100);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Waits until gen-1's player plays, fails unless it plays this song. */
    public void playsGen1(String song) {
        SingleMediaPlayer player = SingleMediaPlayer.getInstance();
        long end = System.currentTimeMillis() + 10000;
        while (player.getMediaPlayerState() != MediaPlayerState.Playing && System.currentTimeMillis() < end) {
            app.idle(100);
        }
        assertEquals(MediaPlayerState.Playing, player.getMediaPlayerState());
        assertEquals(song, player.getMusicEntity().getMusicName());
    }

    /** Waits until gen-2's player plays, fails unless it plays this song. */
    public void playsGen2(String song) {
        long end = System.currentTimeMillis() + 10000;
        while (!MusicManager.isPlaying() && System.currentTimeMillis() < end) {
            app.idle(100);
        }
        assertTrue(MusicManager.isPlaying());
        assertEquals(song, MusicManager.get().getCurrPlayingMusic().getSongName());
    }

    /** Waits for the text on screen, taps the list row or clickable view that shows it, and idles a little. */
    public void tap(String text) {
        tap(android.R.id.content, text);
    }

    /** The same, for the text under the view with this id. */
    public void tap(int within, String text) {
        View view = shownText(within, text);
        while (true) {
            ViewParent parent = view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                break;
            }
            if (view.hasOnClickListeners() || view.isClickable() || parent instanceof RecyclerView) {
                view.performClick();
                break;
            }
            view = (View) parent;
        }
        app.idle(300);
    }

    /** Clicks the view with this id in the row (or other group) that shows the text. */
    public void tapBeside(String text, int id) {
        tapBeside(android.R.id.content, text, id);
    }

    /** The same, for the text under the view with the id within. */
    public void tapBeside(int within, String text, int id) {
        View beside = beside(within, text, id);
        assertTrue("not on screen: " + beside, onScreen(beside));
        beside.performClick();
        app.idle(300);
    }

    /** Waits for the text under the view with the id within; returns the view with this id in its row (or other group). */
    public View beside(int within, String text, int id) {
        View view = shownText(within, text);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /** Waits until the view with this id is on screen and clicks it. */
    public void click(int id) {
        View view = null;
        for (long end = System.currentTimeMillis() + 10000; (view = shownById(id)) == null && System.currentTimeMillis() < end; ) {
            app.idle(100);
        }
        if (view == null) {
            throw new AssertionError("no view " + app.current().getResources().getResourceName(id) + " on screen:\n" + screen());
        }
        view.performClick();
        app.idle(300);
    }

    /** The first view on screen with this id, or null. */
    public View shownById(int id) {
        return shownById(app.screen(), id);
    }

    private static View shownById(View view, int id) {
        if (view.getId() == id && onScreen(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownById(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until a TextView on screen under the view with the id within says exactly the text. */
    private TextView shownText(int within, String text) {
        TextView view = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; app.idle(100)) {
            View root = shownById(within);
            if (root != null && (view = find(root, text)) != null) {
                return view;
            }
        }
        throw new AssertionError("no \"" + text + "\" on screen:\n" + screen());
    }

    /** The first TextView on screen under the view whose text is exactly this. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && onScreen(view)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Whether the user sees the view: it and its parents are shown, it lies (in part) inside the
     * window and its parents' bounds (not on a pager page scrolled away, not below the fold), and
     * nothing put later into a group it lies in covers it: a fragment's view, or a view with an
     * opaque background (the second UI's player panel).
     */
    public static boolean onScreen(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return false;
        }
        List<View> fragments = new ArrayList<>();
        Context context = view.getContext();
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof FragmentActivity) {
            fragmentViews(((FragmentActivity) context).getSupportFragmentManager(), fragments);
        }
        Rect under = new Rect();
        Rect over = new Rect();
        for (View v = view; v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            ViewGroup parent = (ViewGroup) v.getParent();
            v.getHitRect(under);
            for (int i = parent.indexOfChild(v) + 1; i < parent.getChildCount(); i++) {
                View later = parent.getChildAt(i);
                later.getHitRect(over);
                boolean opaque = later.getBackground() != null && later.getBackground().getOpacity() == PixelFormat.OPAQUE;
                if (later.getVisibility() == View.VISIBLE && (opaque || fragments.contains(later)) && over.contains(under)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void fragmentViews(FragmentManager manager, List<View> views) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getView() != null) {
                views.add(fragment.getView());
            }
            if (fragment.isAdded()) {
                fragmentViews(fragment.getChildFragmentManager(), views);
            }
        }
    }

    /** A finger put down at (x, y) of the view, moved by dy, and lifted. */
    public static void swipe(View view, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y + dy / 2, y + dy, y + dy};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 50 * i, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
