// Stand-in for lzx MusicLibrary's CacheUtils, which no registry serves: the storage root under which
// the app keeps its lyric files and the library's audio cache.
package com.lzx.musiclibrary.cache;

import android.os.Environment;

public class CacheUtils {

    public static String getStorageDirectoryPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
