package com.company.mokoo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
