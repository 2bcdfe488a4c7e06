package com.jalravio.fashionear.testing;

import com.jalravio.fashionear.broadcast.WifiBroadCast;
import com.jalravio.fashionear.utils.DownUtils;

import java.lang.reflect.Field;

/**
 * The process-wide state a test leaves for the next (a new process of the app starts without it):
 * FreshStatics' and Ui's, and the players' own: the lyric downloader and the last wifi state seen.
 */
public class Players {

    public static void reset() throws ReflectiveOperationException {
        FreshStatics.reset();
        Ui.freshStatics();
        Field downUtils = DownUtils.class.getDeclaredField("downUtils");
        downUtils.setAccessible(true);
        downUtils.set(null, null);
        WifiBroadCast.isWIFI = false;
    }
}
