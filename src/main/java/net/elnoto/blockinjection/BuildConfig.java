package net.elnoto.blockinjection;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
