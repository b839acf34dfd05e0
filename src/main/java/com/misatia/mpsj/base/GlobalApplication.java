package com.misatia.mpsj.base;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.misatia.mpsj.data.AppConst;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The running application object; gives every screen the application context and one shared Gson.
 */
public class GlobalApplication extends Application {
    private static GlobalApplication instance;
    private static final Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static GlobalApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Gson getGson() {
        return gson;
    }

    /** Asks WeChat to sign the user in; its answer comes back through wxapi.WXEntryActivity. */
    public void loginWx() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConst.WX_APP_ID, true);
        api.registerApp(AppConst.WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "mpsj";
        api.sendReq(req);
    }
}
