/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.alnevex.cos1;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE="com.alnevex.cos1.permission.JPUSH_MESSAGE";
  }
}
