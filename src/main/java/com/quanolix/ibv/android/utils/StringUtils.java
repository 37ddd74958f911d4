package com.quanolix.ibv.android.utils;

public class StringUtils {
	
	private StringUtils(){
		throw new UnsupportedOperationException("cannot be instantiated");
	}

    public static boolean isNullOrEmpty(String obj){
    	return !isNotNullorEmpty(obj);
    }
    public static boolean isNotNullorEmpty(String obj){
    	return obj != null && !"".equalsIgnoreCase(obj);
    }
}
