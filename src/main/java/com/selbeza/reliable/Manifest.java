/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.selbeza.reliable;

public final class Manifest {
  public static final class permission {
    /** 极光推送用户自定义权限 */
    public static final String JPUSH_MESSAGE = "com.selbeza.reliable" +
        ".permission.JPUSH_MESSAGE";
  }
}
