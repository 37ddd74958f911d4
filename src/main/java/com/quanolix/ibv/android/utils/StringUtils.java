/*
 * Static helpers that test whether a string is null or empty; the private constructor throws, so
 * the class is never instantiated.
 */
package com.quanolix.ibv.android.utils;

public class StringUtils {
	
	private StringUtils(){
		throw new UnsupportedOperationException("cannot be instantiated");
	}

    public static boolean isNullOrEmpty(String text){
    	return !isNotNullorEmpty(text);
    }
    public static boolean isNotNullorEmpty(String text){
    	return text != null && !"".equalsIgnoreCase(text);
    }
}
