/*
 * Shows one store's details screen. The store id arrives as the "id" intent extra, and each
 * onResume asks StoreInfoPresenter for the store info and for the first page of newest reviews.
 * The results come back through the StoreInfoView callbacks initstoreInfo and storeComLists. These
 * fill the bound views, cache the store data in storeInfoBean, and create or refresh the goods
 * grid and review list adapters. The click handlers then use that cached data to open the picture
 * viewer, the dialer, the map screen, the review screens or goods details, so several of them do
 * nothing until store data has arrived; video playback is released in onPause.
 */
package com.misatia.mpsj.ui.activity.stroreinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatia.mpsj.EventBus.ChangeFragmentMainEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.MainCenterAdapter;
import com.misatia.mpsj.adapter.StoreListInfoAdapter;
import com.misatia.mpsj.baidumap.LocationDemo;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MainPageBean;
import com.misatia.mpsj.bean.StoreComLists;
import com.misatia.mpsj.bean.StoreInfoBean;
import com.misatia.mpsj.popwindow.ShowShopCarPopWindowNew;
import com.misatia.mpsj.relation.ShowPicRelation;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodInfoActivity;
import com.misatia.mpsj.ui.activity.allevaluate.AllEvaluateActivity;
import com.misatia.mpsj.ui.activity.login.LoginActivity;
import com.misatia.mpsj.ui.activity.storeevaluate.StoreEvaluateActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.FullyGridLayoutManager;
import com.misatia.mpsj.view.RatingBar;
import com.misatia.mpsj.view.recyclerview.GridItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：店铺详情界面
 */
public class StoreInfoActvity extends BaseCompatActivity implements StoreInfoContract.StoreInfoView{
    @BindView(R.id.rl_noyh)
    RelativeLayout rl_noyh;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rb)
    RatingBar rb;
    @BindView(R.id.tv_saynum)
    TextView tvSaynum;
    @BindView(R.id.tv_say)
    TextView tvSay;
    @BindView(R.id.rlrl)
    RelativeLayout rlrl;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.rl_gps)
    RelativeLayout rlGps;
    @BindView(R.id.rl_callme)
    RelativeLayout rlCallme;
    @BindView(R.id.rv_showcommodity)
    RecyclerView rvShowcommodity;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_js)
    TextView tvJs;
    @BindView(R.id.tv_picnum)
    TextView tv_picnum;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.tv_gosay)
    TextView tvGosay;
    @BindView(R.id.rl_discount)
    RelativeLayout rlDiscount;
    @BindView(R.id.rl_discount1)
    RelativeLayout rlDiscount1;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.iv_discount)
    ImageView ivDiscount;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_discounttext)
    TextView tvDiscounttext;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.custom_videoplayer)
    JZVideoPlayerStandard customVideoplayer;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.rl3)
    RelativeLayout rl3;
    @BindView(R.id.rl_js)
    RelativeLayout rlJs;
    @BindView(R.id.iv_dingwei)
    ImageView ivDingwei;
    @BindView(R.id.tv_looksay)
    TextView tv_looksay;
    @BindView(R.id.tv_nosay)
    RelativeLayout tv_nosay;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * Created in initView with this activity as its view; onResume calls both of its requests on
     * every resume.
     */
    private StoreInfoPresenter mStoreInfoPresenter;
    /**
     * Store id from the launching intent's "id" extra; it is sent with both requests and forwarded
     * as "id" to the review screens.
     */
    private String id;
    /**
     * Picture viewer helper bound to this activity and used only by the rlrl click to show the
     * store images.
     */
    private ShowPicRelation showPicRelation;
    /**
     * Review list adapter, created on the first non-empty review response and afterwards only
     * given new data, so its listener is attached once.
     */
    private StoreListInfoAdapter storeListInfoAdapter;
    /**
     * Latest store data, null until initstoreInfo first runs; the picture, dial and map clicks
     * read it and skip their work while it is null.
     */
    private StoreInfoBean storeInfoBean;
    /**
     * Goods grid adapter, created on the first initstoreInfo and only given new data afterwards,
     * so its click listeners are attached once.
     */
    private MainCenterAdapter mainCenterAdapter;
    /**
     * At most the first three reviews of the last response, rebuilt as a new list on each
     * storeComLists call.
     */
    private ArrayList<StoreComLists.DataBean.ListsBean> list;

    /**
     * Sets up the review list and the goods grid, reads the store id and creates the presenter;
     * the network requests themselves start in onResume.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        showPicRelation = new ShowPicRelation(this);

        rlv.setHasFixedSize(true);
        // One span, so reviews stack in a single vertical column; nested scrolling is turned off
        // for this list on the next lines.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(gridLayoutManager);
        rlv.setNestedScrollingEnabled(false);


        rvShowcommodity.setHasFixedSize(true);
        // Two spans, so goods are laid out two per row.
        FullyGridLayoutManager gridLayoutManager1 = new FullyGridLayoutManager(GlobalApplication.getContext(),
                2,
                GridLayoutManager.VERTICAL,
                false);
        gridLayoutManager1.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager1.setSmoothScrollbarEnabled(true);
        rvShowcommodity.setLayoutManager(gridLayoutManager1);
        // spanCount must match the 2 spans given to the goods layout manager, because the
        // decoration picks an item's column from position % spanCount.
        int spanCount = 2;
        int space = 12;
        // GridItemDecoration receives the context, the spacing of 12 and 0; each item's side flags
        // come from the override below.
        rvShowcommodity.addItemDecoration(new GridItemDecoration(GlobalApplication.getContext(), space,0) {
            // Flags which sides of an item get an offset, in the side order labelled in the array.
            // Example: position 5 gives 5 % 2 = 1, the right column, so top and left are set;
            // position 4 gives 0, the left column, so bottom and left are set.
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int position) {
                boolean[] booleen = new boolean[]{
                        false, // 上边
                        false, // 右边
                        false, // 下边
                        false // 左边
                };
                switch (position % spanCount){//第几列
                    case 0:
                        booleen[2] = true;
                        booleen[3] = true;
                        break;

                    case 1:
                        booleen[0] = true;
                        booleen[3] = true;
                        break;

                    default:
                        break;
                }
                return booleen;
            }
        });
        // Read once here and kept in id; onResume sends it with both requests.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        mStoreInfoPresenter = new StoreInfoPresenter(this);

    }

    /**
     * Re-requests the store info and page "0" of reviews with type "new" every time the screen
     * comes back, so the page refreshes after returning from another screen, such as the
     * review-writing screen. The progress bar is shown after both calls are issued. Results are
     * delivered on the main thread, so they arrive only after this method returns; initstoreInfo,
     * storeComLists or showErrorMsg then hide the bar again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pb.setVisibility(View.GONE);
        mStoreInfoPresenter.initstoreInfo(id);
        mStoreInfoPresenter.storeComLists(id,"0","new");
        pb.setVisibility(View.VISIBLE);
    }

    /**
     * Layout resource for this screen, returned to BaseCompatActivity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_storeinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Each branch handles a click only when ClickUtils.isFastClick() returns true and returns
     * early otherwise.
     */
    @OnClick({R.id.ll_back, R.id.rlrl, R.id.tv_gosay, R.id.rl_callme,R.id.rl_gps,R.id.tv_looksay, R.id.rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;

            case R.id.rlrl:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Opens the store pictures. With one thumb_url entry, that single URL is loaded.
                // With several, the whole list is loaded and the viewer starts on the first. With
                // an empty list, the single thumb image is used instead.
                if (storeInfoBean!=null&&!storeInfoBean.equals("")){
                    if (storeInfoBean.getData().getInfo().getThumb_url().size()>0){
                        if (storeInfoBean.getData().getInfo().getThumb_url().size()==1){
                            showPicRelation.getImgArray(storeInfoBean.getData().getInfo().getThumb_url().get(0));
                            //切换到大图浏览界面
                            showPicRelation.openImgApp(storeInfoBean.getData().getInfo().getThumb_url().get(0));
                        }else {
                            showPicRelation.getImgArray(storeInfoBean.getData().getInfo().getThumb_url());
                            showPicRelation.openImgApp(storeInfoBean.getData().getInfo().getThumb_url().get(0));
                        }

                    }else {
                        showPicRelation.getImgArray("" + storeInfoBean.getData().getInfo().getThumb());
                        //切换到大图浏览界面
                        showPicRelation.openImgApp("" + storeInfoBean.getData().getInfo().getThumb());
                    }

                }
                break;
            case R.id.tv_looksay:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Opens the full review list for this store, passing the id as a string extra.
                Intent intentActivity = new Intent(this, AllEvaluateActivity.class);
                intentActivity.putExtra("id", "" + id);
                startActivity(intentActivity);
                break;
            //写评价
            case R.id.tv_gosay:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Login state comes from the "isLogin" preference and is false when unset. A
                // logged-out user gets a ChangeFragmentMainEvent posted on the default EventBus
                // and is sent to LoginActivity; only a logged-in user reaches
                // StoreEvaluateActivity.
                boolean isLogin = PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false);
                if (!isLogin) {
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intentStoreEvaluateActivity = new Intent(this, StoreEvaluateActivity.class);
                    intentStoreEvaluateActivity.putExtra("id", "" + id);
                    startActivity(intentStoreEvaluateActivity);
                }
                break;

            //拨打电话
            case R.id.rl_callme:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (storeInfoBean!=null&&!storeInfoBean.equals("")){
                    // ACTION_DIAL opens the dialer with the store telephone filled in as a tel:
                    // URI; it does not place the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:"+storeInfoBean.getData().getInfo().getTelephone());
                    intent.setData(data);
                    startActivity(intent);
                }

                break;

            //***********启动百度地图导航***********
            case R.id.rl_gps:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Navigation needs both coordinates: lat and lng must be non-null and non-empty,
                // otherwise the click does nothing.
                if (storeInfoBean != null && storeInfoBean.getData().getInfo().getLat() != null
                        && !storeInfoBean.getData().getInfo().getLat().equals("")
                        && storeInfoBean.getData().getInfo().getLng() != null
                        && !storeInfoBean.getData().getInfo().getLng().equals("")){
                    //跳转界面并且进行导航显示
                    Intent intentActivity1 = new Intent(this, LocationDemo.class);
                    // Every extra is sent as a string, including the star rating and the spend,
                    // under the keys "lng", "lat", "pic", "titel", "rating" and "money".
                    intentActivity1.putExtra("lng", ""+storeInfoBean.getData().getInfo().getLng());
                    intentActivity1.putExtra("lat", "" + storeInfoBean.getData().getInfo().getLat());
                    intentActivity1.putExtra("pic", "" + storeInfoBean.getData().getInfo().getLogo());
                    intentActivity1.putExtra("titel", "" + storeInfoBean.getData().getInfo().getName());
                    intentActivity1.putExtra("rating", "" + storeInfoBean.getData().getInfo().getStar());
                    intentActivity1.putExtra("money", "" + storeInfoBean.getData().getInfo().getSpend());
                    startActivity(intentActivity1);
                }

                break;
        }
    }
    /**
     * Error path for a failed request: shows the message as a toast and hides the progress bar.
     */
    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
        pb.setVisibility(View.GONE);
    }
    /**
     * Fills the page from the store data; each section is hidden when its data is empty.
     */
    @Override
    public void initstoreInfo(final StoreInfoBean storeInfoBean) {
        // Cached before any view work, so the click handlers see the data even if a later step
        // throws.
        this.storeInfoBean=storeInfoBean;
        // Any exception while reading or setting up the video hides the video area instead of
        // aborting the rest of the update.
        try {
            if (!storeInfoBean.getData().getInfo().getVideo().equals("")&& storeInfoBean.getData().getInfo().getVideo()!=null){
                //设置视频
                customVideoplayer.setUp(""+ storeInfoBean.getData().getInfo().getVideo(), JZVideoPlayer.SCREEN_WINDOW_NORMAL);
                //显示视频
                customVideoplayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                rlVideo.setVisibility(View.VISIBLE);
            }else {
                rlVideo.setVisibility(View.GONE);
            }
        }catch (Exception e){
            rlVideo.setVisibility(View.GONE);
        }
        // An empty description hides the intro block, its title row and the text together;
        // otherwise all three are shown with the text.
        if (storeInfoBean.getData().getInfo().getDescription().equals("")){
            rl1.setVisibility(View.GONE);
            tvJs.setVisibility(View.GONE);
            rlJs.setVisibility(View.GONE);
        }else {
            rl1.setVisibility(View.VISIBLE);
            tvJs.setVisibility(View.VISIBLE);
            rlJs.setVisibility(View.VISIBLE);
            tvJs.setText(""+ storeInfoBean.getData().getInfo().getDescription());
        }
        tvName.setText(""+ storeInfoBean.getData().getInfo().getName());
        // The star string is parsed as a double and narrowed to float, e.g. "4.5" gives 4.5f; a
        // null or empty value shows zero stars.
        if (storeInfoBean.getData().getInfo().getStar()!=null&& !storeInfoBean.getData().getInfo().getStar().equals("")){
            rb.setStar((float) Double.parseDouble(""+ storeInfoBean.getData().getInfo().getStar()));
        }else {
            rb.setStar(0f);


        }


        // Address parts are joined with no separator, in the order province, scity, area, city.
        address.setText(""+ storeInfoBean.getData().getInfo().getProvince() + storeInfoBean.getData().getInfo().getScity()
                + storeInfoBean.getData().getInfo().getArea() + storeInfoBean.getData().getInfo().getCity());
        //折扣
        if (storeInfoBean.getData().getInfo().getBusiness_main().equals("")||storeInfoBean.getData().getInfo().getBusiness_sec().equals("")){
            rlDiscount.setVisibility(View.GONE);
            rlDiscount1.setVisibility(View.GONE);
            //没有优惠活动
            rl2.setVisibility(View.GONE);
            rl_noyh.setVisibility(View.VISIBLE);
        }else {
            rl2.setVisibility(View.VISIBLE);
            rlDiscount.setVisibility(View.VISIBLE);
            rlDiscount1.setVisibility(View.VISIBLE);
            rl_noyh.setVisibility(View.GONE);
            Glide
                    .with(GlobalApplication.getContext())
                    .load(storeInfoBean.getData().getInfo().getBusiness_photo())
                    .into(ivDiscount);
            tvDiscount.setText(""+ storeInfoBean.getData().getInfo().getBusiness_main());
            tvDiscounttext.setText(""+ storeInfoBean.getData().getInfo().getBusiness_sec());
        }
        // Picture count rule: one thumb_url entry shows the thumb image with the count hidden.
        // Several entries show the first URL plus a count label, e.g. 3 entries give "3张图片". No
        // entries fall back to the thumb image with the count hidden.
        if (storeInfoBean.getData().getInfo().getThumb_url().size()>0){
            if (storeInfoBean.getData().getInfo().getThumb_url().size()==1){
                tv_picnum.setText("" + storeInfoBean.getData().getInfo().getThumb_url().size() + "张图片");
                Glide
                        .with(GlobalApplication.getContext())
                        .load(storeInfoBean.getData().getInfo().getThumb())
                        .into(ivLogo);
                tv_picnum.setVisibility(View.GONE);
            }else {
                tv_picnum.setText("" + storeInfoBean.getData().getInfo().getThumb_url().size() + "张图片");
                Glide
                        .with(GlobalApplication.getContext())
                        .load(storeInfoBean.getData().getInfo().getThumb_url().get(0))
                        .into(ivLogo);
                tv_picnum.setVisibility(View.VISIBLE);
            }
        }else {
            tv_picnum.setText("" + storeInfoBean.getData().getInfo().getThumb_url().size() + "张图片");
            Glide
                    .with(GlobalApplication.getContext())
                    .load(storeInfoBean.getData().getInfo().getThumb())
                    .into(ivLogo);
            tv_picnum.setVisibility(View.GONE);
        }
        // The adapter and its listeners are created on the first response only; later resumes
        // reuse it and swap in the new goods list.
        if (mainCenterAdapter == null) {
            //店铺的
            mainCenterAdapter = new MainCenterAdapter(GlobalApplication.getContext(), storeInfoBean.getData().getGoodsList());
            mainCenterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                    // Items are cast to MainPageBean.DataBean.HotBean, so the goods list must hold
                    // that type.
                    MainPageBean.DataBean.HotBean hotBean = (MainPageBean.DataBean.HotBean) adapter.getData().get(i);
                    switch (view.getId()) {
                        case R.id.iv_commodityshopcar:
                            if (!ClickUtils.isFastClick()) {
                                return;
                            }
                            // Opens the add-to-cart popup for this goods item, anchored on the
                            // title bar.
                            ShowShopCarPopWindowNew.showGoodsDetail(hotBean,1,StoreInfoActvity.this,llTitleRoot);

                            break;
                        default:
                            break;
                    }
                }
            });
            rvShowcommodity.setAdapter(mainCenterAdapter);
            //店铺的点击跳转到商品详情
            mainCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    // Opens goods details, passing the item id as the "goods_id" string extra.
                    final MainPageBean.DataBean.HotBean hotBean = (MainPageBean.DataBean.HotBean) adapter.getData().get(position);
                    Intent intent = new Intent(StoreInfoActvity.this, GoodInfoActivity.class);
                    intent.putExtra("goods_id",hotBean.getId()+"");
                    startActivity(intent);
                }
            });
        } else {
            // setNewData replaces the adapter's items with the new goods list, and
            // notifyDataSetChanged then redraws the grid.
            mainCenterAdapter.setNewData(storeInfoBean.getData().getGoodsList());
            mainCenterAdapter.notifyDataSetChanged();
        }
        // A null goods list throws here and is caught, hiding the goods grid and its header just
        // as an empty list does.
        try {
            if (storeInfoBean.getData().getGoodsList().size()>0){
                rvShowcommodity.setVisibility(View.VISIBLE);
                rl3.setVisibility(View.VISIBLE);
            }else {
                rvShowcommodity.setVisibility(View.GONE);
                rl3.setVisibility(View.GONE);
            }
        }catch (Exception e){
            rvShowcommodity.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
        }


        pb.setVisibility(View.GONE);
    }
    /**
     * Shows a preview of up to three reviews from the returned page, plus the count of that page's
     * entries. The count is set even when the page is empty, giving "(0)".
     */
    @Override
    public void storeComLists(StoreComLists storeComLists) {
        pb.setVisibility(View.GONE);
        // The count is the number of reviews in this response: 7 reviews give "(7)" here and
        // "查看全部评价(7)" on the view-all link.
        tvSaynum.setText("("+storeComLists.getData().getLists().size()+")");
        if (storeComLists.getData().getLists().size()>0){
            rlv.setVisibility(View.VISIBLE);
            tv_looksay.setVisibility(View.VISIBLE);
            tv_looksay.setText("查看全部评价("+storeComLists.getData().getLists().size()+")");
            tv_nosay.setVisibility(View.GONE);
            // Only the first three reviews are previewed: 7 reviews copy indices 0 to 2, while 2
            // reviews copy both.
            if (storeComLists.getData().getLists().size()>3){
                 list= new ArrayList<StoreComLists.DataBean.ListsBean>();
                for (int i = 0; i <3; i++) {
                    list.add(storeComLists.getData().getLists().get(i));
                }
            }else {
                list= new ArrayList<StoreComLists.DataBean.ListsBean>();
                for (int i = 0; i <storeComLists.getData().getLists().size(); i++) {
                    list.add(storeComLists.getData().getLists().get(i));
                }
            }
            // Created on the first non-empty response; later calls replace its data with the new
            // preview list.
            if (storeListInfoAdapter==null){
                storeListInfoAdapter = new StoreListInfoAdapter(this,list,pb);
                storeListInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                });
                rlv.setAdapter(storeListInfoAdapter);
            }else {
                storeListInfoAdapter.setNewData(list);
                storeListInfoAdapter.notifyDataSetChanged();
            }
        }else {
            // No reviews: hides the list and the view-all link and shows the empty-review row.
            rlv.setVisibility(View.GONE);
            tv_looksay.setVisibility(View.GONE);
            tv_nosay.setVisibility(View.VISIBLE);
        }
    }




    /**
     * Releases every JZVideoPlayer, so playback stops when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //停止播放
        JZVideoPlayer.releaseAllVideos();
    }
}
