/*
 * Builds the target URL and form body for one call to the API server. The constructor fixes the
 * URL from the Application's API host plus a path and seeds three game parameters. getBody encodes
 * those parameters for HttpUtil.sendRequest to write. Subclasses only choose the path.
 */
package com.belvilio.sdk.data.api;

import android.content.Context;

import com.belvilio.UnlockApplication;
import com.belvilio.sdk.config.GameConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the SDK's API server: a path on the host the running Application's getAPIHost
 * gives (a host ending in "/"), with the game's package name, id and type as form parameters.
 */
public class BaseRequest {
    private final String url;
    /**
     * LinkedHashMap keeps insertion order, so the body always lists package_name, game_id and
     * game_type in that order.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public BaseRequest(Context context, String path) {
        // The application context must be an UnlockApplication, or this cast throws
        // ClassCastException. The path is appended with no separator.
        url = ((UnlockApplication) context.getApplicationContext()).getAPIHost() + path;
        params.put("package_name", context.getPackageName());
        params.put("game_id", GameConfig.getGameId(context));
        params.put("game_type", String.valueOf(GameConfig.GAME_TYPE));
    }

    public String getUrl() {
        return url;
    }

    /**
     * The parameters in application/x-www-form-urlencoded form.
     */
    public String getBody() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The '&' goes only between pairs, so a body never starts or ends with one.
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are both encoded, e.g. the value "a b&c" becomes "a+b%26c".
                // Values must be non-null, because URLEncoder.encode throws NullPointerException
                // on null.
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
