/*
 * In-memory ImageCache backed by an LruCache keyed by path. Each entry is weighed by its bitmap's
 * byte count, and the least recently used bitmaps are evicted once the total passes one sixth of
 * the VM's maximum heap.
 */
package com.jalravio.fashionear.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

public class MemoryCache implements ImageCache {
    private LruCache<String, Bitmap> lruCache = new MemoryLruCache();
    @Override
    public void set(String path, Bitmap bitmap) {
        lruCache.put(path,bitmap);
    }
    @Override
    public Bitmap get(String path) {
        return lruCache.get(path);
    }
    private static class MemoryLruCache extends LruCache<String, Bitmap> {
        //最好能够看下默认的大小多少
        public MemoryLruCache() {
            // Division happens before the cast to int. For example, a 192 MB max heap gives a
            // budget of about 32 MB.
            super((int) ((Runtime.getRuntime().maxMemory()) / 6));
        }
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Weighing by byte count makes the capacity a byte budget rather than an entry count.
            return value.getByteCount();
        }
    }
}
