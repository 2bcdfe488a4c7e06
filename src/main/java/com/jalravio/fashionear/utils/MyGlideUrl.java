package com.jalravio.fashionear.utils;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * A GlideUrl whose cache key leaves out the query string, so an image cached once is found again
 * whatever query its url carries.
 */
public class MyGlideUrl extends GlideUrl {
    private String mUrl;

    public MyGlideUrl(String url) {
        super(url);
        mUrl = url;
    }

    @Override
    public String getCacheKey() {
        int index = mUrl.indexOf("?");
        return index == -1 ? mUrl : mUrl.substring(0, index);
    }
}
