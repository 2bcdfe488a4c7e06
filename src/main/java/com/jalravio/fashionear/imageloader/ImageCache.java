package com.jalravio.fashionear.imageloader;

import android.graphics.Bitmap;

/**
 * A bitmap cache keyed by the image's path (its url).
 */
public interface ImageCache {
    void set(String path, Bitmap bitmap);

    Bitmap get(String path);
}
