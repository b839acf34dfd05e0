package com.misatia.mpsj.ui.activity.ordermore;

import static com.misatia.mpsj.TestSupport.login;
import static com.misatia.mpsj.TestSupport.waitFor;
import static com.misatia.mpsj.ui.activity.accountrecharge.WalletTest.popup;
import static com.misatia.mpsj.ui.activity.accountrecharge.WalletTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Checkout, the cashier and payment, the order lists and the order page (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    static final String PHONE = "13900000012";
    private ShopServer server;
    private JsonObject user;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        login(server, PHONE);
        user = server.phones.get(PHONE);
        uid = user.get("id").getAsString();
        add("addresses", "{id:'1',uid:'" + uid + "',isdefault:'1',realname:'张三',mobile:'" + PHONE
                + "',province:'广东省',city:'深圳市',area:'南山区',address:'科技园1号'}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject add(String collection, String json) {
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        server.list(collection).add(o);
        return o;
    }

    /** An order of the user as the server keeps it: one goods 101 at 29.90 and 10.00 express. */
    private JsonObject order(int id, String status) {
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
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void confirmOneGoodsWithACouponAndAnotherAddress() throws Exception {
        add("addresses", "{id:'2',uid:'" + uid + "',isdefault:'0',realname:'李四',mobile:'13900000013',province:'浙江省',"
                + "city:'杭州市',area:'西湖区',address:'文三路2号'}");
        add("user_coupons", "{id:'71',user:'" + uid + "',coupon_id:'1',used:'0',sn:'',time:" + System.currentTimeMillis() / 1000 + "}");
        Intent in = new Intent().putExtra("totalnum", "3").putExtra("goodid", "101").putExtra("optionid", "10102");
        ConfirmanorderActivity a = Robolectric.buildActivity(ConfirmanorderActivity.class, in).setup().get();
        waitFor(() -> text(a, R.id.tv_money).equals("¥105.70"));
        assertEquals("张三  " + PHONE, text(a, R.id.tv_namephone));
        assertEquals("有机红富士苹果 5kg x3", text(a, R.id.tv_titel) + " " + text(a, R.id.tv_store) + " " + text(a, R.id.tv_num));
        tap(a.findViewById(R.id.rl_youhuiquan));
        Intent coupons = next(a);
        assertEquals("105.70 101", coupons.getStringExtra("money") + " " + coupons.getStringExtra("goods_ids"));
        UseDiscouncouponActivity pick = Robolectric.buildActivity(UseDiscouncouponActivity.class, coupons).setup().get();
        waitFor(() -> pick.getSupportFragmentManager().getFragments().size() == 2);
        Fragment usable = pick.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = usable.getView().findViewById(R.id.rlv_order);
        waitFor(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0));
        tap(usable.getView().findViewById(R.id.tv_yes));
        assertEquals("¥95.70", text(a, R.id.tv_money));
        tap(a.findViewById(R.id.rl_haveaddress));
        AddressPayActivity addresses = Robolectric.buildActivity(AddressPayActivity.class, next(a)).setup().get();
        RecyclerView rows = addresses.findViewById(R.id.rlv);
        waitFor(() -> rows.getChildCount() == 2);
        tap(rows.getChildAt(1).findViewById(R.id.rl_address));
        waitFor(() -> text(a, R.id.tv_address).equals("浙江省杭州市西湖区文三路2号"));
        ((EditText) a.findViewById(R.id.et_say)).setText("请尽快发货");
        tap(a.findViewById(R.id.tv_yes));
        CashierDeskActivity cashier = Robolectric.buildActivity(CashierDeskActivity.class, next(a)).setup().get();
        JsonObject o = server.list("orders").get(0).getAsJsonObject();
        assertEquals("0 95.70 李四 请尽快发货", o.get("status").getAsString() + " " + o.get("price").getAsString() + " "
                + o.get("realname").getAsString() + " " + o.get("remark").getAsString());
        assertEquals("1", server.find("user_coupons", "id", "71").get("used").getAsString());
        assertEquals(o.get("ordersn").getAsString() + " ¥95.70", text(cashier, R.id.tv_id) + " " + text(cashier, R.id.tv_money));
    }

    /** The cashier for an order, once it shows the user's balance. */
    private CashierDeskActivity cashier(JsonObject o) throws Exception {
        Intent in = new Intent().putExtra("submitorderBean", "{data:{ordersn:'" + o.get("ordersn").getAsString() + "',price:'"
                + o.get("price").getAsString() + "'}}");
        CashierDeskActivity c = Robolectric.buildActivity(CashierDeskActivity.class, in).setup().get();
        waitFor(() -> text(c, R.id.tv_moneyyue).startsWith("余额："));
        return c;
    }

    /** Types six digits on the password keypad. */
    private static void keypad(String digits) {
        GridView keys = popup().findViewById(R.id.grid_pay);
        for (char d : digits.toCharArray()) {
            keys.performItemClick(null, d == '0' ? 10 : d - '1', 0);
        }
    }

    @Test
    public void payByBalanceWithThePassword() throws Exception {
        user.addProperty("balance", "50.00");
        user.addProperty("pay_pwd", MD5.encrypt("123456"));
        JsonObject o = order(2001, "0");
        CashierDeskActivity c = cashier(o);
        assertEquals("余额：50.00", text(c, R.id.tv_moneyyue));
        tap(c.findViewById(R.id.moneypay));
        tap(c.findViewById(R.id.gopay));
        keypad("111111");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        tap(c.findViewById(R.id.gopay));
        keypad("123456");
        Intent result = next(c);
        assertEquals(PayResultActivity.class.getName() + " ¥39.90", result.getComponent().getClassName() + " " + result.getStringExtra("price"));
        assertEquals("10.10 1", user.get("balance").getAsString() + " " + o.get("status").getAsString());
    }

    @Test
    public void balancePayWantsEnoughMoneyThenAPassword() throws Exception {
        user.addProperty("balance", "10.00");
        CashierDeskActivity c = cashier(order(2004, "0"));
        tap(c.findViewById(R.id.moneypay));
        tap(c.findViewById(R.id.gopay));
        assertEquals("余额不足！", ShadowToast.getTextOfLatestToast());
        tap(popup().findViewById(R.id.actionyes));
        assertEquals(AccountrechargeActivity.class.getName(), next(c).getComponent().getClassName());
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
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        tap(c.findViewById(R.id.gopay));
        assertEquals(PayResultActivity.class.getName(), next(c).getComponent().getClassName());
    }

    @Test
    public void payByWechatOpensTheResultOnWechatsAnswer() throws Exception {
        CashierDeskActivity c = cashier(order(2003, "0"));
        tap(c.findViewById(R.id.wxpay));
        tap(c.findViewById(R.id.gopay));
        waitFor(() -> "cashierdesk".equals(PrefUtils.getString(c, "ispaytype", "")));
        OrderRoutes.paid(server, "SN2003");
        PayResp resp = new PayResp();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=wx0000000000000000";
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(c, WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"))).setup();
        Intent result = next(c);
        assertEquals(PayResultActivity.class.getName() + " ¥39.90", result.getComponent().getClassName() + " " + result.getStringExtra("price"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void aPaidOrderIsNotPaidAgain() throws Exception {
        CashierDeskActivity c = cashier(order(2005, "1"));
        tap(c.findViewById(R.id.alipay));
        tap(c.findViewById(R.id.gopay));
        waitFor(() -> "订单不存在或已支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confirmTheCartsSelectedGoodsGroupedByShop() throws Exception {
        server.find("goods", "id", "103").addProperty("shop_name", "姜茶小铺");
        add("cart", "{id:'31',user:'" + uid + "',goods_id:'102',option_id:'10201',total:1,selected:true}");
        add("cart", "{id:'32',user:'" + uid + "',goods_id:'103',option_id:'10301',total:3,selected:true}");
        add("cart", "{id:'33',user:'" + uid + "',goods_id:'104',option_id:'10401',total:1,selected:false}");
        ConfirmanorderMoreActivity a = Robolectric.buildActivity(ConfirmanorderMoreActivity.class, new Intent()).setup().get();
        waitFor(() -> text(a, R.id.tv_money).equals("¥127.70"));
        RecyclerView groups = a.findViewById(R.id.rlv);
        waitFor(() -> groups.getChildCount() == 2);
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
}
