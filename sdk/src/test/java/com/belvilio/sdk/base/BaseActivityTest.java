/*
 * Checks that an activity built on BaseActivity keeps serving its own resources, assets, theme,
 * package name and strings in two cases. The first is a plain start. The second comes after the
 * app's assets gain an apk named like the SDK apk, which the second activity copies into its
 * private "unlocksdk" directory when it is created. Both cases go through one helper, so they must
 * pass the same checks.
 */
package com.belvilio.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.belvilio.start.LocalGameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalGameApplication.class)
public class BaseActivityTest {

    /**
     * A game screen on BaseActivity.
     */
    public static class GameScreen extends BaseActivity {
    }

    /**
     * Uses assertSame, not equality, so the check fails if BaseActivity hands out any resources or
     * assets object other than the base context's own. The app_name lookup shows that strings
     * still resolve from the app's own resource table.
     */
    private static void assertKeepsItsOwn(GameScreen screen) {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(screen.getBaseContext().getResources(), screen.getResources());
        assertSame(screen.getBaseContext().getAssets(), screen.getAssets());
        assertSame(screen.getBaseContext().getResources(), screen.getTheme().getResources());
        assertEquals(app.getPackageName(), screen.getPackageName());
        assertEquals("Belvilio", screen.getString(com.belvilio.R.string.app_name));
    }

    @Test
    public void keepsItsOwnResourcesWithoutAnSdkApkHoldingResources() throws Exception {
        GameScreen plain = Robolectric.buildActivity(GameScreen.class).setup().get();
        assertKeepsItsOwn(plain);

        // An apk whose assets hold a file of the SDK apk's name (see SdkFileManifest), with no
        // resources.arsc in it.
        String sdkApkName = "sdk_3489bd90ef4a81ac30a45d4a256cb103.apk";
        File holder = new File(plain.getCacheDir(), "holder.apk");
        // Builds a zip whose single entry under assets/ is itself a zip holding only a small
        // classes.dex. Because the inner stream writes straight into that outer entry, closing the
        // inner stream also finishes and closes the outer one.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(holder))) {
            zip.putNextEntry(new ZipEntry("assets/" + sdkApkName));
            try (ZipOutputStream inner = new ZipOutputStream(zip)) {
                inner.putNextEntry(new ZipEntry("classes.dex"));
                inner.write(new byte[]{1, 2, 3});
                inner.finish();
            }
        }
        // The app's assets now hold it.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(plain.getAssets(), holder.getAbsolutePath());
        GameScreen withApk = Robolectric.buildActivity(GameScreen.class).setup().get();
        // The copy has to appear under the private "unlocksdk" directory with the asset's own file
        // name. That proves the second activity found and copied the apk, and the next line then
        // checks that its resources were still left alone.
        File copied = new File(withApk.getDir("unlocksdk", Context.MODE_PRIVATE), sdkApkName);
        assertTrue(copied.exists());
        assertKeepsItsOwn(withApk);
    }
}
