package br.com.syvilix.superquiz;

/** Constant specifying whether this is a debug build or not. */
public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
