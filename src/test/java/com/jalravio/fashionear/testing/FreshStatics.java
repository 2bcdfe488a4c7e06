package com.jalravio.fashionear.testing;

import com.jalravio.fashionear.broadcast.WifiBroadCast;
import com.jalravio.fashionear.cache.App;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.new_frag.FragStackManager;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.DownUtils;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.lzx.musiclibrary.manager.MusicManager;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Static state of the app that outlives a test in the same JVM (a new process of the app starts
 * without it): AppDriver resets it, so that no test sees the screens, players or preferences of an
 * earlier one.
 */
public final class FreshStatics {
    private FreshStatics() {
    }

    public static void reset() {
        // The bus keeps the subscriptions of earlier tests' activities and fragments.
        set(RxBus.class, "instance");
        // Preferences cached from an earlier test's application.
        set(UserIsLogin.class, "loginUser");
        // The request queue made with an earlier test's application.
        set(UserIsLogin.class, "sRequestQueue");
        App.CUST = null;
        // The players and the lyric downloader, with the last wifi state seen.
        MusicManager.get().reset();
        set(SingleMediaPlayer.class, "singleMediaPlayer");
        set(DownUtils.class, "downUtils");
        WifiBroadCast.isWIFI = false;
        // The fragments that earlier tests' back keys would pop.
        try {
            Field stack = FragStackManager.class.getDeclaredField("mStack");
            stack.setAccessible(true);
            ((Collection<?>) stack.get(FragStackManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
