/*
 * Holds the fixed error values the SDK hands to callbacks, grouped by code range: 1xxx for general
 * request and download failures, 2xxx for WeChat and 3xxx for Google sign-in. BaseResponse also
 * builds LoginError values from whatever code the server sends, so a callback may receive codes
 * outside these constants.
 */
package com.belvilio.sdk.error;

/**
 * The errors the SDK reports to its callbacks, each a code and a message.
 */
public class ErrorCode {

    /**
     * BaseResponse reports EMPTY_RESPONSE when the answer body is null or empty.
     * HttpUtil.downloadFile reports DOWNLOAD_FAILED for any failed download.
     */
    public static final LoginError EMPTY_RESPONSE = new LoginError(1001, "Empty response from the server");
    public static final LoginError CALLER_NOT_ALLOWED = new LoginError(1002, "Caller not allowed");
    public static final LoginError INVALID_PARAMS = new LoginError(1003, "Invalid parameters");
    public static final LoginError DOWNLOAD_FAILED = new LoginError(1004, "Download failed");

    public static final LoginError WECHAT_API_NULL = new LoginError(2001, "WeChat API is not initialized");
    public static final LoginError WECHAT_COMM_ERROR = new LoginError(2002, "WeChat common error");
    public static final LoginError WECHAT_SENT_FAILED = new LoginError(2003, "WeChat sending failed");
    public static final LoginError WECHAT_AUTH_DENIED = new LoginError(2004, "WeChat authorization denied");
    public static final LoginError WECHAT_UNSUPPORTED = new LoginError(2005, "WeChat unsupported");
    public static final LoginError WECHAT_BANNED = new LoginError(2006, "WeChat banned");
    public static final LoginError WECHAT_OTHER_ERROR = new LoginError(2007, "WeChat other error");

    public static final LoginError GOOGLE_RESULT_NULL = new LoginError(3001, "Google sign-in result is null");
    public static final LoginError GOOGLE_SIGN_IN_FAILED = new LoginError(3002, "Google sign-in failed");
    public static final LoginError GOOGLE_UNKNOWN_ERROR = new LoginError(3003, "Google sign-in unknown error");
    public static final LoginError GOOGLE_NETWORK_ERROR = new LoginError(3004, "Google sign-in network error");
    public static final LoginError GOOGLE_INTERNAL_ERROR = new LoginError(3005, "Google sign-in internal error");
    public static final LoginError GOOGLE_DEVELOPER_ERROR = new LoginError(3006, "Google sign-in developer error");
    public static final LoginError GOOGLE_SILENT_SIGN_IN_FAILED = new LoginError(3007, "Google silent sign-in failed");
    public static final LoginError GOOGLE_REQUEST_CODE_ERROR = new LoginError(3008, "Google sign-in request code error");

    /**
     * An immutable pair of code and message. It does not override equals or hashCode, and
     * BaseResponse creates new instances. Compare errors by getCode, not by reference or equals.
     */
    public static class LoginError {
        private final int code;
        private final String message;

        public LoginError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            // For example: "LoginError{code=1004, message=Download failed}".
            return "LoginError{code=" + code + ", message=" + message + "}";
        }
    }
}
