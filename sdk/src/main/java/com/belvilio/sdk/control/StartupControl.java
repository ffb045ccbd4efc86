/*
 * Saves the current wall-clock time in milliseconds under "StartupTime" on each call, replacing
 * the previous start's value, and logs it.
 */
package com.belvilio.sdk.control;

import android.content.Context;

import com.belvilio.sdk.util.PreferenceUtil;
import com.belvilio.sdk.util.log.Logger;

/**
 * Records each start of the SDK.
 */
public class StartupControl {

    /**
     * Stores this start's time as "StartupTime" and logs it.
     */
    public static void init(Context context) {
        long time = System.currentTimeMillis();
        PreferenceUtil.put(context, "StartupTime", time);
        Logger.info("StartupControl", "startup time = " + time);
    }
}
