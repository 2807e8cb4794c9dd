package com.vallavia.swearth.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * WeChat login and picture sharing through the WeChat open SDK. The login answer (the auth code)
 * comes back to wxapi.WXEntryActivity, which posts it as event 1006.
 */
public class WeChatShareUtils {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;

    private static WeChatShareUtils instance;
    private final IWXAPI api;

    private WeChatShareUtils(Context context) {
        // Application context, so the singleton holds no Activity; contexts passed on later calls
        // are ignored.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        // Registration must happen before any sendReq.
        api.registerApp(APP_ID);
    }

    public static synchronized WeChatShareUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareUtils(context);
        }
        return instance;
    }

    /**
     * WeChat is installed on this phone.
     */
    public boolean isSupportWX() {
        return api.isWXAppInstalled();
    }

    /**
     * Asks WeChat for a login auth code; state names the screen that asked.
     */
    public void loginByWechat(String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns the state with its reply, so the receiver can tell which screen asked.
        req.state = state;
        api.sendReq(req);
    }

    /**
     * Shares a picture: scene 0 to a chat, 1 to Moments.
     */
    public void sharePic(Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Keeps the aspect ratio at 150 px wide: 1080x1920 gives 150x266; both Math.max calls keep
        // 0 out of the division and the height.
        int thumbHeight = Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, thumbHeight, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        msg.thumbData = out.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A per-millisecond tag, so each request carries its own transaction id.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 0 goes to Moments.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
