/*
 * Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib.config 2.2.x), which no registry
 * serves: its constants.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Media kind: images. */
    public static final int TYPE_IMAGE = 1;
    /** Selection mode: one item. */
    public static final int SINGLE = 1;

    private PictureConfig() {
    }
}
