/*
 * Groups the callbacks games implement: Callback is generic over its success result, and
 * ExitGameCallback covers the exit dialog's three outcomes.
 */
package com.belvilio;

/**
 * The callbacks a game hands to UnlockSDK.
 */
public class UnlockInterface {

    public interface ExitGameCallback {
        void onExitGame();

        void onReturnGame(boolean isReadyExit);

        void onCancel();
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onFail(int errorCode, String errorStr);

        void onCancel();
    }
}
