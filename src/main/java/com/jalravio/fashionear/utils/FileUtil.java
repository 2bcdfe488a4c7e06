package com.jalravio.fashionear.utils;

import java.io.File;

public class FileUtil {

    /**
     * 删除文件夹里的所有文件和子文件夹, the folder itself stays. False when path is no folder.
     */
    public static boolean delAllFile(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delAllFile(file.getPath());
            }
            file.delete();
        }
        return true;
    }
}
