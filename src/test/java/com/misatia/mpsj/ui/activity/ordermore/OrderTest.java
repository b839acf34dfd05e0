/*
 * Drives the shop's order screens end to end under Robolectric against an in-process test server:
 * checkout of one goods or of the cart, the cashier with balance, Alipay and Wechat payment, the
 * tabbed and per-type order lists, the order page, and the refund and after-sales flows. Each test
 * seeds the server's collections through add and order, opens an activity, taps views and waits
 * with waitFor until the screen or the server data reaches the expected state. The JsonObjects the
 * helpers return are the ones the server stores, so a test can change an order or the user after
 * seeding and later read back what the app's requests wrote. next takes started intents one at a
 * time, so a test that follows a chain of screens builds each next activity from the intent the
 * previous one started.
 */
package com.misatia.mpsj.ui.activity.ordermore;

import static com.misatia.mpsj.TestSupport.login;
import static com.misatia.mpsj.TestSupport.waitFor;
import static com.misatia.mpsj.ui.activity.accountrecharge.WalletTest.popup;
import static com.misatia.mpsj.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.misatia.mpsj.ui.activity.ReviewsTest;
import com.misatia.mpsj.ui.activity.applicationfordrawback.ApplicationFordrawBackActivity;
import com.misatia.mpsj.ui.activity.detailsoftherefund.DetailSofThereFundActivity;
import org.robolectric.RuntimeEnvironment;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.ui.activity.ConfirmanorderActivity.ConfirmanorderActivity;
import com.misatia.mpsj.ui.activity.address.AddressPayActivity;
import com.misatia.mpsj.ui.activity.cashierdesk.CashierDeskActivity;
import com.misatia.mpsj.ui.activity.payresult.PayResultActivity;
import com.misatia.mpsj.ui.activity.usediscouncoupon.UseDiscouncouponActivity;
import com.misatia.mpsj.utils.MD5;
import android.support.design.widget.TabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatia.mpsj.bean.OrderBean;
import com.misatia.mpsj.ui.activity.OderListRefundActivity.OrderListRefundActivity;
import com.misatia.mpsj.ui.activity.commentlist.CommentlistActivity;
import com.misatia.mpsj.ui.activity.orderinfo.OderInfoActivity;
import com.misatia.mpsj.ui.activity.orderlist.OrderListActivity;
import com.misatia.mpsj.ui.activity.shopcar.ShopCarActivity;
import com.misatia.mpsj.ui.activity.webcheckthelogistics.WebCheckTheLogIsTicsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.List;
import android.os.Bundle;
import com.alipay.sdk.app.PayTask;
import com.misatia.mpsj.server.OrderRoutes;
import com.misatia.mpsj.ui.activity.ConfirmanordermoreActivity.ConfirmanorderMoreActivity;
import com.misatia.mpsj.ui.activity.accountrecharge.AccountrechargeActivity;
import com.misatia.mpsj.ui.activity.editpaypwd.EditPayPwdActivity;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.util.Collections;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Checkout, the cashier and payment, the order lists and the order page. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * The number the test user logs in with; the server's phones map is keyed by it, and seeded
     * addresses and orders reuse it as the contact mobile.
     */
    static final String PHONE = "13900000012";
    private ShopServer server;
    /**
     * The user's record as the server holds it, so setting balance or paypwd on it changes what
     * later requests from the app see.
     */
    private JsonObject user;
    private String uid;

    @Before
    public void setUp() throws Exception {
        // A new server per test, stopped in tearDown, keeps one test's collections from leaking
        // into the next.
        server = TestSupport.startServer();
        login(server, PHONE);
        user = server.phones.get(PHONE);
        uid = user.get("id").getAsString();
        // A default address (isdefault '1') is seeded for every test so checkout screens start
        // with one filled in; confirmOneGoodsWithACouponAndAnotherAddress adds a second one to
        // switch to.
        add("addresses", "{id:'1',uid:'" + uid + "',isdefault:'1',realname:'张三',mobile:'" + PHONE
                + "',province:'广东省',city:'深圳市',area:'南山区',address:'科技园1号'}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject add(String collection, String json) {
        // Gson's JsonParser accepts the lenient form used throughout, with single quotes and bare
        // keys. The parsed object itself goes into the collection and is returned, so changes the
        // caller makes later show up in what the server serves.
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        server.list(collection).add(o);
        return o;
    }

    /** An order of the user as the server keeps it: one goods 101 at 29.90 and 10.00 express. */
    private JsonObject order(int id, String status) {
        // The stored price 39.90 is 29.90 for the single goods plus 10.00 express with no coupon.
        // createtime grows with id, so orders seeded with higher ids are the newer ones. Status is
        // the server's string code, "0" for an unpaid order and "1" for a paid one as the tests
        // below use them.
        return add("orders", "{id:'" + id + "',ordersn:'SN" + id + "',uid:'" + uid + "',status:'" + status
                + "',price:'39.90',couponprice:'0.00',sendtype:'0',createtime:'" + (1700000000 + id) + "',realname:'张三',mobile:'"
                + PHONE + "',province:'广东省',city:'深圳市',area:'南山区',address:'科技园1号',goods:[{name:'美品商城',status:false,"
                + "goods_price:'29.90',express_price:'10.00',goods_couponprice:'0.00',total:1,lists:[{goodsid:'101',"
                + "optionid:'10101',title:'有机红富士苹果',go_title:'2.5kg',thumb:'',price:'29.90',oldprice:'39.90',total:'1'}]}]}");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the activity starts next, once it does. */
    private static Intent next(Activity a) throws Exception {
        // A one-element array lets the lambda keep the intent it polls. Robolectric's
        // getNextStartedActivity removes the intent it returns, so each call yields each started
        // screen once, and a second call waits for a new start.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void confirmOneGoodsWithACouponAndAnotherAddress() throws Exception {
        // A second, non-default address for 李四 gives the address picker two rows, and the user
        // coupon timed at the current second is the one usable coupon the picker is expected to
        // list.
        add("addresses", "{id:'2',uid:'" + uid + "',isdefault:'0',realname:'李四',mobile:'13900000013',province:'浙江省',"
                + "city:'杭州市',area:'西湖区',address:'文三路2号'}");
        add("user_coupons", "{id:'71',user:'" + uid + "',coupon_id:'1',used:'0',sn:'',time:" + System.currentTimeMillis() / 1000 + "}");
        // Three units of option 10102 are checked out directly, without going through the cart.
        Intent in = new Intent().putExtra("totalnum", "3").putExtra("goodid", "101").putExtra("optionid", "10102");
        ConfirmanorderActivity a = Robolectric.buildActivity(ConfirmanorderActivity.class, in).setup().get();
        // Three units give 105.70 here, and four units give 137.60 in
        // pickingUpInTheStoreKeepsTheAddressHiddenWhenACouponIsChosen, so each unit adds 31.90 and
        // 10.00 is left beside the goods: 3 × 31.90 + 10.00 = 105.70.
        waitFor(() -> text(a, R.id.tv_money).equals("¥105.70"));
        assertEquals("张三  " + PHONE, text(a, R.id.tv_namephone));
        assertEquals("有机红富士苹果 5kg x3", text(a, R.id.tv_titel) + " " + text(a, R.id.tv_store) + " " + text(a, R.id.tv_num));
        tap(a.findViewById(R.id.rl_youhuiquan));
        Intent coupons = next(a);
        // The coupon screen receives the total and the goods id as string extras, taken before any
        // coupon is applied.
        assertEquals("105.70 101", coupons.getStringExtra("money") + " " + coupons.getStringExtra("goods_ids"));
        chooseTheUsableCoupon(coupons);
        // Choosing the coupon takes 10.00 off, 105.70 to 95.70, and the total is checked right
        // after chooseTheUsableCoupon returns, without waiting.
        assertEquals("¥95.70", text(a, R.id.tv_money));
        tap(a.findViewById(R.id.rl_haveaddress));
        AddressPayActivity addresses = Robolectric.buildActivity(AddressPayActivity.class, next(a)).setup().get();
        RecyclerView rows = addresses.findViewById(R.id.rlv);
        // Rows are the RecyclerView's child views, so the count reaches 2 only once both addresses
        // are loaded and laid out; the second row is 李四's non-default address.
        waitFor(() -> rows.getChildCount() == 2);
        tap(rows.getChildAt(1).findViewById(R.id.rl_address));
        waitFor(() -> text(a, R.id.tv_address).equals("浙江省杭州市西湖区文三路2号"));
        ((EditText) a.findViewById(R.id.et_say)).setText("请尽快发货");
        // Submitting creates the order on the server and opens the cashier; the checks then read
        // the stored order for status "0", the discounted price, the chosen address's name and the
        // remark, and confirm coupon 71 was marked used.
        tap(a.findViewById(R.id.tv_yes));
        CashierDeskActivity cashier = Robolectric.buildActivity(CashierDeskActivity.class, next(a)).setup().get();
        JsonObject o = server.list("orders").get(0).getAsJsonObject();
        assertEquals("0 95.70 李四 请尽快发货", o.get("status").getAsString() + " " + o.get("price").getAsString() + " "
                + o.get("realname").getAsString() + " " + o.get("remark").getAsString());
        assertEquals("1", server.find("user_coupons", "id", "71").get("used").getAsString());
        assertEquals(o.get("ordersn").getAsString() + " ¥95.70", text(cashier, R.id.tv_id) + " " + text(cashier, R.id.tv_money));
    }

    @Test
    public void theCouponRowWaitsForTheOrderToLoad() throws Exception {
        // busyServer holds every answer until this latch is counted down, so the checkout's first
        // load stays pending for the whole test.
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer busy = TestSupport.busyServer(answer);
        try {
            Intent in = new Intent().putExtra("totalnum", "1").putExtra("goodid", "101").putExtra("optionid", "10101");
            ConfirmanorderActivity a = Robolectric.buildActivity(ConfirmanorderActivity.class, in).setup().get();
            // Tapping the coupon row before the order has loaded must start nothing, which
            // assertNull checks at once.
            tap(a.findViewById(R.id.rl_youhuiquan));
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            // Releasing the latch before stopping lets the held request finish, so the server
            // thread is not left blocked after the test.
            answer.countDown();
            busy.stop(0);
        }
    }

    @Test
    public void pickingUpInTheStoreKeepsTheAddressHiddenWhenACouponIsChosen() throws Exception {
        add("user_coupons", "{id:'71',user:'" + uid + "',coupon_id:'1',used:'0',sn:'',time:" + System.currentTimeMillis() / 1000 + "}");
        Intent in = new Intent().putExtra("totalnum", "4").putExtra("goodid", "101").putExtra("optionid", "10102");
        ConfirmanorderActivity a = Robolectric.buildActivity(ConfirmanorderActivity.class, in).setup().get();
        // Four units give 137.60, that is 4 × 31.90 + 10.00.
        waitFor(() -> text(a, R.id.tv_money).equals("¥137.60"));
        tap(a.findViewById(R.id.rl_express));
        // The dispatch choices open in a popup found through WalletTest.popup; the second row is
        // the store pick-up way, which hides the delivery address row.
        RecyclerView dispatch = popup().findViewById(R.id.rlv);
        waitFor(() -> dispatch.getChildCount() == 2);
        tap(dispatch.getChildAt(1));
        assertEquals(View.GONE, a.findViewById(R.id.rl_haveaddress).getVisibility());
        tap(a.findViewById(R.id.rl_youhuiquan));
        // Choosing a coupon redraws the checkout, and both address rows, the filled one and the
        // empty one, must stay hidden afterwards.
        chooseTheUsableCoupon(next(a));
        assertEquals(View.GONE, a.findViewById(R.id.rl_haveaddress).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_nohavaaddress).getVisibility());
    }

    /** Opens the coupon screen the checkout started and chooses its one usable coupon. */
    private static void chooseTheUsableCoupon(Intent coupons) throws Exception {
        UseDiscouncouponActivity pick = Robolectric.buildActivity(UseDiscouncouponActivity.class, coupons).setup().get();
        // The coupon screen holds two fragments and the first is read as the usable list; the wait
        // makes sure both are attached before it is taken.
        waitFor(() -> pick.getSupportFragmentManager().getFragments().size() == 2);
        Fragment usable = pick.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = usable.getView().findViewById(R.id.rlv_order);
        waitFor(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0));
        // The confirm button is taken from the same fragment's view after the row is tapped, so
        // the tapped coupon is the one confirmed.
        tap(usable.getView().findViewById(R.id.tv_yes));
    }

    /** The cashier for an order, once it shows the user's balance. */
    private CashierDeskActivity cashier(JsonObject o) throws Exception {
        // The extra carries the submitorderBean JSON with only the order number and price under
        // data.
        Intent in = new Intent().putExtra("submitorderBean", "{data:{ordersn:'" + o.get("ordersn").getAsString() + "',price:'"
                + o.get("price").getAsString() + "'}}");
        CashierDeskActivity c = Robolectric.buildActivity(CashierDeskActivity.class, in).setup().get();
        // The balance line starts with 余额： only once the user's balance has loaded, so tests can
        // tap the payment buttons without racing that request.
        waitFor(() -> text(c, R.id.tv_moneyyue).startsWith("余额："));
        return c;
    }

    /** Types six digits on the password keypad. */
    private static void keypad(String digits) {
        // The keypad is a GridView inside the popup that the pay button opened.
        GridView keys = popup().findViewById(R.id.grid_pay);
        for (char d : digits.toCharArray()) {
            // Keys are clicked by position: digits 1 to 9 sit at positions 0 to 8 and 0 at
            // position 10, so "123456" clicks positions 0 to 5 and "111111" clicks position 0 six
            // times.
            keys.performItemClick(null, d == '0' ? 10 : d - '1', 0);
        }
    }

    @Test
    public void payByBalanceWithThePassword() throws Exception {
        // The balance and the pay password go onto the server's user record; the password is
        // stored as the MD5.encrypt hash of "123456".
        user.addProperty("balance", "50.00");
        user.addProperty("paypwd", MD5.encrypt("123456"));
        JsonObject o = order(2001, "0");
        CashierDeskActivity c = cashier(o);
        assertEquals("余额：50.00", text(c, R.id.tv_moneyyue));
        tap(c.findViewById(R.id.moneypay));
        tap(c.findViewById(R.id.gopay));
        // A wrong password gives the 支付密码错误 toast, then gopay is tapped again to reopen the keypad
        // for the right one.
        keypad("111111");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        tap(c.findViewById(R.id.gopay));
        keypad("123456");
        Intent result = next(c);
        assertEquals(PayResultActivity.class.getName() + " ¥39.90", result.getComponent().getClassName() + " " + result.getStringExtra("price"));
        // Paying 39.90 out of 50.00 leaves 10.10, and the stored order moves from status "0" to
        // "1"; o is the server's own object, so no new lookup is needed.
        assertEquals("10.10 1", user.get("balance").getAsString() + " " + o.get("status").getAsString());
    }

    @Test
    public void balancePayWantsEnoughMoneyThenAPassword() throws Exception {
        user.addProperty("balance", "10.00");
        CashierDeskActivity c = cashier(order(2004, "0"));
        tap(c.findViewById(R.id.moneypay));
        tap(c.findViewById(R.id.gopay));
        // 10.00 is less than the 39.90 price, so the shortage toast is already shown when checked
        // without waiting, and the popup's confirm button leads to recharge.
        assertEquals("余额不足！", ShadowToast.getTextOfLatestToast());
        tap(popup().findViewById(R.id.actionyes));
        assertEquals(AccountrechargeActivity.class.getName(), next(c).getComponent().getClassName());
        // Raising the balance to 100.00 and opening a fresh cashier lets the balance check pass,
        // so the next refusal comes from the missing pay password, which sends the user to set
        // one.
        user.addProperty("balance", "100.00");
        CashierDeskActivity again = cashier(server.find("orders", "id", "2004"));
        tap(again.findViewById(R.id.moneypay));
        tap(again.findViewById(R.id.gopay));
        assertEquals("请先设置支付密码！", ShadowToast.getTextOfLatestToast());
        assertEquals(EditPayPwdActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void payByAlipayFailsUntilAlipayAnswersPaid() throws Exception {
        CashierDeskActivity c = cashier(order(2002, "0"));
        tap(c.findViewById(R.id.alipay));
        tap(c.findViewById(R.id.gopay));
        // Before any result is set, the Alipay call does not answer paid, so the first try ends in
        // the 支付失败 toast.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // setNextResult makes the next Alipay call answer resultStatus 9000, after which the
        // cashier opens the result screen.
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        tap(c.findViewById(R.id.gopay));
        assertEquals(PayResultActivity.class.getName(), next(c).getComponent().getClassName());
    }

    @Test
    public void payByWechatOpensTheResultOnWechatsAnswer() throws Exception {
        CashierDeskActivity c = cashier(order(2003, "0"));
        tap(c.findViewById(R.id.wxpay));
        tap(c.findViewById(R.id.gopay));
        // The wait ends once the cashier has saved "cashierdesk" under ispaytype, which happens
        // when the Wechat request is started.
        waitFor(() -> "cashierdesk".equals(PrefUtils.getString(c, "ispaytype", "")));
        // OrderRoutes.paid marks SN2003 as paid on the server before the Wechat reply is
        // delivered.
        OrderRoutes.paid(server, "SN2003");
        // An empty PayResp is written into a Bundle and sent to WXPayEntryActivity together with
        // the _mmessage extras that carry the reply's content, SDK version, package and checksum.
        PayResp resp = new PayResp();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=wx0000000000000000";
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(c, WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"))).setup();
        // Once the reply is handled, the cashier opens the result screen with the order's price
        // and finishes itself.
        Intent result = next(c);
        assertEquals(PayResultActivity.class.getName() + " ¥39.90", result.getComponent().getClassName() + " " + result.getStringExtra("price"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void aPaidOrderIsNotPaidAgain() throws Exception {
        // An order already at status "1" is refused when paid again, and the refusal shows as a
        // toast.
        CashierDeskActivity c = cashier(order(2005, "1"));
        tap(c.findViewById(R.id.alipay));
        tap(c.findViewById(R.id.gopay));
        waitFor(() -> "订单不存在或已支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confirmTheCartsSelectedGoodsGroupedByShop() throws Exception {
        // Giving goods 103 its own shop name puts its cart line into a second shop group, so the
        // two selected lines form two groups.
        server.find("goods", "id", "103").addProperty("shop_name", "姜茶小铺");
        add("cart", "{id:'31',user:'" + uid + "',goods_id:'102',option_id:'10201',total:1,selected:true}");
        add("cart", "{id:'32',user:'" + uid + "',goods_id:'103',option_id:'10301',total:3,selected:true}");
        add("cart", "{id:'33',user:'" + uid + "',goods_id:'104',option_id:'10401',total:1,selected:false}");
        ConfirmanorderMoreActivity a = Robolectric.buildActivity(ConfirmanorderMoreActivity.class, new Intent()).setup().get();
        // The total 127.70 includes delivery; picking the second dispatch way, 到店自提, drops it to
        // 117.70, 10.00 less.
        waitFor(() -> text(a, R.id.tv_money).equals("¥127.70"));
        RecyclerView groups = a.findViewById(R.id.rlv);
        waitFor(() -> groups.getChildCount() == 2);
        // The second group's subtotal is three units of goods 103, 3 × 19.90 = 59.70.
        assertEquals("¥59.70", ((TextView) groups.getChildAt(1).findViewById(R.id.tv_summoney)).getText().toString());
        tap(a.findViewById(R.id.rl_express));
        RecyclerView ways = popup().findViewById(R.id.rlv);
        waitFor(() -> ways.getChildCount() == 2);
        tap(ways.getChildAt(1));
        assertEquals("到店自提  ¥0.00 ¥117.70", text(a, R.id.tv_express) + " " + text(a, R.id.tv_money));
        tap(a.findViewById(R.id.tv_yes));
        assertEquals(CashierDeskActivity.class.getName(), next(a).getComponent().getClassName());
        JsonObject o = server.list("orders").get(0).getAsJsonObject();
        assertEquals("117.70 2", o.get("price").getAsString() + " " + o.getAsJsonArray("goods").size());
        assertEquals("33 1", server.list("cart").get(0).getAsJsonObject().get("id").getAsString() + " " + server.list("cart").size());
    }

    private static String label(View v) {
        return ((TextView) v).getText().toString();
    }

    /** A button (clickone or clicktwo) of an order row's own bar, or of its first goods group. */
    private static View button(View row, boolean group, int id) {
        // Rows have a bar of their own (rl_click) and a nested list of goods groups using the same
        // button ids, so the flag picks which one findViewById searches; with group true only the
        // first group is used.
        return (group ? ((RecyclerView) row.findViewById(R.id.rlv)).getChildAt(0) : row.findViewById(R.id.rl_click)).findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static List<OrderBean.DataBean.ListsBeanX> rows(RecyclerView list) {
        // The adapter's data beans are read instead of views, giving order numbers and statuses
        // straight from the loaded data.
        return ((BaseQuickAdapter<OrderBean.DataBean.ListsBeanX, ?>) list.getAdapter()).getData();
    }

    @Test
    public void orderTabsPageTheOrdersAndActionsShowTheNewStateOnce() throws Exception {
        // Twelve unpaid orders span more than one page: the first load shows 10 and loading more
        // brings the count to 12.
        for (int i = 1; i <= 12; i++) {
            order(3000 + i, "0");
        }
        OrderMoreActivity a = Robolectric.buildActivity(OrderMoreActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_channel);
        // Five tabs, from 全部 first to 待评价 last.
        assertEquals("5 全部 待评价", tabs.getTabCount() + " " + tabs.getTabAt(0).getText() + " " + tabs.getTabAt(4).getText());
        // Fragment 0 is the 全部 page, whose list holds every status.
        View page = a.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = page.findViewById(R.id.rlv_order);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The newest order SN3012 comes first, and an unpaid row's own bar offers 取消订单 on
        // clickone.
        assertEquals("SN3012 取消订单", rows(list).get(0).getOrdersn() + " " + label(button(list.getChildAt(0), false, R.id.clickone)));
        tap(button(list.getChildAt(0), false, R.id.clickone));
        waitFor(() -> rows(list).get(0).getStatus().equals("-1"));
        // After the cancel the count is 10 again, so the action reloaded the first page instead of
        // keeping or repeating the 12 rows loaded before.
        assertEquals(10, list.getAdapter().getItemCount());
        // A cancelled order's first goods group now offers 删除订单 on clickone, while clicktwo puts
        // its goods back into the cart and opens it.
        waitFor(() -> label(button(list.getChildAt(0), true, R.id.clickone)).equals("删除订单"));
        tap(button(list.getChildAt(0), true, R.id.clicktwo));
        assertEquals(ShopCarActivity.class.getName(), next(a).getComponent().getClassName());
        JsonObject line = server.list("cart").get(0).getAsJsonObject();
        // The cart line copies the order's goods 101, option 10101 and count 1.
        assertEquals("101 10101 1", line.get("goods_id").getAsString() + " " + line.get("option_id").getAsString() + " " + line.get("total").getAsInt());
        tap(button(list.getChildAt(0), true, R.id.clickone));
        // Deleting removes SN3012 from both the list and the server, leaving SN3011 first.
        waitFor(() -> rows(list).get(0).getOrdersn().equals("SN3011"));
        assertEquals(null, server.find("orders", "id", "3012"));
    }

    private RecyclerView list(String type, int rows) throws Exception {
        // The type extra picks the list; the tests use "0" to "4", the same codes as the order
        // statuses they seed.
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("type", type)).setup().get();
        RecyclerView list = a.findViewById(R.id.rlv_order);
        // Waiting on laid-out rows makes a one-row list ready before its first child is used.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void orderListsByTypeAndTheirActions() throws Exception {
        order(4001, "0");
        order(4002, "1");
        // sendtime is added to the shipped order 4003 on the stored object.
        order(4003, "2").addProperty("sendtime", "1700000500");
        // Order 4004 gets a second goods in its group, goods 103 without an option.
        JsonObject two = order(4004, "3"), lines = two.getAsJsonArray("goods").get(0).getAsJsonObject();
        lines.getAsJsonArray("lists").add(new JsonParser().parse("{goodsid:'103',title:'手工红糖姜茶',thumb:'',price:'19.90',total:'1'}"));
        RecyclerView unpaid = list("0", 1);
        View row = unpaid.getChildAt(0);
        tap(button(row, false, R.id.clicktwo));
        // The list's context is its OrderListActivity, needed for next and for finding the empty
        // view.
        Activity screen = (Activity) unpaid.getContext();
        Intent pay = next(screen);
        assertEquals(CashierDeskActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("submitorderBean").contains("SN4001"));
        tap(button(row, false, R.id.clickone));
        // Cancelling the only unpaid order empties the list, which shows rl_nulldata, and the
        // server records status "-1".
        waitFor(() -> screen.findViewById(R.id.rl_nulldata).getVisibility() == View.VISIBLE);
        assertEquals("-1", server.find("orders", "id", "4001").get("status").getAsString());
        // In the paid list clicktwo sends a reminder, which the server stores as remindtime on
        // order 4002.
        tap(button(list("1", 1).getChildAt(0), false, R.id.clicktwo));
        waitFor(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.find("orders", "id", "4002").has("remindtime"));
        RecyclerView toReceive = list("2", 1);
        // For a shipped order clickone opens logistics with the order id, and clicktwo confirms
        // receipt, which moves it to status "3".
        tap(button(toReceive.getChildAt(0), false, R.id.clickone));
        Intent track = next((Activity) toReceive.getContext());
        assertEquals(WebCheckTheLogIsTicsActivity.class.getName() + " 4003", track.getComponent().getClassName() + " " + track.getStringExtra("orderid"));
        tap(button(toReceive.getChildAt(0), false, R.id.clicktwo));
        waitFor(() -> "3".equals(server.find("orders", "id", "4003").get("status").getAsString()));
        // With a comment on 4003's only goods, goods 101, the to-review list shows one row,
        // SN4004, whose two goods have no comments and whose clicktwo reads 去评价.
        add("goods_comments", "{uid:'" + uid + "',orderid:'4003',goodsid:'101'}");
        RecyclerView toReview = list("3", 1);
        assertEquals("SN4004 去评价", rows(toReview).get(0).getOrdersn() + " " + label(button(toReview.getChildAt(0), false, R.id.clicktwo)));
        tap(button(toReview.getChildAt(0), false, R.id.clicktwo));
        Intent review = next((Activity) toReview.getContext());
        assertEquals(CommentlistActivity.class.getName() + " 4004", review.getComponent().getClassName() + " " + review.getStringExtra("orderid"));
    }

    /** A button of the order page's bottom bar, the page's second part (the goods groups have buttons of the same ids). */
    private static View bar(Activity a, int id) {
        // The content view's first child is the page layout and its second child holds the bottom
        // bar, searched on its own so a goods group's clickone or clicktwo is not found first.
        return ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).findViewById(id);
    }

    @Test
    public void orderPageShowsTheOrderAndMovesItsState() throws Exception {
        JsonObject o = order(5001, "2");
        // Pay and send times and a remark are set on the stored order before the page loads; the
        // remark shows in tv_messagedown.
        o.addProperty("paytime", "1700000100");
        o.addProperty("sendtime", "1700000200");
        o.addProperty("remark", "放门口");
        OderInfoActivity a = Robolectric.buildActivity(OderInfoActivity.class, new Intent().putExtra("id", "5001")).setup().get();
        waitFor(() -> text(a, R.id.tv_status).equals("待收货"));
        assertEquals("张三" + PHONE + " 广东省深圳市南山区科技园1号 SN5001 放门口", text(a, R.id.name_phone) + " "
                + text(a, R.id.tv_address) + " " + text(a, R.id.tv_orderid) + " " + text(a, R.id.tv_messagedown));
        RecyclerView groups = a.findViewById(R.id.rlc);
        waitFor(() -> groups.getChildCount() == 1);
        assertEquals("¥39.90", label(groups.getChildAt(0).findViewById(R.id.tv_allmoney)));
        // For a status "2" order ll_gotime is shown and ll_yestime is not; confirming receipt
        // shows ll_yestime as well.
        assertTrue(a.findViewById(R.id.ll_gotime).isShown() && !a.findViewById(R.id.ll_yestime).isShown());
        // clicktwo confirms receipt; the page reloads as 交易完成 and the same button becomes 去评价.
        tap(bar(a, R.id.clicktwo));
        waitFor(() -> text(a, R.id.tv_status).equals("交易完成") && a.findViewById(R.id.ll_yestime).isShown());
        assertEquals("去评价", label(bar(a, R.id.clicktwo)));
        order(5002, "0");
        OderInfoActivity b = Robolectric.buildActivity(OderInfoActivity.class, new Intent().putExtra("id", "5002")).setup().get();
        waitFor(() -> label(bar(b, R.id.clickone)).equals("取消订单"));
        // For unpaid order 5002 clickone cancels it to 交易关闭; afterwards clicktwo opens the cart
        // and clickone deletes the order, closing the page with the 删除完成 toast.
        tap(bar(b, R.id.clickone));
        waitFor(() -> text(b, R.id.tv_status).equals("交易关闭"));
        tap(bar(b, R.id.clicktwo));
        assertEquals(ShopCarActivity.class.getName(), next(b).getComponent().getClassName());
        tap(bar(b, R.id.clickone));
        waitFor(b::isFinishing);
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.find("orders", "id", "5002"));
    }

    @Test
    public void returnsListTheRefundedOrdersEachOpeningItsOrder() throws Exception {
        order(6001, "3");
        order(6002, "3");
        // Only 6001 has a refund record, so the returns list holds one order while 6002 stays out.
        add("refunds", "{uid:'" + uid + "',orderid:'6001',goodsid:'101',refund_status:1,status_name:'审核中'}");
        OrderListRefundActivity a = Robolectric.buildActivity(OrderListRefundActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rlv_order);
        // The wait also needs the row's nested group list to show its one group before its tv_bg1
        // label is read.
        waitFor(() -> list.getChildCount() == 1 && ((RecyclerView) list.getChildAt(0).findViewById(R.id.rlv)).getChildCount() == 1);
        View row = list.getChildAt(0);
        // The group's tv_bg1 shows 退款中 for refund_status 1, and the row's clicktwo opens the order
        // page with the order id.
        assertEquals("SN6001 退款中", label(row.findViewById(R.id.number)) + " " + label(button(row, true, R.id.tv_bg1)));
        tap(button(row, false, R.id.clicktwo));
        Intent info = next(a);
        assertEquals(OderInfoActivity.class.getName() + " 6001", info.getComponent().getClassName() + " " + info.getStringExtra("id"));
    }

    @Test
    public void aReturnOfTwoGoodsShowsThemOnce() throws Exception {
        JsonObject o = order(6003, "3");
        // A second goods line, goods 102, joins the same group, and both goods get their own
        // refund record.
        o.getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonArray("lists").add(new JsonParser().parse("{goodsid:'102',"
                + "optionid:'10201',title:'云南小粒咖啡豆',go_title:'500g',thumb:'',price:'49.90',oldprice:'59.90',total:'1'}"));
        add("refunds", "{uid:'" + uid + "',orderid:'6003',goodsid:'101',refund_status:1,status_name:'审核中'}");
        add("refunds", "{uid:'" + uid + "',orderid:'6003',goodsid:'102',refund_status:1,status_name:'审核中'}");
        OrderListRefundActivity a = Robolectric.buildActivity(OrderListRefundActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rlv_order);
        waitFor(() -> list.getChildCount() == 1 && ((RecyclerView) list.getChildAt(0).findViewById(R.id.rlv)).getChildCount() > 0);
        RecyclerView groups = list.getChildAt(0).findViewById(R.id.rlv);
        // Both refunds belong to one order and one group, so the list shows one group holding two
        // goods rather than one group per refund.
        assertEquals(1, groups.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) groups.getChildAt(0).findViewById(R.id.rlv)).getAdapter().getItemCount());
    }

    /** The order page once its goods groups show. */
    private static OderInfoActivity page(String id) throws Exception {
        OderInfoActivity a = Robolectric.buildActivity(OderInfoActivity.class, new Intent().putExtra("id", id)).setup().get();
        // The order page counts as ready once its single goods group is laid out.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.rlc)).getChildCount() == 1);
        return a;
    }

    /** The button of the first goods of the order page's first group. */
    private static View goodsButton(Activity a) {
        // Goods rows nest three lists deep: the page's groups (rlc), the first group's goods
        // (rlv), then the first goods' own clickone.
        return ((RecyclerView) ((RecyclerView) a.findViewById(R.id.rlc)).getChildAt(0).findViewById(R.id.rlv)).getChildAt(0).findViewById(R.id.clickone);
    }

    /** The refund details of goods 101 of the order, opened by this intent, show the state. */
    private static void showsRefund(Intent details, String orderid, String state) throws Exception {
        // The intent must target the refund details with the order id and goods 101, and the
        // opened screen must then reach the given state text.
        assertEquals(DetailSofThereFundActivity.class.getName() + " " + orderid + " 101", details.getComponent().getClassName() + " "
                + details.getStringExtra("orderid") + " " + details.getStringExtra("goodsid"));
        DetailSofThereFundActivity d = Robolectric.buildActivity(DetailSofThereFundActivity.class, details).setup().get();
        waitFor(() -> text(d, R.id.tv_state).equals(state));
    }

    @Test
    public void aPaidOrdersGoodsAppliesForARefundThenShowsItsState() throws Exception {
        order(7001, "1");
        OderInfoActivity a = page("7001");
        // A paid order's goods offer 申请退款 before any refund exists.
        assertEquals("申请退款", label(goodsButton(a)));
        tap(goodsButton(a));
        ApplicationFordrawBackActivity r = Robolectric.buildActivity(ApplicationFordrawBackActivity.class, next(a)).setup().get();
        waitFor(() -> text(r, R.id.tv_orderid).equals("订单号：SN7001"));
        assertEquals("有机红富士苹果 售价：¥29.90 实付：¥29.90", text(r, R.id.tv_titel) + " " + text(r, R.id.tv_newmoney) + " "
                + text(r, R.id.tv_oldmoney));
        // An empty form fails on the phone first; once ll_no is tapped and phone and description
        // are filled, the missing picture is reported next, so the checks run in that order.
        tap(r.findViewById(R.id.rl_go));
        assertEquals("请输入正确的手机号呦！", ShadowToast.getTextOfLatestToast());
        tap(r.findViewById(R.id.ll_no));
        ((EditText) r.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) r.findViewById(R.id.et_miaoshu)).setText("包装破损");
        tap(r.findViewById(R.id.rl_go));
        assertEquals("请上传图片呦~", ShadowToast.getTextOfLatestToast());
        // Storage and camera permissions are granted before ReviewsTest.pickPicture picks an image
        // through rl_updatapic.
        shadowOf(r.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        ReviewsTest.pickPicture(r, R.id.rl_updatapic);
        waitFor(() -> ((RecyclerView) r.findViewById(R.id.rlc_img)).getChildCount() == 1);
        tap(r.findViewById(R.id.rl_go));
        // The form closes itself once the server accepts it; the stored refund carries rtype "0",
        // the description and the image path that ReviewsTest.upload reads from the server.
        waitFor(r::isFinishing);
        assertEquals("申请完成！", ShadowToast.getTextOfLatestToast());
        JsonObject refund = server.list("refunds").get(0).getAsJsonObject();
        assertEquals("7001 101 0 包装破损", refund.get("orderid").getAsString() + " " + refund.get("goodsid").getAsString() + " "
                + refund.get("rtype").getAsString() + " " + refund.get("content").getAsString());
        assertEquals(ReviewsTest.upload(server), refund.getAsJsonArray("img").get(0).getAsString());
        // Reopening the page shows the refund state 审核中 on the goods button, which now opens the
        // refund details instead of the form.
        OderInfoActivity again = page("7001");
        assertEquals("审核中", label(goodsButton(again)));
        tap(goodsButton(again));
        showsRefund(next(again), "7001", "审核中");
    }

    @Test
    public void aRefundingOrdersProgressOpensItsRefundDetails() throws Exception {
        // Status "4" orders are listed by type "4"; that list, the 全部 tab and the order page each
        // offer 查看进度, which opens the refund details.
        order(7002, "4");
        // refund_status 2 with status_name 已退款 is the state the details screen must show each
        // time.
        add("refunds", "{uid:'" + uid + "',orderid:'7002',goodsid:'101',refund_status:2,status_name:'已退款'}");
        RecyclerView refunding = list("4", 1);
        tap(button(refunding.getChildAt(0), false, R.id.clickone));
        showsRefund(next((Activity) refunding.getContext()), "7002", "已退款");
        OrderMoreActivity all = Robolectric.buildActivity(OrderMoreActivity.class).setup().get();
        RecyclerView rows = all.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rlv_order);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("查看进度", label(button(rows.getChildAt(0), false, R.id.clickone)));
        tap(button(rows.getChildAt(0), false, R.id.clickone));
        showsRefund(next(all), "7002", "已退款");
        OderInfoActivity a = page("7002");
        assertEquals("查看进度", label(bar(a, R.id.clickone)));
        tap(bar(a, R.id.clickone));
        showsRefund(next(a), "7002", "已退款");
    }

    @Test
    public void aFinishedOrdersAfterSalesOpensTheCustomerChat() throws Exception {
        // A finished order (status "3") offers 申请售后 on its goods, and tapping it opens
        // MQConversationActivity rather than the refund form.
        order(7003, "3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OderInfoActivity a = page("7003");
        assertEquals("申请售后", label(goodsButton(a)));
        tap(goodsButton(a));
        assertEquals(MQConversationActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
