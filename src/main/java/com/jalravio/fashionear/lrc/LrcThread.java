package com.jalravio.fashionear.lrc;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads a lyric file off the main thread and sends its rows, sorted by time, to the handler as
 * message 257 (obj: List&lt;LrcRow&gt;). A file that cannot be read gives an empty list.
 * <p>
 * The String form takes a music entry's musicLyric: a local path once SingleMediaPlayer's
 * download has stored it there, otherwise the file's path on the old UI's file host (the host
 * SingleMediaPlayer downloads lyrics from), or a full http URL.
 */
public class LrcThread extends Thread {

    public static final int MSG_LRC = 257;
    private static final String LRC_HOST = "http://oss.media-store.example/";

    private String mLrc;
    private File mFile;
    private Handler mHandler;

    public LrcThread(String lrc, Handler handler) {
        mLrc = lrc;
        mHandler = handler;
    }

    public LrcThread(File file, Handler handler) {
        mFile = file;
        mHandler = handler;
    }

    @Override
    public void run() {
        List<LrcRow> rows = new ArrayList<>();
        try {
            rows = parse(readText());
        } catch (IOException e) {
            Log.e("LrcThread", "lyrics not loaded: " + (mFile != null ? mFile : mLrc), e);
        }
        Message message = mHandler.obtainMessage(MSG_LRC, rows);
        mHandler.sendMessage(message);
    }

    private String readText() throws IOException {
        File file = mFile;
        if (file == null && new File(mLrc).isFile()) {
            file = new File(mLrc);
        }
        if (file != null) {
            InputStream in = new FileInputStream(file);
            try {
                return decode(in);
            } finally {
                in.close();
            }
        }
        String url = mLrc.startsWith("http") ? mLrc : LRC_HOST + mLrc;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            try {
                return decode(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** UTF-8, without the byte order mark a file may start with. */
    private static String decode(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        String text = new String(out.toByteArray(), Charset.forName("UTF-8"));
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        return text;
    }

    private static List<LrcRow> parse(String text) {
        List<LrcRow> rows = new ArrayList<>();
        for (String line : text.split("\\r?\\n|\\r")) {
            rows.addAll(LrcRow.createRows(line));
        }
        Collections.sort(rows);
        return rows;
    }
}
