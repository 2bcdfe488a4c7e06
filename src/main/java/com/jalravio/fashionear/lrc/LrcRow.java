package com.jalravio.fashionear.lrc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One timed lyric line: the time it starts (ms) and its text. Rows sort by time.
 */
public class LrcRow implements Comparable<LrcRow> {

    // [mm:ss], [mm:ss.xx] or [mm:ss.xxx]
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    private long time;
    private String content;

    public LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    /**
     * The rows of one lyric line. A line may start with several time tags ("[00:12.00][01:40.00]text"
     * gives two rows with the same text). A line with no leading time tag, such as "[ti:Title]"
     * or a blank line, gives none.
     */
    public static List<LrcRow> createRows(String line) {
        List<LrcRow> rows = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        int end = 0;
        Matcher matcher = TIME_TAG.matcher(line.trim());
        while (matcher.find() && matcher.start() == end) {
            long minutes = Long.parseLong(matcher.group(1));
            long seconds = Long.parseLong(matcher.group(2));
            long millis = 0;
            String fraction = matcher.group(3);
            if (fraction != null) {
                // ".5" is 500 ms, ".05" 50 ms, ".005" 5 ms.
                millis = Long.parseLong(fraction);
                for (int i = fraction.length(); i < 3; i++) {
                    millis *= 10;
                }
            }
            times.add(minutes * 60000 + seconds * 1000 + millis);
            end = matcher.end();
        }
        String content = line.trim().substring(end).trim();
        for (Long t : times) {
            rows.add(new LrcRow(t, content));
        }
        return rows;
    }

    @Override
    public int compareTo(LrcRow another) {
        return time < another.time ? -1 : (time == another.time ? 0 : 1);
    }
}
