/*
 * Runs Robolectric tests of the member screens against a local ShopServer stub that setUp starts
 * and logs in as phone 13800000006, and that tearDown stops. Each test seeds server lists such as
 * credits, coupons, favorites, history or user_coupons with rows owned by uid, then builds the
 * activity. It polls with waitFor or settle until the views reflect the server data, then asserts
 * on text, popups, toasts, EventBus events or the server's stored rows after simulated taps. Rows
 * owned by user "1" belong to someone else, so the screens must leave them out and deletions must
 * not touch them. Taps are separated by pause().
 */
package com.misatia.mpsj.ui.activity;

import static com.misatia.mpsj.TestSupport.pause;
import static com.misatia.mpsj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import com.google.gson.Gson;
import com.misatia.mpsj.EventBus.CouponSelectEvent;
import com.misatia.mpsj.bean.MycouponBean;
import com.misatia.mpsj.ui.activity.hexiao.HeXiaoActivity;
import com.misatia.mpsj.ui.activity.mycenter.MyCenterActivity;
import com.misatia.mpsj.ui.activity.myteam.MyTeamActivity;
import com.misatia.mpsj.ui.activity.usediscouncoupon.UseDiscouncouponActivity;
import com.misatia.mpsj.ui.activity.vipprerogative.VipPrerogativeActivity;
import com.misatia.mpsj.ui.activity.vipprerogative.VipPrerogativePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.math.BigDecimal;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowToast;
import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.popwindow.ChangeDatePopwindow;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.ui.activity.FavoriteActivity.FavoriteActivity;
import com.misatia.mpsj.ui.activity.credtilist.CreditListActivity;
import com.misatia.mpsj.ui.activity.footprint.FootPrintActivity;
import com.misatia.mpsj.ui.activity.invitationcode.InvitationcodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.time.Duration;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Member pages: points, invitation, team, VIP rights, coupons, favourites, footprints. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * A fresh stub server is created for each test in setUp.
     */
    private ShopServer server;
    private String uid;
    /**
     * Seconds since the epoch, the unit the seeded created_at and time fields use. JUnit builds a
     * new instance for each test, so each test gets its own value.
     */
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login(server, "13800000006");
        // The server-side id of the logged-in phone; seeded rows use it as their owner so they
        // count as this user's.
        uid = server.phones.get("13800000006").get("id").getAsString();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take taps again after the last one
        server.stop();
    }

    /**
     * Builds a JSON row from alternating key and value arguments and stores every value as a
     * string. For example, row("credit", 5) gives {"credit":"5"}. An odd number of arguments
     * throws at the last key, and a non-String key throws ClassCastException.
     */
    private static JsonObject row(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    /**
     * Searches from the decor view so any view in the activity's window can be found.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        // Fails with a NullPointerException if the id is absent and a ClassCastException if the
        // view is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of view id in each shown row of a list. */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children are walked, so rows scrolled out of view are not counted.
            // Children without the id are skipped, so the result holds only rows that carry that
            // view.
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** Waits letting the clock run too (image loaders deliver after a delay). */
    private static void settle(Callable<Boolean> condition) throws Exception {
        // Each poll first moves the Robolectric clock forward 250 ms, so delayed posts come due
        // before the condition is checked again.
        waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(250));
            return condition.call();
        });
    }

    @Test
    public void pointsLedgerShowsTheMonthAndAnotherPickedMonth() throws Exception {
        String img = "http://127.0.0.1:" + server.port() + "/img/sign.png";
        // Two of this user's entries fall in the current month: +5 for sign-in and a refund of 3.
        // One older entry of 20 falls in the month picked later, and one entry of 9 belongs to
        // another user and must not appear.
        server.list("credits").add(row("user", uid, "title", "每日签到", "img", img, "type", "签到", "credit", 5, "created_at", now));
        server.list("credits").add(row("user", uid, "title", "订单退款", "img", img, "type", "退款", "credit", 3, "created_at", now - 60));
        server.list("credits").add(row("user", uid, "title", "购物", "img", img, "type", "消费", "credit", 20, "created_at", 1715000000));
        server.list("credits").add(row("user", "1", "title", "别人的", "img", img, "type", "签到", "credit", 9, "created_at", now));
        CreditListActivity activity = Robolectric.buildActivity(CreditListActivity.class).setup().get();
        ListView list = ((StickyListHeadersListView) activity.findViewById(R.id.lv)).getWrappedList();
        waitFor(() -> texts(list, R.id.creditnum).size() == 2);
        // The header shows the net for the month, 5 − 3 = 2. The refund row is shown as −3 even
        // though its stored credit is 3.
        assertEquals("2", text(activity, R.id.signnum));
        assertEquals("[+5, -3]", texts(list, R.id.creditnum).toString());
        assertEquals("[每日签到, 订单退款]", texts(list, R.id.credittitel).toString());
        pause();
        activity.findViewById(R.id.tv_showdatapop).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Finds the popup's OnBirthListener field by its type and calls it directly with year
        // 2024, month 5 and day 6, which skips the date wheels. This assumes the latest popup is
        // the ChangeDatePopwindow opened by the tap.
        for (Field f : ChangeDatePopwindow.class.getDeclaredFields()) {
            if (f.getType() == ChangeDatePopwindow.OnBirthListener.class) {
                f.setAccessible(true);
                ((ChangeDatePopwindow.OnBirthListener) f.get(popup)).onClick("2024", "5", "6");
            }
        }
        // After the month changes, only the 20-point purchase remains, so the net becomes 20 and
        // the list shrinks to that single title.
        waitFor(() -> text(activity, R.id.signnum).equals("20"));
        waitFor(() -> texts(list, R.id.credittitel).toString().equals("[购物]"));
    }

    @Test
    public void invitationShowsTheCodeAndSavesTheCard() throws Exception {
        // The logo URL points at the stub's QR endpoint, so the image is served locally.
        String logo = "http://127.0.0.1:" + server.port() + "/saas/app_v1/commission/qrcode?code=me";
        Intent intent = new Intent().putExtra("logo", logo).putExtra("name", "小明");
        InvitationcodeActivity activity = Robolectric.buildActivity(InvitationcodeActivity.class, intent).setup().get();
        assertEquals("小明", text(activity, R.id.tv_name));
        ImageView qr = activity.findViewById(R.id.iv_qrpic);
        // The QR view must end up holding a bitmap 200 pixels wide. settle is used because the
        // image loaders deliver after a delay.
        settle(() -> qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 200);
        ImageView avatar = activity.findViewById(R.id.civ_headpic);
        settle(() -> avatar.getDrawable() != null);
        // The directory must be empty before the save for the single-file assertion below to hold.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        activity.findViewById(R.id.rl_longclick).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.take_pic).performClick();
        // Delivers a granted result for request code 1 directly, standing in for the system
        // dialog; the save happens on this result.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(!popup.isShowing());
    }

    /**
     * Registers the phone on the server, sets its inviter to the logged-in user so it belongs to
     * that user's team, and sets isshop ("1" for a franchisee, "0" for a plain member). It returns
     * the stored object so the caller can add more fields.
     */
    private JsonObject member(String phone, String isshop) {
        server.login(phone);
        JsonObject u = server.phones.get(phone);
        u.addProperty("inviter", uid);
        u.addProperty("isshop", isshop);
        return u;
    }

    @Test
    public void teamTabsListFranchiseesAndMembersPaged() throws Exception {
        member("13900000100", "1").addProperty("level", "2");
        // Eleven members with phones 13900000210 to 13900000220. That is one more than the first
        // page holds, so the eleventh arrives only after loading more.
        for (int i = 0; i < 11; i++) {
            member("139000002" + (10 + i), "0");
        }
        MyTeamActivity activity = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_channel);
        assertEquals("加盟商", tabs.getTabAt(0).getText().toString());
        assertEquals("会员", tabs.getTabAt(1).getText().toString());
        // Fragments come back in tab order: index 0 is the franchisee tab and index 1 is the
        // member tab.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        RecyclerView shops = pages.get(0).getView().findViewById(R.id.rlv_order);
        RecyclerView members = pages.get(1).getView().findViewById(R.id.rlv_order);
        waitFor(() -> shops.getAdapter() != null && members.getAdapter() != null && members.getAdapter().getItemCount() == 10);
        assertEquals(1, shops.getAdapter().getItemCount());
        waitFor(() -> shops.getChildCount() == 1);
        // The expected display name ends with the phone's last four digits.
        assertEquals("用户0100", text(shops.getChildAt(0), R.id.tv_name));
        assertEquals("加盟商", text(shops.getChildAt(0), R.id.tv_vip));
        assertEquals("13900000100/YQ" + server.phones.get("13900000100").get("id").getAsString(), text(shops.getChildAt(0), R.id.tv_phoneandid));
        ((SmartRefreshLayout) pages.get(1).getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(() -> members.getAdapter().getItemCount() == 11);
    }

    @Test
    public void vipRightsAndTakingACoupon() throws Exception {
        // Level 1 is what lets coupon 2 be claimed here. Without it, the refusal test expects
        // "优惠券不存在".
        server.phones.get("13800000006").addProperty("level", "1");
        VipPrerogativeActivity activity = Robolectric.buildActivity(VipPrerogativeActivity.class).setup().get();
        RecyclerView groups = activity.findViewById(R.id.rlc);
        waitFor(() -> groups.getChildCount() == 2);
        assertEquals("4", text(activity, R.id.mypower));
        assertEquals("/5", text(activity, R.id.allpower));
        assertEquals("购物特权", text(groups.getChildAt(0), R.id.name));
        RecyclerView rights = groups.getChildAt(1).findViewById(R.id.rlc);
        assertEquals("生日礼包", text(rights.getChildAt(0), R.id.tv));
        // A separate presenter bound to the same activity calls the claim endpoint directly,
        // without going through the coupon UI.
        VipPrerogativePresenter presenter = new VipPrerogativePresenter(activity);
        presenter.coupon_receive("2");
        waitFor(() -> server.list("user_coupons").size() == 1);
        assertEquals(uid, server.list("user_coupons").get(0).getAsJsonObject().get("user").getAsString());
        // A successful claim stores one user_coupons row owned by uid and lowers coupon 2's stock
        // to 49.
        assertEquals(49, server.find("coupons", "id", "2").get("total").getAsInt());
        // A second claim of the same coupon must be refused with a toast and must add no row.
        presenter.coupon_receive("2");
        waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.list("user_coupons").size());
    }

    @Test
    public void memberCentreListsTheGoodsAtTheUsersLevelPrice() throws Exception {
        server.phones.get("13800000006").addProperty("level", "1");
        MyCenterActivity c = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        RecyclerView goods = c.findViewById(R.id.rlc);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 4 && goods.getChildCount() > 0);
        // At level 1 the expected price is 29.90 × 0.9 = 26.91, shown next to the ordinary member
        // price.
        assertEquals("有机红富士苹果 26.91 普通会员价：29.90", text(goods.getChildAt(0), R.id.tv_titel) + " "
                + text(goods.getChildAt(0), R.id.tv_money) + " " + text(goods.getChildAt(0), R.id.tv_commonmoney));
    }

    @Test
    public void storeCouponShowsItsCode() throws Exception {
        // The coupon is built as JSON, parsed into the bean, and serialised again into the
        // "mycouponBean" extra, which the activity reads as a JSON string.
        String json = "{\"couponname\":\"到店券\",\"deduct\":\"20\",\"sn\":\"123456789012\",\"used\":\"0\",\"status\":true,"
                + "\"sn_img\":\"http://127.0.0.1:" + server.port() + "/saas/app_v1/commission/qrcode?code=123456789012\"}";
        MycouponBean.DataBean.CheckstandBean item = new Gson().fromJson(json, MycouponBean.DataBean.CheckstandBean.class);
        Intent intent = new Intent().putExtra("mycouponBean", "" + new Gson().toJson(item));
        HeXiaoActivity activity = Robolectric.buildActivity(HeXiaoActivity.class, intent).setup().get();
        assertEquals("到店券", text(activity, R.id.tv_name));
        // The title is derived from deduct: 20 becomes "20元现金券".
        assertEquals("20元现金券", text(activity, R.id.tv_quanname));
        assertEquals("123456789012", text(activity, R.id.tv_number));
        ImageView code = activity.findViewById(R.id.iv_number);
        settle(() -> code.getDrawable() != null);
    }

    /**
     * Holds the events received while this test instance is registered on the default EventBus.
     */
    private final List<CouponSelectEvent> picked = new ArrayList<>();

    @Subscribe
    public void onCoupon(CouponSelectEvent e) {
        picked.add(e);
    }

    @Test
    public void pickACouponForTheOrder() throws Exception {
        for (int i = 1; i <= 2; i++) {
            // Seeds user coupons 71 and 72, linked to coupons 1 and 2. They must split into one
            // usable and one unusable entry.
            server.list("user_coupons").add(row("id", 70 + i, "user", uid, "coupon_id", i, "used", 0, "sn", "", "time", now));
        }
        // The order total passed is 144.00 + 6 = "150.00", so the coupon needing 99 qualifies.
        Intent intent = new Intent().putExtra("money", "" + new BigDecimal("144.00").add(new BigDecimal("6"))).putExtra("goods_ids", "5,6");
        UseDiscouncouponActivity activity = Robolectric.buildActivity(UseDiscouncouponActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_channel);
        waitFor(() -> tabs.getTabCount() == 2 && activity.getSupportFragmentManager().getFragments().size() == 2);
        assertEquals("可用优惠券", tabs.getTabAt(0).getText().toString());
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        RecyclerView usable = pages.get(0).getView().findViewById(R.id.rlv_order);
        RecyclerView unusable = pages.get(1).getView().findViewById(R.id.rlv_order);
        waitFor(() -> usable.getChildCount() == 1 && unusable.getChildCount() == 1);
        assertEquals("满99可用", text(usable.getChildAt(0), R.id.tv_tj));
        assertEquals("30元现金券", text(unusable.getChildAt(0), R.id.tv_titel));
        // Registers only around the taps. The finally block unregisters even when a tap throws, so
        // this instance never stays on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            pause();
            usable.getChildAt(0).performClick();
            pause();
            pages.get(0).getView().findViewById(R.id.tv_yes).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The picked event must carry user coupon 71 with its deduction of 10, and confirming
        // closes the screen.
        assertEquals("10", picked.get(0).yBean.getDeduct());
        assertEquals("71", picked.get(0).yBean.getId());
        assertTrue(activity.isFinishing());
    }

    /** Three goods; the user viewed or favoured goods 1 and 2 today and goods 3 two days ago. */
    private void goods(String collection) {
        // Prices come from i + "9.90", so goods 1 to 3 cost 19.90, 29.90 and 39.90. Their rows get
        // ids 51 to 53 and times now−1, now−2 and now−172800, which makes two day groups.
        for (int i = 1; i <= 3; i++) {
            server.list("goods").add(row("id", i, "title", "商品" + i, "marketprice", i + "9.90", "thumb", "http://127.0.0.1:" + server.port() + "/img/" + i + ".png"));
            server.list(collection).add(row("id", 50 + i, "user", uid, "goods_id", i, "time", now - (i == 3 ? 2 * 86400 : i)));
        }
    }

    /**
     * The sticky-header wrapper holds a plain ListView whose children are the rows.
     */
    private static ListView rows(Activity a) {
        return ((StickyListHeadersListView) a.findViewById(R.id.lv)).getWrappedList();
    }

    @Test
    public void favouritesGroupedThenSelectedOnesDeleted() throws Exception {
        goods("favorites");
        // Another user's favourite of goods 2 must stay hidden and must survive the delete. After
        // deletion the server still holds it and this user's goods 2, so two rows remain.
        server.list("favorites").add(row("user", "1", "goods_id", 2, "time", now));
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = rows(activity);
        waitFor(() -> texts(list, R.id.tv_titel).size() == 3);
        assertEquals("[商品1, 商品2, 商品3]", texts(list, R.id.tv_titel).toString());
        assertEquals("¥19.90", texts(list, R.id.tv_newmoney).get(0));
        // tv_name appears once per day header: one for today and one for two days ago.
        assertEquals(2, texts(list, R.id.tv_name).size());
        pause();
        activity.findViewById(R.id.tv_edit).performClick();
        assertEquals("完成", text(activity, R.id.tv_edit));
        // Children 0 and 2 are goods 1 and 3, so only goods 2 is left after the delete.
        list.getChildAt(0).findViewById(R.id.select).performClick();
        list.getChildAt(2).findViewById(R.id.select).performClick();
        pause();
        activity.findViewById(R.id.tv_del).performClick();
        waitFor(() -> texts(list, R.id.tv_titel).toString().equals("[商品2]"));
        assertEquals(2, server.list("favorites").size());
        // Deleting returns the edit button from "完成" to "编辑".
        assertEquals("编辑", text(activity, R.id.tv_edit));
    }

    @Test
    public void footprintsByDayAndDeleteAll() throws Exception {
        goods("history");
        FootPrintActivity activity = Robolectric.buildActivity(FootPrintActivity.class).setup().get();
        ListView list = rows(activity);
        waitFor(() -> texts(list, R.id.tv_titel).size() == 3);
        assertEquals(2, texts(list, R.id.tv_name).size());
        pause();
        activity.findViewById(R.id.tv_edit).performClick();
        pause();
        // ll_select1 selects every footprint before the delete, so the server's history list must
        // end empty and the empty view must show.
        activity.findViewById(R.id.ll_select1).performClick();
        pause();
        activity.findViewById(R.id.tv_del).performClick();
        waitFor(() -> activity.findViewById(R.id.rl_nulldata).getVisibility() == View.VISIBLE);
        assertEquals(0, server.list("history").size());
    }

    @Test
    public void couponsAboveTheLevelOrOutOfStockAreRefused() throws Exception {
        // With coupon 1's stock at 0 the claim must fail with "优惠券已领完". Coupon 2 is refused
        // because the user has no level set here.
        server.find("coupons", "id", "1").addProperty("total", 0);
        VipPrerogativeActivity activity = Robolectric.buildActivity(VipPrerogativeActivity.class).setup().get();
        VipPrerogativePresenter presenter = new VipPrerogativePresenter(activity);
        presenter.coupon_receive("2");
        waitFor(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
        presenter.coupon_receive("1");
        waitFor(() -> "优惠券已领完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.list("user_coupons").size());
    }

    @Test
    public void cardIsNotSavedWithoutStoragePermission() throws Exception {
        // Started with no extras, so the long-click handler is awaited before use.
        InvitationcodeActivity activity = Robolectric.buildActivity(InvitationcodeActivity.class, new Intent()).setup().get();
        waitFor(() -> activity.findViewById(R.id.rl_longclick).isLongClickable());
        activity.findViewById(R.id.rl_longclick).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.take_pic).performClick();
        // A cancelled request (empty arrays), then a denied one.
        for (int[] result : new int[][]{{}, {PackageManager.PERMISSION_DENIED}}) {
            // Cleared for each pass, so the toast checked is the one from this result.
            ShadowToast.reset();
            // A cancelled request is modelled as empty permission and result arrays.
            activity.onRequestPermissionsResult(1, result.length == 0 ? new String[0] : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, result);
            assertEquals(activity.getString(R.string.write_storage_permission_deny), ShadowToast.getTextOfLatestToast());
            File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
            // listFiles returns null when the pictures directory does not exist, which also counts
            // as nothing saved.
            assertTrue(saved == null || saved.length == 0);
        }
    }
}
