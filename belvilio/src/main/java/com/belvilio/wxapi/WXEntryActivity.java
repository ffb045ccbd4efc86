/*
 * Forwards WeChat's entry points to the WechatApi singleton. Creation and new intents pass this
 * activity twice, as context and as the IWXAPIEventHandler. Its onReq and onResp then hand
 * WeChat's request and response objects straight back to WechatApi.
 */
package com.belvilio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.belvilio.sdk.thirdparty.wechat.WechatApi;

/**
 * The activity WeChat opens with its answers; everything is handed on to WechatApi.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatApi.getInstance().onCreate(this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed on explicitly because getIntent still returns the intent the
        // activity was first started with.
        WechatApi.getInstance().onNewIntent(this, intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        WechatApi.getInstance().onReq(this, baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WechatApi.getInstance().onResp(this, baseResp);
    }
}
