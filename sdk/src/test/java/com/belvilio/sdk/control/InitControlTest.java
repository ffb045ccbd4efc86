/*
 * Tests UnlockSDK's start-up reporting against a local ApiServer whose request log is counted by
 * path prefix. device/init and device/active are sent again until one succeeds, and the
 * exit-dialog image is fetched into the cache directory on a separate thread. Preference flags and
 * times record each outcome. setUp points LocalGameApplication.apiHost at the server before any
 * request and runs AsyncTask work inline, so idle() delivers the results. tearDown stops the
 * server and clears the host.
 */
package com.belvilio.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.belvilio.UnlockSDK;
import com.belvilio.sdk.config.SdkConstants;
import com.belvilio.sdk.thirdparty.adjust.AdjustHelper;
import com.belvilio.sdk.util.PreferenceUtil;
import com.belvilio.server.ApiServer;
import com.belvilio.start.LocalGameApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalGameApplication.class)
public class InitControlTest {

    private final ApiServer server = new ApiServer();
    private String host;
    private Activity activity;
    private File image;

    @Before
    public void setUp() throws Exception {
        // start returns the base address that every request path is appended to.
        host = server.start();
        LocalGameApplication.apiHost = host;
        // AsyncRunner's task runs at once; its result still reaches onResult through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).create().get();
        image = new File(activity.getCacheDir(), "exitgamedialog_image.jpg");
    }

    @After
    public void tearDown() {
        server.stop();
        LocalGameApplication.apiHost = "";
    }

    private long sent(String path) {
        // Matching uses startsWith, so "device/active" does not count requests logged as
        // "none/device/active".
        return server.getLog().stream().filter(line -> line.startsWith(path)).count();
    }

    private boolean flag(String key) {
        // The default is true, so a missing key reads the same as an untouched flag. Only a
        // written false reads false.
        return PreferenceUtil.getBoolean(activity, key, true);
    }

    private long time(String key) {
        // -1 means the key was never written.
        return PreferenceUtil.getLong(activity, key, -1);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void init() {
        UnlockSDK.getInstance().onCreate(activity, null);
        idle();
    }

    /** Waits up to 10 s for the exit thread's work. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 500 tries of 20 ms give the 10 s cap. The final assert fails the test if the condition
        // is still false after that.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void initReportsTheFirstStartOnceAndFetchesTheExitImage() throws Exception {
        // Set to true first, so the test can see init reset it to false.
        PreferenceUtil.put(activity, "AutoLoginComplete", true);
        init();
        assertEquals(1, sent("device/init"));
        assertFalse(flag("FirstGame"));
        assertFalse(flag("AutoLoginComplete"));
        // init stores 7100 under NewestSdkVersion in the "unlock_sdk" preferences. It also derives
        // the game directory from the template by replacing "com.belvilio.sdk" with
        // "com.belvilio".
        assertEquals(7100, activity.getSharedPreferences("unlock_sdk", 0).getInt("NewestSdkVersion", 0));
        assertEquals(SdkConstants.SDCARD_GAME_DIRECTORY_TEMPLATE.replace("com.belvilio.sdk", "com.belvilio"),
                SdkConstants.SDCARD_GAME_DIRECTORY);
        // The active time kept from the first start must survive the second init, while
        // StartupTime moves forward.
        long firstStart = AdjustHelper.getActiveTime();
        assertTrue(time("StartupTime") > 0);
        await(image::exists);
        assertTrue(image.length() > 0);

        image.delete();
        // The 5 ms pause makes sure the second StartupTime is strictly later than firstStart.
        Thread.sleep(5);
        PreferenceUtil.put(activity, "AutoLoginComplete", true);
        init();
        // The count stays at 1 because an init that succeeded is not reported again. The second
        // init still resets AutoLoginComplete and fetches the image again.
        assertEquals(1, sent("device/init"));
        assertFalse(flag("AutoLoginComplete"));
        assertEquals(firstStart, AdjustHelper.getActiveTime());
        assertTrue(time("StartupTime") > firstStart);
        await(image::exists);
    }

    @Test
    public void initReportsAgainAfterARefusedOrFailedAnswer() throws Exception {
        // No game id: the server refuses device/init and exit/resources.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.belvilio").applicationInfo.metaData = new Bundle();
        init();
        init();
        // Each refused init is sent again and leaves FirstGame true. Each init also asks for
        // exit/resources once, and 300 ms later still no image has been written.
        assertEquals(2, sent("device/init"));
        assertTrue(flag("FirstGame"));
        await(() -> sent("exit/resources") == 2);
        Thread.sleep(300);
        assertFalse(image.exists());

        // With the server gone the request fails outright, and FirstGame still stays true.
        server.stop();
        init();
        assertTrue(flag("FirstGame"));
    }

    @Test
    public void activeDeviceReportsUntilASuccess() {
        AdjustHelper.init(activity);
        // The stand-in answers 404 under this path.
        LocalGameApplication.apiHost = host + "none/";
        InitControl.activeDevice(activity);
        idle();
        // A 404 answer leaves FirstLogin true and ActiveTime unwritten.
        assertEquals(1, sent("none/device/active"));
        assertTrue(flag("FirstLogin"));
        assertEquals(-1, time("ActiveTime"));

        LocalGameApplication.apiHost = host;
        InitControl.activeDevice(activity);
        idle();
        // After a success, FirstLogin is cleared and ActiveTime matches AdjustHelper's active
        // time.
        assertFalse(flag("FirstLogin"));
        assertEquals(AdjustHelper.getActiveTime(), time("ActiveTime"));
        InitControl.activeDevice(activity);
        idle();
        // The third call sends nothing more, so the successful request is still the only one
        // counted.
        assertEquals(1, sent("device/active"));
    }
}
