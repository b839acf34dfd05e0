/*
 * Robolectric tests that drive the main shell and the screens reached from its Me tab against a
 * local ShopServer, which is started fresh before each test and stopped after it. logIn signs a
 * fixed phone number into that server and keeps the server's own user record in `user`, so tests
 * can change it or seed lists with add before a screen asks for them. meTab builds a new
 * MainActivity, opens the Me tab, waits for the profile to load and clears the queue of started
 * activities, so later checks see only launches caused by later taps. Tests read the intent
 * returned by `started` for an expected class and often build that screen from it. assertShown
 * checks which fragment is visible and which tab icon is tinted.
 */
package com.misatia.mpsj.ui.activity.main;

import static com.misatia.mpsj.TestSupport.tap;
import static com.misatia.mpsj.TestSupport.text;
import static com.misatia.mpsj.TestSupport.pause;
import static com.misatia.mpsj.TestSupport.waitFor;
import static com.misatia.mpsj.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.misatia.mpsj.EventBus.ChangeFragmentMainEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.VipPrerogativeBean;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.ui.activity.ConfirmanorderActivity.ConfirmanorderActivity;
import com.misatia.mpsj.ui.activity.FavoriteActivity.FavoriteActivity;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodInfoActivity;
import com.misatia.mpsj.ui.activity.OderListRefundActivity.OrderListRefundActivity;
import com.misatia.mpsj.ui.activity.accountrecharge.AccountrechargeActivity;
import com.misatia.mpsj.ui.activity.alilancebusiness.AlilancebusinessActivity;
import com.misatia.mpsj.ui.activity.credtilist.CreditListActivity;
import com.misatia.mpsj.ui.activity.discountcoupon.discountcouponActivity;
import com.misatia.mpsj.ui.activity.footprint.FootPrintActivity;
import com.misatia.mpsj.ui.activity.hexiao.HeXiaoActivity;
import com.misatia.mpsj.ui.activity.idmanage.IdManageActivity;
import com.misatia.mpsj.ui.activity.invitationcode.InvitationcodeActivity;
import com.misatia.mpsj.ui.activity.login.LoginActivity;
import com.misatia.mpsj.ui.activity.meabout.MeAboutActivity;
import com.misatia.mpsj.ui.activity.monrycardpay.MoneyCardActivity;
import com.misatia.mpsj.ui.activity.mybonus.MyBonusActivity;
import com.misatia.mpsj.ui.activity.mycenter.MyCenterActivity;
import com.misatia.mpsj.ui.activity.myteam.MyTeamActivity;
import com.misatia.mpsj.ui.activity.orderlist.OrderListActivity;
import com.misatia.mpsj.ui.activity.ordermore.OrderMoreActivity;
import com.misatia.mpsj.ui.activity.payresult.PayResultActivity;
import com.misatia.mpsj.ui.activity.setting.SettingActivity;
import com.misatia.mpsj.ui.activity.sharemoney.ShareMoneyActivity;
import com.misatia.mpsj.ui.activity.vipprerogative.VipPrerogativeActivity;
import com.misatia.mpsj.ui.activity.MsgNotification.MsgNotification;
import com.misatia.mpsj.ui.fragment.fjsjfragment.FjsjFragment;
import com.misatia.mpsj.ui.fragment.findfragment.FindFragment;
import com.misatia.mpsj.ui.fragment.mainfragment.MainFragment;
import com.misatia.mpsj.ui.fragment.mefragment.MeFragment;
import com.misatia.mpsj.ui.fragment.shopcarfragment.ShopCarFragment;
import com.misatia.mpsj.utils.PrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The main shell and its tabs, the Me tab and the screens it opens: settings, member centre, coupons, chat; payment result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "wseemann.media")
public class ShellTest {
    /**
     * Centre-pixel colour of an unselected tab icon; assertShown treats any other value, including
     * the 0 that color returns for a missing drawable, as the selected tint.
     */
    private static final int GREY = 0xffaaaaaa;
    private ShopServer server;
    /**
     * The same JsonObject the server holds for the logged-in user, so properties added here show
     * up in the server's answers, as the balance check relies on.
     */
    private JsonObject user;
    /**
     * Set by the test or by meTab; assertShown reads its fragments and icons.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so lists seeded by one test never reach another.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsSwapFragmentsAndIconsAndBackTwiceLeaves() throws Exception {
        logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds the view tapped, the fragment class that alone must be visible, and the
        // icon that alone must be tinted; the last row returns to the home tab.
        Object[][] tabs = {{R.id.ll_fjsj, FjsjFragment.class, R.id.iv_fjsj}, {R.id.ll_find, FindFragment.class, R.id.iv_find},
                {R.id.ll_shopcar, ShopCarFragment.class, R.id.iv_shopcar}, {R.id.ll_me, MeFragment.class, R.id.iv_me},
                {R.id.ll_main, MainFragment.class, R.id.iv_main}};
        for (Object[] tab : tabs) {
            tap(main.findViewById((int) tab[0]));
            assertShown((Class<?>) tab[1], (int) tab[2]);
        }
        // Going to the Me tab first means the event below has to move the shell away from a
        // non-home tab, so the check after it is not passed trivially.
        tap(main.findViewById(R.id.ll_me));
        EventBus.getDefault().post(new ChangeFragmentMainEvent());
        // Gives the posted event time to be delivered before visibility is checked.
        pause();
        assertShown(MainFragment.class, R.id.iv_main);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the toast and keeps the activity open; the second press
        // below is expected to end the process.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // Turns the exit call into a SecurityException that carries the status; checkPermission is
        // left empty so every other check passes, including the one for restoring the previous
        // manager in the finally block.
        System.setSecurityManager(new SecurityManager() { // the app ends the process: stop that here
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException e) {
            // Only reached if exit was called, and then its status must be 0; without the exit
            // call the test still requires the activity to be finishing.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void aClosedShellHearsNoMoreEventsOrAnswers() throws Exception {
        logIn();
        CountDownLatch answer = new CountDownLatch(1);
        // The latch is handed to the busy server and counted down only after the activity is
        // destroyed, so its answers reach screens that are already gone.
        HttpServer busy = TestSupport.busyServer(answer);
        Throwable[] crash = new Throwable[1];
        // Records any exception thrown on the test thread, so a crash in a late callback fails the
        // assertNull below instead of escaping unnoticed.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            // Opening these tabs creates their fragments, so each one is waiting on the server
            // when the shell closes.
            for (int tab : new int[]{R.id.ll_find, R.id.ll_shopcar, R.id.ll_me}) {
                tap(c.get().findViewById(tab));
            }
            c.pause().stop().destroy();
            assertFalse(EventBus.getDefault().isRegistered(c.get()));
            answer.countDown();
            // Lets the released answers and any callbacks they trigger run before the crash slot
            // is checked.
            TestSupport.settle();
            assertNull(crash[0]);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
            answer.countDown();
            busy.stop(0);
        }
    }

    @Test
    public void closedScreensLeaveTheEventBus() throws Exception {
        logIn();
        // One intent carries every extra that the three screens read, so each of them can start
        // from it; the values match the seeded goods and the withdrawal form.
        Intent extras = new Intent().putExtra("goods_id", "101").putExtra("goodid", "101").putExtra("totalnum", "1")
                .putExtra("optionid", "10101").putExtra("ok_price", "130.00")
                .putExtra("shouxufei", "0.6").putExtra("shouxufeiprice", "0.78");
        for (Class<? extends Activity> screen : Arrays.asList(GoodInfoActivity.class, ConfirmanorderActivity.class, MoneyCardActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, extras).setup();
            // Registration may happen after setup returns, so the test waits for it; otherwise the
            // check after destroy could pass without the screen ever registering.
            waitFor(() -> EventBus.getDefault().isRegistered(c.get()));
            c.pause().stop().destroy();
            assertFalse(screen.getSimpleName(), EventBus.getDefault().isRegistered(c.get()));
        }
    }

    @Test
    public void loggedOutMeTabSendsToLoginAndBackHome() throws Exception {
        // No logIn here, so the shell runs logged out.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_me));
        started(LoginActivity.class);
        assertShown(MainFragment.class, R.id.iv_main);
    }

    @Test
    public void meTabShowsTheProfileAndSignsInOnceADay() throws Exception {
        logIn();
        user.addProperty("balance", "88.50");
        // One unpaid order (status 0) gives the pending-payment count of 1. Of the two status-3
        // orders only the one with iscomment 0 counts, giving the awaiting-review count of 1.
        add("orders", "uid", id(), "status", "0");
        add("orders", "uid", id(), "status", "3", "iscomment", "0");
        add("orders", "uid", id(), "status", "3", "iscomment", "1");
        add("favorites", "user", id(), "goods_id", "101");
        // add stores only strings, so the coupon's numeric time in seconds is set on the returned
        // object afterwards.
        add("user_coupons", "user", id(), "coupon_id", "1", "used", "0").addProperty("time", System.currentTimeMillis() / 1000);
        View me = meTab();
        assertEquals("ID:" + id(), text(me, R.id.tv_id));
        assertEquals("普通会员", text(me, R.id.iv_identity));
        assertEquals("1", text(me, R.id.tv_collectthenumber));
        assertEquals("1", text(me, R.id.tv_couponnum));
        // No footprints are seeded, so this count stays 0.
        assertEquals("0", text(me, R.id.tv_footprint));
        assertEquals("¥88.50", text(me, R.id.tv_balance));
        assertEquals("1", text(me, R.id.tv_waitpayment));
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_waitpayment).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.tv_delivergoods).getVisibility());
        assertEquals("1", text(me, R.id.tv_waitevaluate));
        assertEquals("今日签到", text(me, R.id.tv_signtext));
        tap(me.findViewById(R.id.ll_sign));
        // The first sign-in waits for the label to change and awards 5 points. The second tap only
        // shows a toast, and the server still holds a single credit entry.
        waitFor(() -> text(me, R.id.tv_signtext).equals("今日已签到"));
        assertEquals("积分:5", text(me, R.id.tv_aggregate_score));
        tap(me.findViewById(R.id.ll_sign));
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.list("credits").size());
    }

    @Test
    public void meTabEntriesOpenTheirScreens() throws Exception {
        logIn();
        View me = meTab();
        String logo = "logo=null,name=" + user.get("nickname").getAsString();
        // Each row holds the view tapped, the activity expected to start, and comma-separated
        // key=value extras to check; an empty string checks no extras. "logo=null" expects the
        // logo extra to be absent, because a missing extra returns null and concatenates as
        // "null".
        Object[][] entries = {{R.id.iv_setting, SettingActivity.class, logo + ",id=" + id()},
                {R.id.civ_headpic, SettingActivity.class, logo + ",id=" + id()}, {R.id.iv_qrpic, InvitationcodeActivity.class, logo},
                {R.id.rl_info, MyCenterActivity.class, ""}, {R.id.rl_vipprerogative, MyCenterActivity.class, ""},
                {R.id.rl_signinfo, CreditListActivity.class, ""}, {R.id.rl_myteam, MyTeamActivity.class, ""},
                {R.id.iv_msg, MsgNotification.class, ""}, {R.id.ll_collectthenumber, FavoriteActivity.class, ""},
                {R.id.ll_couponnum, discountcouponActivity.class, ""}, {R.id.ll_yue, AccountrechargeActivity.class, ""},
                {R.id.gopay, AccountrechargeActivity.class, ""}, {R.id.ll_footprint, FootPrintActivity.class, ""},
                {R.id.rl_myorder, OrderMoreActivity.class, "selectpage=0"}, {R.id.rl_waitpayment, OrderListActivity.class, "type=0"},
                {R.id.rl_delivergoods, OrderListActivity.class, "type=1"}, {R.id.ll_takedeliveryofgoods, OrderListActivity.class, "type=2"},
                {R.id.ll_waitevaluate, OrderListActivity.class, "type=3"}, {R.id.ll_waitsalesreturn, OrderListRefundActivity.class, ""},
                {R.id.rl_applicationbyfranchisee, AlilancebusinessActivity.class, "phone=" + user.get("phone").getAsString()},
                {R.id.rl_sharemoney, ShareMoneyActivity.class, ""}, {R.id.rl_mymoney, MyBonusActivity.class, ""},
                {R.id.rl_aboutme, MeAboutActivity.class, ""}};
        for (Object[] e : entries) {
            tap(me.findViewById((int) e[0]));
            Intent i = started((Class<?>) e[1]);
            // For example "type=0" gives the key "type", and the assert compares "type=0" with
            // "type=" plus the launched intent's string extra under that key.
            for (String kv : ((String) e[2]).split(",")) {
                if (!kv.isEmpty()) {
                    assertEquals(kv, kv.split("=")[0] + "=" + i.getStringExtra(kv.split("=")[0]));
                }
            }
        }
    }

    @Test
    public void customerServiceOpensTheChatWithTheUsersNameAndPhone() throws Exception {
        logIn();
        View me = meTab();
        // The permission is granted before the tap, and the test expects the tap to open the chat
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(me.findViewById(R.id.rl_callphone));
        Activity chat = Robolectric.buildActivity(MQConversationActivity.class, started(MQConversationActivity.class)).setup().get();
        // All text in the chat window, gathered by texts, must include the user's nickname and
        // phone on their labelled lines.
        String shown = texts(chat.getWindow().getDecorView());
        assertTrue(shown, shown.contains("name: " + user.get("nickname").getAsString()));
        assertTrue(shown, shown.contains("tel: " + user.get("phone").getAsString()));
    }

    @Test
    public void settingsShowTheUserAndLogOut() throws Exception {
        String token = logIn();
        tap(meTab().findViewById(R.id.iv_setting));
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup().get();
        assertEquals(user.get("nickname").getAsString(), text(s, R.id.tv_name));
        assertEquals("ID:" + id(), text(s, R.id.tv_id));
        tap(s.findViewById(R.id.rl_idmanage));
        started(IdManageActivity.class);
        tap(s.findViewById(R.id.rl_exitlogin));
        assertTrue(s.isFinishing());
        started(LoginActivity.class);
        // The defaults are chosen so that only a written value passes: isLogin defaults to true,
        // so false shows it was cleared, and the token defaults to null, so "" shows it was
        // overwritten.
        assertFalse(PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", true));
        assertEquals("", PrefUtils.getString(GlobalApplication.getContext(), "token", null));
        // Logging out also reaches the server, which then drops the token from its session map.
        waitFor(() -> !server.users.containsKey(token));
        assertShown(MainFragment.class, R.id.iv_main);
    }

    @Test
    public void memberCentreShowsLevelAndRightsAndItsEntriesOpen() throws Exception {
        logIn();
        tap(meTab().findViewById(R.id.rl_info));
        MyCenterActivity c = Robolectric.buildActivity(MyCenterActivity.class, started(MyCenterActivity.class)).setup().get();
        waitFor(() -> text(c, R.id.tv_name).equals(user.get("nickname").getAsString()));
        assertEquals("普通会员", text(c, R.id.iv_identity));
        assertEquals("升级到VIP会员", text(c, R.id.tv_havalevel));
        RecyclerView rights = c.findViewById(R.id.rlc_gird), coupons = c.findViewById(R.id.rlc_kq);
        assertEquals(1, rights.getAdapter().getItemCount());
        assertEquals(2, coupons.getAdapter().getItemCount());
        // Tapping the level row opens a popup whose text gives the spend still needed for VIP; it
        // is dismissed before the next taps.
        tap(c.findViewById(R.id.rl));
        TextView prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_money);
        assertEquals("再消费199元升级为VIP会员", prompt.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        tap(c.findViewById(R.id.rl_govip));
        started(AlilancebusinessActivity.class);
        clickItem(rights, 0);
        started(VipPrerogativeActivity.class);
        // The first click on an unclaimed coupon claims it, creating a user_coupons record with
        // coupon_id 1. After the adapter marks it as received, the next click opens the main
        // screen instead.
        clickItem(coupons, 0);
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.find("user_coupons", "user", id()).get("coupon_id").getAsString());
        waitFor(() -> ((VipPrerogativeBean.DataBeanXXX.CouponBean) ((BaseQuickAdapter) coupons.getAdapter()).getData().get(0)).isIs_receive());
        clickItem(coupons, 0);
        started(MainActivity.class);
    }

    @Test
    public void myCouponsListOnlineAndStoreCoupons() throws Exception {
        logIn();
        long now = System.currentTimeMillis() / 1000;
        // Coupon 1 is counted on the online tab. Both coupon-3 records, used and unused, are
        // counted on the store tab, giving the counts 1 and 2 asserted below.
        add("user_coupons", "user", id(), "coupon_id", "1", "used", "0").addProperty("time", now);
        add("user_coupons", "user", id(), "coupon_id", "3", "used", "0", "sn", "123456789012").addProperty("time", now);
        add("user_coupons", "user", id(), "coupon_id", "3", "used", "1", "sn", "000000000001").addProperty("time", now);
        tap(meTab().findViewById(R.id.ll_couponnum));
        discountcouponActivity d = Robolectric.buildActivity(discountcouponActivity.class, started(discountcouponActivity.class)).setup().get();
        TabLayout tabs = d.findViewById(R.id.tab_channel);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("线上优惠券(1)", tabs.getTabAt(0).getText().toString());
        assertEquals("线下优惠券(2)", tabs.getTabAt(1).getText().toString());
        clickItem(list(d, 0), 0);
        // Using an online coupon returns to the main screen with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((started(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        tabs.getTabAt(1).select();
        clickItem(list(d, 1), 1);
        // The second store row starts nothing. The first row opens the redemption screen, which
        // shows the unused coupon's serial number.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        clickItem(list(d, 1), 0);
        HeXiaoActivity h = Robolectric.buildActivity(HeXiaoActivity.class, started(HeXiaoActivity.class)).setup().get();
        assertEquals("123456789012", text(h, R.id.tv_number));
        assertEquals("20元现金券", text(h, R.id.tv_quanname));
    }

    @Test
    public void payResultShowsTheAmountAndReturnsHome() throws Exception {
        PayResultActivity p = Robolectric.buildActivity(PayResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class).putExtra("price", "¥128.00")).setup().get();
        assertEquals("¥128.00", text(p, R.id.tv));
        tap(p.findViewById(R.id.tv_back));
        started(MainActivity.class);
        assertTrue(p.isFinishing());
    }

    private String logIn() {
        // Always the same phone number; the returned token is the key of this user in
        // server.users.
        String token = TestSupport.login(server, "13900000001");
        user = server.users.get(token);
        return token;
    }

    private String id() {
        return user.get("id").getAsString();
    }

    /**
     * Takes alternating keys and values, all stored as strings; an odd count fails with
     * ArrayIndexOutOfBoundsException at kv[i + 1]. The object is returned so callers can add
     * non-string properties.
     */
    private JsonObject add(String list, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        server.list(list).add(o);
        return o;
    }

    /** The Me tab of a fresh main screen, once user/info has answered. */
    private View meTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_me));
        // The fragment's view exists only after the tab tap has shown it.
        View me = main.findFragment(MeFragment.class).getView();
        waitFor(() -> text(me, R.id.tv_username).equals(user.get("nickname").getAsString()));
        // Clears launches made while the shell and the Me tab were loading, so they cannot satisfy
        // a later check.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return me;
    }

    /** The tab's fragment alone is shown and its icon alone is coloured. */
    private void assertShown(Class<?> shown, int icon) throws Exception {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Every fragment the manager holds must be visible if it is of the expected class and
            // hidden otherwise; the message names the fragment that fails.
            assertEquals(f.getClass().getSimpleName(), f.getClass() == shown, !f.isHidden());
        }
        // The icon tint can change after the fragment switch, so it is polled.
        waitFor(() -> {
            for (int iv : new int[]{R.id.iv_main, R.id.iv_fjsj, R.id.iv_find, R.id.iv_shopcar, R.id.iv_me}) {
                // The check fails when an icon's being non-grey differs from its being the
                // expected icon. For example, the chosen icon still grey, or another icon tinted,
                // returns false.
                if ((color(main.findViewById(iv)) != GREY) != (iv == icon)) {
                    return false;
                }
            }
            return true;
        });
    }

    private static int color(ImageView v) {
        Drawable d = v.getDrawable();
        if (d == null) {
            return 0;
        }
        // Renders the drawable into an 8 by 8 bitmap and samples pixel (4, 4), so the colour read
        // is the drawable's centre after any tint is applied.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 8, 8);
        d.draw(new Canvas(b));
        return b.getPixel(4, 4);
    }

    private static RecyclerView list(discountcouponActivity d, int page) {
        // Takes the page's fragment from the pager adapter and its rlv_order list. The fragment's
        // view must already exist, or getView returns null.
        return ((android.support.v4.app.FragmentPagerAdapter) ((android.support.v4.view.ViewPager) d.findViewById(R.id.vp_content))
                .getAdapter()).getItem(page).getView().findViewById(R.id.rlv_order);
    }

    private static void clickItem(RecyclerView rv, int pos) throws Exception {
        // A view holder exists only once the row is bound, which can happen after the data
        // arrives.
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        tap(rv.findViewHolderForAdapterPosition(pos).itemView);
    }

    private static String texts(View v) {
        // Depth-first, each TextView adds its text followed by a newline. Other views add nothing
        // themselves, and the loop descends only into ViewGroups.
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }
}
