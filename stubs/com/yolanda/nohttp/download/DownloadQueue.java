// Stand-in for NoHttp's DownloadQueue, which no registry serves: runs downloads one after another on
// a background thread over java.net.HttpURLConnection, writes each to its file and reports start,
// progress, finish or error to the listener on the main thread.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DownloadQueue {
    private static final int TIMEOUT = 10 * 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs every download in turn, while the queue that NoHttp's own newDownloadQueue()
     * gives runs three downloads at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "NoHttp-download");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(what, request, listener);
            }
        });
    }

    public void stop() {
        executor.shutdownNow();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void download(final int what, DownloadRequest request, final DownloadListener listener) {
        HttpURLConnection connection = null;
        try {
            File folder = new File(request.fileFolder);
            folder.mkdirs();
            final File target = new File(folder, request.fileName);
            if (target.exists()) {
                if (!request.isDeleteOld) {
                    finish(what, target, listener);
                    return;
                }
                target.delete();
            }
            File part = new File(folder, request.fileName + ".nohttp");
            long rangeSize = request.isRange && part.exists() ? part.length() : 0;

            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(request.method.name());
            if (rangeSize > 0) {
                connection.setRequestProperty("Range", "bytes=" + rangeSize + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            final boolean isResume = code == HttpURLConnection.HTTP_PARTIAL;
            if (!isResume) {
                rangeSize = 0;
            }
            long length = connection.getContentLengthLong();
            final long allCount = length < 0 ? 0 : rangeSize + length;
            final long startSize = rangeSize;
            final Headers headers = new Headers(connection.getHeaderFields());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, isResume, startSize, headers, allCount);
                }
            });

            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part, isResume);
            try {
                byte[] buffer = new byte[8192];
                long fileCount = rangeSize;
                int lastProgress = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    fileCount += n;
                    final int progress = allCount > 0 ? (int) (fileCount * 100 / allCount) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long count = fileCount;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(what, progress, count);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
            finish(what, target, listener);
        } catch (final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadError(what, e);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(final int what, final File target, final DownloadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(what, target.getAbsolutePath());
            }
        });
    }
}
