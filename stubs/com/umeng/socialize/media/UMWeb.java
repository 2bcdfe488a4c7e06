// Plain stand-in for Umeng's web-page share content (UMWeb), which no registry serves. The stand-in
// shares nowhere, so it keeps nothing.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
