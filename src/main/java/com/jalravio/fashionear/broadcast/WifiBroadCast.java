package com.jalravio.fashionear.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalravio.fashionear.event.ConnectModeEvent;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.utils.NetWorkUtils;
import com.jalravio.fashionear.utils.RxBus;
import com.lzx.musiclibrary.manager.MusicManager;

/**
 * Registered by MainActivity for the wifi and connectivity changes. Keeps isWIFI, which
 * SingleMediaPlayer reads to decide whether a track may stream without asking. On wifi it tells
 * MainActivity.LrcReco ("wifi" extra); on a move from wifi to mobile data it tells LrcReco ("gprs"
 * extra) while the old player plays, and HomeActivity (ConnectModeEvent) while the new one plays
 * with the mobile-data switch off.
 */
public class WifiBroadCast extends BroadcastReceiver {
    /** True while the active network is a connected wifi network; false until the first broadcast. */
    public static boolean isWIFI = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean wasWIFI = isWIFI;
        isWIFI = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        if (isWIFI) {
            context.sendBroadcast(new Intent("wifi").putExtra("wifi", "wifi"));
        } else if (wasWIFI && NetWorkUtils.isMobileConnected(context)) {
            if (SingleMediaPlayer.getInstance().isPlaying()) {
                context.sendBroadcast(new Intent("wifi").putExtra("gprs", "gprs"));
            }
            if (MusicManager.isPlaying() && context.getSharedPreferences("isWIfi", Context.MODE_PRIVATE).getInt("isWifi", 1) == 0) {
                RxBus.getInstance().post(new ConnectModeEvent());
            }
        }
    }
}
