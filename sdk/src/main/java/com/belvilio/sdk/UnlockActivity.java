/*
 * Is one activity shell for SDK screens. onCreate picks the proxy from the intent action, and
 * every later lifecycle, result, key, focus and permission call goes to that proxy after the
 * activity's own handling. Only an action equal to GoogleLoginAct's simple class name creates a
 * proxy. The null checks cover the finish path, because onDestroy still runs after finish is
 * called in onCreate.
 */
package com.belvilio.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.belvilio.sdk.base.BaseActivityProxy;
import com.belvilio.sdk.thirdparty.google.GoogleLoginAct;

/**
 * Hosts the SDK's proxy named by the intent action (GoogleLoginAct) and hands each call on to it,
 * after its own default handling. Any other action finishes it.
 */
public class UnlockActivity extends FragmentActivity {
    private BaseActivityProxy proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action is compared with the class's simple name, so callers must start this activity
        // with exactly that string as its action.
        boolean googleLogin = GoogleLoginAct.class.getSimpleName().equals(getIntent().getAction());
        if (googleLogin) {
            // The theme must be set before super.onCreate, which is when the window takes its
            // theme.
            setTheme(GoogleLoginAct.getThemeResId());
        }
        // super.onCreate runs even on the finish path; an activity that skips it throws
        // SuperNotCalledException.
        super.onCreate(savedInstanceState);
        if (!googleLogin) {
            finish();
            return;
        }
        proxy = new GoogleLoginAct(this);
        // The proxy receives the saved state, so it can restore itself after the activity is
        // recreated.
        proxy.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (proxy != null) {
            proxy.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (proxy != null) {
            proxy.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (proxy != null) {
            proxy.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (proxy != null) {
            proxy.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (proxy != null) {
            proxy.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (proxy != null) {
            proxy.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (proxy != null) {
            proxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (proxy != null) {
            // The proxy sees back first, but super's default back handling always runs afterwards,
            // so the proxy cannot cancel it.
            proxy.onBackPressed();
        }
        super.onBackPressed();
    }

    /**
     * A key the proxy handles is not handled again here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no proxy, or a proxy that returns false, the default key handling runs, for example
        // for the back key.
        return (proxy != null && proxy.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (proxy != null) {
            proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (proxy != null) {
            proxy.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (proxy != null) {
            proxy.onConfigurationChanged(newConfig);
        }
    }
}
