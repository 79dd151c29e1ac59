package com.ralbetor.kalerka;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
