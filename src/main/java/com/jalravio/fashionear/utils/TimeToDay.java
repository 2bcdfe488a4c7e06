package com.jalravio.fashionear.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换: dates shown in the list rows and headers, as yyyy-MM-dd in the device's time zone.
 */
public class TimeToDay {

    /**
     * A millisecond timestamp held as text, e.g. "1479550135000" gives "2016-11-19". Text that is
     * no number is returned as it is.
     */
    public static String timeToStr(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time.trim())));
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * An album release time: "2017-05-12" or "2017-05-12 00:00:00" gives "2017-05-12"; a
     * millisecond timestamp is formatted as in timeToStr; anything else is returned as it is.
     */
    public static String strToTime(String time) {
        if (time == null) {
            return "";
        }
        if (time.matches("\\d+")) {
            return timeToStr(time);
        }
        if (time.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return time.substring(0, 10);
        }
        return time;
    }
}
