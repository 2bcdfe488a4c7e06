/*
 * Layers a memory cache over a disk cache: writes go to both, and reads try memory first. On a
 * miss a read falls back to disk and copies any disk hit into memory, so the next read for that
 * path is served from memory.
 */
package com.jalravio.fashionear.imageloader;

import android.graphics.Bitmap;

public class DoubleCache implements ImageCache {
    private MemoryCache memoryCache = new MemoryCache();
    private DiskCache diskCache = new DiskCache();

    @Override
    public void set(String path, Bitmap bitmap) {
        memoryCache.set(path,bitmap);
        diskCache.set(path,bitmap);
    }

    @Override
    public Bitmap get(String path) {
        Bitmap bitmap = memoryCache.get(path);
        if(bitmap==null){
            bitmap = diskCache.get(path);
            if(bitmap!=null){
                memoryCache.set(path,bitmap);
            }
        }
        return bitmap;

    }
}
