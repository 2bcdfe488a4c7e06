/*
 * Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config 2.2.x), which no
 * registry serves: the kinds of media a selector can open.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
