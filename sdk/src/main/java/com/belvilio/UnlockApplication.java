/*
 * Base Application whose getAPIHost returns an empty host; a subclass overrides it to choose where
 * the SDK's requests go.
 */
package com.belvilio;

import android.app.Application;

/**
 * The game's Application. The SDK sends its requests to the host that getAPIHost gives.
 */
public class UnlockApplication extends Application {
    protected static boolean isTestUrl;

    public String getAPIHost() {
        return "";
    }
}
