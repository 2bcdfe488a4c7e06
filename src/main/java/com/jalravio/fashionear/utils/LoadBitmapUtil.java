/*
 * Static helpers that decode bitmaps from files and reshape them by drawing onto a new ARGB_8888
 * canvas. The two readBitmap overloads decode a file either at full size or with a sample size
 * chosen from requested bounds. makeCircleBitmap, makeRoundedBitmap and zoomBitmap each return a
 * new bitmap and recycle the one passed in, so callers must use only the returned bitmap
 * afterwards.
 */
package com.jalravio.fashionear.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 加载bitmap工具类
 */
public class LoadBitmapUtil {
    /**
     * 读取原图
     */
    public static Bitmap readBitmap(String pathName) throws IOException {
        // Returns null without throwing when the file exists but cannot be decoded; a missing file
        // throws here, and once opened the stream is closed in the finally block.
        FileInputStream fis = new FileInputStream(pathName);
        try {
            Bitmap bm = BitmapFactory.decodeStream(fis);
            return bm;
        } finally {
            fis.close();
        }
    }

    /**
     * 按指定最大宽高采样读取图片
     */
    public static Bitmap readBitmap(String pathName, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(pathName, options);
        int tWidth = options.outWidth;
        int tHeight = options.outHeight;
        // The added one keeps the factor at least 1 and halves even an exact fit. A 1000x800 file
        // with bounds 300x300 gives 1000/300+1 = 4 and 800/300+1 = 3, so 4 is used. reqWidth and
        // reqHeight must be non-zero or this divides by zero.
        int widthScaling = tWidth / reqWidth + 1;
        int heightScaling = tHeight / reqHeight + 1;
        int scaling;
        if (widthScaling > heightScaling) {
            scaling = widthScaling;
        } else {
            scaling = heightScaling;
        }
        // 设置缩放比例
        options.inSampleSize = scaling;
        options.inJustDecodeBounds = false;// 注意这里，一定要设置为false，因为上面我们将其设置为true来获取图片尺寸了
        FileInputStream fis = new FileInputStream(pathName);
        try {
            Bitmap bm = BitmapFactory.decodeStream(fis, null, options);// 利用Options创建缩放后的Bitmap
            return bm;
        } finally {
            fis.close();
        }
    }

    /**
     * 生成圆形图片
     */
    public static Bitmap makeCircleBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // The side of the square output is the shorter edge.
        int tWidth = width > height ? height : width;
        Bitmap clipBitmap = Bitmap.createBitmap(tWidth, tWidth, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(clipBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The opaque circle becomes the mask: with SRC_IN, the next draw keeps only pixels where
        // this circle has alpha.
        canvas.drawCircle(tWidth / 2, tWidth / 2, tWidth / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Rect src = null;
        if (bmp.getWidth() > bmp.getHeight()) {
            // Crops the centre square along the longer side. A 400x300 image gives dis = 50 and a
            // source rect of 50..350 by 0..300; an odd difference such as 401x300 gives a rect 301
            // wide, squeezed into the 300 square.
            int dis = (bmp.getWidth() - bmp.getHeight()) / 2;
            src = new Rect(dis, 0, bmp.getWidth() - dis, bmp.getHeight());
        } else {
            int dis = (bmp.getHeight() - bmp.getWidth()) / 2;
            src = new Rect(0, dis, bmp.getWidth(), bmp.getHeight() - dis);
        }
        Rect dest = new Rect(0, 0, tWidth, tWidth);
        canvas.drawBitmap(bmp, src, dest, paint);
        // The output is a freshly created bitmap, so the input is recycled here and must not be
        // drawn by the caller afterwards.
        if (bmp != clipBitmap) {
            bmp.recycle();
        }
        return clipBitmap;
    }

    /**
     * 生成圆角图片
     */
    public static Bitmap makeRoundedBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔无锯齿

        // The rounded rect covers the whole bitmap with 20 px corner radii. The source is then
        // drawn unscaled at the origin under SRC_IN, so only its pixels inside the rounded shape
        // survive.
        RectF r = new RectF(0.0F, 0.0F, width, height);
        // 画一个圆角矩形，第二个参数是x半径，第三个参数是y半径
        canvas.drawRoundRect(r, 20.0F, 20.0F, paint);

        // 取两层图的交集，显示上层（圆角图片）
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 把原图画上
        canvas.drawBitmap(bmp, 0.0F, 0.0F, paint);
        if (roundedBitmap != bmp) {
            bmp.recycle();
        }
        return roundedBitmap;
    }

    /**
     * 图片缩放
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        int tWidth = bitmap.getWidth();
        int tHeight = bitmap.getHeight();
        Log.i("LoadBitmapUtil", "tWidth:" + tWidth + " tHeight:" + tHeight);
        // Integer factors are clamped to at least 1, so only reductions of 2x or more count;
        // dstWidth and dstHeight must be non-zero.
        int widthScaling = tWidth / dstWidth > 1 ? tWidth / dstWidth : 1;
        int heightScaling = tHeight / dstHeight > 1 ? tHeight / dstHeight : 1;
        int rWidth, rHeight;
        // 1200x600 into 300x300 gives factors 4 and 2, so width becomes 300 and height
        // 300/1200*600 = 150. When both factors are 1, the output is exactly dstWidth by dstHeight
        // and the aspect ratio is not kept. Equal factors above 1, such as 600x600, fall to the
        // last branch and fix the height.
        if (widthScaling > heightScaling) {
            //缩放宽为dstWidth 缩放高度按缩放比例等比例缩放
            rWidth = dstWidth;
            rHeight = (int) (rWidth * 1.0f / tWidth * tHeight);
        } else if (widthScaling == heightScaling && heightScaling == 1) {
            //直接使用目标宽高
            rWidth = dstWidth;
            rHeight = dstHeight;
        } else {
            //缩放高度为dstHeight 缩放宽度按缩放比例等比例缩放
            rHeight = dstHeight;
            rWidth = (int) (rHeight * 1.0f / tHeight * tWidth);
        }
        Log.i("LoadBitmapUtil", "rWidth:" + rWidth + " rHeight:" + rHeight);
        Bitmap roundedBitmap = Bitmap.createBitmap(rWidth, rHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();

        paint.setAntiAlias(true);// 设置画笔无锯齿
        // The whole source is scaled into the new rect, and the input is recycled afterwards.
        Rect src = new Rect(0, 0, tWidth, tHeight);
        Rect dest = new Rect(0, 0, rWidth, rHeight);
        canvas.drawBitmap(bitmap, src, dest, paint);
        if (roundedBitmap != bitmap) {
            bitmap.recycle();
        }
        Log.i("LoadBitmapUtil", "rWidth:" + roundedBitmap.getWidth() + " rHeight:" + roundedBitmap.getHeight());
        return roundedBitmap;
    }
}
