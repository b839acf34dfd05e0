/*
 * Drives the account-recharge screens under Robolectric against a ShopServer that each test starts
 * and logs the fixed phone into. Tests tap views and popups through the TestSupport helpers, and
 * use waitFor until server replies show up. They then check both the screen text and the server's
 * stored JSON: recharge_orders, recharges and the user's paypwd. payFirstAmount holds the shared
 * steps, from opening the amount popup to the creation of one order. The WeChat result is then
 * delivered by building WXPayEntryActivity with the intent that wechatAnswer builds.
 */
package com.misatia.mpsj.ui.activity.accountrecharge;

import static com.misatia.mpsj.TestSupport.tap;
import static com.misatia.mpsj.TestSupport.login;
import static com.misatia.mpsj.TestSupport.pause;
import static com.misatia.mpsj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.server.WalletRoutes;
import com.misatia.mpsj.ui.activity.rechargerecord.RechargeRecordActivity;
import com.misatia.mpsj.utils.MD5;
import com.misatia.mpsj.utils.PrefUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.misatia.mpsj.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Recharge: balance, WeChat and Alipay payment, the payment password, records and rules. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The phone every test logs in as; payFirstAmount and the tests look the server user up by it,
     * and record tags each row with it.
     */
    static final String PHONE = "13800000001";
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        login(server, PHONE);
    }

    @After
    public void tearDown() {
        // Runs after every test, failed or not, so the server started in setUp never outlives its
        // test.
        server.stop();
    }

    /** The latest popup's content. */
    public static View popup() {
        // Reads the most recently shown PopupWindow from Robolectric's shadow application, so
        // callers must call it right after the tap that opens the popup; a later popup replaces
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** WeChat's answer to a payment, as WeChat hands it to the app. */
    static Intent wechatAnswer(int errCode) {
        PayResp resp = new PayResp();
        // Only errCode is set; toBundle writes the response into the extras that
        // WXPayEntryActivity reads back.
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // This content string is used both as the message content extra and in the call whose
        // result goes under the checksum key, with the same version 1 and package, so these extras
        // and that call must change together.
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
        // Gives the user a payment password first, so the recharge tap opens the amount popup
        // instead of the password keypad that a user without one gets (see
        // setThePaymentPasswordFromTheRechargeScreen).
        server.phones.get(PHONE).addProperty("paypwd", MD5.encrypt("123456"));
        AccountrechargeActivity a = Robolectric.buildActivity(AccountrechargeActivity.class).setup().get();
        TextView total = a.findViewById(R.id.surplus_money);
        // Waits for the balance load to finish; a new user shows zero as ¥0.00.
        waitFor(() -> total.getText().toString().equals("¥0.00"));
        tap(a.findViewById(R.id.tv_accountrechaege));
        View amounts = popup();
        // way is the id of a payment row in the popup, R.id.rl_wxpay or R.id.rl_alipay, and it is
        // tapped before the amount list is read.
        tap(amounts.findViewById(way));
        RecyclerView list = amounts.findViewById(R.id.rlv);
        // The server offers three amounts; the second row costs 290.00, and the first, tapped
        // next, is the 100.00 recharge that the confirm popup names.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("实付款:290.00", ((TextView) list.getChildAt(1).findViewById(R.id.tv_paymoney)).getText().toString());
        tap(list.getChildAt(0));
        View confirm = popup();
        assertEquals("确认为账户充值100.00元？", ((TextView) confirm.findViewById(R.id.tv_money)).getText().toString());
        tap(confirm.findViewById(R.id.actionyes));
        // Returns once the confirm tap has created exactly one order on the server; the payment
        // itself is still open at this point.
        waitFor(() -> server.list("recharge_orders").size() == 1);
        return a;
    }

    @Test
    public void wechatPaymentRaisesTheBalance() throws Exception {
        AccountrechargeActivity a = payFirstAmount(R.id.rl_wxpay);
        // Waits for the screen to store wxclass as 2 before WeChat's answer is built, so the
        // answer cannot arrive ahead of the payment request.
        waitFor(() -> "2".equals(PrefUtils.getString(a, "wxclass", "")));
        // Marks the single order paid on the server by its no field before WeChat answers, so the
        // balance the screen reloads already includes it.
        WalletRoutes.paid(server, server.list("recharge_orders").get(0).getAsJsonObject().get("no").getAsString());
        Activity answer = Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswer(PayResp.ErrCode.ERR_OK)).setup().get();
        // With ERR_OK the entry activity shows the success toast and finishes at once.
        assertTrue(answer.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        TextView total = a.findViewById(R.id.surplus_money);
        // The recharge screen reloads after the answer: balance 0.00 + 100.00 = 100.00, and the
        // recharge count becomes 1.
        waitFor(() -> total.getText().toString().equals("¥100.00"));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_chargenum)).getText().toString());
    }

    @Test
    public void alipayEndsUnpaidAndTheRulesOpen() throws Exception {
        AccountrechargeActivity a = payFirstAmount(R.id.rl_alipay);
        // The Alipay path ends here in the failure toast, and the server's order never gets a paid
        // field.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.list("recharge_orders").get(0).getAsJsonObject().has("paid"));
        tap(a.findViewById(R.id.acr));
        // Robolectric only records started activities, so the rules screen is built by hand from
        // the recorded intent.
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity rules = Robolectric.buildActivity(com.misatia.mpsj.ui.activity.accountrechargerule.AccountrechargeruleActivity.class, next).setup().get();
        TextView text = rules.findViewById(R.id.tv_rule);
        // The rules text starts with the first amount's terms: pay 100.00, receive 100.00.
        waitFor(() -> text.getText().toString().startsWith("实付100.00元，到账100.00元"));
    }

    @Test
    public void setThePaymentPasswordFromTheRechargeScreen() throws Exception {
        // This user has no paypwd, so the recharge tap below opens the password keypad rather than
        // the amounts.
        AccountrechargeActivity a = Robolectric.buildActivity(AccountrechargeActivity.class).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.surplus_money)).getText().length() > 0);
        tap(a.findViewById(R.id.tv_accountrechaege));
        View pad = popup();
        GridView keys = pad.findViewById(R.id.grid_pay);
        // Clicks grid positions 0 to 5; the MD5 of 123456 checked at the end shows that these
        // positions enter the digits 1 to 6.
        for (int key : new int[]{0, 1, 2, 3, 4, 5}) {
            keys.performItemClick(null, key, key);
        }
        tap(pad.findViewById(R.id.tv_enter));
        waitFor(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the password only as its MD5, the same form payFirstAmount seeds.
        assertEquals(MD5.encrypt("123456"), server.phones.get(PHONE).get("paypwd").getAsString());
    }

    @Test
    public void aShortPasswordIsRefusedByTheKeypad() throws Exception {
        AccountrechargeActivity a = Robolectric.buildActivity(AccountrechargeActivity.class).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.surplus_money)).getText().length() > 0);
        tap(a.findViewById(R.id.tv_accountrechaege));
        View pad = popup();
        ((GridView) pad.findViewById(R.id.grid_pay)).performItemClick(null, 0, 0);
        tap(pad.findViewById(R.id.tv_enter));
        // One key gives a one-digit password; the enter tap refuses it locally with the six-digit
        // toast, and the server user still has no paypwd.
        assertEquals("密码必须为6位！", ShadowToast.getTextOfLatestToast());
        assertFalse(server.phones.get(PHONE).has("paypwd"));
    }

    @Test
    public void aCancelledWechatPaymentPostsNoSuccess() throws Exception {
        AccountrechargeActivity a = Robolectric.buildActivity(AccountrechargeActivity.class).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.surplus_money)).getText().length() > 0);
        // Stores ispaytype as accountrecharge before the answer arrives; the toast reset after it
        // means any toast checked below can only come from the answer.
        PrefUtils.putString(a, "ispaytype", "accountrecharge");
        ShadowToast.reset();
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswer(PayResp.ErrCode.ERR_USER_CANCEL)).setup().get().isFinishing());
        // A cancelled payment finishes the entry activity without showing any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A recharge the server keeps for the user. */
    private void record(String time, String money, String left) {
        // Adds one recharge row straight to the server's recharges list; payment and realmoney are
        // both money, left is the balance after it, and type 0 and the title are fixed.
        JsonObject r = new JsonObject();
        r.addProperty("phone", PHONE);
        r.addProperty("title", "账户充值");
        r.addProperty("type", "0");
        r.addProperty("payment", money);
        r.addProperty("realmoney", money);
        r.addProperty("surplus_money", left);
        r.addProperty("createtime", time);
        server.list("recharges").add(r);
    }

    /**
     * Opens the month picker popup, sets year and month and confirms; NumberPicker.setValue fires
     * no change listener, so only the tv_sure handler reads the picked values.
     */
    private void pickMonth(Activity a, int year, int month) throws Exception {
        tap(a.findViewById(R.id.tv_showdatapop));
        View picker = popup();
        ((NumberPicker) picker.findViewById(R.id.np_year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.np_month)).setValue(month);
        tap(picker.findViewById(R.id.tv_sure));
    }

    @Test
    public void rechargeRecordsOfAMonthUnderDayHeaders() throws Exception {
        // Three records over two months; before any month is picked the list shows all three.
        record("2025-10-20 08:00:00", "500.00", "500.00");
        record("2025-11-05 10:00:00", "100.00", "600.00");
        record("2025-11-05 12:00:00", "300.00", "900.00");
        Activity a = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        StickyListHeadersListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        // Picking the month of the last two records leaves 2 rows.
        pickMonth(a, 2025, 11);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        View row = lv.getAdapter().getView(0, null, lv);
        // The first row is the later record (+300.00, balance 900.00), so the newest comes first.
        assertEquals("+300.00", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("余额：900.00元", ((TextView) row.findViewById(R.id.tv_surplus)).getText().toString());
        // The header for position 1 is the day that both rows of the month share.
        assertEquals("2025-11-05", ((TextView) lv.getAdapter().getHeaderView(1, null, lv).findViewById(R.id.text)).getText().toString());
        // A new record in the picked month appears only after the pull-to-refresh below, which
        // keeps the month: 2 rows become 3.
        record("2025-11-20 09:00:00", "50.00", "950.00");
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> lv.getAdapter().getCount() == 3);
        pickMonth(a, 2025, 9);
        // A month with no records shows the empty view.
        waitFor(() -> a.findViewById(R.id.rl_nulldata).getVisibility() == View.VISIBLE);
    }
}
