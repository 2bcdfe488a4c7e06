/*
 * Downloads each url to disk in the background, with no local proxy server and no cap on the
 * cache's size, unlike AndroidVideoCache, which streams through a server on the device and trims
 * its cache to a size limit.
 */
package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer, which no registry serves. It caches each
 * url's file on disk: the first request streams from the url while a background copy is written,
 * and once the copy is complete the cached file's path is handed out instead.
 */
public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final Set<String> loading = new HashSet<>();

    private HttpProxyCacheServer(File cacheRoot) {
        this.cacheRoot = cacheRoot;
    }

    /**
     * Uncached urls come back unchanged, not as the library's local proxy address, and cached ones
     * come back as a plain path, not a file URI.
     */
    public String getProxyUrl(String url) {
        File cached = new File(cacheRoot, name(url));
        if (cached.isFile()) {
            return cached.getAbsolutePath();
        }
        cache(url, cached);
        return url;
    }

    private void cache(final String url, final File target) {
        synchronized (loading) {
            if (!loading.add(url)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(target.getPath() + ".download");
                try {
                    target.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    part.renameTo(target);
                } catch (Exception e) {
                    part.delete();
                } finally {
                    synchronized (loading) {
                        loading.remove(url);
                    }
                }
            }
        }, "video-cache").start();
    }

    private static String name(String url) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            int dot = url.lastIndexOf('.');
            String extension = dot > url.lastIndexOf('/') ? url.substring(dot) : "";
            return hex + (extension.length() <= 5 ? extension : "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private File cacheRoot;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot);
        }
    }
}
