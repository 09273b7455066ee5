package com.brinovia.gearsoftime;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
