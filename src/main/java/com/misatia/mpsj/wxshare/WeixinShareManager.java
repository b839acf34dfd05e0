/*
 * Shares a bitmap to WeChat as an image message through one shared WXShare. That WXShare is built
 * once from the application context, so no activity is held.
 */
package com.misatia.mpsj.wxshare;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * Shares a picture to a WeChat chat (type 0) or to Moments (type 1).
 */
public class WeixinShareManager {
    private static WeixinShareManager instance;
    private final WXShare share;

    private WeixinShareManager(Context context) {
        share = new WXShare(context);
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

        /**
         * ShareContentPic is an inner, non-static class, so it is created through a manager as
         * manager.new ShareContentPic(bitmap).
         */
        public ShareContentPic(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public void shareByWeixin(ShareContentPic content, int shareType) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(content.bitmap));
        int w = content.bitmap.getWidth(), h = content.bitmap.getHeight();
        // The thumbnail is 150 px wide and keeps the bitmap's aspect, so 600x400 gives 150x100.
        // The max calls keep a zero width from dividing and stop a very wide picture, such as
        // 1000x5, from getting a 0 height.
        msg.setThumbImage(Bitmap.createScaledBitmap(content.bitmap, 150, Math.max(1, 150 * h / Math.max(1, w)), true));
        // Type 0 goes to a chat, and any other value goes to Moments.
        share.send(msg, shareType != 0, "img");
    }
}
