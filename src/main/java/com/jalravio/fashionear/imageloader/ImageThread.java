/*
 * Downloads one image over HttpURLConnection, decodes it scaled down toward its ImageView's size,
 * and reports the result to an ImageHttpInter. A non-200 status, an I/O error or any exception
 * during decoding ends up in the catch and is reported as a failure with the exception message.
 * The connection is disconnected in every case. The body is read fully into memory first, so the
 * bytes can be decoded twice: once for bounds only, then for the sampled bitmap.
 */
package com.jalravio.fashionear.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public  class ImageThread  implements Runnable{
     String imgPath;
     ImageView iv;
     ImageHttpInter htttpInter;

    public ImageThread(String img, ImageView iv, ImageHttpInter htttpInter) {
        this.imgPath = img;
        this.iv = iv;
        this.htttpInter = htttpInter;
    }

    @Override
    public void run() {
            HttpURLConnection con = null;
            try {
                //http客户端工具
                con = getHttpURLConnection();
                //请求网络接口数据
                if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Throwing here sends a non-200 status down the same onFailed path as network
                    // errors.
                    throw new RuntimeException("出错了");
                }
                byte[] bytes = getBytesFromUrl(con.getInputStream());
                //bitmap的配置信息
                BitmapFactory.Options options = getOptions(bytes);
                //返回bitmap
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                htttpInter.onSuccess(imgPath,bitmap,iv);
            } catch (Exception e) {
                htttpInter.onFailed(imgPath,e.getMessage(),iv);
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
        }

    @NonNull
    private HttpURLConnection getHttpURLConnection() throws IOException {
        URL url = new URL(imgPath);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // Both timeouts are 1000 ms, so a connect or a read stall longer than one second fails the
        // load.
        con.setConnectTimeout(1000);
        con.setReadTimeout(1000);
        return con;
    }

    @NonNull
    private BitmapFactory.Options getOptions(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        //如果不加载到内存，但是可以知道bitmap的宽和高
        options.inJustDecodeBounds = true;

        //得到缩放比例
        int scale = getScale(bytes, options);

        // Clearing the flag makes the second decode allocate pixels, sampled by the computed
        // scale.
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        return options;
    }

    private int getScale(byte[] bytes, BitmapFactory.Options options) {
        //只解析宽和高
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        //bitmap的高和宽
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        //iamgview的宽和高
        int width = iv.getWidth();
        int height = iv.getHeight();
        // A view not yet laid out reports 0 width or height. Returning 1 decodes at full size and
        // avoids dividing by zero.
        if (width <= 0 || height <= 0) {
            return 1;
        }
        //缩放比例
        int scaleY= outHeight/height;
        int scaleX= outWidth/width;

        //选择最优的缩放比例
        return Math.min(scaleX, scaleY);
    }

    private byte[] getBytesFromUrl(InputStream inputStream) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        int len = -1;
        try {
            // Reads in 512-byte chunks until read returns -1. The finally block closes the stream
            // even when a read fails.
            while ((len = inputStream.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
        } finally {
            inputStream.close();
        }

        byte[] bytes = baos.toByteArray();
        baos.close();
        return bytes;
    }
}
