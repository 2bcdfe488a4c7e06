// Plain stand-in for Umeng's analytics service (MobclickAgent), which no registry serves: it sends
// nothing and records nothing; the calls only let the app's code run.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setCheckDevice(boolean checkDevice) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }
}
