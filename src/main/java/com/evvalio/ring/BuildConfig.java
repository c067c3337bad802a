package com.evvalio.ring;

public final class BuildConfig {
	  public static final boolean DEBUG = true;
}
