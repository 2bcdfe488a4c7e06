package com.jalravio.fashionear.testing;

import com.jalravio.fashionear.broadcast.WifiBroadCast;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.utils.DownUtils;
import com.jalravio.fashionear.utils.RxBus;
import com.lzx.musiclibrary.manager.MusicManager;

import java.lang.reflect.Field;

/**
 * Puts back the process-wide state that one test leaves for the next (in the app a new process
 * starts with it): both players, the lyric downloader, the event bus with its subscribers, and the
 * last wifi state seen.
 */
public class Players {

    public static void reset() {
        clear(SingleMediaPlayer.class, "singleMediaPlayer");
        clear(DownUtils.class, "downUtils");
        clear(RxBus.class, "instance");
        MusicManager.get().reset();
        WifiBroadCast.isWIFI = false;
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
