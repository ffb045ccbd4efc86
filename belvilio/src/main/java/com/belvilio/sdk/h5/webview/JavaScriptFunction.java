/*
 * Holds the activity and H5WebView passed in at construction, so methods the page calls through
 * this registered JavaScript object can reach both.
 */
package com.belvilio.sdk.h5.webview;

import android.app.Activity;

/**
 * The object H5WebView registers for the page under the config's JavaScript prefix. It keeps its
 * activity and web view for the page-callable methods.
 */
public class JavaScriptFunction {
    private final Activity activity;
    private final H5WebView webView;

    public JavaScriptFunction(Activity activity, H5WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
