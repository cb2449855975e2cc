package com.briratro.holotorch;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
