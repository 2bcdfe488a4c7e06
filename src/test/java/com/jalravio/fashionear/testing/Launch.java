/*
 * Runs as a plain program: main runs the single test through JUnit, which starts the backend
 * before any app code, waits out the splash screen and then reports. The backend's proxy settings
 * are cleared in finally, even when a step fails.
 */
package com.jalravio.fashionear.testing;

import android.app.Activity;

import com.jalravio.fashionear.MainActivity;
import com.jalravio.fashionear.activity.IndexStartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (bin/start.sh): starts the stand-in backend and the launcher, MainActivity,
 * under Robolectric, runs the splash through to the main screen, prints the texts on screen and
 * writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class Launch {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when the test passed, so a shell script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        backend.start();
        try {
            AppDriver app = new AppDriver();
            app.launch(MainActivity.class);
            // idleUntil casts the top activity on return, so a wait that runs out fails the run
            // with a ClassCastException.
            app.idleUntil(IndexStartActivity.class, 5000);
            app.idleUntil(MainActivity.class, 20000);
            // Three more seconds let the backend's answers fill the main screen before it is read.
            Activity screen = app.idle(3000);
            System.out.println("== " + screen.getClass().getName());
            System.out.print(AppDriver.texts(app.screen()));
            AppDriver.screenshot(screen, new File("target/screen.png"));
            System.out.println("== screenshot: target/screen.png");
        } finally {
            backend.stop();
        }
    }
}
