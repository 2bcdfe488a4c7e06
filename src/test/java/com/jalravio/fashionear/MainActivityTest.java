/*
 * Checks how the app starts up. The first start goes through the splash and the HanYingActivity
 * guide, later starts go from the splash back to MainActivity, and logging in from the mine tab
 * opens HomeActivity. AppDriver records each activity it sees in its shown list, so the tests
 * assert the order of the screens as well as what they show.
 */
package com.jalravio.fashionear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalravio.fashionear.activity.HanYingActivity;
import com.jalravio.fashionear.activity.IndexStartActivity;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.new_activity.HomeActivity;
import com.jalravio.fashionear.testing.AppDriver;
import com.jalravio.fashionear.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public Backend backend = new Backend();

    private final AppDriver app = new AppDriver();

    /**
     * Launches MainActivity, then waits for the splash and for MainActivity again. shown[0] is the
     * launched MainActivity, so indexes 1 and 2 must be the splash and the returning MainActivity.
     */
    private void startThroughSplash() {
        app.launch(MainActivity.class);
        app.idleUntil(IndexStartActivity.class, 5000);
        app.idleUntil(MainActivity.class, 20000);
        assertEquals(IndexStartActivity.class, app.shown.get(1));
        assertEquals(MainActivity.class, app.shown.get(2));
    }

    @Test
    public void theFirstStartShowsTheGuideAfterTheAdLaterStartsReturnFromTheSplashToTheHomeTab() {
        // A new user: AppDriver starts the app as started before.
        RuntimeEnvironment.getApplication().getSharedPreferences("isFirst", 0).edit().clear().commit();
        app.launch(MainActivity.class);
        app.idleUntil(HanYingActivity.class, 20000);
        ((ViewPager) app.current().findViewById(R.id.viewpager)).setCurrentItem(4, false);
        app.idle(300);
        // setCurrentItem(4, false) jumps without scrolling to the fifth and last guide page, where
        // the start button must be visible.
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.start_button).getVisibility());
        app.current().findViewById(R.id.start_button).performClick();
        app.idleUntil(MainActivity.class, 5000);
        // A later start: MainActivity opens the splash again.
        app.launch(IndexStartActivity.class);
        app.idleUntil(MainActivity.class, 20000);
        // Six screens in order: the first start's MainActivity, splash, guide and MainActivity,
        // then the later start's splash and MainActivity.
        assertEquals(Arrays.asList(MainActivity.class, IndexStartActivity.class, HanYingActivity.class, MainActivity.class,
                IndexStartActivity.class, MainActivity.class), app.shown);
        String screen = app.idleUntilShown("马头琴的故事", 10000);
        assertTrue(screen, screen.contains("清晨的草原"));
        assertTrue(screen, screen.contains("马头琴的故事"));
    }

    @Test
    public void theFirstStartShowsTheGuideAlsoWithoutAnAdAndTheGuideKeepsItsPagesWhenLeftAndResumed() {
        RuntimeEnvironment.getApplication().getSharedPreferences("isFirst", 0).edit().clear().commit();
        // The ad request finds no server.
        backend.server().stop();
        app.launch(MainActivity.class);
        // Pause, stop, restart, start and resume run in the order Android uses when the guide is
        // left and shown again. Afterwards its pager must still have all five pages.
        HanYingActivity guide = app.idleUntil(HanYingActivity.class, 20000);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(guide);
        instrumentation.callActivityOnStop(guide);
        instrumentation.callActivityOnRestart(guide);
        instrumentation.callActivityOnStart(guide);
        instrumentation.callActivityOnResume(guide);
        assertEquals(5, ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void loggingInFromTheMineTabOpensHomeActivityWithBannersAndSongLists() {
        startThroughSplash();
        app.current().findViewById(R.id.main_radio_mine).performClick();
        app.idle(500);
        app.current().findViewById(R.id.mine_circle).performClick();
        LoginActivity login = app.idleUntil(LoginActivity.class, 5000);
        ((EditText) login.findViewById(R.id.login_username_tv)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password_tv)).setText("123456");
        login.findViewById(R.id.login_login_btn).performClick();

        // Logging in goes to HomeActivity, which must show the song list 清晨的草原 and a banner pager
        // with at least six pages.
        HomeActivity home = app.idleUntil(HomeActivity.class, 10000);
        String screen = app.idleUntilShown("清晨的草原", 10000);
        assertTrue(screen, screen.contains("清晨的草原"));
        ViewPager banners = (ViewPager) home.findViewById(R.id.iil_banner);
        assertTrue(banners.getAdapter() != null && banners.getAdapter().getCount() >= 6);
    }
}
