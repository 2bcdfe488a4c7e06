// Plain stand-in for Umeng's music share content (UMusic), which no registry serves. The stand-in
// shares nowhere; it keeps only the target url, the link its recipient would get.
package com.umeng.socialize.media;

public class UMusic {
    public String targetUrl;

    public UMusic(String musicUrl) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
