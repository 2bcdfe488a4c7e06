package com.jalravio.fashionear.testing;

import com.jalravio.fashionear.cache.App;
import com.jalravio.fashionear.new_frag.FragStackManager;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.UserIsLogin;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Static state of the app that outlives a test in the same JVM: call reset() before each test so
 * that no test sees the screens or preferences of an earlier one.
 */
public final class FreshStatics {
    private FreshStatics() {
    }

    public static void reset() {
        // The bus keeps the subscriptions of earlier tests' activities and fragments.
        set(RxBus.class, "instance");
        // Preferences cached from an earlier test's application.
        set(UserIsLogin.class, "loginUser");
        App.CUST = null;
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
