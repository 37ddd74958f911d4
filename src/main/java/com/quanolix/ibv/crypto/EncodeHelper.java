/*
 * Two static string helpers, each returning an empty string for a null input or one identical to
 * the "" literal, and null for anything else.
 */
package com.quanolix.ibv.crypto;

public class EncodeHelper {

    public static String encodeToBase64String(String src) {
        if (null == src || "" == src) {
            return "";
        }
        src.getBytes();
        return null;
    }

    public static String decodeFromBase64String(String code) {

        if (null == code || "" == code) {
            return "";
        }
        return null;
    }
}
