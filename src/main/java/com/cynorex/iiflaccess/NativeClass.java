package com.cynorex.iiflaccess;

/**
 * Calls throw UnsatisfiedLinkError until a library providing these native symbols is loaded.
 */
public class NativeClass {

    // Analytics hooks implemented in native code
    public static native boolean checkAnalyticsEnabled();

    public static native String initAnalytics();
}
