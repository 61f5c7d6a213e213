package com.ralrivan.config;

/** Build switches of the app: a release build (debug logging off). */
public class AppConfig {
    public static final boolean DEBUG = false;
    public static boolean debug = DEBUG;
}
