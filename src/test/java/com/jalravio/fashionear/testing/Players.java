package com.jalravio.fashionear.testing;

import com.jalravio.fashionear.broadcast.WifiBroadCast;
import com.jalravio.fashionear.cache.App;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.new_frag.FragStackManager;
import com.jalravio.fashionear.utils.DownUtils;
import com.jalravio.fashionear.utils.RxBus;
import com.lzx.musiclibrary.manager.MusicManager;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Puts back the process-wide state that one test leaves for the next (in the app a new process
 * starts with it): both players, the lyric downloader, the event bus with its subscribers, the
 * last wifi state seen, a shared link not yet opened and the new UI's stack of open screens.
 */
public class Players {

    public static void reset() {
        clear(SingleMediaPlayer.class, "singleMediaPlayer");
        clear(DownUtils.class, "downUtils");
        clear(RxBus.class, "instance");
        MusicManager.get().reset();
        WifiBroadCast.isWIFI = false;
        App.CUST = null;
        try {
            Field stack = FragStackManager.class.getDeclaredField("mStack");
            stack.setAccessible(true);
            ((Collection<?>) stack.get(FragStackManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
