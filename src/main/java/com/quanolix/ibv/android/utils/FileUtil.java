package com.quanolix.ibv.android.utils;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the reader; management.util.FileUtil does the work.
 */
public class FileUtil {

    public static boolean deleteFile(String filePath) {
        return com.quanolix.ibv.management.util.FileUtil.deleteFile(filePath);
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteFiles(String path) {
        return com.quanolix.ibv.management.util.FileUtil.deleteFiles(path);
    }

    /**
     * Copies the file srcPath to destPath, making the missing folders; an existing file is
     * replaced.
     */
    public static boolean copyFile(Context context, String srcPath, String destPath) {
        File dest = new File(destPath);
        return com.quanolix.ibv.management.util.FileUtil.copyFile(dest.getParent(), dest.getName(), new File(srcPath));
    }
}
