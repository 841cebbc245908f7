package com.rentaza.zouyun8;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
