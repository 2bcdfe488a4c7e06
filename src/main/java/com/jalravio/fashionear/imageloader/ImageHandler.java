/*
 * Sets a delivered bitmap on its ImageView only if the view's tag still equals the requested path.
 * A view whose tag has since changed to another path keeps its newer image.
 */
package com.jalravio.fashionear.imageloader;

import android.os.Handler;
import android.os.Message;

public class ImageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        ImageWrrap iw = (ImageWrrap) msg.obj;
        if(iw.getIv().getTag().equals(iw.getImagePath())) {
            iw.getIv().setImageBitmap(iw.getBitmap());
        }
    }
}
