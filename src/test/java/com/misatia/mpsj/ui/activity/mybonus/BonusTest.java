/*
 * Robolectric tests of the commission screens: bonus totals, withdrawals to Alipay or a bank card,
 * withdrawal records, awards and the share page, all run against a fresh ShopServer with the
 * seeded member RICH logged in. Withdrawal screens are opened with the extras from form. submit
 * confirms the form, waits for the SMS code the server records in AccountRoutes.codes, and enters
 * it. Results are read from the server's "withdrawals" list and from the intent each screen
 * starts. Screens that follow are built with start, which first checks the intent's target. paid
 * seeds a withdrawal that is already kept, which lowers the amount that can be withdrawn.
 */
package com.misatia.mpsj.ui.activity.mybonus;

import static com.misatia.mpsj.TestSupport.login;
import static com.misatia.mpsj.TestSupport.pause;
import static com.misatia.mpsj.TestSupport.waitFor;
import static com.misatia.mpsj.ui.activity.accountrecharge.WalletTest.popup;
import static com.misatia.mpsj.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.server.AccountRoutes;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.ui.activity.bonussuccess.BonusSuccessActivity;
import com.misatia.mpsj.ui.activity.getpaylog.getpaylog;
import com.misatia.mpsj.ui.activity.moneyalipay.MoneyAliPayActivity;
import com.misatia.mpsj.ui.activity.moneyalipay.ShowMoneyAliPayActivity;
import com.misatia.mpsj.ui.activity.monrycardpay.MoneyCardActivity;
import com.misatia.mpsj.ui.activity.monrycardpay.ShowMoneyCardActivity;
import com.misatia.mpsj.ui.activity.myward.MyWardActivity;
import com.misatia.mpsj.ui.activity.selectbank.selectbank;
import com.misatia.mpsj.ui.activity.sharemoney.ShareMoneyActivity;
import com.misatia.mpsj.ui.activity.withdrwadepostiway.WithDrwadepostiwayActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Commissions: bonus totals, withdrawals to Alipay and to a bank card, their records, awards, the share page. */
@RunWith(RobolectricTestRunner.class)
public class BonusTest {
    /** The member the seed gives awards (130.00 settled, 30.00 on the way, 1 refused). */
    static final String RICH = "13800000005";
    /**
     * A fresh server per test, so withdrawals added by one test start at index 0 in the next.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        login(server, RICH);
        // AccountRoutes.codes is static and outlives each server, so it is cleared; otherwise
        // submit could find a code left by an earlier test before this test's request is sent.
        AccountRoutes.codes.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String text(View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Confirms that the started intent targets the expected screen before building it; an
        // intent without a component fails here with a NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The withdrawal form as the way screen opens it for the seeded member. */
    static Intent form(Class<?> screen) {
        // The amount is 130.00 at a 0.6% fee, and 130.00 × 0.006 = 0.78, which is the fee extra.
        return new Intent(GlobalApplication.getContext(), screen).putExtra("ok_price", "130.00")
                .putExtra("shouxufei", "0.6").putExtra("shouxufeiprice", "0.78");
    }

    /** Confirms a filled form, then enters the SMS code (the one sent if code is null). */
    private void submit(Activity form, String code) throws Exception {
        // The form's yes button opens a confirm popup, and its yes button asks the server to send
        // the code.
        tap(form.findViewById(R.id.tv_yes));
        tap(popup().findViewById(R.id.tv_yes));
        // Waits until the server has recorded a code for RICH, which also means the SMS popup has
        // been requested.
        waitFor(() -> AccountRoutes.codes.containsKey(RICH));
        View sms = popup();
        assertEquals("输入手机尾号0005接收到的手机验证码", text(sms.findViewById(R.id.tv_phone)));
        ((TextView) sms.findViewById(R.id.et_yzm)).setText(code == null ? AccountRoutes.codes.get(RICH) : code);
        tap(sms.findViewById(R.id.actionyes));
    }

    private JsonObject withdrawal(int i) {
        // Withdrawals are indexed in the order the server list received them.
        return server.list("withdrawals").get(i).getAsJsonObject();
    }

    @Test
    public void bonusTotalsAndTheWithdrawWayPassTheAmountOn() throws Exception {
        MyBonusActivity a = Robolectric.buildActivity(MyBonusActivity.class).setup().get();
        // The total of 160.0 is the 130.00 settled plus the 30.00 still on the way; only the 130.0
        // settled amount can be withdrawn.
        waitFor(() -> text(a.findViewById(R.id.all_money)).equals("¥ 160.0"));
        assertEquals("¥ 130.0", text(a.findViewById(R.id.yes_money)));
        assertEquals("满¥100.00可提现", text(a.findViewById(R.id.tv_ktx)));
        assertEquals("0.6%", text(a.findViewById(R.id.tv_sxf)));
        tap(a.findViewById(R.id.tv_withdraw));
        WithDrwadepostiwayActivity way = start(WithDrwadepostiwayActivity.class, shadowOf(a).getNextStartedActivity());
        // Picking this way and going on opens the bank-card form with the amount and fees passed
        // unchanged, and the way screen closes.
        tap(way.findViewById(R.id.ll_wxpay));
        tap(way.findViewById(R.id.tv_go));
        Intent card = shadowOf(way).getNextStartedActivity();
        assertEquals(MoneyCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("130.00", card.getStringExtra("ok_price"));
        assertEquals("0.78", card.getStringExtra("shouxufeiprice"));
        assertEquals("0.6", card.getStringExtra("shouxufei"));
        assertTrue(way.isFinishing());
    }

    @Test
    public void withdrawToAlipay() throws Exception {
        MoneyAliPayActivity a = Robolectric.buildActivity(MoneyAliPayActivity.class, form(MoneyAliPayActivity.class)).setup().get();
        tap(a.findViewById(R.id.tv_yes));
        // With nothing filled in, the name is the first check and stops the submit.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.et_name)).setText("张三");
        ((TextView) a.findViewById(R.id.et_alipayid)).setText("zhangsan@example.com");
        ((TextView) a.findViewById(R.id.et_manid)).setText("1101051949123100");
        tap(a.findViewById(R.id.tv_yes));
        // A 16-character ID number is refused with a toast naming it; the 18-character one ending
        // in X is accepted.
        assertEquals("您的身份证1101051949123100是错误格式！！！", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.et_manid)).setText("11010519491231002X");
        submit(a, null);
        waitFor(a::isFinishing);
        // The success screen is built from the intent the finished form started, and shows the
        // way, the amount and the ¥0.78 fee.
        BonusSuccessActivity done = start(BonusSuccessActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("提现到支付宝账户", text(done.findViewById(R.id.tv_type)));
        assertEquals("130.00", text(done.findViewById(R.id.tv_money)));
        assertEquals("¥0.78", text(done.findViewById(R.id.tv_sxf)));
        assertEquals("zhangsan@example.com", withdrawal(0).get("alipay").getAsString());
        // The server keeps the ID number under cardno and the fee under deductionmoney.
        assertEquals("11010519491231002X", withdrawal(0).get("cardno").getAsString());
        assertEquals("0.78", withdrawal(0).get("deductionmoney").getAsString());
    }

    @Test
    public void withdrawToABankCardChosenFromTheList() throws Exception {
        MoneyCardActivity a = Robolectric.buildActivity(MoneyCardActivity.class, form(MoneyCardActivity.class)).setup().get();
        tap(a.findViewById(R.id.tv_bank));
        selectbank banks = start(selectbank.class, shadowOf(a).getNextStartedActivity());
        RecyclerView list = banks.findViewById(R.id.rlv);
        // The bank list is filled after a server answer, so the test waits for its three rows; the
        // second row is the one that is picked.
        waitFor(() -> list.getChildCount() == 3);
        tap(list.getChildAt(1));
        // Picking a bank closes the list and writes the bank name back into the form.
        assertTrue(banks.isFinishing());
        assertEquals("中国建设银行", text(a.findViewById(R.id.tv_bank)));
        ((TextView) a.findViewById(R.id.et_name)).setText("李四");
        ((TextView) a.findViewById(R.id.tv_bankid)).setText("6222000011112222");
        submit(a, null);
        waitFor(a::isFinishing);
        BonusSuccessActivity done = start(BonusSuccessActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("提现到银行账户", text(done.findViewById(R.id.tv_type)));
        assertEquals("中国建设银行", withdrawal(0).get("bankname").getAsString());
        assertEquals("6222000011112222", withdrawal(0).get("bankcard").getAsString());
    }

    @Test
    public void aCardNumberChangedAfterACancelledConfirmIsTheOneWithdrawnTo() throws Exception {
        MoneyCardActivity a = Robolectric.buildActivity(MoneyCardActivity.class, form(MoneyCardActivity.class)).setup().get();
        ((TextView) a.findViewById(R.id.et_name)).setText("李四");
        ((TextView) a.findViewById(R.id.tv_bank)).setText("招商银行");
        ((TextView) a.findViewById(R.id.tv_bankid)).setText("6222000011110000");
        tap(a.findViewById(R.id.tv_yes));
        // The confirm popup is cancelled, the number is changed, and the submit repeated; the
        // server must receive the second number.
        tap(popup().findViewById(R.id.tv_no));
        ((TextView) a.findViewById(R.id.tv_bankid)).setText("6222000011112222");
        submit(a, null);
        waitFor(a::isFinishing);
        assertEquals("6222000011112222", withdrawal(0).get("bankcard").getAsString());
    }

    @Test
    public void aBonusThatJustReachesTheMinimumCanBeWithdrawn() throws Exception {
        paid("2", "2025-11-22 10:00:00", "张三", "zhangsan@example.com", "11010519491231002X");
        // The kept withdrawal now holds 30.00, so 130.00 − 30.00 leaves 100.0 available, exactly
        // the 100.00 minimum, and the way screen must still open.
        withdrawal(0).addProperty("realmoney", "30.00");
        MyBonusActivity a = Robolectric.buildActivity(MyBonusActivity.class).setup().get();
        waitFor(() -> text(a.findViewById(R.id.yes_money)).equals("¥ 100.0"));
        tap(a.findViewById(R.id.tv_withdraw));
        start(WithDrwadepostiwayActivity.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndNothingIsKept() throws Exception {
        MoneyAliPayActivity a = Robolectric.buildActivity(MoneyAliPayActivity.class, form(MoneyAliPayActivity.class)).setup().get();
        ((TextView) a.findViewById(R.id.et_name)).setText("张三");
        ((TextView) a.findViewById(R.id.et_alipayid)).setText("zhangsan@example.com");
        ((TextView) a.findViewById(R.id.et_manid)).setText("11010519491231002X");
        // A code other than the recorded one; the form stays open and the server stores no
        // withdrawal.
        submit(a, "12345");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(0, server.list("withdrawals").size());
    }

    /** A withdrawal the server keeps for the member. */
    private void paid(String type, String time, String name, String to, String no) {
        // Amount 120.00 with the 0.6% fee gives 0.72. Type "3" stores bank name and card fields,
        // and any other type stores the Alipay account and ID number fields.
        JsonObject w = new JsonObject();
        w.addProperty("phone", RICH);
        w.addProperty("type", type);
        w.addProperty("realmoney", "120.00");
        w.addProperty("deductionmoney", "0.72");
        w.addProperty("charge", "0.6");
        w.addProperty("realname", name);
        w.addProperty(type.equals("3") ? "bankname" : "alipay", to);
        w.addProperty(type.equals("3") ? "bankcard" : "cardno", no);
        w.addProperty("statusstr", "审核中");
        w.addProperty("dealtime", time);
        server.list("withdrawals").add(w);
    }

    @Test
    public void moreThanTheWithdrawableBonusIsRefusedByTheServer() throws Exception {
        // The kept 120.00 leaves 130.00 − 120.00 = 10.00 available, so the 130.00 request is
        // refused and the list keeps only the seeded record.
        paid("2", "2025-11-22 10:00:00", "张三", "zhangsan@example.com", "11010519491231002X");
        MoneyAliPayActivity a = Robolectric.buildActivity(MoneyAliPayActivity.class, form(MoneyAliPayActivity.class)).setup().get();
        ((TextView) a.findViewById(R.id.et_name)).setText("张三");
        ((TextView) a.findViewById(R.id.et_alipayid)).setText("zhangsan@example.com");
        ((TextView) a.findViewById(R.id.et_manid)).setText("11010519491231002X");
        submit(a, null);
        waitFor(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.list("withdrawals").size());
    }

    @Test
    public void withdrawalRecordsByDayOpenOneRecord() throws Exception {
        paid("2", "2025-11-22 10:00:00", "张三", "zhangsan@example.com", "11010519491231002X");
        paid("3", "2025-11-25 10:00:00", "李四", "招商银行", "6222000011112222");
        getpaylog a = Robolectric.buildActivity(getpaylog.class).setup().get();
        StickyListHeadersListView lv = a.findViewById(R.id.lv);
        // The two seeded records fall on different days, and the later day comes first: header 0
        // is the bank record's day, and row 1 is the older Alipay record with its ¥0.72 fee.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals("2025-11-25", text(lv.getAdapter().getHeaderView(0, null, lv).findViewById(R.id.text)));
        assertEquals("¥0.72", text(lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_sxf)));
        pause();
        // Row 0 is the bank record and opens the card detail screen, whose status text starts with
        // a comma.
        lv.getWrappedList().performItemClick(null, 0, 0);
        ShowMoneyCardActivity card = start(ShowMoneyCardActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("招商银行", text(card.findViewById(R.id.tv_bank)));
        assertEquals("，审核中", text(card.findViewById(R.id.tv_txstatus)));
        pause();
        // Row 1 is the Alipay record and opens the Alipay detail screen with its account and
        // amount.
        lv.getWrappedList().performItemClick(null, 1, 1);
        ShowMoneyAliPayActivity ali = start(ShowMoneyAliPayActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("zhangsan@example.com", text(ali.findViewById(R.id.et_alipayid)));
        assertEquals("¥120.00", text(ali.findViewById(R.id.money)));
    }

    @Test
    public void awardsByTabAndMonthPaged() throws Exception {
        MyWardActivity a = Robolectric.buildActivity(MyWardActivity.class).setup().get();
        StickyListHeadersListView lv = a.findViewById(R.id.lv);
        // The first page holds 10 rows, while the header counts give 13 awards, 130.00 in all and
        // 1 refused; loading more brings the list to all 13.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
        assertEquals("13份奖励", text(a.findViewById(R.id.mynum)));
        assertEquals("共130.00元", text(a.findViewById(R.id.mymoney)));
        assertEquals("1个", text(a.findViewById(R.id.failnum)));
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(() -> lv.getAdapter().getCount() == 13);
        // The on-the-way tab lists 2 awards totalling 30.00.
        tap(a.findViewById(R.id.rl_moneyroad));
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("共30.00元", text(a.findViewById(R.id.mymoney)));
        tap(a.findViewById(R.id.tv_showdatapop));
        // Picking a year and month in the popup narrows the list to one row. Clicking that row
        // shows a popup explaining when the award settles.
        View picker = popup();
        ((NumberPicker) picker.findViewById(R.id.np_year)).setValue(2025);
        ((NumberPicker) picker.findViewById(R.id.np_month)).setValue(10);
        tap(picker.findViewById(R.id.tv_sure));
        waitFor(() -> lv.getAdapter().getCount() == 1);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl_main).performClick();
        assertEquals("好友订单完成后结算", text(popup().findViewById(R.id.tv_money)));
        // The refused tab shows the empty view and hides the list area.
        tap(a.findViewById(R.id.rl_fail));
        waitFor(() -> a.findViewById(R.id.rl_nulldata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.rl_show).getVisibility());
    }

    @Test
    public void sharePageShowsTheBonusAndOpensMyBonus() throws Exception {
        ShareMoneyActivity a = Robolectric.buildActivity(ShareMoneyActivity.class).setup().get();
        // The share page shows the member's 130.00 available bonus, and its button opens the bonus
        // screen.
        waitFor(() -> text(a.findViewById(R.id.tv_withdrawdeposit)).equals("130.00"));
        tap(a.findViewById(R.id.rl_go));
        start(MyBonusActivity.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void tooLittleBonusOpensNoWithdrawal() throws Exception {
        // Logs in as a second seeded member, whose available bonus is 0.0.
        login(server, "13800000009");
        MyBonusActivity a = Robolectric.buildActivity(MyBonusActivity.class).setup().get();
        waitFor(() -> text(a.findViewById(R.id.yes_money)).equals("¥ 0.0"));
        tap(a.findViewById(R.id.tv_withdraw));
        assertEquals("余额未达到提现金额  ！", ShadowToast.getTextOfLatestToast());
        // Below the minimum, the withdraw button only shows a toast and starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
