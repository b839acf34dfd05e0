/*
 * Drives the nearby-stores tab of MainActivity and the store page it leads to, under Robolectric
 * against a fresh ShopServer per test. open() grants or withholds the location and phone-state
 * permissions, builds MainActivity, taps the tab and keeps the fragment's root view in tab. The
 * text() and names() helpers read from that view. Two tests steer the position through the
 * mpsj.location system property, and tearDown clears it so it cannot leak into the next test.
 * Store-page tests build StoreInfoActvity from the intent the list starts, or from one made by
 * hand, and use opens() to check which screen each control starts.
 */
package com.misatia.mpsj.ui.fragment.fjsjfragment;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static com.misatia.mpsj.TestSupport.pause;
import static com.misatia.mpsj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.adapter.FjsjAdapter;
import com.misatia.mpsj.baidumap.LocationDemo;
import com.misatia.mpsj.bean.StoreListsBean;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodInfoActivity;
import com.misatia.mpsj.ui.activity.addressselect.AddressSelectActivity;
import com.misatia.mpsj.ui.activity.allevaluate.AllEvaluateActivity;
import com.misatia.mpsj.ui.activity.login.LoginActivity;
import com.misatia.mpsj.ui.activity.storeevaluate.StoreEvaluateActivity;
import com.misatia.mpsj.ui.activity.stroreinfo.StoreInfoActvity;
import com.misatia.mpsj.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The nearby-stores tab and the store page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "wseemann.media")
public class StoresTest {
    /**
     * The three permissions the tab needs. open(true) grants them up front; the first test grants
     * them only after the tab has asked.
     */
    private static final String[] PERMS = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, READ_PHONE_STATE};
    private ShopServer server;
    private MainActivity main;
    /**
     * Root view of the FjsjFragment found by open(). It stays null if no such fragment is
     * attached, and the helpers then throw.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // System properties outlive the test, so the position setting is cleared here rather than
        // in the tests that set it.
        System.clearProperty("mpsj.location");
    }

    /** Starts the app and opens the nearby tab. */
    private void open(boolean granted) throws Exception {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_fjsj));
        // Scans every attached fragment. If several are FjsjFragment, the last one found is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FjsjFragment) {
                tab = f.getView();
            }
        }
    }

    private static void tap(View v) throws Exception {
        pause();
        v.performClick();
        pause();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * Joins store names from the adapter's data. It gives an empty string when the list has no
     * adapter or is not visible, so a hidden list reads as having no stores.
     */
    private String names() {
        RecyclerView rv = tab.findViewById(R.id.rlv);
        List<String> out = new ArrayList<>();
        if (rv.getAdapter() != null && rv.getVisibility() == View.VISIBLE) {
            for (StoreListsBean.DataBean d : ((FjsjAdapter) rv.getAdapter()).getData()) {
                out.add(d.getName());
            }
        }
        return String.join(",", out);
    }

    @Test
    public void nearbyStoresNearestFirstAfterThePermissions() throws Exception {
        open(false);
        // Without the permissions, the tab shows this toast and requests them. The request is
        // answered below.
        assertEquals("没有权限,请手动开启定位权限", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // new int[3] is three zeros, and 0 is PackageManager.PERMISSION_GRANTED, so the callback
        // reports every requested permission as granted.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[3]);
        // All eight stores are listed nearest first from the located point in 上海市.
        waitFor(() -> text(R.id.tv_selectcity).equals("上海市")
                && names().equals("鲜果小铺,城隍庙点心铺,江畔小馆,豆香咖啡馆,龙井茶舍,三里屯鲜果,中关村咖啡,天河城便利"));
        assertEquals("上海市黄浦区", text(R.id.address));
        View first = ((RecyclerView) tab.findViewById(R.id.rlv)).findViewHolderForAdapterPosition(0).itemView;
        // Distance is shown in kilometres with two decimals and a KM suffix.
        assertEquals("0.82KM", ((TextView) first.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("上海上海市黄浦区南京东路299号", ((TextView) first.findViewById(R.id.tv_address)).getText().toString());
    }

    /** Taps a row of the latest popup's list. */
    private static void pick(int position) throws Exception {
        // Every call reads the most recent popup, so the tap that opened it must come first.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = content.findViewById(R.id.rl_left);
        // The popup's rows bind after it is shown, so this waits for the holder before tapping it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private void located() throws Exception {
        // A prefix check is enough to know the located, nearest-first list has arrived. Later
        // steps may still narrow it.
        waitFor(() -> text(R.id.tv_selectcity).equals("上海市") && names().startsWith("鲜果小铺,城隍庙点心铺"));
    }

    @Test
    public void filterByCategoryAndDistrict() throws Exception {
        open(true);
        located();
        tap(tab.findViewById(R.id.rl_fenlei));
        // Category row 2 narrows the list to two stores, both still in the located city.
        pick(2);
        // The located city stays a filter.
        waitFor(() -> names().equals("城隍庙点心铺,江畔小馆"));
        tap(tab.findViewById(R.id.rl_quyu));
        pick(0);
        // District row 0 keeps the category and narrows the list to one store.
        waitFor(() -> names().equals("城隍庙点心铺"));
        tap(tab.findViewById(R.id.rl_quyu));
        pick(1);
        // District row 1 has no matching store. The empty view shows, and names() reads empty.
        waitFor(() -> tab.findViewById(R.id.rl_nulldata).getVisibility() == View.VISIBLE && names().isEmpty());
    }

    @Test
    public void searchByKeyword() throws Exception {
        open(true);
        located();
        EditText search = tab.findViewById(R.id.et_search);
        search.setText("咖啡");
        tap(tab.findViewById(R.id.iv_search));
        waitFor(() -> names().equals("豆香咖啡馆,中关村咖啡"));
        search.setText("鲜果");
        // The editor's search action runs a search just as the icon does. Each search replaces the
        // previous keyword rather than narrowing it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names().equals("鲜果小铺,三里屯鲜果"));
    }

    @Test
    public void chooseAnotherCityThenSwitchBack() throws Exception {
        open(true);
        located();
        tap(tab.findViewById(R.id.tv_selectcity));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressSelectActivity.class.getName(), next.getComponent().getClassName());
        AddressSelectActivity choose = Robolectric.buildActivity(AddressSelectActivity.class, next).setup().get();
        ListView cities = choose.findViewById(R.id.lv_city);
        // The located city heads the city list.
        assertEquals("上海市", cities.getAdapter().getItem(0));
        int beijing = ((ArrayAdapter<String>) cities.getAdapter()).getPosition("北京");
        cities.performItemClick(null, beijing, beijing);
        // Picking a city closes the chooser straight away. The tab then reloads for the chosen
        // city.
        assertTrue(choose.isFinishing());
        waitFor(() -> text(R.id.tv_selectcity).equals("北京") && names().equals("三里屯鲜果,中关村咖啡"));
        tap(tab.findViewById(R.id.rl_refresh));
        View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The refresh button asks, in a popup naming the chosen city, whether to switch. Answering
        // yes brings back the located city and all eight stores.
        assertEquals("当前城市为北京是否切换?", ((TextView) ask.findViewById(R.id.tv_cardid)).getText().toString());
        tap(ask.findViewById(R.id.tv_yes));
        located();
        assertEquals(8, names().split(",").length);
    }

    private static View row(Activity a, int list, int position) throws Exception {
        RecyclerView rv = a.findViewById(list);
        // Waits for the holder at that position to be bound before handing back its row view.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view of the store page and returns the screen it opens. */
    private static Intent opens(Activity a, View v, Class<?> screen) throws Exception {
        tap(v);
        Intent i = shadowOf(a).getNextStartedActivity();
        // A null screen means a dial intent is expected, so the intent's action is compared.
        // Otherwise the target class name is compared.
        assertEquals(screen == null ? Intent.ACTION_DIAL : screen.getName(), screen == null ? i.getAction() : i.getComponent().getClassName());
        return i;
    }

    @Test
    public void storePage() throws Exception {
        TestSupport.login(server, "13800138000");
        open(true);
        located();
        tap(((RecyclerView) tab.findViewById(R.id.rlv)).findViewHolderForAdapterPosition(0).itemView);
        StoreInfoActvity store = Robolectric.buildActivity(StoreInfoActvity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The store page is ready once its name is filled and the link to all reviews is visible.
        waitFor(() -> text(store, R.id.tv_name).equals("鲜果小铺") && store.findViewById(R.id.tv_looksay).getVisibility() == View.VISIBLE);
        assertEquals("上海上海市黄浦区南京东路299号", text(store, R.id.address));
        assertEquals("营业时间 08:00-22:00", text(store, R.id.tv_js));
        assertEquals(2, ((RecyclerView) store.findViewById(R.id.rv_showcommodity)).getAdapter().getItemCount());
        assertEquals("有机红富士苹果", ((TextView) row(store, R.id.rv_showcommodity, 0).findViewById(R.id.tv_commodity)).getText().toString());
        assertEquals(3, ((RecyclerView) store.findViewById(R.id.rlv)).getAdapter().getItemCount());
        assertEquals("第8条评价：还会再来", ((TextView) row(store, R.id.rlv, 0).findViewById(R.id.tv_describe)).getText().toString());
        // The call button dials the store's phone number as a tel: URI.
        assertEquals("tel:021-63221001", opens(store, store.findViewById(R.id.rl_callme), null).getDataString());
        tap(store.findViewById(R.id.rlrl));
        // rlrl opens a dialog instead of starting a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The goods row passes the goods id, while the review links pass the store id "1".
        assertEquals("101", opens(store, row(store, R.id.rv_showcommodity, 0), GoodInfoActivity.class).getStringExtra("goods_id"));
        assertEquals("1", opens(store, store.findViewById(R.id.tv_looksay), AllEvaluateActivity.class).getStringExtra("id"));
        assertEquals("1", opens(store, store.findViewById(R.id.tv_gosay), StoreEvaluateActivity.class).getStringExtra("id"));
        LocationDemo map = Robolectric.buildActivity(LocationDemo.class, opens(store, store.findViewById(R.id.rl_gps), LocationDemo.class)).setup().get();
        // The map screen, built from the intent the GPS button started, shows latitude and
        // longitude to four decimals and the store name.
        assertEquals("纬度：31.2357\n经度：121.4797", text(map, R.id.tv_position));
        assertEquals("鲜果小铺", text(map, R.id.tv_name));
    }

    @Test
    public void thePositionComesFromTheSetting() throws Exception {
        // The setting is read as latitude, longitude, city and district. The address label joins
        // city and district.
        System.setProperty("mpsj.location", "30.2590,120.1480,杭州市,西湖区");
        open(true);
        waitFor(() -> text(R.id.address).equals("杭州市西湖区") && names().startsWith("龙井茶舍,豆香咖啡馆"));
        tap(tab.findViewById(R.id.rl_quyu));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The district popup lists three rows for the set city. Row 1 leaves a single store.
        assertEquals(3, ((RecyclerView) content.findViewById(R.id.rl_left)).getAdapter().getItemCount());
        pick(1);
        waitFor(() -> names().equals("龙井茶舍"));
    }

    @Test
    public void noPositionNoCity() throws Exception {
        System.setProperty("mpsj.location", "");
        open(true);
        // When locating fails, both labels show the failure text, yet stores still load.
        waitFor(() -> text(R.id.address).equals("定位失败") && names().length() > 0);
        assertEquals("定位失败", text(R.id.tv_selectcity));
        tap(tab.findViewById(R.id.rl_quyu));
        // With no located city, the district button opens no popup at all.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void writingAReviewAsksToLogInAndAnUnknownStoreIsRefused() throws Exception {
        StoreInfoActvity store = Robolectric.buildActivity(StoreInfoActvity.class, new Intent().putExtra("id", "1")).setup().get();
        waitFor(() -> text(store, R.id.tv_name).equals("鲜果小铺"));
        // Without a login, the write-review link starts LoginActivity instead of the review
        // screen.
        opens(store, store.findViewById(R.id.tv_gosay), LoginActivity.class);
        Robolectric.buildActivity(StoreInfoActvity.class, new Intent().putExtra("id", "99")).setup();
        // An unknown store id is refused with a toast.
        waitFor(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
