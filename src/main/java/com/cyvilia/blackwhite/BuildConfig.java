package com.cyvilia.blackwhite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
