package com.quanolix.ibv.crypto;

public class EncodeHelper {

    public static String encodeToBase64String(String src) {
        if (null == src || "" == src) {
            return "";
        }
        src.getBytes();
        String result = null;

        return result;
    }

    public static String decodeFromBase64String(String code) {

        if (null == code || "" == code) {
            return "";
        }
        String result = null;

        return result;
    }
}
