/*
 * Wraps WeChat's share-scene ints in an enum, so games pass a typed scene, and value() gives back
 * the int a WeChat request expects.
 */
package com.belvilio;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Constants a game hands to UnlockSDK.
 */
public class UnlockConstant {

    /**
     * WeChat's share scenes; value() is the WeChat SDK's own scene constant.
     */
    public enum WXShareSceneType {
        SESSION(SendMessageToWX.Req.WXSceneSession),
        TIMELINE(SendMessageToWX.Req.WXSceneTimeline),
        FAVOURITE(SendMessageToWX.Req.WXSceneFavorite);

        private final int value;

        WXShareSceneType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
