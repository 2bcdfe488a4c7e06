/*
 * Checks under Robolectric that the process runs the app's App class and that it hands out one
 * proxy.
 */
package com.jalravio.fashionear.cache;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void theProcessRunsAppWithOneSharedProxy() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof App);
        // The proxy is the same instance whether asked for through the application or its
        // application context.
        assertSame(App.getProxy(application), App.getProxy(application.getApplicationContext()));
    }
}
