/*
 * Runs the SDK's startup work. init sends a first-launch init report until one succeeds, tracked
 * by the "FirstGame" preference, then resets the auto-login flag, logs locale and key hashes,
 * stores the SDK version, fills in the per-app storage directory, and starts startup control,
 * Adjust and the exit-image prefetch. activeDevice does the same once-only reporting with an
 * activation request tracked by "FirstLogin", also saving an active time. Both reports go through
 * reportInit, which sends the request in the background and maps the response onto the callback.
 */
package com.belvilio.sdk.control;

import android.content.Context;
import android.text.TextUtils;

import com.belvilio.UnlockInterface;
import com.belvilio.UnlockSDK;
import com.belvilio.rely.RelyUtil;
import com.belvilio.sdk.config.SdkConstants;
import com.belvilio.sdk.error.ErrorCode;
import com.belvilio.sdk.data.api.BaseRequest;
import com.belvilio.sdk.data.api.BaseResponse;
import com.belvilio.sdk.data.api.device.ActiveRequest;
import com.belvilio.sdk.data.api.device.InitRequest;
import com.belvilio.sdk.data.api.device.InitResponse;
import com.belvilio.sdk.task.AsyncRunner;
import com.belvilio.sdk.task.Task;
import com.belvilio.sdk.task.TaskCallback;
import com.belvilio.sdk.thirdparty.adjust.AdjustHelper;
import com.belvilio.sdk.thirdparty.facebook.util.KeyHashUtil;
import com.belvilio.sdk.util.HttpUtil;
import com.belvilio.sdk.util.PreferenceUtil;
import com.belvilio.sdk.util.log.Logger;

import java.util.Locale;

/**
 * SDK 数据初始化类
 */
public class InitControl {

    /**
     * Builds the language code from language and script; for example language "zh" with script
     * "Hant" gives "zh-Hant", while an empty script gives just "zh".
     */
    private static void logLocaleInfo() {
        String lang = Locale.getDefault().getLanguage();
        String script = RelyUtil.getLocaleScript();
        String languageCode = lang + (TextUtils.isEmpty(script) ? "" : "-" + script);
        Logger.info("Locale", "getLanguage = " + lang);
        Logger.info("Locale", "getScript = " + script);
        Logger.info("Locale", "LanguageCode = " + languageCode);
        Logger.info("Locale", "LanguageDefault = " + Locale.getDefault());
    }

    /**
     * SDK 初始化
     *
     * @param _context
     */
    public static void init(final Context _context) {

        // The flag defaults to true, so the init request is sent on every init until one succeeds;
        // failures and cancels leave the flag set and are otherwise ignored.
        if (_context != null && PreferenceUtil.getBoolean(_context, "FirstGame", true)) {
            Logger.debug("init the device is called");
            UnlockInterface.Callback<InitResponse> callback = new UnlockInterface.Callback<InitResponse>() {
                @Override
                public void onSuccess(InitResponse initResponse) {
                    PreferenceUtil.put(_context, "FirstGame", false);
                }

                @Override
                public void onFail(int errorCode, String errorStr) {

                }

                @Override
                public void onCancel() {

                }
            };

            BaseRequest request = new InitRequest(_context);
            reportInit(request, callback);
        }

        // Cleared on every init, whether or not the first-launch report was sent.
        PreferenceUtil.put(_context, "AutoLoginComplete", false);

        //记录当前语言设置
        logLocaleInfo();

        // Writes the current SDK version code under "NewestSdkVersion" each time init runs.
        saveSdkVersion(_context);

        //获取当前应用包名
        if (!TextUtils.isEmpty(_context.getPackageName())) {
            // Substitutes the app's package for the placeholder "com.belvilio.sdk" in the template.
            // For example, package "com.example.game" yields the template path with
            // "com.example.game" in its place.
            SdkConstants.SDCARD_GAME_DIRECTORY = SdkConstants.SDCARD_GAME_DIRECTORY_TEMPLATE.replace("com.belvilio.sdk", _context.getPackageName());
        }
        Logger.info("SDCARD_GAME_DIRECTORY = " + SdkConstants.SDCARD_GAME_DIRECTORY);

        Logger.info("KeyHashes = " + KeyHashUtil.getKeyHashes(_context));

        StartupControl.init(_context);
        AdjustHelper.init(_context);

        // Starts the exit image download on its own thread, so init returns without waiting for
        // it.
        ExitGameControl.getExitResources(_context);

    }

    /**
     * AsyncRunner runs doInBackground, which calls HttpUtil.sendRequest, and hands the raw body to
     * onResult. The body is parsed once as BaseResponse to check success; on success it is parsed
     * again as InitResponse for the callback, and on failure the code and message come from the
     * response's error. Cancellation is passed straight to onCancel.
     */
    private static void reportInit(final BaseRequest reportRequest, final UnlockInterface.Callback<InitResponse> initCallback) {
        Logger.debug("InitControl reportAsync() is called");
        AsyncRunner<String> asyncTask = new AsyncRunner<String>();
        asyncTask.execute(new Task() {
            public String fetch() {

                return HttpUtil.sendRequest(reportRequest);
            }

            @Override
            public Object doInBackground() {

                return fetch();
            }

        }, new TaskCallback<String>() {

            @Override
            public void onResult(String s) {
                // TextUtils.isEmpty covers both null and "", so either is reported as
                // EMPTY_RESPONSE without parsing.
                if (TextUtils.isEmpty(s)) {
                    initCallback.onFail(ErrorCode.EMPTY_RESPONSE.getCode(), ErrorCode.EMPTY_RESPONSE.getMessage());
                    return;
                }
                BaseResponse res = new BaseResponse(s);
                if (res.isSuccess()) {
                    initCallback.onSuccess(new InitResponse(s));
                } else {
                    ErrorCode.LoginError error = res.getError();
                    initCallback.onFail(error.getCode(), error.getMessage());
                }
            }

            @Override
            public void onCancel() {
                initCallback.onCancel();
            }
        });
    }

    /**
     * A null context does nothing. Reports only while "FirstLogin", defaulting to true, is still
     * set; a success clears it and stores the Adjust active time, so activation is reported until
     * one attempt succeeds and never after.
     */
    public static void activeDevice(final Context _context) {
        if (_context != null) {
            if (PreferenceUtil.getBoolean(_context, "FirstLogin", true)) {
                Logger.debug("active the device is called");
                UnlockInterface.Callback<InitResponse> callback = new UnlockInterface.Callback<InitResponse>() {
                    @Override
                    public void onSuccess(InitResponse initResponse) {
                        PreferenceUtil.put(_context, "FirstLogin", false);
                        PreferenceUtil.put(_context, "ActiveTime", AdjustHelper.getActiveTime());
                    }

                    @Override
                    public void onFail(int errorCode, String errorStr) {

                    }

                    @Override
                    public void onCancel() {

                    }
                };

                BaseRequest request = new ActiveRequest(_context);
                reportInit(request, callback);
            } else {
                // Reached when activation was already reported successfully, so no request is
                // sent.
                Logger.info("\u975e\u5e94\u7528\u5b89\u88c5\u540e\u9996\u6b21\u62c9\u8d77\u767b\u5f55\u7a97\u53e3\uff0c\u4e0d\u8c03\u7528 Active\u63a5\u53e3");
            }
        }
    }

    /**
     * 记录当前最新SDK版本
     * @param context
     */
    private static void saveSdkVersion(Context context){
        // The log line appears only when putInt reports the write succeeded; a failed write is
        // silent.
        if(PreferenceUtil.putInt(context, "NewestSdkVersion", UnlockSDK.SDK_VERSION_PACKAGE)){
            Logger.info("SdkVersion put success -> " + UnlockSDK.SDK_VERSION_PACKAGE);
        }
    }


}
