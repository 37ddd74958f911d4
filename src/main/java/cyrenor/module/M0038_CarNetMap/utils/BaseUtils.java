package cyrenor.module.M0038_CarNetMap.utils;

import android.util.Base64;

/**
 * Base64 text to bytes and back.
 */
public class BaseUtils {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** On one line, without line breaks. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
