// Plain stand-in for Umeng's share thumbnail (UMImage), which no registry serves. The stand-in shares
// nowhere, so it keeps nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
