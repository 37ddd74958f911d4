/*
 * Loads the native library MyJni when the class initializes; its three static native methods
 * return strings.
 */
package com.cq.jnidemo;

public class MyJni {
	static{
		System.loadLibrary("MyJni");
	}
	public static native String get();
	public static native String getPassWordKey();
	public static native String getPingKey();
}
