package com.branolin.tcc;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
