package com.norrono.mousestorehouse;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
