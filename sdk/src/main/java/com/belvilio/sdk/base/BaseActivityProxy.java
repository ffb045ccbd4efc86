/*
 * Abstract mirror of the activity callbacks that UnlockActivity forwards. A subclass receives the
 * hosting activity at construction and must implement every hook, even those it ignores. Calls
 * arrive after the activity's own handling, except back, which reaches the proxy before the
 * activity.
 */
package com.belvilio.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The work of an activity that UnlockActivity hosts: UnlockActivity hands each of these calls to
 * it.
 */
public abstract class BaseActivityProxy {
    /**
     * The hosting activity.
     */
    protected Activity unlockGameActivity;

    /**
     * The activity is kept in unlockGameActivity, so subclasses can use it as their context and
     * call back into it.
     */
    public BaseActivityProxy(Activity activity) {
        unlockGameActivity = activity;
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onBackPressed();

    /**
     * Returns whether the key was handled.
     */
    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void onConfigurationChanged(Configuration newConfig);
}
