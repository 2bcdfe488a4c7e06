package com.jalravio.fashionear.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A loaded bitmap with its path and target view, carried to ImageHandler in a Message.
 */
public class ImageWrrap {
    private String imagePath;
    private Bitmap bitmap;
    private ImageView iv;

    public ImageWrrap(String imagePath, Bitmap bitmap, ImageView iv) {
        this.imagePath = imagePath;
        this.bitmap = bitmap;
        this.iv = iv;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ImageView getIv() {
        return iv;
    }
}
