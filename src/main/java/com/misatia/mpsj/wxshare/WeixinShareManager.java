package com.misatia.mpsj.wxshare;

import android.content.Context;
import android.graphics.Bitmap;

import com.misatia.mpsj.data.AppConst;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a picture to a WeChat chat (type 0) or to Moments (type 1).
 */
public class WeixinShareManager {
    private static WeixinShareManager instance;
    private final IWXAPI api;

    private WeixinShareManager(Context context) {
        api = WXAPIFactory.createWXAPI(context, AppConst.WX_APP_ID, true);
        api.registerApp(AppConst.WX_APP_ID);
    }

    public static synchronized WeixinShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinShareManager(context.getApplicationContext());
        }
        return instance;
    }

    /** A picture to share. */
    public class ShareContentPic {
        private final Bitmap bitmap;

        public ShareContentPic(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public void shareByWeixin(ShareContentPic content, int shareType) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(content.bitmap));
        int w = content.bitmap.getWidth(), h = content.bitmap.getHeight();
        msg.setThumbImage(Bitmap.createScaledBitmap(content.bitmap, 150, Math.max(1, 150 * h / Math.max(1, w)), true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
