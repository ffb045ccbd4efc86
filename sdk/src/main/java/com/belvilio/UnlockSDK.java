/*
 * Is the single object a game calls into. getInstance creates it lazily once, onCreate starts the
 * SDK through InitControl, and the focus, stop and destroy calls go to DialogControl so the SDK's
 * dialogs follow the game's activity. The splash and exit-dialog calls show SDK views over that
 * activity. The remaining lifecycle hooks only write a debug log line.
 */
package com.belvilio;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.belvilio.sdk.control.DialogControl;
import com.belvilio.sdk.control.ExitGameControl;
import com.belvilio.sdk.control.InitControl;
import com.belvilio.sdk.error.ErrorCode;
import com.belvilio.sdk.util.log.Logger;
import com.belvilio.sdk.view.dialog.PopupDialog;

/**
 * The SDK's entry point for a game: its activity hands every lifecycle call on to this.
 */
public class UnlockSDK {
    private static final String TAG = "UnlockSDK";

    /**
     * The SDK's package version, saved by InitControl and named in the SDK apk's file name.
     */
    public static final int SDK_VERSION_PACKAGE = 7100;

    private static UnlockSDK instance = null;

    private UnlockSDK() {
    }

    public static UnlockSDK getInstance() {
        // The second null check inside the lock stops a thread that waited on the lock from
        // creating a second instance.
        if (instance == null) {
            synchronized (UnlockSDK.class) {
                if (instance == null) {
                    instance = new UnlockSDK();
                }
            }
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        // Sets Logger's debug flag, which governs the log lines the lifecycle hooks below write.
        Logger.setDebug(debug);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate " + activity.getClass().getName());
        // Runs the SDK's init on every create, including re-creation of the same activity.
        InitControl.init(activity);
    }

    /**
     * Shows the drawable of that name full screen. It closes on a tap, or by itself after
     * millis when they are above 0; the callback hears onSuccess(name) when it closes, or onFail
     * when no drawable has that name.
     */
    public void splashPopUp(Activity activity, long millis, final String name, final UnlockInterface.Callback<String> callback) {
        // getIdentifier returns 0 when the app's package has no drawable of that name, for example
        // when the name includes a file extension such as ".png".
        int resId = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        if (resId == 0) {
            Logger.error(TAG, "splashPopUp -> no drawable named " + name);
            if (callback != null) {
                // A null callback is allowed on both paths; a failure reports the INVALID_PARAMS
                // code.
                callback.onFail(ErrorCode.INVALID_PARAMS.getCode(), "No drawable named " + name);
            }
            return;
        }
        // The Runnable runs when the image closes, so onSuccess arrives after the close, not when
        // the image appears.
        PopupDialog.getInstance(activity).showImage(resId, millis, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(name);
                }
            }
        });
    }

    public void exitGameDialogPopUp(Activity activity, UnlockInterface.ExitGameCallback callback) {
        ExitGameControl.showExitGameDialog(activity, callback);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // Regaining focus is when DialogControl can show again the dialogs it hid for this
        // activity.
        DialogControl.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    public void onStop(Activity activity) {
        // Hides this activity's dialogs while it is stopped; they come back through
        // onWindowFocusChanged.
        DialogControl.getInstance().onStopHide(activity);
    }

    public void onDestroy(Activity activity) {
        // With onStop and onWindowFocusChanged, one of the three DialogControl hooks a game must
        // forward for its SDK dialogs to follow the activity.
        DialogControl.getInstance().onDestroyDialog(activity);
    }

    public void onStart(Activity activity) {
        // This hook and those below only log, so the order in which a game calls them changes
        // nothing.
        Logger.debug(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Logger.debug(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Logger.debug(TAG, "onPause");
    }

    public void onRestart(Activity activity) {
        Logger.debug(TAG, "onRestart");
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Logger.debug(TAG, "onSaveInstanceState");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Logger.debug(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Logger.debug(TAG, "onConfigurationChanged");
    }

    public void onBackPressed(Activity activity) {
        Logger.debug(TAG, "onBackPressed");
    }

    public void dispatchTouchEvent(Activity activity, MotionEvent event) {
        // The event is neither consumed nor returned, so the game's own dispatch must still run.
        Logger.debug(TAG, "dispatchTouchEvent");
    }
}
