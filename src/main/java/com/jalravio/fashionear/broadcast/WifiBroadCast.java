package com.jalravio.fashionear.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered by MainActivity for the wifi and connectivity changes. Keeps isWIFI, which
 * SingleMediaPlayer reads to decide whether a track may stream without asking.
 */
public class WifiBroadCast extends BroadcastReceiver {
    /** True while the active network is a connected wifi network; false until the first broadcast. */
    public static boolean isWIFI = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        isWIFI = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
