/*
 * Application subclass that loads the H5 game config by reflection and uses it to set the test-URL
 * flag, the API host, the SDK debug mode and the game type.
 */
package com.belvilio.sdk.h5;

import android.content.Context;

import com.belvilio.UnlockApplication;
import com.belvilio.UnlockSDK;
import com.belvilio.sdk.config.GameConfig;
import com.belvilio.sdk.h5.config.IH5GameConfig;

public class GameApplication extends UnlockApplication {
    private static IH5GameConfig config = null;



    @Override
    protected void attachBaseContext(Context base) {
        // Set before super.attachBaseContext runs; this first getH5GameConfig call loads the
        // config.
        isTestUrl = getH5GameConfig().getBuildConfigDebug();
        super.attachBaseContext(base);
    }

    @Override
    public String getAPIHost() {
        return  getH5GameConfig().getAPIHost();
    }
    @Override
    public void onCreate() {
        super.onCreate();

        if(getH5GameConfig().getBuildConfigDebug()) {
            UnlockSDK.getInstance().setDebug(true);
        }
        // game type of an H5 game
        GameConfig.GAME_TYPE = 5;



    }
    /**
     * Creates H5GameConfig by class name on first use and caches it in the static field. If
     * loading or creating it fails, it prints the stack trace and returns null, and the next call
     * tries again.
     */
    public static IH5GameConfig getH5GameConfig() {
        try {

            if(config == null) {
                config = (IH5GameConfig) Class.forName("com.belvilio.sdk.h5.config.H5GameConfig").newInstance();
            }
            return config;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
