/*
 * Connects the app to the WeChat OpenSDK for login and for sharing text, images, music, video, web
 * pages and mini programs, through one lazily created shared instance. init must run first: it
 * creates and registers the single IWXAPI from the configured WeChat app ID, and until then every
 * share or login call fails with WECHAT_API_NULL. Each share or login method passes a caller
 * check, stores its callback in a slot for its kind, builds a request, records the request type in
 * a static field and sends it. Intents that reach the entry Activity go to onCreate or
 * onNewIntent, which pass them to the API with an event handler. onResp matches each response to a
 * slot by type and transaction marker, reports success, cancel or an error code, and finishes the
 * Activity.
 */
package com.belvilio.sdk.thirdparty.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belvilio.UnlockConstant;
import com.belvilio.sdk.Unlock;
import com.belvilio.sdk.base.ClassRunChecker;
import com.belvilio.sdk.config.AppInfo;
import com.belvilio.sdk.control.UrlUtils;
import com.belvilio.sdk.error.ErrorCode;
import com.belvilio.sdk.util.tools.FileBitmaps;
import com.belvilio.sdk.util.log.Logger;

import java.io.File;

/**
 * 微信api(登录、分享功能)
 */
public class WechatApi extends ClassRunChecker {
    protected static final String TAG = WechatApi.class.getSimpleName();
    /**
     * Edge length in pixels of every thumbnail. createScaledBitmap gets this value for both width
     * and height, so the aspect ratio is not kept: a 1200x800 image becomes a 150x150 thumbnail.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * api实例对象
     */
    private IWXAPI wxApi;

    /**
     * 当前是否登录或分享业务 LOGIN_TYPE:登录业务
     */
    private static int LOGIN_TYPE = ConstantsAPI.COMMAND_SENDAUTH;
    /**
     * 当前是否登录或分享业务 SHARE_TYPE:分享业务
     */
    private static int SHARE_TYPE = ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
    /**
     * 当前是否登录或分享业务 AUTH_TYPE:授权业务
     */
    private static int AUTH_TYPE = 5;

    /**
     * callback 登录
     */
    private Unlock.SdkCallback<String> loginCallback = null;
    /**
     * callback 授权
     */
    private Unlock.SdkCallback<String> authCallback = null;
    /**
     * callback text
     */
    private Unlock.SdkCallback<String> textCallback = null;
    /**
     * callback img
     */
    private Unlock.SdkCallback<String> imageCallback = null;
    /**
     * callback music
     */
    private Unlock.SdkCallback<String> musicCallback = null;
    /**
     * callback video
     */
    private Unlock.SdkCallback<String> videoCallback = null;
    /**
     * callback webpage
     */
    private Unlock.SdkCallback<String> webpageCallback = null;
    /**
     * callback 小程序
     */
    private Unlock.SdkCallback<String> appDataCallback = null;

    /**
     * Set once by getInstance. All the callback slots and the wxApi handle live on this one
     * object, so share calls and the entry Activity's responses meet on the same state.
     */
    private static WechatApi instance = null;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private WechatApi() {
    }


    private IWXAPI getApi() {
        return wxApi;
    }

    /**
     * Picks the stored callback for a response. The type is compared with the LOGIN_TYPE and
     * SHARE_TYPE statics, which the send methods overwrite with the request's own type just before
     * sending. For share responses, flag is the transaction string, searched for the ShareType
     * markers in the order text, img, music, video, webpage, appdata; the first marker found wins,
     * and a transaction with none falls back to textCallback. For example, a transaction
     * containing "music" returns musicCallback. An unknown type returns null, and onResp then
     * reports nothing.
     */
    private Unlock.SdkCallback<String> getCallback(int type, String flag) {
        return type == LOGIN_TYPE ? loginCallback
                : type == SHARE_TYPE ?
                flag.contains(ShareType.TEXT) ? textCallback
                        : flag.contains(ShareType.IMG) ? imageCallback
                        : flag.contains(ShareType.MUSIC) ? musicCallback
                        : flag.contains(ShareType.VIDEO) ? videoCallback
                        : flag.contains(ShareType.WEBPAGE) ? webpageCallback
                        : flag.contains(ShareType.APPDATA) ? appDataCallback
                        : textCallback
                : type == AUTH_TYPE ? authCallback
                : null;
    }


    /**
     * Double-checked lazy creation: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static WechatApi getInstance() {
        if (instance == null) {
            synchronized (WechatApi.class) {
                if (instance == null) {
                    instance = new WechatApi();
                }
            }
        }
        return instance;
    }


    /**
     * Creates the API handle only on the first call that passes the caller check; later calls keep
     * the existing wxApi, so a changed app ID is not picked up without a new process.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        // Passes the frame two entries down the current thread's stack trace to isClassRun; the
        // same pattern guards every public entry point below.
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return;
        Logger.debug(TAG, "init() ");
        if (wxApi == null) {
            String wechatAppId = AppInfo.getWechatAppId(context);
            wxApi = WXAPIFactory.createWXAPI(context, wechatAppId, false);
            // Registers the app ID with WeChat right after creation, so requests sent through this
            // handle carry that ID.
            wxApi.registerApp(wechatAppId);
        }
    }

    /**
     * Narrows the base check to two allowed names: the SDK's IWXAPI interface and the app's own
     * WXEntryActivity, whose full name is built from the application package.
     */
    @Override
    public boolean isClassRun(StackTraceElement caller, String... packages) {
        String pgName = null;
        // superContext comes from the base class; it is read here so the Activity name follows the
        // running app's package.
        if (superContext != null) {
            pgName = superContext.getApplicationContext().getPackageName();
        }

        // Without a context or package name the prefix falls back to "com", giving
        // "com.wxapi.WXEntryActivity".
        if (TextUtils.isEmpty(pgName)) {
            pgName = "com";
        }
        pgName += ".wxapi.WXEntryActivity";
        return super.isClassRun(caller, "com.tencent.mm.opensdk.openapi.IWXAPI", // 运行对应平台的sdk 才允许执行代码逻辑
                pgName);  // 运行平台sdk中 作为操作结果的回调Activity 才允许执行代码逻辑
    }

    /**
     * Called from the entry Activity's onCreate. It passes the launching intent to the API so that
     * the result WeChat sends back is handed to eventHandler. Nothing happens if init has not
     * created the API yet.
     */
    public void onCreate(Activity activity, IWXAPIEventHandler eventHandler) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return;
        Logger.debug(TAG, "onCreate()");
        try {
            if (getApi() != null) {
                // Any exception from parsing the intent is printed and swallowed, so the Activity
                // is not crashed by a malformed intent.
                getApi().handleIntent(activity.getIntent(), eventHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the entry Activity when it is reused and gets a new intent.
     */
    public void onNewIntent(Activity activity, Intent intent, IWXAPIEventHandler eventHandler) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return;
        Logger.debug(TAG, "onNewIntent() ");
        if (activity != null) {
            // Replaces the Activity's stored intent so that a later getIntent returns this one
            // rather than the one that first launched the Activity.
            activity.setIntent(intent);
            try {
                if (getApi() != null) {
                    getApi().handleIntent(intent, eventHandler);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every request that WeChat sends into the app gets the same handling: nothing is processed
     * and the Activity is closed.
     */
    public void onReq(Activity activity, BaseReq baseReq) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return;
        Logger.debug(TAG, "onReq()");
        switch (baseReq.getType()) {
            default:
                if (activity != null) {
                    activity.finish();
                }
                break;
        }
    }

    /**
     * Turns a WeChat response into a call on the stored callback for that response, then always
     * finishes the Activity, even when no callback is found.
     */
    @SuppressWarnings("ConstantConditions")
    public void onResp(Activity activity, BaseResp baseResp) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return;
        int errCode = baseResp.errCode;
        int type = baseResp.getType();
        String flag = baseResp.transaction;
        String code;
        Logger.debug(TAG, "onResp() -> " + "Type = " + type + " transaction = " + flag + " errCode = " + errCode + " errStr = " + baseResp.errStr);
        // flag is the request's transaction string; getCallback uses it to pick among the share
        // slots.
        Unlock.SdkCallback<String> callback = getCallback(type, flag);
        if (callback != null) {
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // A successful login delivers the authorization code from the SendAuth
                    // response. A successful share delivers the transaction string itself, so the
                    // caller can tell which share finished.
                    code = type == LOGIN_TYPE ? ((SendAuth.Resp) baseResp).code : flag;
                    Logger.debug(TAG, type == LOGIN_TYPE ? "onResp -> ERR_OK - Login" : "onResp -> ERR_OK - Other");
                    callback.onSuccess(code);
                    break;
                // Each SDK error code maps to its own ErrorCode; only ERR_USER_CANCEL goes to
                // onCancel, and any code not listed falls to WECHAT_OTHER_ERROR.
                case BaseResp.ErrCode.ERR_COMM:
                    callback.onError(ErrorCode.WECHAT_COMM_ERROR);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    callback.onCancel();
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    callback.onError(ErrorCode.WECHAT_SENT_FAILED);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    callback.onError(ErrorCode.WECHAT_AUTH_DENIED);
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    callback.onError(ErrorCode.WECHAT_UNSUPPORTED);
                    break;
                case BaseResp.ErrCode.ERR_BAN:
                    callback.onError(ErrorCode.WECHAT_BANNED);
                    break;
                default:
                    callback.onError(ErrorCode.WECHAT_OTHER_ERROR);
                    break;

            }
        }
        // Finishes the Activity outside the callback check, so it closes even when the response
        // type or transaction matches no stored callback.
        if (activity != null) {
            activity.finish();
        }
    }


    /**
     * A null callback means nothing is sent at all; only an error is logged. A rejected caller
     * gets CALLER_NOT_ALLOWED before any other check.
     */
    public void shareImage(Context context,
                           UnlockConstant.WXShareSceneType sceneType,
                           Bitmap img,
                           Unlock.SdkCallback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null) {
                callback.onError(ErrorCode.CALLER_NOT_ALLOWED);
            }
            return;
        }
        Logger.debug(TAG, "shareImage() -> scene_type = " + (sceneType != null ? sceneType.value() : 0));
        if (callback != null) {
            // Stored before the API and argument checks; a later failure is still reported
            // straight to this callback, and the slot keeps it afterwards. A new image share
            // replaces the previous image callback, so only the latest caller hears about a
            // pending result.
            imageCallback = callback;
            //校验微信api是否初始化
            if (getApi() == null) {
                Logger.error(TAG, "shareImage -> IWXAPI is null!");
                callback.onError(ErrorCode.WECHAT_API_NULL);
                return;
            }

            if (img == null) {
                Logger.error(TAG, "shareImage -> img is null!");
                callback.onError(ErrorCode.INVALID_PARAMS);
                return;
            }

            // 初始化一个 ImageObj 并设置 img 数据
            WXImageObject imageObj = new WXImageObject(img);

            // 设置缩略图
            Bitmap thumb = Bitmap.createScaledBitmap(img, THUMB_SIZE, THUMB_SIZE, true);
            // The caller's bitmap is recycled here once the thumbnail is made, so the caller must
            // not draw or reuse it after this call.
            img.recycle();

            WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = imageObj;
            mediaMessage.thumbData = WechatUtils.bitmapToBytes(thumb, true);
            thumb.recycle();

            SendMessageToWX.Req request = new SendMessageToWX.Req();
            // The transaction carries the IMG marker that getCallback looks for in the response.
            request.transaction = WechatUtils.buildTransaction(ShareType.IMG);
            request.message = mediaMessage;
            // A null scene falls back to 0, the same default that is logged above.
            request.scene = sceneType != null ? sceneType.value() : 0;

            // Records the share request type in the static that getCallback compares against, so
            // the response is routed to a share slot.
            SHARE_TYPE = request.getType();
            getApi().sendReq(request);
            // checkArgs is called only for the log line, after the request has already been sent;
            // its result does not stop the send.
            Logger.debug(TAG, "shareImage() checkArgs -> " + request.checkArgs());
        } else {
            Logger.error(TAG, "shareImage -> callback is null!");
        }
    }

    /**
     * Rejects a null or missing file with INVALID_PARAMS before the caller check runs; otherwise
     * it decodes the file and goes through the Bitmap overload. If decoding gives null, that
     * overload reports INVALID_PARAMS.
     */
    public void shareImage(Context context,
                           UnlockConstant.WXShareSceneType sceneType,
                           File img,
                           Unlock.SdkCallback<String> callback) {
        if (img == null || !img.exists()) {
            Logger.error(TAG, "shareImage -> Image_imgFile is NULL or unExists!");
            if (callback != null) {
                callback.onError(ErrorCode.INVALID_PARAMS);
            }
            return;
        }
        shareImage(context, sceneType, FileBitmaps.fromFile(img), callback);
    }


    /**
     * Same flow as shareImage, with no thumbnail; null or empty text is rejected with
     * INVALID_PARAMS.
     */
    public void shareText(Context context, UnlockConstant.WXShareSceneType sceneType, String text, Unlock.SdkCallback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null) {
                callback.onError(ErrorCode.CALLER_NOT_ALLOWED);
            }
            return;
        }
        Logger.debug(TAG, "shareText() -> scene_type = " + (sceneType != null ? sceneType.value() : 0) + " content = " + text);
        if (callback != null) {
            textCallback = callback;
            //校验微信api是否初始化
            if (getApi() == null) {
                Logger.error(TAG, "shareText -> IWXAPI is null!");
                callback.onError(ErrorCode.WECHAT_API_NULL);
                return;
            }

            if (TextUtils.isEmpty(text)) {
                Logger.error(TAG, "shareText -> text_content is Empty!");
                callback.onError(ErrorCode.INVALID_PARAMS);
                return;
            }

            WXTextObject textObj = new WXTextObject(text);

            WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = textObj;
            // The text also serves as the message description, so the same string appears as both
            // content and summary.
            mediaMessage.description = text;

            SendMessageToWX.Req request = new SendMessageToWX.Req();
            request.transaction = WechatUtils.buildTransaction(ShareType.TEXT);
            request.message = mediaMessage;
            request.scene = sceneType != null ? sceneType.value() : 0;

            SHARE_TYPE = request.getType();
            getApi().sendReq(request);
            Logger.debug(TAG, "shareText() checkArgs -> " + request.checkArgs());
        } else {
            Logger.error(TAG, "shareText -> callback is null!");
        }
    }


    /**
     * Requires a non-empty musicUrl and a thumbnail bitmap; the bitmap is recycled once it has
     * been scaled, so the caller must not reuse it.
     */
    public void shareMusic(Context context,
                           UnlockConstant.WXShareSceneType sceneType,
                           String musicUrl,
                           String musicDataUrl,
                           String musicTitle,
                           String musicDescription,
                           Bitmap musicImg,
                           Unlock.SdkCallback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null) {
                callback.onError(ErrorCode.CALLER_NOT_ALLOWED);
            }
            return;
        }
        Logger.debug(TAG, "shareMusic() -> scene_type = " + (sceneType != null ? sceneType.value() : 0) + " url = " + musicUrl + " data_url = " + musicDataUrl
                + " title = " + musicTitle + " description = " + musicDescription);
        if (callback != null) {
            musicCallback = callback;
            //校验微信api是否初始化
            if (getApi() == null) {
                Logger.error(TAG, "shareMusic -> IWXAPI is null!");
                callback.onError(ErrorCode.WECHAT_API_NULL);
                return;
            }

            if (TextUtils.isEmpty(musicUrl)) {
                Logger.error(TAG, "shareMusic -> music_url is empty!");
                callback.onError(ErrorCode.INVALID_PARAMS);
                return;
            }

            // 未提供数据地址时使用音乐地址
            WXMusicObject music = new WXMusicObject();
            music.musicUrl = musicUrl;
            // An empty data URL falls back to musicUrl, and the low-bandwidth fields copy the same
            // two values. For example, musicUrl "a" with no data URL sets all four fields to "a".
            music.musicDataUrl = TextUtils.isEmpty(musicDataUrl) ? musicUrl : musicDataUrl;
            music.musicLowBandUrl = musicUrl;
            music.musicLowBandDataUrl = TextUtils.isEmpty(musicDataUrl) ? musicUrl : musicDataUrl;

            WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = music;
            mediaMessage.title = musicTitle;
            // An empty description falls back to the title, so the message always has some summary
            // text when a title is given.
            mediaMessage.description = TextUtils.isEmpty(musicDescription) ? musicTitle : musicDescription;

            // Without a thumbnail nothing is sent and INVALID_PARAMS is reported; the
            // musicCallback slot has already been set.
            if (musicImg != null) {
                // 设置缩略图
                Bitmap thumb = Bitmap.createScaledBitmap(musicImg, THUMB_SIZE, THUMB_SIZE, true);
                musicImg.recycle();
                mediaMessage.thumbData = WechatUtils.bitmapToBytes(thumb, true);
                thumb.recycle();

                SendMessageToWX.Req request = new SendMessageToWX.Req();
                request.transaction = WechatUtils.buildTransaction(ShareType.MUSIC);
                request.message = mediaMessage;
                request.scene = sceneType != null ? sceneType.value() : 0;

                SHARE_TYPE = request.getType();
                getApi().sendReq(request);
                Logger.debug(TAG, "shareMusic() checkArgs -> " + request.checkArgs());
            } else {
                Logger.error(TAG, "shareMusic -> music_imgFile is NULL!");
                callback.onError(ErrorCode.INVALID_PARAMS);
                return;
            }
        } else {
            Logger.error(TAG, "shareMusic -> callback is null!");
        }
    }

    /**
     * Rejects a null or missing thumbnail file with INVALID_PARAMS; otherwise it decodes the file
     * and goes through the Bitmap overload.
     */
    public void shareMusic(Context context,
                           UnlockConstant.WXShareSceneType sceneType,
                           String musicUrl,
                           String musicDataUrl,
                           String musicTitle,
                           String musicDescription,
                           File musicImg,
                           Unlock.SdkCallback<String> callback) {
        if (musicImg == null || !musicImg.exists()) {
            Logger.error(TAG, "shareMusic -> music_imgFile is NULL or unExists!");
            if (callback != null) {
                callback.onError(ErrorCode.INVALID_PARAMS);
            }
            return;
        }
        shareMusic(context, sceneType, musicUrl, musicDataUrl, musicTitle, musicDescription, FileBitmaps.fromFile(musicImg), callback);
    }


    /**
     * Requires a non-empty videoUrl and a thumbnail bitmap; the bitmap is recycled once it has
     * been scaled, so the caller must not reuse it.
     */
    public void shareVideo(Context context,
                           UnlockConstant.WXShareSceneType sceneType,
                           String videoUrl,
                           String videoTitle,
                           String videoDescription,
                           Bitmap videoImg,
                           Unlock.SdkCallback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null) {
                callback.onError(ErrorCode.CALLER_NOT_ALLOWED);
            }
            return;
        }
        Logger.debug(TAG, "shareVideo() -> scene_type = " + (sceneType != null ? sceneType.value() : 0) + " url = " + videoUrl + " title = " + videoTitle + " description = " + videoDescription);
        if (callback != null) {
            videoCallback = callback;
            //校验微信api是否初始化
            if (getApi() == null) {
                Logger.error(TAG, "shareVideo -> IWXAPI is null!");
                callback.onError(ErrorCode.WECHAT_API_NULL);
                return;
            }

            if (TextUtils.isEmpty(videoUrl)) {
                Logger.error(TAG, "shareVideo -> video_url is empty!");
                callback.onError(ErrorCode.INVALID_PARAMS);
                return;
            }

            WXVideoObject video = new WXVideoObject();
            video.videoUrl = videoUrl;
            // The low-bandwidth URL is the same as the main URL.
            video.videoLowBandUrl = videoUrl;

            WXMediaMessage mediaMessage = new WXMediaMessage(video);
            mediaMessage.title = videoTitle;
            // An empty description falls back to the title.
            mediaMessage.description = TextUtils.isEmpty(videoDescription) ? videoTitle : videoDescription;

            // A missing thumbnail stops the share with INVALID_PARAMS, after videoCallback has
            // been stored.
            if (videoImg != null) {
                // 设置缩略图
                Bitmap thumb = Bitmap.createScaledBitmap(videoImg, THUMB_SIZE, THUMB_SIZE, true);
                videoImg.recycle();
                mediaMessage.thumbData = WechatUtils.bitmapToBytes(thumb, true);
                thumb.recycle();

                SendMessageToWX.Req request = new SendMessageToWX.Req();
                request.transaction = WechatUtils.buildTransaction(ShareType.VIDEO);
                request.message = mediaMessage;
                request.scene = sceneType != null ? sceneType.value() : 0;

                SHARE_TYPE = request.getType();
                getApi().sendReq(request);
                Logger.debug(TAG, "shareVideo() checkArgs -> " + request.checkArgs());
            } else {
                Logger.error(TAG, "shareVideo -> video_imgFile is NULL!");
                callback.onError(ErrorCode.INVALID_PARAMS);
                return;
            }
        } else {
            Logger.error(TAG, "shareVideo -> callback is null!");
        }
    }

    /**
     * Rejects a null or missing thumbnail file with INVALID_PARAMS; otherwise it decodes the file
     * and goes through the Bitmap overload.
     */
    public void shareVideo(Context context,
                           UnlockConstant.WXShareSceneType sceneType,
                           String videoUrl,
                           String videoTitle,
                           String videoDescription,
                           File videoImg,
                           Unlock.SdkCallback<String> callback) {
        if (videoImg == null || !videoImg.exists()) {
            Logger.error(TAG, "shareVideo -> video_imgFile is NULL or unExists!");
            if (callback != null) {
                callback.onError(ErrorCode.INVALID_PARAMS);
            }
            return;
        }
        shareVideo(context, sceneType, videoUrl, videoTitle, videoDescription, FileBitmaps.fromFile(videoImg), callback);
    }

    /**
     * Requires a non-empty URL after formatting and a thumbnail bitmap; the bitmap is recycled
     * once it has been scaled, so the caller must not reuse it.
     */
    public void shareWebpage(Context context,
                             UnlockConstant.WXShareSceneType sceneType,
                             String webUrl,
                             String extinfo,
                             String linkTitle,
                             String linkDescription,
                             Bitmap linkImg,
                             Unlock.SdkCallback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null) {
                callback.onError(ErrorCode.CALLER_NOT_ALLOWED);
            }
            return;
        }
        // The URL is formatted before both the log line and the empty check, so the check applies
        // to the formatted value, not to the caller's original string.
        webUrl = UrlUtils.formatShareUrl(webUrl, "wechat");
        Logger.debug(TAG, "shareWebpage() -> scene_type = " + (sceneType != null ? sceneType.value() : 0) + " url = " + webUrl + " extinfo = " + extinfo + " title = " + linkTitle + " description = " + linkDescription);
        if (callback != null) {
            webpageCallback = callback;
            //校验微信api是否初始化
            if (getApi() == null) {
                Logger.error(TAG, "shareWebpage -> IWXAPI is null!");
                callback.onError(ErrorCode.WECHAT_API_NULL);
                return;
            }

            if (TextUtils.isEmpty(webUrl)) {
                Logger.error(TAG, "shareWebpage -> webpage_url is empty!");
                callback.onError(ErrorCode.INVALID_PARAMS);
                return;
            }


            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = webUrl;
            // extInfo is passed through unchecked and may be null.
            webPage.extInfo = extinfo;

            WXMediaMessage mediaMessage = new WXMediaMessage(webPage);
            mediaMessage.title = linkTitle;
            mediaMessage.description = TextUtils.isEmpty(linkDescription) ? linkTitle : linkDescription;

            // A missing thumbnail stops the share with INVALID_PARAMS, after webpageCallback has
            // been stored.
            if (linkImg != null) {
                // 设置缩略图
                Bitmap thumb = Bitmap.createScaledBitmap(linkImg, THUMB_SIZE, THUMB_SIZE, true);
                linkImg.recycle();
                mediaMessage.thumbData = WechatUtils.bitmapToBytes(thumb, true);
                thumb.recycle();

                SendMessageToWX.Req request = new SendMessageToWX.Req();
                request.transaction = WechatUtils.buildTransaction(ShareType.WEBPAGE);
                request.message = mediaMessage;
                request.scene = sceneType != null ? sceneType.value() : 0;

                SHARE_TYPE = request.getType();
                getApi().sendReq(request);
                Logger.debug(TAG, "shareWebpage() checkArgs -> " + request.checkArgs());
            } else {
                Logger.error(TAG, "shareWebpage -> webpage_imgFile is NULL!");
                callback.onError(ErrorCode.INVALID_PARAMS);
                return;
            }
        } else {
            Logger.error(TAG, "shareWebpage -> callback is null!");
        }
    }

    /**
     * Rejects a null or missing thumbnail file with INVALID_PARAMS; otherwise it decodes the file
     * and goes through the Bitmap overload.
     */
    public void shareWebpage(Context context,
                             UnlockConstant.WXShareSceneType sceneType,
                             String webUrl,
                             String extinfo,
                             String linkTitle,
                             String linkDescription,
                             File linkImg,
                             Unlock.SdkCallback<String> callback) {
        if (linkImg == null || !linkImg.exists()) {
            Logger.error(TAG, "shareWebpage -> webpage_imgFile is NULL or unExists!");
            if (callback != null) {
                callback.onError(ErrorCode.INVALID_PARAMS);
            }
            return;
        }
        shareWebpage(context, sceneType, webUrl, extinfo, linkTitle, linkDescription, FileBitmaps.fromFile(linkImg), callback);
    }


    /**
     * 分享小程序
     * */
    public void shareMiniProgram(Context context,
                             UnlockConstant.WXShareSceneType sceneType,
                             String mini_webpage_url,
                             String mini_username,
                             String mini_path,
                             String mini_title,
                             String mini_description,
                             Bitmap mini_img,
                             Unlock.SdkCallback<String> callback) {
        // Requires a webpage URL, username and path, each checked in turn and each rejected with
        // INVALID_PARAMS when empty. Unlike the other shares the thumbnail is optional, and a
        // given bitmap is recycled once it has been scaled.
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null) {
                callback.onError(ErrorCode.CALLER_NOT_ALLOWED);
            }
            return;
        }
        Logger.debug(TAG, "shareMiniProgram() -> scene_type = " + (sceneType != null ? sceneType.value() : 0)
                + " mini_webpage_url = " + mini_webpage_url
                + " mini_username = " + mini_username
                + " mini_path = " + mini_path
                + " mini_title = " + mini_title
                + " mini_description = " + mini_description);
        if (callback != null) {
            appDataCallback = callback;
            //校验微信api是否初始化
            if (getApi() == null) {
                Logger.error(TAG, "shareMiniProgram -> IWXAPI is null!");
                callback.onError(ErrorCode.WECHAT_API_NULL);
                return;
            }

            if (TextUtils.isEmpty(mini_webpage_url)) {
                Logger.error(TAG, "shareMiniProgram -> mini_webpage_url is empty!");
                callback.onError(ErrorCode.INVALID_PARAMS);
                return;
            }

            if (TextUtils.isEmpty(mini_username)) {
                Logger.error(TAG, "shareMiniProgram -> mini_username is empty!");
                callback.onError(ErrorCode.INVALID_PARAMS);
                return;
            }

            if (TextUtils.isEmpty(mini_path)) {
                Logger.error(TAG, "shareMiniProgram -> mini_path is empty!");
                callback.onError(ErrorCode.INVALID_PARAMS);
                return;
            }

            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = mini_webpage_url;//兼容低版本的网页链接
            miniProgramObj.userName = mini_username;//小程序的原始ID
            miniProgramObj.path = mini_path;//分享小程序(带参数)的路径
            miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.withShareTicket = false; //是否使用带shareTicket的分享

            WXMediaMessage mediaMessage = new WXMediaMessage(miniProgramObj);
            mediaMessage.title = mini_title;  //小程序消息title
            mediaMessage.description = TextUtils.isEmpty(mini_description) ? mini_title : mini_description;  //小程序消息desc

            // With no image the message is sent without thumbData instead of failing.
            if (mini_img != null) {
                // 设置缩略图
                Bitmap thumb = Bitmap.createScaledBitmap(mini_img, THUMB_SIZE, THUMB_SIZE, true);
                mini_img.recycle();
                mediaMessage.thumbData = WechatUtils.bitmapToBytes(thumb, true);  //小程序消息封面图片
                thumb.recycle();
            }

            SendMessageToWX.Req request = new SendMessageToWX.Req();
            // The APPDATA marker is the last one getCallback tests, so a transaction that also
            // contained an earlier marker would match that marker first.
            request.transaction = WechatUtils.buildTransaction(ShareType.APPDATA);
            request.message = mediaMessage;
            request.scene = sceneType != null ? sceneType.value() : 0;

            SHARE_TYPE = request.getType();
            getApi().sendReq(request);
            Logger.debug(TAG, "shareMiniProgram() checkArgs -> " + request.checkArgs());
        } else {
            Logger.error(TAG, "shareMiniProgram -> callback is null!");
        }
    }


    /**
     * 开始登录
     */
    public void startLogin(Context context, Unlock.SdkCallback<String> callback) {
        // Sends an authorization request; the code arrives later through onResp and loginCallback.
        // A null callback means nothing is sent.
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null) {
                callback.onError(ErrorCode.CALLER_NOT_ALLOWED);
            }
            return;
        }
        Logger.debug(TAG, "startLogin() ");
        if (callback != null) {
            loginCallback = callback;
            //校验微信api是否初始化
            if (getApi() == null) {
                Logger.error(TAG, "startLogin -> IWXAPI is null!");
                callback.onError(ErrorCode.WECHAT_API_NULL);
                return;
            }

            // snsapi_userinfo 进行授权登录
            SendAuth.Req request = new SendAuth.Req();
            // The snsapi_userinfo scope and the fixed state string are sent with every login
            // request; the code here never reads the state back.
            request.scope = "snsapi_userinfo";
            request.state = "unlock_sdk_wechat_login";
            // getCallback does not read the transaction for the login type, so this value does not
            // affect routing.
            request.transaction = "";
            // Records the auth request type so onResp picks loginCallback and reads the response
            // as a SendAuth.Resp to get the code.
            LOGIN_TYPE = request.getType();
            getApi().sendReq(request);
            Logger.debug(TAG, "startLogin() checkArgs -> " + request.checkArgs());

        } else {
            Logger.error(TAG, "startLogin -> callback is null!");
        }
    }


    /**
     * Markers placed into share transactions and matched by substring in getCallback; each share
     * kind has one marker.
     */
    private interface ShareType {
        String TEXT = "text";
        String IMG = "img";
        String MUSIC = "music";
        String VIDEO = "video";
        String WEBPAGE = "webpage";
        String APPDATA = "appdata";     // 调起小程序
    }
}
