/*
 * Holds the newest version text and its download url, with getters only.
 */
package com.jalravio.fashionear.entity;

//The newest app version
public class UpdateModel {
    private String version;
    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
