// Plain stand-in for Umeng's push service (PushAgent), which no registry serves: it registers with
// nothing and delivers no messages; the calls only let the app's code run.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }
}
