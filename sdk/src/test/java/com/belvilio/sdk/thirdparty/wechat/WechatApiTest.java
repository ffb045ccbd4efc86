/*
 * Checks WechatApi's login and share requests and how WeChat's answers find their callbacks. Each
 * request leaves the app as a started Intent, whose extras the test parses back into a SendAuth or
 * SendMessageToWX request. Each answer is written with the WeChat SDK's MMessageActV2 channel as
 * if WeChat's package had sent it, then delivered to WXEntryActivity. The entry activity hands the
 * answer on, a callback records into events, and the activity finishes. setUp clears the static
 * singleton by reflection so each test gets its own instance.
 */
package com.belvilio.sdk.thirdparty.wechat;

import static com.belvilio.UnlockConstant.WXShareSceneType.FAVOURITE;
import static com.belvilio.UnlockConstant.WXShareSceneType.SESSION;
import static com.belvilio.UnlockConstant.WXShareSceneType.TIMELINE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.belvilio.sdk.Unlock;
import com.belvilio.sdk.error.ErrorCode;
import com.belvilio.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.belvilio.start.LocalGameApplication.class)
public class WechatApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Entries read "name ok result", "name <error code>" or "name cancel", in the order the
     * callbacks ran.
     */
    private final List<String> events = new ArrayList<>();
    private WechatApi api;

    @Before
    public void setUp() throws Exception {
        // WechatApi keeps its first IWXAPI (bound to that test's Application) and the caller check's
        // cached pass for good, and nothing public resets them: each test takes a fresh instance.
        Field instance = WechatApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        api = WechatApi.getInstance();
    }

    /**
     * onError records the numeric code, so expected lists are built from ErrorCode values'
     * getCode.
     */
    private Unlock.SdkCallback<String> cb(String name) {
        return new Unlock.SdkCallback<String>() {
            public void onSuccess(String result) {
                events.add(name + " ok " + result);
            }

            public void onError(ErrorCode.LoginError error) {
                events.add(name + " " + error.getCode());
            }

            public void onCancel() {
                events.add(name + " cancel");
            }
        };
    }

    /** The extras of the next Intent started (the SDK's request to WeChat), or null. */
    private Bundle sent() {
        // getNextStartedActivity also removes the Intent, so each call reads the next request
        // exactly once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getExtras();
    }

    /** WeChat's answer as WeChat sends it: the SDK's channel, from WeChat's package, to WXEntryActivity. */
    private Intent fromWechat(Bundle extras) {
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = extras;
        // The anonymous ContextWrapper reports WeChat's package name to the channel. The Intent
        // the channel starts is taken back from the shadow instead of being launched.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent answer(BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the response's fields, among them errCode and transaction, in the form
        // the channel carries.
        resp.toBundle(extras);
        return fromWechat(extras);
    }

    private WXEntryActivity open(Intent intent) {
        // Only create runs, so onCreate handles the answer, and isFinishing shows whether the
        // activity closed itself.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    private Bitmap bmp() {
        return Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void loginSendsAuthRequestAndEachAnswerReachesItsCallback() {
        api.init(app);
        api.startLogin(app, cb("login"));
        // The login request asks for the "snsapi_userinfo" scope.
        assertEquals("snsapi_userinfo", new SendAuth.Req(sent()).scope);

        // The entry activity, already open, gets WeChat's answer as a new intent.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app, WXEntryActivity.class)).create();
        assertFalse(entry.get().isFinishing());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        // An activity that is already open takes the answer through newIntent. On success it
        // reports the auth code and finishes.
        entry.newIntent(answer(resp));
        assertTrue(entry.get().isFinishing());

        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_SENT_FAILED,
                BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_UNSUPPORT, BaseResp.ErrCode.ERR_BAN, -99};
        for (int code : codes) {
            // The same response is sent again with each errCode, each time to a freshly created
            // activity. User cancel reaches onCancel, and -99 falls to WECHAT_OTHER_ERROR. All
            // eight answers reach the login callback, the first success included.
            resp.errCode = code;
            assertTrue(open(answer(resp)).isFinishing());
        }
        assertEquals(Arrays.asList("login ok auth-code", "login cancel",
                "login " + ErrorCode.WECHAT_COMM_ERROR.getCode(), "login " + ErrorCode.WECHAT_SENT_FAILED.getCode(),
                "login " + ErrorCode.WECHAT_AUTH_DENIED.getCode(), "login " + ErrorCode.WECHAT_UNSUPPORTED.getCode(),
                "login " + ErrorCode.WECHAT_BANNED.getCode(), "login " + ErrorCode.WECHAT_OTHER_ERROR.getCode()), events);
    }

    @Test
    public void eachShareIsSentAndItsAnswerFindsItsCallbackByTransaction() throws Exception {
        api.init(app);
        // The TIMELINE scene type is sent as WXSceneTimeline. A success reports the request's
        // transaction as its result.
        api.shareImage(app, TIMELINE, bmp(), cb("bitmap"));
        SendMessageToWX.Req first = new SendMessageToWX.Req(sent());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, first.scene);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = first.transaction;
        open(answer(resp));
        assertEquals("bitmap ok " + first.transaction, events.remove(0));

        File file = new File(app.getCacheDir(), "share.png");
        // The file is written to the cache directory so the file-based image share has a readable
        // path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each request is read as it is sent: the SDK reuses one PendingIntent, whose extras the next send replaces.
        Runnable[] shares = {
                () -> api.shareText(app, FAVOURITE, "hello", cb("text")),
                () -> api.shareImage(app, SESSION, file, cb("file")),
                () -> api.shareMusic(app, SESSION, "http://m.example/a", null, "t", null, bmp(), cb("music")),
                () -> api.shareVideo(app, SESSION, "http://v.example/a", "t", null, bmp(), cb("video")),
                () -> api.shareWebpage(app, SESSION, "http://w.example/a", "x", "t", null, bmp(), cb("webpage")),
                () -> api.shareMiniProgram(app, SESSION, "http://w.example/m", "gh_1", "p/i", "t", null, bmp(), cb("mini"))};
        String[] names = {"text", "file", "music", "video", "webpage", "mini"};
        List<SendMessageToWX.Req> reqs = new ArrayList<>();
        for (Runnable share : shares) {
            share.run();
            reqs.add(new SendMessageToWX.Req(sent()));
        }
        // FAVOURITE becomes WXSceneFavorite, and the webpage share has "?platform=wechat" appended
        // to its URL.
        assertEquals(SendMessageToWX.Req.WXSceneFavorite, reqs.get(0).scene);
        assertEquals("http://w.example/a?platform=wechat",
                ((WXWebpageObject) reqs.get(4).message.mediaObject).webpageUrl);
        // Answered last to first, each reaches the callback of its own share.
        for (int i = names.length - 1; i >= 0; i--) {
            SendMessageToWX.Req req = reqs.get(i);
            // The assert message is the share's name. Only the text share, at index 0, goes
            // without thumbData.
            assertEquals(names[i], i > 0, req.message.thumbData != null);
            resp.transaction = req.transaction;
            // Answers arrive last to first, and each removes the head of events. That only matches
            // if pending callbacks are looked up by transaction, not by the order they were sent.
            open(answer(resp));
            assertEquals(names[i] + " ok " + req.transaction, events.remove(0));
        }

        // A null scene type sends scene 0, the chat.
        api.shareImage(app, null, bmp(), cb("bitmap"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, new SendMessageToWX.Req(sent()).scene);
        api.shareText(app, null, "hello", cb("text"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, new SendMessageToWX.Req(sent()).scene);
    }

    @Test
    public void refusedCallsSendNothing() {
        // After init(null), the next share is refused with CALLER_NOT_ALLOWED. init(app) then
        // restores a working state for the remaining calls.
        api.init(null);
        api.shareText(app, SESSION, "hello", cb("no-context"));
        api.init(app);
        // Empty text, a null bitmap, a missing file, an empty URL, a null thumbnail for video and
        // an empty mini-program id each report INVALID_PARAMS. The two calls with null callbacks
        // report nothing. The null from sent() shows that not one Intent was started.
        api.shareText(app, SESSION, "", cb("text"));
        api.shareImage(app, SESSION, (Bitmap) null, cb("image"));
        api.shareImage(app, SESSION, new File(app.getCacheDir(), "none.png"), cb("file"));
        api.shareMusic(app, SESSION, "", null, "t", null, bmp(), cb("music"));
        api.shareVideo(app, SESSION, "http://v.example/a", "t", null, (Bitmap) null, cb("video"));
        api.shareWebpage(app, SESSION, "", "x", "t", null, bmp(), cb("webpage"));
        api.shareMiniProgram(app, SESSION, "http://w.example/m", "", "p/i", "t", null, null, cb("mini"));
        api.startLogin(app, null);
        api.shareText(app, SESSION, "hello", null);
        assertNull(sent());
        int invalid = ErrorCode.INVALID_PARAMS.getCode();
        assertEquals(Arrays.asList("no-context " + ErrorCode.CALLER_NOT_ALLOWED.getCode(), "text " + invalid,
                "image " + invalid, "file " + invalid, "music " + invalid, "video " + invalid,
                "webpage " + invalid, "mini " + invalid), events);
    }

    @Test
    public void requestFromWechatClosesEntryActivity() {
        api.init(app);
        Bundle extras = new Bundle();
        // A request that WeChat starts itself, rather than an answer to one of ours, still closes
        // the entry activity.
        new GetMessageFromWX.Req().toBundle(extras);
        assertTrue(open(fromWechat(extras)).isFinishing());
    }
}
