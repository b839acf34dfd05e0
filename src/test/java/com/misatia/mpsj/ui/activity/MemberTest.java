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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.popwindow.ChangeDatePopwindow;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.ui.activity.credtilist.CreditListActivity;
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
    private ShopServer server;
    private String uid;
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login(server, "13800000006");
        uid = server.phones.get("13800000006").get("id").getAsString();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JsonObject row(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of view id in each shown row of a list. */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** Waits letting the clock run too (image loaders deliver after a delay). */
    private static void settle(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(250));
            return condition.call();
        });
    }

    @Test
    public void pointsLedgerShowsTheMonthAndAnotherPickedMonth() throws Exception {
        String img = "http://127.0.0.1:" + server.port() + "/img/sign.png";
        server.list("credits").add(row("user", uid, "title", "每日签到", "img", img, "type", "签到", "credit", 5, "created_at", now));
        server.list("credits").add(row("user", uid, "title", "订单退款", "img", img, "type", "退款", "credit", 3, "created_at", now - 60));
        server.list("credits").add(row("user", uid, "title", "购物", "img", img, "type", "消费", "credit", 20, "created_at", 1715000000));
        server.list("credits").add(row("user", "1", "title", "别人的", "img", img, "type", "签到", "credit", 9, "created_at", now));
        CreditListActivity activity = Robolectric.buildActivity(CreditListActivity.class).setup().get();
        ListView list = ((StickyListHeadersListView) activity.findViewById(R.id.lv)).getWrappedList();
        waitFor(() -> texts(list, R.id.creditnum).size() == 2);
        assertEquals("2", text(activity, R.id.signnum));
        assertEquals("[+5, -3]", texts(list, R.id.creditnum).toString());
        assertEquals("[每日签到, 订单退款]", texts(list, R.id.credittitel).toString());
        pause();
        activity.findViewById(R.id.tv_showdatapop).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (Field f : ChangeDatePopwindow.class.getDeclaredFields()) {
            if (f.getType() == ChangeDatePopwindow.OnBirthListener.class) {
                f.setAccessible(true);
                ((ChangeDatePopwindow.OnBirthListener) f.get(popup)).onClick("2024", "5", "6");
            }
        }
        waitFor(() -> text(activity, R.id.signnum).equals("20"));
        waitFor(() -> texts(list, R.id.credittitel).toString().equals("[购物]"));
    }

    @Test
    public void invitationShowsTheCodeAndSavesTheCard() throws Exception {
        String logo = "http://127.0.0.1:" + server.port() + "/saas/app_v1/commission/qrcode?code=me";
        Intent intent = new Intent().putExtra("logo", logo).putExtra("name", "小明");
        InvitationcodeActivity activity = Robolectric.buildActivity(InvitationcodeActivity.class, intent).setup().get();
        assertEquals("小明", text(activity, R.id.tv_name));
        ImageView qr = activity.findViewById(R.id.iv_qrpic);
        settle(() -> qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 200);
        ImageView avatar = activity.findViewById(R.id.civ_headpic);
        settle(() -> avatar.getDrawable() != null);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        activity.findViewById(R.id.rl_longclick).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.take_pic).performClick();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(!popup.isShowing());
    }
}
