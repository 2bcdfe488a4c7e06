package com.jalravio.fashionear.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.jalravio.fashionear.R;

/**
 * The old player's notification. SingleMediaPlayer and ShareDialog send it, in the "music" extra,
 * "updata" with the new track's "name" and "sing", "start" once a track plays and "pause" once it
 * is paused; the player has already acted, so this only shows it. While playing the notification
 * stays put; paused, it can be swiped away.
 */
public class MusicStopService extends Service {
    private static final String CHANNEL = "music";
    private static final int NOTIFY_ID = 1;
    private String mName;
    private String mSing;
    private boolean mPlaying;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String music = intent.getStringExtra("music");
        if ("updata".equals(music)) {
            mName = intent.getStringExtra("name");
            mSing = intent.getStringExtra("sing");
        } else if ("start".equals(music)) {
            mPlaying = true;
        } else if ("pause".equals(music)) {
            mPlaying = false;
        }
        show();
        return START_NOT_STICKY;
    }

    private void show() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(mName)
                .setContentText(mSing)
                .setOngoing(mPlaying);
        manager.notify(NOTIFY_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
