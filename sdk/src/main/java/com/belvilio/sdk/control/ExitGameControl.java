/*
 * Shows the exit dialog and prefetches its background image. showExitGameDialog attaches the
 * caller's callback to the dialog for that activity and shows it. getExitResources, on a new
 * thread, asks the server for the image URL and downloads the image into the app cache under a
 * fixed name, only logging the outcome.
 */
package com.belvilio.sdk.control;

import android.app.Activity;
import android.content.Context;

import com.belvilio.UnlockInterface;
import com.belvilio.sdk.Unlock;
import com.belvilio.sdk.error.ErrorCode;
import com.belvilio.sdk.data.api.exit.ExitResourcesRequest;
import com.belvilio.sdk.data.api.exit.ExitResourcesResponse;
import com.belvilio.sdk.util.HttpUtil;
import com.belvilio.sdk.util.log.Logger;
import com.belvilio.sdk.view.dialog.ExitGameDialog;

import java.io.File;

/**
 * 退出游戏弹窗控制类
 */
public class ExitGameControl {

    /**
     * 显示退出游戏弹窗
     *
     * @param activity 弹窗依托的Activity实例
     */
    public static void showExitGameDialog(Activity activity, UnlockInterface.ExitGameCallback exitGameCallback) {

        // Obtains the dialog bound to this activity, attaches the callback, then shows it, so the
        // callback is in place once the dialog is visible.
        ExitGameDialog.getInstance(activity)
                .setExitGameCallback(exitGameCallback).show();
    }

    //下载退出游戏弹窗的背景图片
    public static void getExitResources(final Context context) {
        // Runs on its own thread because sendRequest's result is used right away, so the request
        // blocks, and Android forbids network calls on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ExitResourcesRequest req = new ExitResourcesRequest(context);
                Logger.debug("getExitResources is called");
                String json = HttpUtil.sendRequest(req);
                ExitResourcesResponse response = new ExitResourcesResponse(json);
                if (response.isSuccess()) {
                    String imageUrl = response.getImageUrl();
                    Logger.debug("getExitResources On ->  imageUrl:" + imageUrl);
                    // The file name is fixed, so each successful download writes to the same cache
                    // path; both outcomes are only logged and nothing is reported to the caller.
                    HttpUtil.downloadFile(imageUrl, new File(context.getCacheDir(), "exitgamedialog_image.jpg"), new Unlock.SdkDownloadFileCallback() {
                        @Override
                        public void onError(ErrorCode.LoginError loginError) {
                            Logger.error("getExitResources downloadFile onError -> " + loginError.toString());
                        }

                        @Override
                        public void onSuccess(File downFile, long fileSize) {
                            Logger.info("getExitResources downloadFile onSuccess -> downFile:" + downFile.getAbsolutePath() + " fileSize:" + fileSize);
                        }
                    });
                } else {
                    // A response that is not a success skips the download entirely.
                    Logger.info("getExitResources Off ");
                }
            }
        }).start();
    }
}
