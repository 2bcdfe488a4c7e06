package com.jalravio.fashionear.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app's activities as the host would: the main looper is idled in real time (so that
 * answers from the stand-in backend arrive and delayed messages fire), each activity the app
 * starts is created and resumed in turn, a running activity of the same class is brought back
 * with the new intent (the manifest's singleTask: onNewIntent), and a finished one is destroyed.
 */
public class AppDriver {
    /** By class name, the most recently shown last. */
    private final Map<String, ActivityController<? extends Activity>> running = new LinkedHashMap<>(16, 0.75f, true);
    private ActivityController<? extends Activity> current;
    /** Each activity class as it came on top, in order. */
    public final List<Class<?>> shown = new ArrayList<>();

    public AppDriver() {
        FreshStatics.reset();
        // A returning user: the splash shows the first-run guide only where a test clears this.
        RuntimeEnvironment.getApplication().getSharedPreferences("isFirst", 0).edit().putInt("start", 1).commit();
        // Robolectric's MediaPlayer needs to know each source; every song plays for three minutes.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    public <T extends Activity> T launch(Class<T> activity) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) {
        ActivityController<? extends Activity> previous = current;
        if (previous != null) {
            previous.pause();
        }
        String name = intent.getComponent().getClassName();
        ActivityController<? extends Activity> controller = running.get(name);
        if (controller == null) {
            try {
                // On a device the launch, onResume and the first layout pass run before any answer
                // to a request made in onCreate; Robolectric idles between the steps, so a barrier
                // holds such answers back until the window is attached.
                Method post = MessageQueue.class.getDeclaredMethod("postSyncBarrier");
                Method remove = MessageQueue.class.getDeclaredMethod("removeSyncBarrier", int.class);
                post.setAccessible(true);
                remove.setAccessible(true);
                int barrier = (int) post.invoke(Looper.getMainLooper().getQueue());
                controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
                remove.invoke(Looper.getMainLooper().getQueue(), barrier);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            running.put(name, controller);
        } else if (controller != previous) {
            controller.restart().start().newIntent(intent).resume();
        } else {
            controller.newIntent(intent).resume();
        }
        current = controller;
        shown.add(controller.get().getClass());
        if (previous != null && previous != controller) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
                running.values().remove(previous);
            }
        }
        return (T) controller.get();
    }

    /** The activity on top. */
    public Activity current() {
        return current.get();
    }

    /** Idles the main looper for about this long, in real time, following each activity the app starts. */
    public Activity idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (current != null) {
                frame(current.get().getWindow().getDecorView());
            }
            // Robolectric hands out the latest start first; they are launched in the order the app made them.
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) {
                    started.add(0, next);
                }
            }
            if (!started.isEmpty()) {
                for (Intent next : started) {
                    launch(next);
                }
            } else if (current != null && current.get().isFinishing() && running.size() > 1) {
                // Back to the activity below the finished one.
                ActivityController<? extends Activity> finished = current;
                running.values().remove(finished);
                for (ActivityController<? extends Activity> controller : running.values()) {
                    current = controller;
                }
                finished.pause();
                current.restart().start().resume();
                finished.stop().destroy();
            }
        }
        return current();
    }

    /** What drawing a frame does on a device to views that scroll by themselves (a pager sliding to its page): they move on. */
    private static void frame(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            frame(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Idles until an activity of this class is on top, for at most the given time. */
    public <T extends Activity> T idleUntil(Class<T> activity, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!activity.isInstance(current()) && System.currentTimeMillis() < end) {
            idle(100);
        }
        return activity.cast(current());
    }

    /** Idles until the view shows this text somewhere, for at most the given time. */
    public String idleUntilShown(String text, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!texts(screen()).contains(text) && System.currentTimeMillis() < end) {
            idle(100);
        }
        return texts(screen());
    }

    public View screen() {
        return current().getWindow().getDecorView();
    }

    /** Every shown text under the view, one line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Writes what the activity shows as a PNG (needs Robolectric's native graphics). */
    public static void screenshot(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
