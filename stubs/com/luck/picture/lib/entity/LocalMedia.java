/*
 * Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity 2.2.x), which no registry
 * serves: a selected picture, as a file path. The stand-in neither crops nor compresses, so a
 * result is never cut or compressed and getPath() is the file to use.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }
}
