package com.jalravio.fashionear.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jalravio.fashionear.activity.LockActivity;

/**
 * Started by MainActivity. Opens the lock-screen player, LockActivity, each time the screen goes
 * off; ACTION_SCREEN_OFF reaches only receivers registered at run time, hence this service.
 */
public class LockService extends Service {
    private BroadcastReceiver mScreenOff = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent lock = new Intent(context, LockActivity.class);
            // Started from outside an activity, so it needs a task of its own.
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(lock);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mScreenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mScreenOff);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
