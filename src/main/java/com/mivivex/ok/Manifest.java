/*
 * Holds the app's custom permission name as a string constant.
 */
package com.mivivex.ok;

public final class Manifest {
  public static final class permission {
    public static final String ok = "getui.permission.GetuiService.com.mivivex.ok";
  }
}
