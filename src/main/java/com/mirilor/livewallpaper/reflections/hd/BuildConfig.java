package com.mirilor.livewallpaper.reflections.hd;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
