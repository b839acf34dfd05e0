/*
 * Sends share requests to WeChat through its open SDK. The constructor creates the API with the
 * app id and registers it, and shareUrl wraps a web link with a title, a description and a
 * thumbnail from a drawable resource. send, which WeixinShareManager also uses, fills in the
 * request and hands it over.
 */
package com.misatia.mpsj.wxshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;

import com.misatia.mpsj.data.AppConst;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to a WeChat chat (scene 0) or to Moments (scene 1).
 */
public class WXShare {
    private final IWXAPI api;

    public WXShare(Context context) {
        api = WXAPIFactory.createWXAPI(context, AppConst.WX_APP_ID);
        api.registerApp(AppConst.WX_APP_ID);
    }

    public void shareUrl(int scene, Activity activity, String url, String title, String description, int thumbResId) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        message.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), thumbResId));
        // Scene 1 goes to Moments, and any other value goes to a chat.
        send(message, scene == 1, "webpage");
    }

    void send(WXMediaMessage message, boolean timeline, String kind) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the kind followed by the millisecond count, for example webpage
        // and then the digits of currentTimeMillis.
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
