package com.solrefen.universpromo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
