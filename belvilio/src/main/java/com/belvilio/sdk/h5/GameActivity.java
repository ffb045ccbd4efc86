/*
 * Hosts an H5 game in a full-screen BrowserView and forwards each lifecycle and input callback to
 * the UnlockSDK singleton. onCreate sets up the window, hands the activity to the SDK, optionally
 * shows a splash, then loads the start page chosen by the config from GameApplication. Back
 * presses go through the SDK's exit dialog, and destroying the activity ends the whole process.
 */
package com.belvilio.sdk.h5;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belvilio.UnlockInterface;
import com.belvilio.UnlockSDK;
import com.belvilio.sdk.h5.util.H5Log;
import com.belvilio.sdk.h5.webview.BrowserView;

public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies fade animations to the transition into this activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The hardware acceleration flag is set only on Honeycomb or later, the API level that
        // introduced it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Resizes the layout when the soft keyboard appears and keeps the keyboard hidden at
        // start, so the page stays visible while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Runs before the splash request and the page load, so the SDK receives onCreate before
        // either.
        UnlockSDK.getInstance().onCreate(this, savedInstanceState);


        // Shows the splash with a zero first argument when the config enables it; the base config
        // enables it by default.
        if(GameApplication.getH5GameConfig().getAutoPopupSplash()) {
            UnlockSDK.getInstance().splashPopUp(this, 0L, "game_start_flash_screen1", null);
        }


        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        BrowserView browserView = new BrowserView(this);
        this.setContentView(browserView, params);
        // In debug builds this is the bundled test page; otherwise it is the game page from the
        // config.
        String url = GameApplication.getH5GameConfig().getH5MainHtml();
        browserView.loadUrl(url);
        H5Log.showLogI("GameActivity -> loadUrl : " + url);
        H5Log.showToast(this,"H5 Main Url : " + url);
    }
    @Override
    protected void onStart() {
        super.onStart();
        UnlockSDK.getInstance().onStart(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        UnlockSDK.getInstance().onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        UnlockSDK.getInstance().onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        UnlockSDK.getInstance().onStop(this);
    }
    @Override
    protected void onDestroy() {
        // SDK teardown runs before super.onDestroy, the reverse of the other callbacks; the
        // process is then killed so nothing from this game stays alive after the activity is gone.
        UnlockSDK.getInstance().onDestroy(this);
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        UnlockSDK.getInstance().onRestart(this);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UnlockSDK.getInstance().onSaveInstanceState(this , outState);
    }
    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        UnlockSDK.getInstance().onNewIntent(this, data);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        UnlockSDK.getInstance().onActivityResult(this, requestCode, resultCode, intentData);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UnlockSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UnlockSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnlockSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onBackPressed(){
        // The default back behaviour is never called, so the activity closes only when the user
        // picks exit in the SDK dialog; returning or cancelling leaves it open.
        UnlockSDK.getInstance().onBackPressed(this);
        UnlockSDK.getInstance().exitGameDialogPopUp(this, new UnlockInterface.ExitGameCallback() {
            @Override
            public void onExitGame() {
                GameActivity.this.finish();
            }

            @Override
            public void onReturnGame(boolean isReadyExit) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The SDK sees every touch before normal dispatch, and its result does not change what
        // this method returns.
        UnlockSDK.getInstance().dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
