// Plain stand-in for Umeng's third-party sign-in (UMShareAPI), which no registry serves. No platform
// is asked: getPlatformInfo completes on the main thread with a profile made on this device, a uid
// from the platform and the device's ANDROID_ID (used as the name too) and no picture, so that the
// app's own third-party login runs.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    /** Umeng's action code for "get the user's profile". */
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** No platform app is ever opened, so no result comes back to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) {
            device = Build.SERIAL;
        }
        String uid = platform.name().toLowerCase(Locale.US) + "_" + device;
        final Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", uid);
        data.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }
}
