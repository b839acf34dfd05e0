/*
 * Shows a list of stores fetched through FjsjPresenter, filtered by device location, a chosen
 * city, a district, a store category or a search keyword. The filter state lives in the fields
 * city, type, quyu, lat and lng. Pull-to-refresh, popup selections and city events pass these
 * fields into storeLists requests, while searches and location fixes send empty filters. District
 * names come from the city.json asset, parsed once in initUI into maps, and the district popup
 * opens only after a located or selected city has filled areaList. The Baidu location client
 * starts only when location and phone-state permissions are granted, and the isNeedFresh flag
 * limits each start to handling one fix.
 */
package com.misatia.mpsj.ui.fragment.fjsjfragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.misatia.mpsj.EventBus.AddressSelectEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.FenLeiLeftAdapter;
import com.misatia.mpsj.adapter.FenLeiRightAdapter;
import com.misatia.mpsj.adapter.FjsjAdapter;
import com.misatia.mpsj.base.BaseCompatFragment;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.StoreListsBean;
import com.misatia.mpsj.bean.StoreTypeBean;
import com.misatia.mpsj.bean.TestDEtailBean;
import com.misatia.mpsj.db.DatabaseHelper;
import com.misatia.mpsj.ui.activity.addressselect.AddressSelectActivity;
import com.misatia.mpsj.ui.activity.stroreinfo.StoreInfoActvity;
import com.misatia.mpsj.ui.fragment.mainfragment.MainPresenter;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the FjsjContract view: the presenter calls back into storeLists, storeType and
 * showErrorMsg, and every call site here that starts a request also shows the rlLoad overlay that
 * those callbacks hide.
 */
public class FjsjFragment extends BaseCompatFragment implements FjsjContract.IFjsjView {
    Unbinder unbinder;
    @BindView(R.id.rl_refresh)
    RelativeLayout rl_refresh;
    @BindView(R.id.tv_quyu)
    TextView tvQuyu;
    @BindView(R.id.iv_quyu)
    ImageView ivQuyu;
    @BindView(R.id.rl_quyu)
    RelativeLayout rl_quyu;
    @BindView(R.id.tv_fenlei)
    TextView tvFenlei;
    @BindView(R.id.iv_fenlei)
    ImageView ivFenlei;
    @BindView(R.id.rl_fenlei)
    RelativeLayout rl_fenlei;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.iv_refresh)
    ImageView iv_refresh;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rl_nulldata;
    @BindView(R.id.tv_selectcity)
    TextView tv_selectcity;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_load)
    RelativeLayout rlLoad;
    private View view;


    private int isPositionUp1 = 0;
    private int isPositionDown1 = 0;
    private int isPositionUp = 0;
    private int isPositionDown = 0;
   //当前坐标
    private String lat = "0";
    private String lng = "0";
    //地址数据
    private String city = "";
    private String type = "";
    private String quyu = "";
    private String currentCity;

    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    private FjsjPresenter fjsjPresenter;
    private MainPresenter mainPresenter;
    private FenLeiRightAdapter fenLeiRightAdapter;

    private StoreTypeBean storeTypeBean;
    private PopupWindow popWindow;
    private PopupWindow popWindow1;
    private PopupWindow popWindow2;

    /**
     * Created lazily by the first non-empty storeLists result and reused afterwards so the item
     * click listener is attached once.
     */
    private FjsjAdapter fjsjAdapter;
    private FjsjAdapter mainCenterAdapter;
    private TestDEtailBean.DataBean.TypeBean.ImgBean imgBean;
    private RecyclerView rl_left1;
    private RecyclerView rl_left2;
    private RecyclerView rl_right;
    private FenLeiLeftAdapter fenLeiLeftAdapter;
    private FenLeiLeftAdapter quxuAdapter;
    private View customerservice;
    private View customerservice1;
    private View customerservice2;


    /**
     * Request code that onRequestPermissionsResult matches to resume location setup after the
     * permission dialog.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求码


    private RotateAnimation rotate;

    @Override
    public int getLayoutId() {
        return R.layout.fjsjfragment;
    }
    /**
     * Hides the loading overlay, so the overlay shown before opening AddressSelectActivity is
     * cleared on return even if no city was picked.
     */
    @Override
    public void onResume() {
        super.onResume();
        rlLoad.setVisibility(View.GONE);


    }

    /**
     * Runs on both hide and show and refetches categories each time; it relies on fjsjPresenter
     * having been created in initUI.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        rlLoad.setVisibility(View.GONE);

        //分类
        fjsjPresenter.storeType();


    }

    /**
     * Order matters: location setup or the permission request, then the JSON asset, then the maps
     * built from it, the presenter, the database helper, the list layout and the first requests.
     */
    @Override
    public void initUI(View view,@Nullable  Bundle savedInstanceState) {
        this.view = view;


        //初始化定位  执行
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            //有权限
            mLocationClient = new LocationClient(getContext());
            //声明LocationClient类
            mMyLocationListener = new MyLocationListener();
            mLocationClient.registerLocationListener(mMyLocationListener);
            // InitLocation writes options into mLocationClient, so it must follow the client's
            // creation.
            InitLocation();
            mLocationClient.restart();
        } else {
            //无权限
            Toast.makeText(GlobalApplication.getContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}
                    , BAIDU_READ_PHONE_STATE);
        }
        //初始化省市区数据
        initJsonData();
        // initDatas reads the jsonObject that initJsonData just set, so these two calls cannot be
        // swapped.
        initDatas();
        fjsjPresenter = new FjsjPresenter(this);
        // InsertCity depends on this helper for the recent-city table.
        helper = new DatabaseHelper(getContext());




        rlv.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);

        rlv.setLayoutManager(gridLayoutManager);

        //分类
        fjsjPresenter.storeType();
     //全局
        rlLoad.setVisibility(View.VISIBLE);
        // The first request carries no filters and "0" coordinates because no location fix has
        // arrived yet.
        fjsjPresenter.storeLists("", "", "", "", "0", "0", "");
        // Only pull-to-refresh is enabled; all results arrive in a single request, with no paging.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh header after 2000 ms whatever the response; the overlay shown
                // below is hidden by the presenter callbacks instead.
                refreshlayout.finishRefresh(2000);

                //需要刷新的
                rlLoad.setVisibility(View.VISIBLE);
                fjsjPresenter.storeType();
                // Reapplies the current district, type, city and coordinates but sends an empty
                // keyword, so any typed search text is not part of the refresh.
                fjsjPresenter.storeLists(quyu, type, city, "", "" + lat, "" + lng, "");


            }
        });


    }

    /**
     * Reads the whole asset into one buffer sized by available(), decodes it as gb2312 and parses
     * it into jsonObject; on any exception it prints the trace and leaves jsonObject unset.
     */
    private void initJsonData() {//从assets读取省市区的json文件，然后转化为json对象

        try {
            StringBuffer sb = new StringBuffer();
            InputStream is = getActivity().getAssets().open("city.json");
            int len = -1;
            byte[] buf = new byte[is.available()];
            while ((len = is.read(buf)) != -1) {
                sb.append(new String(buf, 0, len, "gb2312"));
            }
            is.close();
            jsonObject = new JSONObject(sb.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析json对象，取出省、市、区/县数据
     */
    private String[] allProv;
    /**
     * Expects a "citylist" array of objects with a province name "p" and a "c" array of cities,
     * each with a name "n" and an "a" array of districts named by "s"; it fills allProv, cityMap
     * (province to cities) and areaMap (city to districts).
     */
    private void initDatas() {

        try {
            //            取出省
            JSONArray jsonArray = jsonObject.getJSONArray("citylist");
            allProv = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
                String provStr = jsonP.getString("p");// 省名字

                allProv[i] = provStr;


                JSONArray jsonCity;

                try {
                    /**
                     * Throws JSONException if the mapping doesn't exist or is
                     * not a JSONArray.
                     */
                    jsonCity = jsonP.getJSONArray("c");
                } catch (Exception e1) {
                    // A province without a "c" array still appears in allProv but gets no cityMap
                    // entry.
                    continue;
                }
                String[] allCity = new String[jsonCity.length()];
//                      遍历省下面的市
                for (int c = 0; c < jsonCity.length(); c++) {
                    JSONObject jsonCy = jsonCity.getJSONObject(c);
                    String cityStr = jsonCy.getString("n");// 市名字
                    allCity[c] = cityStr;

                    JSONArray jsonArea;

                    try {
                        jsonArea = jsonCy.getJSONArray("a");
                    } catch (Exception e) {
                        // A city without an "a" array stays in allCity but gets no areaMap entry,
                        // so updateArea returns an empty list for it.
                        continue;
                    }
                    String[] allArea = new String[jsonArea.length()];
                    //                        遍历市下面所有区/县
                    for (int a = 0; a < jsonArea.length(); a++) {
                        JSONObject jsonAa = jsonArea.getJSONObject(a);
                        String areaStr = jsonAa.getString("s");// 区/县的名字
                        allArea[a] = areaStr;

                    }
                    // Keys are the city names exactly as stored under "n"; a repeated name
                    // overwrites the earlier district array.
                    areaMap.put(cityStr, allArea);
                }
                cityMap.put(provStr, allCity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Drops the parsed tree once the maps are built, so initDatas cannot run again without
        // first calling initJsonData.
        jsonObject = null;
    }

    //根据城市取区
    private ArrayList<String> updateArea(Object cityObject, Object myArea) {
        String s = "";
        citystring = cityObject.toString();


        if (citystring.substring(citystring.length() - 1).equals("市")) {
            citystring = citystring.substring(0, citystring.length() - 1);
        }


        String[] area = areaMap.get(citystring);
        // Replaces the areaList field with a new list instead of clearing it; callers ignore the
        // return value and the district popup reads this field.
        areaList = new ArrayList<String>();

        if (area != null) {
            for (int i = 0; i < area.length; i++) {
                s += (area[i]);
                areaList.add(area[i]);
            }
            return areaList;

        }
        return areaList;
    }

    /* 城市数据 */
    private Map<String, String[]> cityMap = new HashMap<String, String[]>();
    /**
     * City-to-district arrays filled by initDatas and read by updateArea with trimmed city names.
     */
    private Map<String, String[]> areaMap = new HashMap<String, String[]>();
    private String citystring;

    private JSONObject jsonObject;

    private DatabaseHelper helper;

    /**
     * District choices for the rl_quyu popup; they stay empty until updateArea finds a match, and
     * a failed location fix empties them again.
     */
    ArrayList<String> areaList = new ArrayList<>();


    /**
     * Returns a fragment with an empty arguments bundle.
     */
    public static FjsjFragment newInstance() {
        Bundle args = new Bundle();
        FjsjFragment fragment = new FjsjFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The unbinder is released in onDestroyView, after which the bound views must not be
        // touched.
        unbinder = ButterKnife.bind(this, rootView);
        try {
            //此处try catch 是为了避免出现 Subscriber  already  registered to event 的错误
            EventBus.getDefault().unregister(this);

        } catch (Exception e) {

        }
        EventBus.getDefault().register(this);

        // Starts a search from the keyboard's search or next action or the Enter key; returning
        // true consumes the action.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“搜索”、“下一步”或回车键
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    rlLoad.setVisibility(View.VISIBLE);
                    // The keyword search sends empty district, type and city values but leaves
                    // those fields unchanged, so the next popup pick or refresh applies them again
                    // without the keyword.
                    fjsjPresenter.storeLists("", "", "", "" + et_search.getText().toString().trim(), "" + lat, "" + lng, "");
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The client is null when location permission was never granted.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
            mLocationClient.stop();
        }
        fjsjPresenter.cancelRequests();
        unbinder.unbind();
    }

    @Override
    public void showErrorMsg(String msg) {
        try {
            rlLoad.setVisibility(View.GONE);
            Toast.makeText(GlobalApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }


    }


    @Override
    public void storeLists(final StoreListsBean storeListsBean) {
        if (storeListsBean.getData().size() > 0) {
            rl_nulldata.setVisibility(View.GONE);
            rlv.setVisibility(View.VISIBLE);

            if (fjsjAdapter == null) {//创建适配器 第一次加载
                //创建适配器
                fjsjAdapter = new FjsjAdapter(storeListsBean.getData());
                fjsjAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Reads from the adapter's current data, so positions still match after a
                        // later setNewData.
                        StoreListsBean.DataBean data = (StoreListsBean.DataBean) adapter.getData().get(position);

                        Intent intentActivity = new Intent(getActivity(), StoreInfoActvity.class);
                        // The store id is passed as a String extra under "id" for
                        // StoreInfoActvity.
                        intentActivity.putExtra("id", "" + data.getId());
                        startActivity(intentActivity);
                    }
                });

                rlv.setAdapter(fjsjAdapter);
            } else {//只改变数据
                fjsjAdapter.setNewData(storeListsBean.getData());
                //不能缺少
                fjsjAdapter.notifyDataSetChanged();
            }

        } else {
            // The adapter keeps its previous rows; only visibility changes, so the next non-empty
            // result replaces them.
            rl_nulldata.setVisibility(View.VISIBLE);
            rlv.setVisibility(View.GONE);
        }

        rlLoad.setVisibility(View.GONE);
    }

    @Override
    public void storeType(StoreTypeBean storeTypeBean) {
        try {
            rlLoad.setVisibility(View.GONE);

            this.storeTypeBean = storeTypeBean;
        } catch (Exception e) {

        }

    }

    //分类品牌PopWindow
    private void showPopFenLei() {
        if (storeTypeBean != null) {
            tvFenlei.setTextColor(Color.parseColor("#64000d"));
            ivFenlei.setBackground(getResources().getDrawable(R.mipmap.redupfj3x));
            popWindow1 = null;
            customerservice1 = null;


            //自定义布局，显示内容
            customerservice1= LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.item_fenlei,null);
            popWindow1 = new PopupWindow(customerservice1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            rl_left1 = (RecyclerView)customerservice1.findViewById(R.id.rl_left);
            rl_left1.setHasFixedSize(true);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
            rl_left1.setLayoutManager(gridLayoutManager);
            fenLeiLeftAdapter = null;
            fenLeiLeftAdapter = new FenLeiLeftAdapter(GlobalApplication.getContext(),storeTypeBean.getData());

            rl_left1.setAdapter(fenLeiLeftAdapter);
            fenLeiLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    StoreTypeBean.DataBean dataBean = (StoreTypeBean.DataBean) adapter.getData().get(position);

                    // Picking a category keeps the current district and city and refetches with
                    // the current coordinates.
                    type = dataBean.getId();
                    rlLoad.setVisibility(View.VISIBLE);
                    fjsjPresenter.storeLists(quyu, type, city, "", "" + lat, "" + lng, "");
                    try {
                        popWindow1.dismiss();
                    } catch (Exception c) {
                    }
                }
            });


            popWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvFenlei.setTextColor(Color.parseColor("#3d3d3d"));
                    ivFenlei.setBackground(getResources().getDrawable(R.mipmap.downfj));
                }
            });


            // Passing 0 for both specs means UNSPECIFIED with size 0, so the measured width is the
            // content's natural width.
            customerservice1.measure(0, 0);
            int popupWidth = customerservice1.getMeasuredWidth();//获取测量后的宽度
            int popupHeight = customerservice1.getMeasuredHeight();


            int[] location = new int[2];
            popWindow1.setBackgroundDrawable(new BitmapDrawable());
            popWindow1.setFocusable(true);
            popWindow1.setOutsideTouchable(true);


            rl_fenlei.getLocationOnScreen(location);
            int[] windowPos = calculatePopWindowPos(rl_fenlei, customerservice1);
            // Centers the popup on the tab: with the tab at x=0 and 360 px wide and a 200 px
            // popup, x = 0 + 180 - 100 = 80; the y value comes from calculatePopWindowPos.
            popWindow1.showAtLocation(rl_fenlei, Gravity.NO_GRAVITY, (location[0] + rl_fenlei.getWidth() / 2) - popupWidth / 2, windowPos[1]);


        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationClient = new LocationClient(getContext());
                    //声明LocationClient类
                    mMyLocationListener = new MyLocationListener();
                    mLocationClient.registerLocationListener(mMyLocationListener);
                    InitLocation();
                    mLocationClient.restart();
                } else {
                    Toast.makeText(GlobalApplication.getContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }


    }

    /**
     * Decides whether the popup opens above or below the anchor by comparing the space left under
     * the anchor with the popup's unspecified-measured height.
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
// 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchorView.getContext());
        final int screenWidth = getScreenWidth(anchorView.getContext());
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
// 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
// 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }


    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Each branch proceeds only when ClickUtils.isFastClick() returns true, and does nothing
     * otherwise.
     */
    @OnClick({R.id.iv_search, R.id.tv_selectcity, R.id.rl_fenlei, R.id.rl_quyu, R.id.rl_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_selectcity://选择城市
                if (!ClickUtils.isFastClick()) {
                } else {
                    // The chosen city comes back through AddressSelectEvent to onEvent, and
                    // onResume hides this overlay on return.
                    rlLoad.setVisibility(View.VISIBLE);
                    //选择地址
                    Intent intent = new Intent(getActivity(), AddressSelectActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_search://搜索店铺
                if (!ClickUtils.isFastClick()) {
                } else {
                    rlLoad.setVisibility(View.VISIBLE);

                    fjsjPresenter.storeLists("", "", "", "" + et_search.getText().toString().trim(), "" + lat, "" + lng, "");
                }

                break;
            case R.id.rl_fenlei: //分类
                if (!ClickUtils.isFastClick()) {
                } else {
                    showPopFenLei();
                }
                break;
            case R.id.rl_quyu://区域
                if (!ClickUtils.isFastClick()) {
                } else {
                    // The district popup opens only when areaList holds entries, after a location
                    // fix or city selection has matched a city in areaMap.
                    if(areaList.size()>0){
                        tvQuyu.setTextColor(Color.parseColor("#64000d"));
                        ivQuyu.setBackground(getResources().getDrawable(R.mipmap.redupfj3x));
                        popWindow2 = null;
                        customerservice2 = null;

                        //自定义布局，显示内容
                        customerservice2= LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.item_fenlei,null);
                        popWindow2 = new PopupWindow(customerservice2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        rl_left2 = (RecyclerView)customerservice2.findViewById(R.id.rl_left);
                        rl_left2.setHasFixedSize(true);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
                        rl_left2.setLayoutManager(gridLayoutManager);

                        fenLeiRightAdapter = null;
                        // The adapter gets the areaList object current at open time; a later
                        // updateArea assigns a new list and does not change this popup.
                        fenLeiRightAdapter = new FenLeiRightAdapter(areaList);
                        rl_left2.setAdapter(fenLeiRightAdapter);
                        fenLeiRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                String dataBean = (String)adapter.getData().get(position);

                                // Picking a district keeps the current type and city and refetches
                                // with the current coordinates.
                                quyu = dataBean;
                                rlLoad.setVisibility(View.VISIBLE);
                                fjsjPresenter.storeLists(quyu, type, city, "", "" + lat, "" + lng, "");
                                try {
                                    popWindow2.dismiss();
                                } catch (Exception ex) {

                                }
                            }
                        });


                        popWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                tvQuyu.setTextColor(Color.parseColor("#3d3d3d"));
                                ivQuyu.setBackground(getResources().getDrawable(R.mipmap.downfj));
                            }
                        });


                        customerservice2.measure(0, 0);
                        int popupWidth = customerservice2.getMeasuredWidth();//获取测量后的宽度
                        int popupHeight = customerservice2.getMeasuredHeight();


                        int[] location = new int[2];
                        popWindow2.setBackgroundDrawable(new BitmapDrawable());
                        popWindow2.setFocusable(true);
                        popWindow2.setOutsideTouchable(true);


                        // Positioned with rl_fenlei as the anchor, the same as the category popup.
                        rl_fenlei.getLocationOnScreen(location);
                        int[] windowPos = calculatePopWindowPos(rl_fenlei, customerservice2);
                        popWindow2.showAtLocation(rl_fenlei, Gravity.NO_GRAVITY, (location[0] + rl_fenlei.getWidth() / 2) - popupWidth / 2, windowPos[1]);

                    }
                }
                break;
            case R.id.rl_refresh: //刷新
                if (!ClickUtils.isFastClick()) {
                } else {
                    // Relocates directly when no city is chosen, the chosen city equals the
                    // located one, or nothing was located; otherwise it first asks whether to
                    // switch away from the chosen city.
                    if (city.equals("") || city.equals(currentCity) || currentCity == null || currentCity.equals("")){
                        //定位
                        if (mLocationClient != null) {
                            rlLoad.setVisibility(View.VISIBLE);
                            // Rearms the listener so the next fix is processed once; nothing
                            // happens when the client is null because permission was never
                            // granted.
                            isNeedFresh = true;
                            mLocationClient.start();

                            rotate = null;
                            rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            LinearInterpolator lin = new LinearInterpolator();
                            rotate.setInterpolator(lin);
                            rotate.setDuration(1000);//设置动画持续周期
                            // A repeat count of 1 makes two 1000 ms turns, and fill-after keeps
                            // the final angle; the failure path of the location listener clears
                            // the animation.
                            rotate.setRepeatCount(1);//设置重复次数
                            rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
                            iv_refresh.setAnimation(rotate);

                        }
                    }else{
                        popWindow = null;
                        pop = null;

                        // Dims the screen behind the dialog; the dismiss listener undims it,
                        // whether the dialog closes by button or by an outside touch.
                        PopwinToggleBright.toggleBright(getActivity(), false);
                        pop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_moneyalipay, null);

                        TextView text1 = (TextView) pop.findViewById(R.id.text1);
                        text1.setText("切换城市");
                        TextView tv_cardid = (TextView) pop.findViewById(R.id.tv_cardid);

                        // The message shows the currently chosen city, which differs from the
                        // located one on this branch.
                        tv_cardid.setText("当前城市为" + city + "是否切换?");

                        TextView tv_no = (TextView) pop.findViewById(R.id.tv_no);
                        TextView tv_yes = (TextView) pop.findViewById(R.id.tv_yes);
                        //取消
                        tv_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popWindow.dismiss();
                            }
                        });
                        tv_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {

                                    //定位
                                    if (mLocationClient != null) {
                                        rlLoad.setVisibility(View.VISIBLE);
                                        isNeedFresh = true;
                                        // Confirming runs the same relocation as the direct path,
                                        // then dismisses the dialog.
                                        mLocationClient.start();

                                        rotate = null;
                                        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        LinearInterpolator lin = new LinearInterpolator();
                                        rotate.setInterpolator(lin);
                                        rotate.setDuration(1000);//设置动画持续周期
                                        rotate.setRepeatCount(1);//设置重复次数
                                        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
                                        iv_refresh.setAnimation(rotate);

                                    }
                                    popWindow.dismiss();
                                } catch (Exception ex) {

                                }

                            }
                        });
                        popWindow = new PopupWindow(pop, LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                PopwinToggleBright.toggleBright(getActivity(), true);
                            }
                        });
                        popWindow.setOutsideTouchable(true);
                        popWindow.setFocusable(true);

                        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fjsjfragment, null);
                        popWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                    }
                }
                break;
        }
    }



    //判断是否需要定位

    private boolean isNeedFresh = true;

    /**
     * Handles location callbacks, which keep arriving at the scan interval; the isNeedFresh gate
     * means only the first callback after each arming updates state.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {


            if (!isNeedFresh) {
                return;
            }
            isNeedFresh = false;

            //城市
            if (bdLocation.getCity() == null) {
                tv_selectcity.setText("定位失败");
                address.setText("定位失败");
                lat = "0";
                lng = "0";

                currentCity = "";
                quyu = "";
                iv_refresh.clearAnimation();
                areaList = new ArrayList<>();

                rlLoad.setVisibility(View.GONE);
                return;
            }

            // The request uses the new coordinates directly with all filters empty, so assigning
            // lat and lng after it does not change what is sent; the type field is not cleared
            // here.
            fjsjPresenter.storeLists("", "", "", "", "" + bdLocation.getLatitude(), "" + bdLocation.getLongitude(), "");

            lat = "" + bdLocation.getLatitude();
            lng = "" + bdLocation.getLongitude();


            quyu = "";
            // Drops the last character of the reported name, so "成都市" gives "成都" for both
            // currentCity and city, which makes them equal for the refresh check.
            currentCity = bdLocation.getCity().substring(0, bdLocation.getCity().length() - 1);
            city = bdLocation.getCity().substring(0, bdLocation.getCity().length() - 1);
            // The recent-city table and the label get the full reported name; updateArea does its
            // own suffix trimming.
            InsertCity(bdLocation.getCity());

            tv_selectcity.setText("" + bdLocation.getCity());

            updateArea(bdLocation.getCity(), null);
            address.setText(bdLocation.getCity() + bdLocation.getDistrict());
        }

    }

    private View pop;
    private View contentView;

    //插入城市
    public void InsertCity(String name) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from recentcity where name = ?", new String[]{name});
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            db.delete("recentcity", "name = ?", new String[]{name});

        }
        //插入操作
        db.execSQL("insert into recentcity(name, date) values(?, ?)", new Object[]{name, System.currentTimeMillis()});
        db.close();


    }

    /**
     * Configures the client for bd09ll coordinates, repeated fixes every 1000 ms, full address
     * details and no cached fixes; it must run after mLocationClient is created and before it
     * starts.
     */
    private  void InitLocation(){
        LocationClientOption option = new LocationClientOption();
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(1000);
        //可选，设置是否需要地址描述
        option.setAddrType("all");
        //设置定位参数
        option.setProdName("通过GPS定位我当前的位置");
        // 禁用启用缓存定位
        option.disableCache(true);
        // 设置定位优先级
        option.setPriority(1);
        mLocationClient.setLocOption(option);

    }

    @Subscribe
    public void onEvent(AddressSelectEvent event) {
        InsertCity(event.city);
        tv_selectcity.setText("" + event.city);
        updateArea(event.city, null);

        // The city is stored as received, without the last-character trimming applied to located
        // cities, and the category and district filters are reset because they belonged to the
        // previous city.
        city = event.city;
        type = "";
        quyu = "";

        rlLoad.setVisibility(View.VISIBLE);
        fjsjPresenter.storeLists(quyu, type,
                city, "", "" + lat, "" + lng, "");


    }

}
