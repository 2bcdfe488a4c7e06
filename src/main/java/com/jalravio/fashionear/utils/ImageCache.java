package com.jalravio.fashionear.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存缓存 for LoadBitmap, shared by all its instances. Capacity is one sixth of the maximum heap,
 * counted in bytes, as in imageloader.MemoryCache.
 */
public class ImageCache {
    private static ImageCache instance;
    private LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 6)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public void add(String url, Bitmap bitmap) {
        lruCache.put(url, bitmap);
    }

    public Bitmap get(String url) {
        return lruCache.get(url);
    }
}
