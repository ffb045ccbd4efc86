/*
 * Overrides getAPIHost to return the static apiHost, so the SDK's requests go to whatever address
 * is set there before they are sent.
 */
package com.belvilio.start;

import com.belvilio.sdk.h5.GameApplication;

/**
 * The game's Application as the start and the tests run it: the SDK's requests go to the API
 * server stand-in on this machine, at apiHost, instead of the config's host.
 */
public class LocalGameApplication extends GameApplication {
    public static String apiHost = "";

    @Override
    public String getAPIHost() {
        return apiHost;
    }
}
