/*
 * Parses the server's JSON answer once, in the constructor, into a code, a message and the
 * optional data object. Subclasses read their fields out of data. Callers check isSuccess, or hand
 * getError to a callback.
 */
package com.belvilio.sdk.data.api;

import android.text.TextUtils;

import com.belvilio.sdk.error.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The API server's answer: {"code": 0, "msg": "...", "data": {...}}, where code 0 is success.
 * An empty or unreadable answer is an error.
 */
public class BaseResponse {
    /**
     * Marks a body that is not JSON or lacks an integer "code". getInt throws in that case, so a
     * missing code lands here rather than reading as success.
     */
    private static final int CODE_UNREADABLE = -1;

    private int code;
    private String message;
    /** The answer's "data" object, null when it has none. */
    protected JSONObject data;

    public BaseResponse(String json) {
        if (TextUtils.isEmpty(json)) {
            code = ErrorCode.EMPTY_RESPONSE.getCode();
            message = ErrorCode.EMPTY_RESPONSE.getMessage();
            return;
        }
        try {
            JSONObject response = new JSONObject(json);
            code = response.getInt("code");
            // optString yields "" when "msg" is absent, so message is never null after a parse.
            message = response.optString("msg");
            data = response.optJSONObject("data");
        } catch (JSONException e) {
            // data stays null here, so subclass getters return their empty value.
            code = CODE_UNREADABLE;
            message = "Unreadable response: " + e.getMessage();
        }
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public ErrorCode.LoginError getError() {
        return new ErrorCode.LoginError(code, message);
    }
}
