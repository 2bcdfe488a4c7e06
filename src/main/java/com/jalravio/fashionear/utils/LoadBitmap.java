/*
 * Loads images into ImageView widgets through three tiers: an in-memory ImageCache, a file in the
 * app's external cache directory named after the last path segment of the URL, and an HTTP
 * download. loadBitmap either sets a cached bitmap at once or queues a ReadBitmapThread or
 * DownloadBitmapThread on a pool. Those workers post an ImageData result to mHandler, which adds
 * the bitmap to the memory cache and sets it on the view. mDislocationMap holds the latest URL
 * asked for each view, so a late result for an older URL is cached but not shown, and mDownloadMap
 * keeps one download per URL in flight.
 */
package com.jalravio.fashionear.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handler+内存缓存+双层缓存异步加载图片
 */

public class LoadBitmap {
    private final static int MAX_POOL = 10;
    private static final int MESSAGE_READ_FINISHED = 0x1000; // 读取Sdcard本地图片完成
    private static final int MESSAGE_DOWNLOAD_FINISHED = 0x1001; // 下载图片完成
    private Handler mHandler;
    private String mCachePath;
    private ImageCache mImageCache;
    private final ExecutorService mExecutorService;
    /**
     * URLs with a download queued or running; loadBitmap adds an entry, and it is removed only
     * when a MESSAGE_DOWNLOAD_FINISHED for that URL reaches the handler.
     */
    private Map<String, ImageData> mDownloadMap = new HashMap<>();
    /**
     * Latest URL requested for each view: a reused view asked first for A and then for B maps to
     * B, so a finished load of A is cached but not set on it.
     */
    private Map<ImageView, String> mDislocationMap = new HashMap<>();

    public LoadBitmap(Context context) {
        // Built with the no-argument constructor, so messages are handled on the looper of the
        // thread that runs this constructor; cache updates and view changes happen there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MESSAGE_READ_FINISHED) {
                    ImageData imageData = (ImageData) msg.obj;
                    Bitmap bitmap = imageData.bitmap;

                    mImageCache.add(imageData.url, bitmap);
                    if (imageData.url.equals(mDislocationMap.get(imageData.imageView))) {
                        imageData.imageView.setImageBitmap(bitmap);
                    }

                } else if (msg.what == MESSAGE_DOWNLOAD_FINISHED) {
                    ImageData imageData = (ImageData) msg.obj;
                    // Cleared even when the bitmap is null, so a failed download is retried by the
                    // next loadBitmap call for the same URL.
                    mDownloadMap.remove(imageData.url);
                    if (imageData.bitmap != null) {
                        mImageCache.add(imageData.url, imageData.bitmap);
                        if (imageData.url.equals(mDislocationMap.get(imageData.imageView))) {
                            imageData.imageView.setImageBitmap(imageData.bitmap);
                        }
                    }
                }
            }
        };
        mCachePath = context.getExternalCacheDir().getAbsolutePath();
        mImageCache = ImageCache.getInstance();
        mExecutorService = Executors.newScheduledThreadPool(MAX_POOL);
    }

    /**
     * 加载图片
     */
    public void loadBitmap(ImageView imageView, String url) {
        //先记录控件对应的url，防止图片错位
        mDislocationMap.put(imageView, url);
        Bitmap bitmap = mImageCache.get(url);
        //解析缓存Bitmap
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            //获取到文件名
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            String catchPath = mCachePath + File.separator + fileName;
            File catchFile = new File(catchPath);
            //解析本地Bitmap
            if (catchFile.exists()) {
                ImageData imageData = new ImageData(imageView, url);
                Runnable readBitmap = new ReadBitmapThread(imageData);
                // Disk reads are not recorded in mDownloadMap, so repeated calls for the same URL
                // before the read finishes each queue their own read.
                mExecutorService.submit(readBitmap);
            } else {
                //下载图片
                if (!mDownloadMap.containsKey(url)) {
                    ImageData imageData = new ImageData(imageView, url);
                    Runnable download = new DownloadBitmapThread(imageData);
                    mExecutorService.submit(download);
                    mDownloadMap.put(url, imageData);
                }
            }
        }
    }

    private class ReadBitmapThread implements Runnable {
        private ImageData mImageData;

        public ReadBitmapThread(ImageData imageData) {
            mImageData = imageData;
        }

        @Override
        public void run() {
            try {
                String fileName = mImageData.url.substring(mImageData.url.lastIndexOf("/") + 1);
                String localPath = mCachePath + "/" + fileName;
                Bitmap bitmap = LoadBitmapUtil.readBitmap(localPath);
                // An undecodable cache file is deleted and no message is posted, so the view keeps
                // its current image and the next loadBitmap for this URL downloads it again.
                if (bitmap == null) {
                    //格式错误文件有问题，删除
                    File file = new File(localPath);
                    file.delete();
                } else {
                    mImageData.bitmap = bitmap;
                    Message message = mHandler.obtainMessage(MESSAGE_READ_FINISHED,
                            mImageData);
                    mHandler.sendMessage(message);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private class DownloadBitmapThread implements Runnable {
        private ImageData mImageData;

        public DownloadBitmapThread(ImageData imageData) {
            mImageData = imageData;
        }

        @Override
        public void run() {
            try {
                URL url = new URL(mImageData.url);
                HttpURLConnection huCon = (HttpURLConnection) url
                        .openConnection();
                // Connect and read each give up after 5000 ms, which surfaces as an IOException
                // handled below.
                huCon.setReadTimeout(5000);
                huCon.setConnectTimeout(5000);
                huCon.setDoInput(true);
                huCon.connect();
                if (HttpURLConnection.HTTP_OK == huCon.getResponseCode()) {
                    InputStream is = huCon.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);

                    is.close();
                    mImageData.bitmap = bitmap;
                    // Posted before the file write, so the view updates without waiting on disk; a
                    // null bitmap still posts so the handler clears the URL from mDownloadMap.
                    Message message = mHandler.obtainMessage(MESSAGE_DOWNLOAD_FINISHED,
                            mImageData);

                    mHandler.sendMessage(message);
                    if (bitmap == null) {
                        return;
                    }
                    String fileName = mImageData.url.substring(mImageData.url
                            .lastIndexOf("/") + 1);
                    String pathName = mCachePath + File.separator + fileName;
                    ByteArrayOutputStream outs = new ByteArrayOutputStream();
                    // Re-encoded as JPEG at quality 100 whatever the downloaded format, under the
                    // same name ReadBitmapThread later reads.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outs);// 质量压缩方法
                    byte[] bytes = outs.toByteArray();
                    FileOutputStream fos = new FileOutputStream(pathName);
                    fos.write(bytes);
                    fos.flush();
                    fos.close();

                } else {
                    sendFailed();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                sendFailed();
            } catch (IOException e) {
                e.printStackTrace();
                sendFailed();
            }
        }

        private void sendFailed() {
            // Sent only when no result has gone to the handler yet, so the queued mark is cleared.
            if (mImageData.bitmap == null) {
                mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_DOWNLOAD_FINISHED, mImageData));
            }
        }

    }

    /**
     * Carries one request from loadBitmap through a worker to the handler; the worker fills in
     * bitmap before the message is sent.
     */
    private class ImageData {
        String url;
        Bitmap bitmap;
        ImageView imageView;

        public ImageData(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }
    }

}
