/*
 * Runs the app's start-up from end to end under Robolectric. It starts the local ApiServer, points
 * LocalGameApplication at the address that start returns, and builds GameActivity through setup,
 * which runs create, start and resume. It prints the URL the game's WebView last loaded, waits for
 * the background work, and prints the server's request log. The server is stopped in finally, even
 * when start-up throws.
 */
package com.belvilio.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvilio.sdk.h5.GameActivity;
import com.belvilio.sdk.util.PreferenceUtil;
import com.belvilio.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The app's start: the API server stand-in on this machine, then GameApplication and GameActivity
 * as Android starts them, under Robolectric. Prints the URL the game page loaded and what the SDK's
 * init report got back. Run: mvn -B -ntp test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalGameApplication.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer();
        // Set before the activity is built, because the SDK's requests take their host from
        // getAPIHost, which returns this field.
        LocalGameApplication.apiHost = server.start();
        try {
            GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
            // The first view under the content frame is the browser, and its first child is the
            // game's WebView.
            ViewGroup browser = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("Game page loaded: " + shadowOf((WebView) browser.getChildAt(0)).getLastLoadedUrl());

            // The init report and the exit image come back on other threads.
            File exitImage = new File(activity.getCacheDir(), "exitgamedialog_image.jpg");
            // Polls up to 100 times at 100 ms, about 10 seconds, until FirstGame is false and the
            // image exists. Idling the main looper each round runs the callbacks that the
            // background threads posted.
            for (int i = 0; i < 100 && (PreferenceUtil.getBoolean(activity, "FirstGame", true) || !exitImage.exists()); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("SDK init report answered: FirstGame = " + PreferenceUtil.getBoolean(activity, "FirstGame", true));
            System.out.println("Exit image saved: " + exitImage.exists() + " (" + exitImage.length() + " bytes)");
            for (String line : server.getLog()) {
                System.out.println("API server: " + line);
            }
        } finally {
            server.stop();
        }
    }
}
