/*
 * Plays a SongInfo through the MusicManager singleton, first putting it at the front of the
 * current play list when that list exists and lacks it.
 */
package com.jalravio.fashionear.utils;

import android.util.Log;

import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.List;

public class PlayerHelper {

    /**
     * 播放
     */
    public static void playMusicByInfo(SongInfo info) {
        try {
            List<SongInfo> list = MusicManager.get().getPlayList();
            // A null list is left untouched; contains relies on SongInfo equality.
            if (list != null&&!list.contains(info)) {
                list.add(0, info);
                MusicManager.get().setPlayList(list);
            }

            MusicManager.get().playMusicByInfo(info);
        } catch (Exception e) {
            Log.e(PlayerHelper.class.getSimpleName(), "播放时出错", e);
        }
    }


}
