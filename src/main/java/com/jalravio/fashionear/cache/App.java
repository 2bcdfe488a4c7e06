package com.jalravio.fashionear.cache;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.danikula.videocache.HttpProxyCacheServer;
import com.lzx.musiclibrary.cache.CacheUtils;
import com.lzx.musiclibrary.manager.MusicManager;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.File;

/**
 * The application. Holds the link payload that WebShareActivity leaves for MainActivity, and the
 * one audio cache proxy that the old player streams through; sets up the new UI's music library.
 */
public class App extends Application {
    /** JSON {"type":..,"otherid":..} from an opened share link; MainActivity reads it once and clears it. */
    public static String CUST;

    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(this);
        // The new player keeps each song's audio in the folder that SysOptionFrag measures and clears.
        MusicManager.get().init(this, CacheUtils.getStorageDirectoryPath() + "/fashionear/Cache/");
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        App app = (App) context.getApplicationContext();
        if (app.proxy == null) {
            // The same folder that SettingActivity's "clear cache" empties.
            File dir = new File(Environment.getExternalStorageDirectory(), "com.jalravio.fe/fe/music");
            app.proxy = new HttpProxyCacheServer.Builder(app).cacheDirectory(dir).build();
        }
        return app.proxy;
    }
}
