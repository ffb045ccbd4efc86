/*
 * Holds the game type as a mutable static and reads the game id from manifest meta-data, returning
 * "" when it is absent.
 */
package com.belvilio.sdk.config;

import android.content.Context;

/**
 * The game's type, set by the game's Application, and its id from the manifest.
 */
public class GameConfig {
    public static int GAME_TYPE = 0;

    public static String getGameId(Context context) {
        return AppInfo.getMetaData(context, AppInfo.GAME_ID);
    }
}
