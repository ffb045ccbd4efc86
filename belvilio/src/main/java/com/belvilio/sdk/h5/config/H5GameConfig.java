/*
 * Fixed settings overriding the base config: a custom JavaScript prefix, debug off, an API host,
 * and a game page, which getH5MainHtml returns because debug is off.
 */
package com.belvilio.sdk.h5.config;

public class H5GameConfig extends IH5GameConfig {
    @Override
    public String getJavascriptPrefix() {
        return "SneekGame";
    }

    @Override
    public boolean getBuildConfigDebug() {
        return false;
    }

    @Override
    public String getAPIHost() {
        return "https://api.sample-host.example/";
    }

    @Override
    public String getH5GameHtml() {
        return "https://h5.sample-site.example/play/index";
    }
}
