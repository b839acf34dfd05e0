/*
 * Runs Robolectric tests of goods reviews, logistics, store reviews and the merchant application
 * against a local ShopServer stub. setUp logs in as phone 13800138000, seeds two orders and a
 * store, and grants the storage and camera permissions up front. The tests start screens with
 * string extras, wait for RecyclerView adapters to fill, and drive validation messages through
 * taps and typed text. Picture uploads go through pickPicture, which answers the gallery and crop
 * requests the screen starts and serves a real PNG as the cropped output. Assertions then check
 * toasts, view text and the records the server stored, using upload to rebuild the expected image
 * URL.
 */
package com.misatia.mpsj.ui.activity;

import static com.misatia.mpsj.TestSupport.tap;
import static com.misatia.mpsj.TestSupport.pause;
import static com.misatia.mpsj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.ui.activity.EvaliateInfo.EvaliateInfoActivity;
import com.misatia.mpsj.ui.activity.alilancebusiness.AlilancebusinessActivity;
import com.misatia.mpsj.ui.activity.allevaluate.AllEvaluateActivity;
import com.misatia.mpsj.ui.activity.commentlist.CommentlistActivity;
import com.misatia.mpsj.ui.activity.evaluate.EvaluateActivity;
import com.misatia.mpsj.ui.activity.storeevaluate.StoreEvaluateActivity;
import com.misatia.mpsj.ui.activity.webcheckthelogistics.WebCheckTheLogIsTicsActivity;
import com.misatia.mpsj.ui.activity.webcheckthelogistics.WebCheckTheLogIsTicsOtherActivity;
import com.misatia.mpsj.utils.TimeUtils;
import com.misatia.mpsj.view.RatingBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Goods reviews, logistics, store reviews and the merchant application. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {
    private ShopServer server;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login(server, "13800138000");
        uid = server.phones.get("13800138000").get("id").getAsString();
        // A delivered order of this user, made directly rather than through checkout, and a store.
        server.list("orders").add(json("{id:'9001',ordersn:'SN9001',uid:'" + uid + "',goods:[{lists:["
                + "{goodsid:'11',title:'有机大米',thumb:'',price:'25.50',total:'2'},{goodsid:'12',title:'山茶油',thumb:'',price:'88.00',total:'1'}]}]}"));
        // Order 9002 has a single item and is the one the self-pickup test opens.
        server.list("orders").add(json("{id:'9002',ordersn:'SN9002',uid:'" + uid + "',goods:[{lists:[{goodsid:'13',title:'茶叶',thumb:'',price:'9',total:'1'}]}]}"));
        // Store "1" is the id the store-review screens are started with.
        server.list("stores").add(json("{id:'1',name:'鲜果小铺'}"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Gson's JsonParser parses leniently, so the single quotes and unquoted keys in the seed
     * strings are accepted.
     */
    private static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    /**
     * Extras are key/value pairs of strings. setup() takes the activity through create, start and
     * resume before it is returned.
     */
    private static <T extends Activity> T start(Class<T> c, String... extras) {
        Intent i = new Intent();
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static View row(Activity a, int list, int position) {
        // findViewHolderForAdapterPosition returns null for a position not yet laid out, so
        // callers wait on count first or this throws a NullPointerException.
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity a, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        // Returns 0 while no adapter is set, so waitFor can poll before the first load finishes.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Sets text directly without key events, so only listeners that react to text changes see it.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Taps the given star of a rating bar. */
    private static void star(Activity a, int stars) throws Exception {
        RatingBar rb = a.findViewById(R.id.rb);
        // The bar must be laid out first, because the touch position is computed from its width.
        waitFor(() -> rb.getWidth() > 0);
        // Sends a single ACTION_DOWN at the centre of the nth of five equal slots: x = width ×
        // (stars − 0.5) / 5. For a 500-pixel bar and 4 stars, that is x = 350.
        rb.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, rb.getWidth() * (stars - 0.5f) / 5, 5, 0));
        assertEquals(stars, rb.getStar(), 0);
    }

    /** Opens the picture chooser, picks from the gallery and hands the cropper's output back as the screen reads it. */
    public static void pickPicture(Activity a, int button) throws Exception {
        // The order of the steps matters. The gallery choice starts request 2, the returned
        // content URI makes the screen start the crop as request 3, and only then is its output
        // URI known.
        tap(a, button);
        ShadowDialog.getLatestDialog().findViewById(R.id.from_gallary).performClick();
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop must write to this fixed path, which is where the stream is registered below.
        assertEquals("/mnt/sdcard/tupian_out.jpg", out.getPath());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30×30 PNG is registered as the content of the output URI, so when the screen reads the
        // cropped file it gets a decodable image.
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(a.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(png.toByteArray()));
        sa.receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    public static String upload(ShopServer server) {
        // Builds the served URL of the first stored image, which requires at least one upload to
        // have happened.
        return "http://127.0.0.1:" + server.port() + "/img/show?id=" + server.list("images").get(0).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void goodsToReviewShowTheirStateAndAReviewedOneOpensItsReview() throws Exception {
        // Order 9001's second item, goods 12, already has a four-star review with two images, so
        // its row offers the details while goods 11 still offers to review.
        server.list("goods_comments").add(json("{uid:'" + uid + "',orderid:'9001',goodsid:'12',content:'香味很正',level:'4.0',"
                + "images:['http://127.0.0.1/img/a.jpg','http://127.0.0.1/img/b.jpg'],anonymous:'1',createtime:'1714550400'}"));
        CommentlistActivity list = start(CommentlistActivity.class, "orderid", "9001");
        waitFor(() -> count(list, R.id.rlv_order) == 2);
        assertEquals("有机大米", text(row(list, R.id.rlv_order, 0), R.id.tv_titel));
        assertEquals("评价", text(row(list, R.id.rlv_order, 0), R.id.clickone));
        assertEquals("评论详情", text(row(list, R.id.rlv_order, 1), R.id.clickone));
        pause();
        row(list, R.id.rlv_order, 1).findViewById(R.id.clickone).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EvaliateInfoActivity.class.getName(), next.getComponent().getClassName());
        EvaliateInfoActivity info = Robolectric.buildActivity(EvaliateInfoActivity.class, next).setup().get();
        waitFor(() -> text(info, R.id.tv_pingjia).equals("香味很正"));
        assertEquals(4f, ((RatingBar) info.findViewById(R.id.rb)).getStar(), 0);
        // Expects the same formatting that TimeUtils applies to the stored seconds.
        assertEquals(TimeUtils.times("1714550400"), text(info, R.id.tv_time));
        assertEquals("用户8000", text(info, R.id.tv_name));
        assertEquals(2, count(info, R.id.rlv));
        pause();
        row(info, R.id.rlv, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void writeAReviewWithAPicture() throws Exception {
        // The controller is kept so the list can be paused and resumed later to reload.
        ActivityController<CommentlistActivity> c = Robolectric.buildActivity(CommentlistActivity.class,
                new Intent().putExtra("orderid", "9001")).setup();
        CommentlistActivity list = c.get();
        waitFor(() -> count(list, R.id.rlv_order) == 2);
        pause();
        row(list, R.id.rlv_order, 0).findViewById(R.id.clickone).performClick();
        EvaluateActivity e = Robolectric.buildActivity(EvaluateActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("有机大米", text(e, R.id.tv_titel));
        tap(e, R.id.rl_go);
        // Submitting with empty text is refused at once.
        assertEquals("请填写商品评价呦~", ShadowToast.getTextOfLatestToast());
        type(e, R.id.et_say, "米粒饱满");
        tap(e, R.id.rl_go);
        // Text with no rating is refused with a different message, awaited because it may not be
        // immediate.
        waitFor(() -> "请填写评价并选择评分".equals(ShadowToast.getTextOfLatestToast()));
        star(e, 4);
        // Toggling this makes the review non-anonymous, stored as "0" below.
        tap(e, R.id.isshowsay);
        pickPicture(e, R.id.rl_imageupdata);
        waitFor(() -> count(e, R.id.rlc_img) == 1);
        tap(e, R.id.rl_go);
        waitFor(e::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject r = server.list("goods_comments").get(0).getAsJsonObject();
        assertEquals("米粒饱满", r.get("content").getAsString());
        // A 4-star tap is stored as the string "4.0".
        assertEquals("4.0", r.get("level").getAsString());
        assertEquals("0", r.get("anonymous").getAsString());
        assertEquals(upload(server), r.getAsJsonArray("images").get(0).getAsString());
        // Pause and resume make the list reload, after which the reviewed row shows the details
        // label.
        c.pause().resume();
        waitFor(() -> text(row(list, R.id.rlv_order, 0), R.id.clickone).equals("评论详情"));
    }

    @Test
    public void logisticsNewestFirstAndTheNumberCopies() throws Exception {
        // Started as the order detail and order rows start it.
        WebCheckTheLogIsTicsActivity w = start(WebCheckTheLogIsTicsActivity.class, "orderid", "9001", "status", "2", "goodsid", "");
        // The three tracking entries are shown newest first, so row 0 is the signed-for entry and
        // row 2 is the dispatch.
        waitFor(() -> count(w, R.id.rlv) == 3);
        assertEquals("物流公司:顺丰速运", text(w, R.id.tv_sn));
        assertEquals("物流单号:SF1029384756", text(w, R.id.tv_sn1));
        assertEquals("已签收，签收人：本人", text(row(w, R.id.rlv, 0), R.id.tv_context));
        assertEquals("2024-05-03 14:30:00", text(row(w, R.id.rlv, 0), R.id.tv_time));
        assertEquals("商家已发货", text(row(w, R.id.rlv, 2), R.id.tv_context));
        assertEquals("2024-05-01 18:00:00", text(row(w, R.id.rlv, 2), R.id.tv_time));
        // The copy button opens a popup, and its tv_copy entry puts the bare tracking number on
        // the clipboard.
        tap(w, R.id.copy);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) w.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1029384756", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void selfPickupShowsWhereToFetchIt() throws Exception {
        WebCheckTheLogIsTicsOtherActivity w = start(WebCheckTheLogIsTicsOtherActivity.class, "orderid", "9002", "status", "2", "goodsid", "");
        waitFor(() -> text(w, R.id.tv_titel).equals("自提商品"));
        assertEquals("请到门店自提：文一西路88号", text(w, R.id.tv_miaoshu));
        // A self-pickup order hides the tracking-number copy row.
        assertEquals(View.GONE, w.findViewById(R.id.rl_copy).getVisibility());
    }

    @Test
    public void storeReviewsByTabPaged() throws Exception {
        // Started as the store page starts it.
        AllEvaluateActivity v = start(AllEvaluateActivity.class, "id", "1");
        // Waits for both the first page of 10 and the store rating, which arrive separately.
        waitFor(() -> count(v, R.id.rlv_order) == 10 && ((RatingBar) v.findViewById(R.id.rb)).getStar() > 0);
        assertEquals(4.3f, ((RatingBar) v.findViewById(R.id.rb)).getStar(), 0.001);
        assertEquals("4.3", text(v, R.id.scorll));
        // The score is shown as one decimal, and the share of good reviews as a whole percent.
        assertEquals("好评率83%", text(v, R.id.goodsay));
        assertEquals("第1条评价：服务周到", text(row(v, R.id.rlv_order, 0), R.id.tv_describe));
        SmartRefreshLayout more = v.findViewById(R.id.refreshLayout);
        // The second page brings the total to 12.
        more.autoLoadMore();
        waitFor(() -> count(v, R.id.rlv_order) == 12);
        // Runs 2 s of posted main-looper work before the next load-more is tried.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // One more load-more is still accepted. Once it returns nothing new and the progress bar
        // pb hides, a further one is refused.
        assertTrue(more.autoLoadMore());
        waitFor(() -> v.findViewById(R.id.pb).getVisibility() == View.GONE);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(more.autoLoadMore());
        // The newest tab reloads from a first page of 10, headed by review 8.
        tap(v, R.id.newnew);
        waitFor(() -> count(v, R.id.rlv_order) == 10 && text(row(v, R.id.rlv_order, 0), R.id.tv_describe).startsWith("第8条"));
        assertEquals("2024-04-12 12:00", text(row(v, R.id.rlv_order, 0), R.id.tv_time));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        more.autoLoadMore();
        waitFor(() -> count(v, R.id.rlv_order) == 12);
        // The picture tab lists only the 3 reviews that have pictures.
        tap(v, R.id.pic);
        waitFor(() -> count(v, R.id.rlv_order) == 3);
    }

    @Test
    public void aReviewWhoseWriterHasNoPictureKeepsItsStars() throws Exception {
        // The first review loses its memberlevel field and the second gets an empty one; both must
        // still show their own stars.
        server.list("store_comments").get(0).getAsJsonObject().remove("memberlevel");
        server.list("store_comments").get(1).getAsJsonObject().addProperty("memberlevel", "");
        AllEvaluateActivity v = start(AllEvaluateActivity.class, "id", "1");
        waitFor(() -> count(v, R.id.rlv_order) == 10);
        assertEquals("第1条评价：服务周到 5.0", text(row(v, R.id.rlv_order, 0), R.id.tv_describe) + " "
                + ((RatingBar) row(v, R.id.rlv_order, 0).findViewById(R.id.rb)).getStar());
        assertEquals("第2条评价：环境不错 4.0", text(row(v, R.id.rlv_order, 1), R.id.tv_describe) + " "
                + ((RatingBar) row(v, R.id.rlv_order, 1).findViewById(R.id.rb)).getStar());
    }

    @Test
    public void reviewAStoreAndReadItBack() throws Exception {
        StoreEvaluateActivity s = start(StoreEvaluateActivity.class, "id", "1");
        tap(s, R.id.tv_gosay);
        // Submitting with nothing filled in is refused with this toast.
        assertEquals("请填写评论！", ShadowToast.getTextOfLatestToast());
        star(s, 5);
        type(s, R.id.et_say, "水果新鲜");
        pickPicture(s, R.id.rl_imageupdata);
        waitFor(() -> count(s, R.id.rlc_img) == 1);
        tap(s, R.id.tv_gosay);
        waitFor(s::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        AllEvaluateActivity v = start(AllEvaluateActivity.class, "id", "1");
        tap(v, R.id.newnew);
        // The new review is the newest, so it heads the newest tab under the logged-in user's name
        // with its one picture.
        waitFor(() -> count(v, R.id.rlv_order) == 10 && text(row(v, R.id.rlv_order, 0), R.id.tv_describe).equals("水果新鲜"));
        assertEquals("用户8000", text(row(v, R.id.rlv_order, 0), R.id.tv_name));
        assertEquals(5f, ((RatingBar) row(v, R.id.rlv_order, 0).findViewById(R.id.rb)).getStar(), 0);
        assertEquals(1, ((RecyclerView) row(v, R.id.rlv_order, 0).findViewById(R.id.rl_showpic)).getAdapter().getItemCount());
    }

    @Test
    public void merchantApplicationWithPaymentProof() throws Exception {
        // Started as the Me tab starts it.
        AlilancebusinessActivity m = start(AlilancebusinessActivity.class, "phone", "13800138000");
        // The phone field is prefilled from the "phone" extra.
        assertEquals("13800138000", text(m, R.id.et_phone));
        type(m, R.id.et_name, "张三");
        type(m, R.id.et_manid, "3301021990010112");
        tap(m, R.id.tv_updata);
        // A 16-character ID number is rejected, with the number quoted in the message.
        assertEquals("您的身份证3301021990010112是错误格式！！！", ShadowToast.getTextOfLatestToast());
        type(m, R.id.et_manid, "33010219900101123X");
        tap(m, R.id.tv_updata);
        // An 18-character number ending in X passes, and the next check requires the payment-proof
        // picture.
        assertEquals("请上传图片！", ShadowToast.getTextOfLatestToast());
        pickPicture(m, R.id.updata_photo);
        // ll_isup hides once a picture is attached.
        waitFor(() -> m.findViewById(R.id.ll_isup).getVisibility() == View.GONE);
        tap(m, R.id.tv_updata);
        waitFor(m::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JsonObject a = server.list("shop_applications").get(0).getAsJsonObject();
        assertEquals("张三", a.get("name").getAsString());
        assertEquals("33010219900101123X", a.get("cardNo").getAsString());
        assertEquals("13800138000", a.get("mobile").getAsString());
        // The stored application carries the name, ID number, phone and the URL of the uploaded
        // proof.
        assertEquals(upload(server), a.get("paymoneyimage").getAsString());
    }
}
