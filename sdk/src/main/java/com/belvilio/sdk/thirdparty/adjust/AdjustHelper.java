/*
 * Records this install's first-start timestamp in PreferenceUtil and caches it in a static field
 * for getActiveTime. init must run before any read, or reads return 0.
 */
package com.belvilio.sdk.thirdparty.adjust;

import android.content.Context;

import com.belvilio.sdk.util.PreferenceUtil;
import com.belvilio.sdk.util.log.Logger;

/**
 * Keeps the time of the SDK's first start on this install.
 */
public class AdjustHelper {
    private static final String KEY_FIRST_START_TIME = "FirstStartTime";

    private static long activeTime;

    /**
     * Stores the time the first time it is called on this install, and reads it back later.
     */
    public static void init(Context context) {
        long time = PreferenceUtil.getLong(context, KEY_FIRST_START_TIME, 0);
        // 0 doubles as "not stored yet", because getLong returns the default when the key is
        // absent.
        if (time == 0) {
            time = System.currentTimeMillis();
            PreferenceUtil.put(context, KEY_FIRST_START_TIME, time);
        }
        // Later inits read the stored value back, so the time stays fixed until app data is
        // cleared.
        activeTime = time;
        Logger.info("AdjustHelper", "first start time = " + activeTime);
    }

    /**
     * The first start time, 0 before init.
     */
    public static long getActiveTime() {
        return activeTime;
    }
}
