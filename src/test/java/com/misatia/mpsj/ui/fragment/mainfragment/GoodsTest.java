package com.misatia.mpsj.ui.fragment.mainfragment;

import static com.misatia.mpsj.TestSupport.pause;
import static com.misatia.mpsj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodInfoActivity;
import com.misatia.mpsj.ui.activity.main.MainActivity;
import com.misatia.mpsj.ui.activity.notice.NoticeActivity;
import com.misatia.mpsj.ui.activity.MsgNotification.MsgNotification;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home tab, QR scan, search, the goods page, add to cart, buy now and the cart (issue 11). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "wseemann.media")
public class GoodsTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity home() throws Exception {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView hot = a.findViewById(R.id.rv_showcommodity);
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, int list, int position) {
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View v) throws Exception {
        pause();
        v.performClick();
        pause();
    }

    /** The activity the tap started, and its goods id. */
    private static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void homeShowsTheServersGoodsAndOpensThem() throws Exception {
        TestSupport.login(server, "13800138011");
        Activity a = home();
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.rv_showcommodity)).getAdapter().getItemCount());
        assertEquals("五常稻花香大米", ((TextView) a.findViewById(R.id.et)).getHint().toString());
        ViewFlipper vf = a.findViewById(R.id.vf);
        assertEquals(server.list("notices").size(), vf.getChildCount());
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_msgnum).equals("" + server.list("messages").size()));
        SliderLayout banners = a.findViewById(R.id.main_slider);
        tap(banners.getCurrentSlider().getView());
        assertEquals("104", next(a, GoodInfoActivity.class).getStringExtra("goods_id"));
        SliderLayout bargains = a.findViewById(R.id.main_slideractivity);
        waitFor(() -> {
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
        assertEquals(server.list("goods").get(1).getAsJsonObject().get("id").getAsString(),
                next(a, GoodInfoActivity.class).getStringExtra("goods_id"));
        tap(a.findViewById(R.id.rl_more));
        next(a, NoticeActivity.class);
        tap(a.findViewById(R.id.rl_msg));
        next(a, MsgNotification.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        server.list("app_versions").add(new JsonParser().parse("{appid:'com.misatia.mpsj',version:'1.1',url:'http://127.0.0.1/app',"
                + "message:'',yes_text:'',cancel_text:'0'}"));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
    }
}
