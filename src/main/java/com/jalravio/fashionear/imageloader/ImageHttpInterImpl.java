/*
 * Receives download results from ImageThread on a pool thread and forwards them as an ImageWrrap
 * message to the UI-side handler. A success is stored in the cache first. A failure decodes the
 * error resource when one was set, and otherwise posts a null bitmap.
 */
package com.jalravio.fashionear.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class ImageHttpInterImpl implements ImageHttpInter {
    private ImageCache cache;
    private int errorImage;
    private Handler imageHandler;

    public ImageHttpInterImpl(ImageCache cache, int errorImage, Handler imageHandler) {
        this.cache = cache;
        this.errorImage = errorImage;
        this.imageHandler = imageHandler;
    }

    @Override
    public void onSuccess(String imagePath, Bitmap bitmap, ImageView iv) {
        cache.set(imagePath,bitmap);
        handleBitmap(bitmap, iv, imagePath);
    }

    @Override
    public void onFailed(String imagePath, String msg, ImageView iv) {
        Bitmap bitmap = null;
        // A value of 0 means no error resource was set. The null bitmap is still posted, so the
        // handler clears the view's image.
        if (errorImage!=0) {
           bitmap= BitmapFactory.decodeResource(iv.getResources(), errorImage);
        }
        handleBitmap(bitmap,iv,imagePath);
    }

    private void handleBitmap(Bitmap bitmap, ImageView iv, String imagePath) {
        // This runs on a worker thread, so posting through the handler moves the setImageBitmap
        // call onto the handler's looper thread.
        Message message = imageHandler.obtainMessage();
        message.obj = new ImageWrrap(imagePath,bitmap,iv);
        imageHandler.sendMessage(message);
    }
}
