/*
 * Prefixes every SDK log tag and gates output on a static debug flag, which stays off until
 * setDebug(true). The one-argument forms pass a null tag. Only logError ignores the flag.
 */
package com.belvilio.sdk.util.log;

import android.util.Log;

/**
 * The SDK's log. Writes through android.util.Log while the debug switch is on; logError always
 * writes.
 */
public class Logger {
    private static final String LOG_TAG = "UnlockSDK";
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void verbose(String msg) {
        verbose(null, msg);
    }

    public static void verbose(String tag, String msg) {
        if (debug) {
            Log.v(tagOf(tag), msg);
        }
    }

    public static void debug(String msg) {
        debug(null, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tagOf(tag), msg);
        }
    }

    public static void info(String msg) {
        info(null, msg);
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tagOf(tag), msg);
        }
    }

    public static void error(String msg) {
        error(null, msg);
    }

    public static void error(String tag, String msg) {
        // error also stays silent while debug is off. Use logError for messages that must always
        // appear.
        if (debug) {
            Log.e(tagOf(tag), msg);
        }
    }

    public static void logError(String msg) {
        Log.e(LOG_TAG, msg);
    }

    private static String tagOf(String tag) {
        // A null or empty tag gives "UnlockSDK"; "HttpUtil" gives "UnlockSDK_HttpUtil".
        return tag == null || tag.isEmpty() ? LOG_TAG : LOG_TAG + "_" + tag;
    }
}
