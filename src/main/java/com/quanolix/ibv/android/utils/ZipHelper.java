package com.quanolix.ibv.android.utils;

/**
 * Zip helper of the reader; management.util.ZipHelper does the work.
 */
public class ZipHelper {

    /**
     * Unpacks the zip into destDir, keeping its folders.
     */
    public static void unZip(String zipPath, String destDir) {
        com.quanolix.ibv.management.util.ZipHelper.unZip(zipPath, destDir);
    }
}
