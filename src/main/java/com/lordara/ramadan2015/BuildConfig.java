package com.lordara.ramadan2015;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
