/*
 * Drives GameActivity under Robolectric with LocalGameApplication. It checks that the game page
 * loads with JavaScript and the SneekGame interface, that window.open stacks a new H5WebView over
 * its opener and window.close removes it, and that off-site links go to a browser. It also covers
 * the page's alert and confirm dialogs and when H5Log writes. Each test builds a fresh activity
 * and finds web views by their index inside the BrowserView.
 */
package com.belvilio.sdk.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.belvilio.rely.RelyConfig;
import com.belvilio.sdk.config.GameConfig;
import com.belvilio.sdk.h5.config.H5GameConfig;
import com.belvilio.sdk.h5.config.IH5GameConfig;
import com.belvilio.sdk.h5.util.H5Log;
import com.belvilio.sdk.h5.webview.BrowserView;
import com.belvilio.sdk.h5.webview.H5WebView;
import com.belvilio.sdk.h5.webview.JavaScriptFunction;
import com.belvilio.sdk.util.PreferenceUtil;
import com.belvilio.start.LocalGameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalGameApplication.class)
public class GameActivityTest {

    /**
     * setup runs create, start, postCreate, resume and visible, so the returned activity has its
     * views attached and the game page requested.
     */
    private GameActivity start() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Index 0 is the game's first view, and each window the page opens takes the next index.
     * Throws ClassCastException if the content frame's first child is not a BrowserView.
     */
    private static H5WebView webViewAt(GameActivity activity, int index) {
        BrowserView browser = (BrowserView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (H5WebView) browser.getChildAt(index);
    }

    /**
     * Returns the WebChromeClient the app installed, so tests can call its callbacks directly, as
     * WebView would.
     */
    private static WebChromeClient chromeOf(WebView view) {
        return shadowOf(view).getWebChromeClient();
    }

    @Test
    public void startLoadsTheGamePageWithTheSdkInitialised() throws Exception {
        GameActivity activity = start();

        assertTrue(GameApplication.getH5GameConfig() instanceof H5GameConfig);
        assertEquals(5, GameConfig.GAME_TYPE);
        H5WebView webView = webViewAt(activity, 0);
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The URL is compared with a freshly built H5GameConfig, so this check follows whatever
        // page that config names.
        assertEquals(new H5GameConfig().getH5GameHtml(), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // SneekGame is the prefix under which the page reaches JavaScriptFunction.
        assertTrue(shadowOf(webView).getJavascriptInterface("SneekGame") instanceof JavaScriptFunction);
        // The SDK's init ran: it saves the SDK version on every start.
        assertFalse(PreferenceUtil.getBoolean(activity, "AutoLoginComplete", true));
        // 7100 matches UnlockSDK.SDK_VERSION_PACKAGE; the default 0 would mean init never wrote
        // the value.
        assertEquals(7100, activity.getSharedPreferences("unlock_sdk", 0).getInt("NewestSdkVersion", 0));

        // Overrides only the debug build flag, leaving the interface's default methods in place,
        // to show which page a debug build loads.
        IH5GameConfig debugConfig = new IH5GameConfig() {
            @Override
            public boolean getBuildConfigDebug() {
                return true;
            }
        };
        assertEquals("file:///android_asset/h5-test.html", debugConfig.getH5MainHtml());
        // open throws IOException if the debug page is not packaged as an asset.
        activity.getAssets().open("h5-test.html").close();
    }

    @Test
    public void windowOpenAddsALevelAndWindowCloseRemovesIt() {
        GameActivity activity = start();
        H5WebView opener = webViewAt(activity, 0);
        // The transport travels in a Message, as WebView hands it to onCreateWindow; the client
        // must set the new view on it and send the message.
        WebView.WebViewTransport transport = opener.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);

        // The flags mean not a dialog and started by a user gesture; true means the client
        // accepted the new window.
        assertTrue(chromeOf(opener).onCreateWindow(opener, false, true, message));

        H5WebView opened = webViewAt(activity, 1);
        assertNotNull(opened);
        assertSame(opened, transport.getWebView());
        // The opener is hidden, not removed, so closing the new window can bring it back.
        assertEquals(View.GONE, opener.getVisibility());

        chromeOf(opened).onCloseWindow(opened);

        assertEquals(View.VISIBLE, opener.getVisibility());
        // A count of 1 proves the closed view was removed from the layout and not just hidden.
        assertEquals(1, ((FrameLayout) opener.getParent()).getChildCount());
    }

    @Test
    public void linksToOtherSitesOpenInTheBrowser() {
        GameActivity activity = start();
        H5WebView view = webViewAt(activity, 0);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Clears intents queued during setup, so the checks below see only what the link started.
        shadowOf(activity).clearNextStartedActivities();

        // A host other than the game's goes out as an ACTION_VIEW intent, and the view keeps its
        // current page.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://other.example/page"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page", browser.getDataString());
        assertEquals(new H5GameConfig().getH5GameHtml(), shadowOf(view).getLastLoadedUrl());

        // A URL on the game's own host loads in the same view and starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://h5.sample-site.example/play/next"));
        assertEquals("https://h5.sample-site.example/play/next", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Answers the page's alert or confirm with that button, or with back for 0: "confirmed",
     * "cancelled" or null.
     */
    private static String answerPageDialog(WebView view, boolean alert, int button) {
        // A one-element array lets the lambda record the answer.
        final String[] answer = {null};
        JsResult result = new JsResult(done -> answer[0] = "confirmed");
        if (alert) {
            chromeOf(view).onJsAlert(view, "file:///page", "hello", result);
        } else {
            chromeOf(view).onJsConfirm(view, "file:///page", "sure?", result);
        }
        // The app must answer with an AlertDialog; getLatestDialog returns the newest dialog
        // Robolectric saw.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // 0 is no DialogInterface button, so it selects a press of back.
        if (button == 0) {
            dialog.onBackPressed();
        } else {
            dialog.getButton(button).performClick();
        }
        // Idling runs the click and dismiss work posted to the main looper before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's JsResult records a cancel instead of answering its receiver.
        return shadowOf(result).wasCancelled() ? "cancelled" : answer[0];
    }

    @Test
    public void pageAlertAndConfirmAnswerThroughTheirButtons() {
        H5WebView view = webViewAt(start(), 0);

        // OK confirms both alert and confirm, while confirm's negative button and back both
        // cancel, so the page's confirm() is answered either way.
        assertEquals("confirmed", answerPageDialog(view, true, DialogInterface.BUTTON_POSITIVE));
        assertEquals("confirmed", answerPageDialog(view, false, DialogInterface.BUTTON_POSITIVE));
        assertEquals("cancelled", answerPageDialog(view, false, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("cancelled", answerPageDialog(view, false, 0));
    }

    @Test
    public void h5LogWritesOnlyInDebugOrWithTheMarkerFile() throws Exception {
        GameActivity activity = start();
        // Drops log lines from start-up, so only this test's writes are counted.
        ShadowLog.clear();
        // Debug is off and no marker file exists yet, so nothing may be toasted or logged.
        H5Log.showToast(activity, "quiet");
        assertNull(ShadowToast.getLatestToast());
        assertTrue(ShadowLog.getLogsForTag("Unlock-H5").isEmpty());

        H5Log.setDebug(true);
        H5Log.showToast(activity, "loud");
        // The toast carries a "Test:" prefix, while the log line keeps the bare text under tag
        // "Unlock-H5".
        assertEquals("Test:loud", ShadowToast.getTextOfLatestToast());
        assertEquals("loud", ShadowLog.getLogsForTag("Unlock-H5").get(0).msg);
        // Turned off again so that the marker-file check below starts from false.
        H5Log.setDebug(false);

        // isDebug is private and static, so reflection calls it with a null receiver to test the
        // marker-file path alone.
        Method isDebug = H5Log.class.getDeclaredMethod("isDebug");
        isDebug.setAccessible(true);
        assertFalse((Boolean) isDebug.invoke(null));
        File marker = new File(RelyConfig.SDCARD_DIRECTORY, "bc264c99e67bbbbbce194eccae609158");
        // The non-short-circuit | still runs createNewFile when mkdirs returns false because the
        // folder exists; the assertion holds if either call created something.
        assertTrue(marker.getParentFile().mkdirs() | marker.createNewFile());
        assertTrue((Boolean) isDebug.invoke(null));
        // Deleting the marker keeps debug off for later tests.
        marker.delete();
    }
}
