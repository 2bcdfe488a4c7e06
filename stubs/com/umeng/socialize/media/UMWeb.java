// Plain stand-in for Umeng's web-page share content (UMWeb), which no registry serves. The stand-in
// shares nowhere; it keeps only the page's url, the link its recipient would get.
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
