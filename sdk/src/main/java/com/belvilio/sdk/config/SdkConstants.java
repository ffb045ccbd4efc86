/*
 * Builds the game's external-storage folder path. SDCARD_GAME_DIRECTORY starts out as the template
 * and is not final, so it can be replaced with the app's own path.
 */
package com.belvilio.sdk.config;

import android.os.Environment;

/**
 * Paths of the SDK.
 */
public class SdkConstants {
    /**
     * The game's folder on external storage; InitControl puts the app's package in place of
     * "com.belvilio.sdk".
     */
    public static final String SDCARD_GAME_DIRECTORY_TEMPLATE =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.belvilio.sdk/files";

    public static String SDCARD_GAME_DIRECTORY = SDCARD_GAME_DIRECTORY_TEMPLATE;
}
