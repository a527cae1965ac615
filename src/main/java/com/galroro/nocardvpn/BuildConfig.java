package com.galroro.nocardvpn;

public final class BuildConfig {
  public static final String DEBUG_DEVICE_ID = null;
}
