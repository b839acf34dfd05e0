package com.misatia.mpsj.ui.activity.accountrecharge;

import static com.misatia.mpsj.TestSupport.login;
import static com.misatia.mpsj.TestSupport.pause;
import static com.misatia.mpsj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.server.WalletRoutes;
import com.misatia.mpsj.utils.MD5;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Recharge: balance, WeChat and Alipay payment, the payment password, records and rules. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    static final String PHONE = "13800000001";
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        login(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The latest popup's content. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void tap(View v) throws Exception {
        pause();
        v.performClick();
    }

    /** WeChat's answer to a payment, as WeChat hands it to the app. */
    static Intent wechatAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=wx0000000000000000";
        return new Intent(GlobalApplication.getContext(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
    }

    /** Opens the recharge screen of a user with a payment password, picks the first amount and pays by the way given. */
    private AccountrechargeActivity payFirstAmount(int way) throws Exception {
        server.phones.get(PHONE).addProperty("pay_pwd", MD5.encrypt("123456"));
        AccountrechargeActivity a = Robolectric.buildActivity(AccountrechargeActivity.class).setup().get();
        TextView total = a.findViewById(R.id.surplus_money);
        waitFor(() -> total.getText().toString().equals("¥0.00"));
        tap(a.findViewById(R.id.tv_accountrechaege));
        View amounts = popup();
        tap(amounts.findViewById(way));
        RecyclerView list = amounts.findViewById(R.id.rlv);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("实付款:290.00", ((TextView) list.getChildAt(1).findViewById(R.id.tv_paymoney)).getText().toString());
        tap(list.getChildAt(0));
        View confirm = popup();
        assertEquals("确认为账户充值100.00元？", ((TextView) confirm.findViewById(R.id.tv_money)).getText().toString());
        tap(confirm.findViewById(R.id.actionyes));
        waitFor(() -> server.list("recharge_orders").size() == 1);
        return a;
    }

    @Test
    public void wechatPaymentRaisesTheBalance() throws Exception {
        AccountrechargeActivity a = payFirstAmount(R.id.rl_wxpay);
        waitFor(() -> "2".equals(PrefUtils.getString(a, "wxclass", "")));
        WalletRoutes.paid(server, server.list("recharge_orders").get(0).getAsJsonObject().get("no").getAsString());
        Activity answer = Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswer(0)).setup().get();
        assertTrue(answer.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        TextView total = a.findViewById(R.id.surplus_money);
        waitFor(() -> total.getText().toString().equals("¥100.00"));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_chargenum)).getText().toString());
    }

    @Test
    public void alipayEndsUnpaidAndTheRulesOpen() throws Exception {
        AccountrechargeActivity a = payFirstAmount(R.id.rl_alipay);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.list("recharge_orders").get(0).getAsJsonObject().has("paid"));
        tap(a.findViewById(R.id.acr));
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity rules = Robolectric.buildActivity(com.misatia.mpsj.ui.activity.accountrechargerule.AccountrechargeruleActivity.class, next).setup().get();
        TextView text = rules.findViewById(R.id.tv_rule);
        waitFor(() -> text.getText().toString().startsWith("实付100.00元，到账100.00元"));
    }

    @Test
    public void setThePaymentPasswordFromTheRechargeScreen() throws Exception {
        AccountrechargeActivity a = Robolectric.buildActivity(AccountrechargeActivity.class).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.surplus_money)).getText().length() > 0);
        tap(a.findViewById(R.id.tv_accountrechaege));
        View pad = popup();
        GridView keys = pad.findViewById(R.id.grid_pay);
        for (int key : new int[]{0, 1, 2, 3, 4, 5}) {
            keys.performItemClick(null, key, key);
        }
        tap(pad.findViewById(R.id.tv_enter));
        waitFor(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MD5.encrypt("123456"), server.phones.get(PHONE).get("pay_pwd").getAsString());
    }
}
