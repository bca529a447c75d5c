package com.v6.bacamangakucan.mangaindonesia.dev;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
