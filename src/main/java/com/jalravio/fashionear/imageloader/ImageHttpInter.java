package com.jalravio.fashionear.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The outcome of one ImageThread download, reported on the pool thread.
 */
public interface ImageHttpInter {
    void onSuccess(String imagePath, Bitmap bitmap, ImageView iv);

    void onFailed(String imagePath, String msg, ImageView iv);
}
