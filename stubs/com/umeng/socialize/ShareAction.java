// Plain stand-in for Umeng's share (ShareAction), which no registry serves. Nothing is sent anywhere:
// share() keeps the shared link in lastLink, as its recipient would get it, and reports the share to
// its callback, if one is set, as started and done, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

public class ShareAction {
    public static String lastLink;
    private String link;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMusic music) {
        link = music.targetUrl;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        link = web.url;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        lastLink = link;
        final SHARE_MEDIA sharedOn = platform;
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(sharedOn);
                listener.onResult(sharedOn);
            }
        });
    }
}
