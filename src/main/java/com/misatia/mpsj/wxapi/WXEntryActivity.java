package com.misatia.mpsj.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.misatia.mpsj.EventBus.WxLoginResult;
import com.misatia.mpsj.data.AppConst;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this screen back with its answer to a sign-in request; the answer is posted as a
 * WxLoginResult (the code on success) and the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, AppConst.WX_APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
            EventBus.getDefault().post(new WxLoginResult(ok, ok ? ((SendAuth.Resp) resp).code : null));
        }
    }
}
