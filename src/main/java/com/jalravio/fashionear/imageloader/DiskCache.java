package com.jalravio.fashionear.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps bitmaps as PNG files in "imgcache" under java.io.tmpdir, which Android points at the app's
 * cache folder. Each file is named after the MD5 of the path; get returns null on a miss.
 */
public class DiskCache implements ImageCache {
    private File dir = new File(System.getProperty("java.io.tmpdir"), "imgcache");

    @Override
    public void set(String path, Bitmap bitmap) {
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap get(String path) {
        // decodeFile gives null when the file is missing or unreadable.
        return BitmapFactory.decodeFile(file(path).getAbsolutePath());
    }

    private File file(String path) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(path.getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new RuntimeException(e);
        }
    }
}
