/*
 * Makes an activity serve its assets, resources, theme and package name from an SDK APK kept in
 * its assets, instead of from the host app. When the base context is attached, loadLocalResources
 * copies that APK out, builds a separate AssetManager and Resources over it by reflection, and
 * stores them in fields. The four getter overrides return those fields and fall back to the
 * superclass whenever a field is null. A failed load therefore leaves the activity on its normal
 * host resources.
 */
package com.belvilio.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.belvilio.rely.RelyUtil;
import com.belvilio.rely.hotfix.AssetUtils;
import com.belvilio.rely.util.MD5Util;
import com.belvilio.sdk.utils.common.IoUtils;
import com.belvilio.sdk.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class BaseActivity extends Activity {
    private static String TAG = BaseActivity.class.getSimpleName();
    /**
     * Starts empty, so the first load always copies the APK; once it is set, a later load skips
     * the copy and reuses the path.
     */
    private String mDexPath = "";
    AssetManager assets =null;
    Resources resources = null;
    Resources.Theme theme = null;
    String localPackageName = null;
    private final String sdkName = "unlocksdk";


    private void loadLocalResources() {
        if(TextUtils.isEmpty(mDexPath)) {
            Logger.error(TAG, "mDexPath is empty ,now start to get!");
            try {

                // The asset name comes from an MD5 of "UnlockSdk" plus the SDK version that
                // RelyUtil reports, so each version maps to its own file name; the copy goes under
                // the sdkName folder.
                File file = AssetUtils.copyAsset(this, "sdk_" + MD5Util.md5encode("UnlockSdk" + RelyUtil.getPackageSdkVersion(this))+".apk", sdkName);
                mDexPath = file.getAbsolutePath();
                Logger.error(TAG, "mDexPath is " + mDexPath);
                // An APK without a resources.arsc table can't back a Resources object, so the
                // fields stay null here and every getter falls back to the superclass.
                if (!IoUtils.hasResourceTable(mDexPath)) {
                    Logger.error(TAG, "mDexPath is file ,but no exist res file (.arsc),so return");
                    return;
                }
            } catch (IOException e) {
                Logger.error(TAG, "mDexPath is IOException !!");
                // On copy failure the fields hold the activity's own objects, which behaves the
                // same as the null fallback in the getters.
                assets = super.getAssets();
                resources = super.getResources();
                theme = super.getTheme();
                localPackageName = super.getPackageName();
                e.printStackTrace();
                return;
            }
        }

        try {
            AssetManager newAssetManager = AssetManager.class.newInstance();
            //添加插件的资源路径
            Method  addAssetPath = newAssetManager.getClass().getMethod("addAssetPath",String.class);
            addAssetPath.setAccessible(true);
            addAssetPath.invoke(newAssetManager, mDexPath);
            assets = newAssetManager;
            // Reached reflectively like addAssetPath; any reflection failure, such as the method
            // being absent on the running Android version, lands in the catch below.
            Method ensureStringBlocks = AssetManager.class.getDeclaredMethod("ensureStringBlocks");
            ensureStringBlocks.setAccessible(true);
            ensureStringBlocks.invoke(newAssetManager);
            //创建新的插件resource
            Resources superRes = super.getResources();
            // Display metrics and configuration are taken from the host resources so density and
            // locale match; only the asset source differs.
            resources = new Resources(newAssetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
            // The theme stays the host's own; only assets, resources and package name are
            // redirected.
            theme = super.getTheme();
            localPackageName = "com.belvilio.sdk";
            Logger.error(TAG,"mLoacalPackageName is " + localPackageName);
            Logger.error(TAG,"mLocal is Success !");
        } catch (Exception e) {
            // Clearing all four fields sends every getter back to the superclass, so a partly
            // built state is never returned.
            assets = null;
            resources = null;
            theme = null;
            localPackageName = null;
            Logger.error(TAG,"mLocal is Exception !");
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(newBase);
        // Runs after the base context is attached, which super.getResources needs, and before
        // onCreate, so resource lookups in onCreate already see the SDK APK.
        loadLocalResources();
    }

    @Override
    public AssetManager getAssets() {
        return assets != null ? assets : super.getAssets();
    }

    @Override
    public String getPackageName() {
        return localPackageName != null ? localPackageName : super.getPackageName();
    }

    @Override
    public Resources getResources() {
        return resources != null ? resources : super.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        return theme != null ? theme : super.getTheme();
    }
}
