package org.torbemex.groovecloud;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
