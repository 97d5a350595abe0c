package com.melrelix.beaconplus.sdk.Utils;

import android.util.Log;

/**
 * The SDK's logging, through android.util.Log under one tag unless a tag is given.
 */
public class LogUtils {
    public static final String TAG = "BeaconPlusSdk";
    public static boolean enabled = true;

    public static void log(String message) {
        if (enabled) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.i(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(message));
        }
    }

    public static void logTagged(String tag, String message) {
        log(tag, message);
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
