/*
 * Base game configuration whose getters a subclass can override; by default both pages point at a
 * bundled asset and the API host is empty.
 */
package com.belvilio.sdk.h5.config;

public abstract class IH5GameConfig {
    private String JAVASCRIPT_PREFIX = "UnlockSDK";
    private boolean DEBUG = false;
    private boolean AUTO_POPUP_SPLASH = true;
    private String H5_TEST_HTML = "file:///android_asset/h5-test.html";
    private String H5_GAME_HTML = "file:///android_asset/h5-test.html?game";

    public String getJavascriptPrefix() {
        return JAVASCRIPT_PREFIX;
    }

    public boolean getBuildConfigDebug() {
        return DEBUG;
    }

    public boolean getAutoPopupSplash() { return AUTO_POPUP_SPLASH; }
    public String getH5GameHtml() {
        return H5_GAME_HTML;
    }

    /**
     * Goes through the overridable getters, so a subclass's own debug flag and game page decide
     * the result.
     */
    public String getH5MainHtml() {
        return getBuildConfigDebug() ? H5_TEST_HTML : getH5GameHtml();

    }

    public String getAPIHost() {
        return "";
    }
}
