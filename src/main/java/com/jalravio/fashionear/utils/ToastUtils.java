/*
 * Holds one static helper that shows a fixed short toast message in the given context.
 */
package com.jalravio.fashionear.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 播放列表为空时的提示
     */
    public static void showToast(Context context) {
        Toast.makeText(context, "暂无歌曲", Toast.LENGTH_SHORT).show();
    }
}
