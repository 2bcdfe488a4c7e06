// Plain stand-in for Tencent's QQ sign-in/share SDK (Tencent), which no registry serves. The app only
// creates an instance and never uses it.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }
}
