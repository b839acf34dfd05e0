/*
 * Drives the home tab, QR scanning, goods search, the goods page with its spec popup, and the
 * cart, under Robolectric against a ShopServer started before each test and stopped after it.
 * Tests seed and read the server's lists directly: cart, favorites, history, goods_comments and
 * app_versions. login() signs a phone in and keeps its server id in uid for toCart(). Views are
 * reached through small helpers. row() forces a measure and layout so a RecyclerView's holders
 * exist. next() waits for a real activity start and checks its class. popup() and tag() work
 * inside the latest popup window. One test runs a cart change while a server from
 * TestSupport.busyServer, held by a latch, is up, and checks that the change is undone.
 */
package com.misatia.mpsj.ui.fragment.mainfragment;

import static com.misatia.mpsj.TestSupport.pause;
import static com.misatia.mpsj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.ui.activity.ConfirmanorderActivity.ConfirmanorderActivity;
import com.misatia.mpsj.ui.activity.ConfirmanordermoreActivity.ConfirmanorderMoreActivity;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodInfoActivity;
import com.misatia.mpsj.ui.activity.MsgNotification.MsgNotification;
import com.misatia.mpsj.ui.activity.WebUrlActivity;
import com.misatia.mpsj.ui.activity.login.LoginActivity;
import com.misatia.mpsj.ui.activity.main.MainActivity;
import com.misatia.mpsj.ui.activity.notice.NoticeActivity;
import com.misatia.mpsj.ui.activity.qrcodesearch.CaptureActivity;
import com.misatia.mpsj.ui.activity.search.SearchActivity;
import com.misatia.mpsj.ui.activity.shopcar.ShopCarActivity;
import com.misatia.mpsj.ui.fragment.goodscomment.GoodsCommentFragment;
import com.misatia.mpsj.ui.fragment.goodsdetail.GoodsDetailFragment;
import com.misatia.mpsj.ui.fragment.goodsinfo.GoodsInfoFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The home tab, QR scan, search, the goods page, add to cart, buy now and the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "wseemann.media")
public class GoodsTest {
    private ShopServer server;
    /**
     * Server id of the logged-in phone, set by login(). toCart() writes it as each line's user, so
     * login() must run first.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login() {
        TestSupport.login(server, "13800138011");
        uid = server.phones.get("13800138011").get("id").getAsString();
    }

    private static JsonObject json(String s) {
        // JsonParser parses leniently, which is what lets the test literals below use single
        // quotes and unquoted keys.
        return new JsonParser().parse(s).getAsJsonObject();
    }

    private MainActivity home() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab is ready once its hot-goods list has any items.
        waitFor(() -> count(a, R.id.rv_showcommodity) > 0);
        return a;
    }

    /** Taps the home tab's hot goods at a position and opens the goods page it starts. */
    private GoodInfoActivity goods(MainActivity a, int position) throws Exception {
        tap(row(a, R.id.rv_showcommodity, position));
        GoodInfoActivity g = Robolectric.buildActivity(GoodInfoActivity.class, next(a, GoodInfoActivity.class)).setup().get();
        // The null check covers the moment before the goods layout exists.
        waitFor(() -> g.findViewById(R.id.tv_goodsname) != null && !text(g, R.id.tv_goodsname).isEmpty());
        return g;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    private static int count(Activity a, int id) {
        return count(a.getWindow().getDecorView(), id);
    }

    private static int count(View root, int id) {
        RecyclerView.Adapter<?> ad = list(root, id).getAdapter();
        // A list with no adapter counts as 0 items rather than throwing.
        return ad == null ? 0 : ad.getItemCount();
    }

    private static View row(Activity a, int id, int position) {
        return row(a.getWindow().getDecorView(), id, position);
    }

    private static View row(View root, int id, int position) {
        RecyclerView rv = list(root, id);
        // Rows may not be laid out in a Robolectric window, so the list is measured at exactly
        // 1080 px wide and up to 4000 px tall, then laid out, before asking for the holder. A
        // position that does not fit in that height still yields null, and this throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A line of the cart's first shop. */
    private static View line(Activity a, int position) {
        // Two levels deep: row 0 of the shop list, then the given row of that shop's own line
        // list.
        return row(row(a, R.id.rlv_shoplist, 0), R.id.rlc, position);
    }

    private static void tap(View v) throws Exception {
        pause();
        v.performClick();
        pause();
    }

    /** The next activity started (waiting for it; permission requests skipped). */
    private static Intent next(Activity a, Class<?> c) throws Exception {
        // Peeks rather than pops, so a real start stays queued for the check below. A
        // component-less intent at the head is popped so the start behind it can surface.
        waitFor(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            if (i != null && i.getComponent() == null) {
                shadowOf(a).getNextStartedActivity();
            }
            return i != null && i.getComponent() != null;
        });
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps a tag of a spec row in the spec popup. */
    private static void tag(View popup, int spec, int item) throws Exception {
        // Finds the spec row's tag layout and taps its child at the given index.
        tap(((ViewGroup) row(popup, R.id.rlv, spec).findViewById(R.id.tfl_gg)).getChildAt(item));
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return c.cast(f);
            }
        }
        // Fails with the class name when no attached fragment is of that type.
        throw new AssertionError(c.getName());
    }

    private JsonObject cartLine(String goodsId) {
        // Returns the first cart line for the goods id, or null when there is none.
        for (JsonElement e : server.list("cart")) {
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void toCart(String goodsId, String optionId, int total) {
        // Each line gets a fresh server id, the logged-in user and selected:false, so the cart
        // starts with nothing ticked.
        server.list("cart").add(json("{id:'" + server.newId() + "',user:'" + uid + "',goods_id:'" + goodsId + "',option_id:'"
                + optionId + "',total:" + total + ",selected:false}"));
    }

    @Test
    public void homeShowsTheServersGoodsAndOpensThem() throws Exception {
        login();
        MainActivity a = home();
        assertEquals(4, count(a, R.id.rv_showcommodity));
        // The search box hint and the notice flipper come from the server: one flipper child per
        // notice.
        assertEquals("五常稻花香大米", ((TextView) a.findViewById(R.id.et)).getHint().toString());
        assertEquals(server.list("notices").size(), ((ViewFlipper) a.findViewById(R.id.vf)).getChildCount());
        waitFor(() -> text(a, R.id.tv_msgnum).equals("" + server.list("messages").size()));
        // The banner's current slide opens goods 104.
        tap(((SliderLayout) a.findViewById(R.id.main_slider)).getCurrentSlider().getView());
        assertEquals("104", next(a, GoodInfoActivity.class).getStringExtra("goods_id"));
        SliderLayout bargains = a.findViewById(R.id.main_slideractivity);
        waitFor(() -> {
            // The bargain slider fills later, and reading it while empty can throw. So each poll
            // advances the main looper by 200 ms and treats the exception as not ready yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                return bargains.getCurrentSlider() != null;
            } catch (RuntimeException none) {
                return false;
            }
        });
        tap(bargains.getCurrentSlider().getView());
        assertEquals("101", next(a, GoodInfoActivity.class).getStringExtra("goods_id"));
        tap(row(a, R.id.rv_showcommodity, 1));
        assertEquals("102", next(a, GoodInfoActivity.class).getStringExtra("goods_id"));
        tap(a.findViewById(R.id.rl_more));
        next(a, NoticeActivity.class);
        tap(a.findViewById(R.id.rl_msg));
        next(a, MsgNotification.class);
        // No popup is shown before the version record is added.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // With an app_versions record for this app id added, a freshly built MainActivity shows a
        // popup.
        server.list("app_versions").add(json("{appid:'com.misatia.mpsj',version:'1.1',url:'http://127.0.0.1/app',message:'',yes_text:'',cancel_text:'0'}"));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
    }

    @Test
    public void scanningAQrCodeOpensItsText() throws Exception {
        MainActivity a = home();
        tap(a.findViewById(R.id.ll_qrcode));
        // The first tap only requests the camera. Once it is granted, the second tap starts the
        // scanner for a result.
        assertTrue(shadowOf(a).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(a.findViewById(R.id.ll_qrcode));
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        BitMatrix m = new QRCodeWriter().encode("http://127.0.0.1/goods/101", BarcodeFormat.QR_CODE, 240, 240);
        // A YUV 4:2:0 frame is 1.5 bytes per pixel: 240*240*3/2 = 86400 bytes. Only the first
        // 57600 luminance bytes are filled, and the chroma bytes stay 0.
        byte[] frame = new byte[240 * 240 * 3 / 2];
        for (int i = 0; i < 240 * 240; i++) {
            // Row-major: byte i is pixel (i % 240, i / 240). A set module is written black (0) and
            // the rest white (255).
            frame[i] = (byte) (m.get(i % 240, i / 240) ? 0 : 255);
        }
        assertTrue(c.decodeFrame(frame, 240, 240));
        assertTrue(c.isFinishing());
        // The scanner's result is handed back to MainActivity, which opens the decoded text as a
        // URL.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        Intent web = next(a, WebUrlActivity.class);
        assertEquals("http://127.0.0.1/goods/101", web.getStringExtra("url"));
    }

    @Test
    public void searchListsMatchesAndOpensThem() throws Exception {
        MainActivity a = home();
        tap(a.findViewById(R.id.et));
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, next(a, SearchActivity.class)).setup().get();
        EditText et = s.findViewById(R.id.et);
        et.setText("咖啡");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(s, R.id.rlv) == 1);
        assertEquals("云南小粒咖啡豆", text(row(s, R.id.rlv, 0), R.id.tv_commodity));
        tap(row(s, R.id.rlv, 0));
        assertEquals("102", next(s, GoodInfoActivity.class).getStringExtra("goods_id"));
        et.setText("榴莲");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match hides the result list.
        waitFor(() -> s.findViewById(R.id.rlv).getVisibility() == View.GONE);
    }

    @Test
    public void goodsPageShowsTheGoodsItsTabsAndKeepsTheFavourite() throws Exception {
        login();
        for (int i = 0; i < 12; i++) {
            // Twelve reviews of goods 101. Level is 2 when i % 3 == 0 (i = 0, 3, 6, 9, so four of
            // them) and 5 for the other eight.
            server.list("goods_comments").add(json("{uid:'0',orderid:'" + i + "',goodsid:'101',nickname:'买家" + i + "',content:'评价" + i
                    + "',level:'" + (i % 3 == 0 ? 2 : 5) + "',images:[],createtime:'" + (1700000000 + i) + "'}"));
        }
        GoodInfoActivity g = goods(home(), 0);
        assertEquals("有机红富士苹果", text(g, R.id.tv_goodsname));
        assertEquals("¥29.90", text(g, R.id.tv_new_price));
        // Opening the goods page records it in the history list.
        assertEquals("101", server.list("history").get(0).getAsJsonObject().get("goods_id").getAsString());
        GridView recommended = fragment(g, GoodsInfoFragment.class).getView().findViewById(R.id.gv_recommend);
        waitFor(() -> recommended.getChildCount() > 0);
        assertEquals("云南小粒咖啡豆 145人购买", text(recommended.getChildAt(0), R.id.tv_commodity) + " "
                + text(recommended.getChildAt(0), R.id.tv_commoditynum));
        WebView detail = (WebView) fragment(g, GoodsDetailFragment.class).getView();
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("脆甜多汁"));
        View reviews = fragment(g, GoodsCommentFragment.class).getView();
        // The first page shows 10 reviews; load-more brings all 12, matching the count in the
        // first tag.
        waitFor(() -> count(reviews, R.id.rlv_pingjia) == 10);
        TagFlowLayout tags = reviews.findViewById(R.id.tfl_gg);
        assertEquals("全部(12)", text(tags.getChildAt(0), R.id.tv_sxname));
        ((SmartRefreshLayout) reviews.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(() -> count(reviews, R.id.rlv_pingjia) == 12);
        tap(tags.getChildAt(3));
        // Tag 3 leaves 4 reviews, the same number as the level-2 reviews seeded above.
        waitFor(() -> count(reviews, R.id.rlv_pingjia) == 4);
        tap(g.findViewById(R.id.rl_select));
        assertEquals("剩余库存：20", text(popup(), R.id.tv_kucun));
        // Closed with a direct click, so the popup is gone before the favourite is tapped.
        popup().findViewById(R.id.window_close).performClick();
        tap(g.findViewById(R.id.favorite));
        waitFor(() -> server.list("favorites").size() == 1);
        // The heart icon switches to the favourited resource once the server has stored the
        // favourite.
        waitFor(() -> shadowOf(((ImageView) g.findViewById(R.id.iv_favorite)).getDrawable()).getCreatedFromResId() == R.mipmap.icscs);
        tap(g.findViewById(R.id.favorite));
        // A second tap removes the favourite from the server.
        waitFor(() -> server.list("favorites").size() == 0);
    }

    @Test
    public void aRecreatedGoodsPageShowsItsTabsAgain() throws Exception {
        ActivityController<GoodInfoActivity> c = Robolectric.buildActivity(GoodInfoActivity.class,
                new Intent().putExtra("goods_id", "101")).setup();
        waitFor(() -> !text(c.get(), R.id.tv_goodsname).isEmpty());
        // After the recreate, the restored tabs must load again; the detail WebView is checked for
        // the same content.
        GoodInfoActivity g = c.recreate().get();
        waitFor(() -> !text(g, R.id.tv_goodsname).isEmpty());
        WebView detail = (WebView) fragment(g, GoodsDetailFragment.class).getView();
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("脆甜多汁"));
    }

    @Test
    public void addToCartKeepsTheChosenSpecAndCount() throws Exception {
        login();
        GoodInfoActivity g = goods(home(), 1);
        tap(g.findViewById(R.id.addshopcar));
        View p = popup();
        assertEquals("剩余库存：20", text(p, R.id.tv_kucun));
        tag(p, 0, 1);
        tag(p, 1, 1);
        // Tag 1 of each spec row picks the option with stock 5, so the stock label drops from 20
        // to 5.
        assertEquals("剩余库存：5", text(p, R.id.tv_kucun));
        for (int i = 0; i < 6; i++) {
            tap(p.findViewById(R.id.add_goods));
        }
        // Six plus taps stop at that option's stock of 5.
        assertEquals("5", text(p, R.id.goods_count));
        tap(p.findViewById(R.id.tv_yes));
        waitFor(() -> cartLine("102") != null);
        // The cart line stores the chosen option id and count, and the page's selection label
        // repeats both.
        assertEquals("10204", cartLine("102").get("option_id").getAsString());
        assertEquals(5, cartLine("102").get("total").getAsInt());
        assertEquals("已选:\"深度+500g\"   \"数量：5\"", text(g, R.id.tv_select));
    }

    @Test
    public void aCountOfZeroOrAboveTheStockIsRefused() throws Exception {
        login();
        // Sets the stock of the option at index 2 to "0" in the server's goods record before the
        // page loads it.
        server.find("goods", "id", "102").getAsJsonArray("option").get(2).getAsJsonObject().addProperty("stock", "0");
        GoodInfoActivity g = Robolectric.buildActivity(GoodInfoActivity.class,
                new Intent().putExtra("goods_id", "102")).setup().get();
        waitFor(() -> !text(g, R.id.tv_goodsname).isEmpty());
        tap(g.findViewById(R.id.addshopcar));
        View p = popup();
        tag(p, 0, 1);
        // Choosing tag 1 of the first spec row hits that zero stock. A toast reports it and the
        // count drops to 0.
        assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(p, R.id.goods_count));
        tap(p.findViewById(R.id.tv_yes));
        // Confirming with a count of 0 is refused with a sold-out toast.
        assertEquals("该商品已经售完！", ShadowToast.getTextOfLatestToast());
        tag(p, 1, 1);
        tap(p.findViewById(R.id.delete_goods));
        // After a stocked option is picked, the minus button takes the count from 0 to 1, and
        // eight plus taps stop at that option's stock of 5.
        assertEquals("1", text(p, R.id.goods_count));
        for (int i = 0; i < 8; i++) {
            tap(p.findViewById(R.id.add_goods));
        }
        assertEquals("5", text(p, R.id.goods_count));
        // Nothing was added to the cart along the way.
        assertEquals(0, server.list("cart").size());
    }

    @Test
    public void buyNowOpensTheOrderWithTheChosenSpecAndCount() throws Exception {
        login();
        GoodInfoActivity g = goods(home(), 1);
        tap(g.findViewById(R.id.gopay));
        View p = popup();
        tag(p, 1, 1);
        tap(p.findViewById(R.id.add_goods));
        tap(p.findViewById(R.id.tv_yes));
        Intent order = next(g, ConfirmanorderActivity.class);
        // One plus tap takes the count from 1 to 2. Buy-now passes count, goods id and option id
        // as string extras.
        assertEquals("2", order.getStringExtra("totalnum"));
        assertEquals("102", order.getStringExtra("goodid"));
        assertEquals("10202", order.getStringExtra("optionid"));
    }

    @Test
    public void cartTabSumsChangesDeletesKeepsAndChecksOut() throws Exception {
        login();
        toCart("101", "10101", 2);
        toCart("102", "10204", 1);
        toCart("103", "10301", 3);
        MainActivity a = home();
        tap(a.findViewById(R.id.ll_shopcar));
        waitFor(() -> count(a, R.id.rlv_shoplist) == 1);
        assertEquals("美品商城", text(row(a, R.id.rlv_shoplist, 0), R.id.tv_name));
        waitFor(() -> count(row(a, R.id.rlv_shoplist, 0), R.id.rlc) == 3);
        tap(line(a, 0).findViewById(R.id.select));
        waitFor(() -> text(a.findViewById(R.id.ll_zj), R.id.tv_money).equals("¥59.80"));
        assertEquals("去结算（2件）", text(a, R.id.tv_gopay));
        tap(line(a, 1).findViewById(R.id.tv_add));
        waitFor(() -> cartLine("102").get("total").getAsInt() == 2);
        tap(a.findViewById(R.id.ll_select));
        waitFor(() -> text(a.findViewById(R.id.ll_zj), R.id.tv_money).equals("¥247.50"));
        tap(a.findViewById(R.id.tv_gopay));
        next(a, ConfirmanorderMoreActivity.class);
        // Checking out marks every cart line selected on the server before the order screen opens.
        for (JsonElement e : server.list("cart")) {
            assertTrue(e.getAsJsonObject().get("selected").getAsBoolean());
        }
        tap(line(a, 2).findViewById(R.id.delete));
        waitFor(() -> cartLine("103") == null && count(row(a, R.id.rlv_shoplist, 0), R.id.rlc) == 2);
        tap(a.findViewById(R.id.tv_edit));
        tap(line(a, 0).findViewById(R.id.select));
        tap(a.findViewById(R.id.tv_remove));
        // In edit mode, tv_remove on the ticked line ends with a favourites toast and one
        // favourites row.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.list("favorites").size());
    }

    @Test
    public void aCartChangeTheServerDoesNotSaveIsUndone() throws Exception {
        login();
        toCart("102", "10204", 1);
        MainActivity a = home();
        tap(a.findViewById(R.id.ll_shopcar));
        waitFor(() -> count(row(a, R.id.rlv_shoplist, 0), R.id.rlc) == 1);
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer busy = TestSupport.busyServer(answer);
        try {
            tap(line(a, 0).findViewById(R.id.tv_add));
            // The count shows 2 as soon as the plus is tapped, before the held server has
            // answered.
            assertEquals("2", text(line(a, 0), R.id.et_num));
            answer.countDown();
            // After the latch releases the answer, the change is not kept and the count goes back
            // to 1.
            waitFor(() -> text(line(a, 0), R.id.et_num).equals("1"));
        } finally {
            // Counting down again is harmless once the latch is at zero. It releases the server if
            // an assertion failed before the first count-down.
            answer.countDown();
            busy.stop(0);
        }
    }

    @Test
    public void cartPageFromTheGoodsPageRefusesCheckoutWithNothingSelected() throws Exception {
        login();
        toCart("101", "10101", 2);
        GoodInfoActivity g = Robolectric.buildActivity(GoodInfoActivity.class, new Intent().putExtra("goods_id", "103")).setup().get();
        waitFor(() -> !text(g, R.id.tv_goodsname).isEmpty());
        tap(g.findViewById(R.id.ll_shopcar));
        ShopCarActivity c = Robolectric.buildActivity(ShopCarActivity.class, next(g, ShopCarActivity.class)).setup().get();
        waitFor(() -> count(c, R.id.rlv_shoplist) == 1);
        tap(c.findViewById(R.id.tv_gopay));
        // Checking out with nothing ticked is refused with a toast, and the server's line stays
        // unselected.
        assertEquals("请选择要购买的商品后再尝试结算！", ShadowToast.getTextOfLatestToast());
        assertTrue(!server.list("cart").get(0).getAsJsonObject().get("selected").getAsBoolean());
        tap(c.findViewById(R.id.ll_select));
        waitFor(() -> text(c.findViewById(R.id.ll_zj), R.id.tv_money).equals("¥59.80"));
    }

    @Test
    public void emptyCartShowsRecommendationsAndLoggedOutAsksForLogin() throws Exception {
        MainActivity out = home();
        tap(out.findViewById(R.id.ll_shopcar));
        // Logged out, the cart tab starts LoginActivity instead of showing the cart.
        next(out, LoginActivity.class);
        login();
        MainActivity a = home();
        tap(a.findViewById(R.id.ll_shopcar));
        // Logged in with an empty cart, the tab shows its empty view alongside the four
        // recommended goods.
        waitFor(() -> count(a, R.id.rv_showcommodity) == 4 && a.findViewById(R.id.rl_null).getVisibility() == View.VISIBLE);
    }
}
