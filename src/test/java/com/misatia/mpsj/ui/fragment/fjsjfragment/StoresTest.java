package com.misatia.mpsj.ui.fragment.fjsjfragment;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static com.misatia.mpsj.TestSupport.pause;
import static com.misatia.mpsj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.adapter.FjsjAdapter;
import com.misatia.mpsj.bean.StoreListsBean;
import com.misatia.mpsj.server.ShopServer;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The nearby-stores tab and the store page (issue 13). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "wseemann.media")
public class StoresTest {
    private static final String[] PERMS = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, READ_PHONE_STATE};
    private ShopServer server;
    private MainActivity main;
    private View tab;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("mpsj.location");
    }

    /** Starts the app and opens the nearby tab. */
    private void open(boolean granted) throws Exception {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_fjsj));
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
        assertEquals("没有权限,请手动开启定位权限", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[3]);
        waitFor(() -> text(R.id.tv_selectcity).equals("上海市")
                && names().equals("鲜果小铺,城隍庙点心铺,江畔小馆,豆香咖啡馆,龙井茶舍,三里屯鲜果,中关村咖啡,天河城便利"));
        assertEquals("上海市黄浦区", text(R.id.address));
        View first = ((RecyclerView) tab.findViewById(R.id.rlv)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("0.82KM", ((TextView) first.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("上海上海市黄浦区南京东路299号", ((TextView) first.findViewById(R.id.tv_address)).getText().toString());
    }

    /** Taps a row of the latest popup's list. */
    private static void pick(int position) throws Exception {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = content.findViewById(R.id.rl_left);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private void located() throws Exception {
        waitFor(() -> text(R.id.tv_selectcity).equals("上海市") && names().startsWith("鲜果小铺,城隍庙点心铺"));
    }

    @Test
    public void filterByCategoryAndDistrict() throws Exception {
        open(true);
        located();
        tap(tab.findViewById(R.id.rl_fenlei));
        pick(2);
        // The located city stays a filter.
        waitFor(() -> names().equals("城隍庙点心铺,江畔小馆"));
        tap(tab.findViewById(R.id.rl_quyu));
        pick(0);
        waitFor(() -> names().equals("城隍庙点心铺"));
        tap(tab.findViewById(R.id.rl_quyu));
        pick(1);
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
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names().equals("鲜果小铺,三里屯鲜果"));
    }
}
