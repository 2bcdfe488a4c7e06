package com.jalravio.fashionear.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file, here a track's lyrics, into the app's "lrc" folder on a background thread, and
 * hands the saved file to the listener on the main thread. A failed download is dropped silently.
 */
public class DownUtils {
    private static DownUtils downUtils;
    private File mDir;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private DownUtils(Context context) {
        mDir = new File(context.getApplicationContext().getFilesDir(), "lrc");
    }

    public static DownUtils get(Context context) {
        if (downUtils == null) {
            downUtils = new DownUtils(context);
        }
        return downUtils;
    }

    public void download(final String url, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Named after the last part of the url, so the same lyrics land in the same file.
                final File file = new File(mDir, url.substring(url.lastIndexOf('/') + 1));
                try {
                    mDir.mkdirs();
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                    if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        con.disconnect();
                        return;
                    }
                    try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadSuccess(file);
                    }
                });
            }
        }).start();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);
    }
}
