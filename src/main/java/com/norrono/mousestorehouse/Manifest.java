/*
 * Exposes the app's custom JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package com.norrono.mousestorehouse;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE = "com.norrono.mousestorehouse.permission.JPUSH_MESSAGE";
  }
}
