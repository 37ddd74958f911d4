package com.quanolix.ibv.android.utils;

import com.quanolix.ibv.log.Logger;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileReaderUtil {

    public static String readAllText(String path) {
        return readAllText(path, null);
    }

    /**
     * The whole text of a file, in the given charset (null: UTF-8); null when it cannot be read.
     */
    public static String readAllText(String path, String charset) {
        try {
            return FileUtils.readFileToString(new File(path), charset == null ? "UTF-8" : charset);
        } catch (IOException e) {
            Logger.e("readAllText:" + e.getMessage());
            return null;
        }
    }
}
