/*
 * Small wrappers: network connectivity, passed on to NetWorkUtils, and the installed app's version
 * code.
 */
package com.jalravio.fashionear.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class MyUtils {

    /**
     * 是否有网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        return NetWorkUtils.isNetworkConnected(context);
    }

    /**
     * 当前应用的版本号, 0 if it cannot be read
     */
    public static int getAppVersionCode(Context context) {
        try {
            // Flag 0 asks for no extra package details, since versionCode is the only value read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
