/*
 * Singleton loader with a chained API. load, placeHolder and error set fields on the one shared
 * instance, and into shows the placeholder, serves from the cache or queues a download on a fixed
 * pool. Because settings live on the shared instance, each chain must call load before into, and a
 * placeholder or error resource stays for later calls until changed. Downloads run as ImageThread
 * tasks with an ImageHttpInterImpl that caches the result and posts it to ImageHandler.
 */
package com.jalravio.fashionear.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageLoader {
     private ImageCache cache = new DiskCache(); //一级缓存
    private  Handler imageHandler = new ImageHandler();
    private String img;
    private int placeImg;
    private int errorImage;
    //创建固定数量线程池
    private Executor THREAD_POOL = Executors.newFixedThreadPool(Runtime.getRuntime()
            .availableProcessors() + 1);


    private ImageLoader() {

    }
    /**
     * The holder class is loaded on the first getInstance, so the instance is created lazily and
     * exactly once by class initialization.
     */
    private static class ImageLoaderHolder {
        static ImageLoader loader = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return ImageLoaderHolder.loader;
    }

    public  ImageLoader setCache(ImageCache cache){
        this.cache = cache;
        return this;
    }
    public ImageLoader load(String img) {
        this.img = img;
        return this;
    }

    public ImageLoader placeHolder(int resId) {
        this.placeImg = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        this.errorImage = resId;
        return this;
    }

    private void initPlace(ImageView iv) {
        if (placeImg != 0) {
            iv.setImageResource(placeImg);
        }
    }

    public void into(ImageView iv) {
        initPlace(iv);
        //1.尝试加载本地缓存图片
        Bitmap bitmap = cache.get(img);
        if (bitmap != null) {
            // Tagging on a cache hit too means that an earlier download for this view, finishing
            // later, no longer matches in ImageHandler and is dropped.
            iv.setTag(img);
            iv.setImageBitmap(bitmap);
        } else {
            //2.加载网络图片
            loadNetImage(iv);
        }
    }

    public void loadNetImage(ImageView iv) {
        // The tag is set before the task is queued, so ImageHandler can compare it when the result
        // arrives.
        iv.setTag(img);
        //把https/http请求丢进线程池
        THREAD_POOL.execute(new ImageThread(img, iv,new ImageHttpInterImpl(cache,errorImage,imageHandler)));
    }

    /**
     * Returns the cached bitmap for the last loaded path, or null on a miss; no download is
     * started.
     */
    public Bitmap woolGlass() {
        Bitmap bitmap = cache.get(img);
        if (bitmap == null) {
            bitmap = null;
        }
        return bitmap;
    }
}
