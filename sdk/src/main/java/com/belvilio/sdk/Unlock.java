/*
 * Defines the SDK's own callbacks: errors arrive as ErrorCode.LoginError, and downloads report the
 * saved file together with its size.
 */
package com.belvilio.sdk;

import com.belvilio.sdk.error.ErrorCode;

import java.io.File;

/**
 * The SDK's callback types.
 */
public class Unlock {

    public interface SdkCallback<T> {
        void onSuccess(T result);

        void onError(ErrorCode.LoginError error);

        void onCancel();
    }

    public interface SdkDownloadFileCallback {
        void onError(ErrorCode.LoginError error);

        void onSuccess(File file, long fileSize);
    }
}
