/*
 * Stand-in for PictureSelector's PictureFileUtils (com.luck.picture.lib.tools 2.2.x), which no
 * registry serves: deletes the copies of selected pictures the selector keeps in the app's
 * external Pictures directory.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    public static void deleteCacheDirFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
