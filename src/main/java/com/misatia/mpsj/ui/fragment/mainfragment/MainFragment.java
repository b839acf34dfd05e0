/*
 * The home screen of a shopping app. It shows a banner slider, a slider of bargain cards, a
 * rotating notice strip, a two-column grid of hot goods and an unread-message badge, and it can
 * show an update popup. MainPresenter does the loading and calls back through the
 * MainContract.IMainView methods: initBanner, initMain, messageCount and gx. Those callbacks
 * rebuild the views and store mainPageBean and mMsgCount, which the click handlers later read.
 * initUI must create the presenter before any load. onResume repeats the update check and, for
 * logged-in users, the count and page loads. onDestroyView cancels requests before the views are
 * unbound.
 */
package com.misatia.mpsj.ui.fragment.mainfragment;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.misatia.mpsj.EventBus.ChangeFragmentMainEvent;
import com.misatia.mpsj.EventBus.MsgCountEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.MainCenterAdapter;
import com.misatia.mpsj.base.BaseCompatFragment;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.BannerBean;
import com.misatia.mpsj.bean.GxBean;
import com.misatia.mpsj.bean.MainPageBean;
import com.misatia.mpsj.bean.MsgBean;
import com.misatia.mpsj.bean.MsgCount;
import com.misatia.mpsj.bean.RoomListBean;
import com.misatia.mpsj.listener.PermissionListener;
import com.misatia.mpsj.popwindow.ShowShopCarPopWindowNew;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodInfoActivity;
import com.misatia.mpsj.ui.activity.MsgNotification.MsgNotification;
import com.misatia.mpsj.ui.activity.WebUrlActivity;
import com.misatia.mpsj.ui.activity.login.LoginActivity;
import com.misatia.mpsj.ui.activity.notice.NoticeActivity;
import com.misatia.mpsj.ui.activity.qrcodesearch.CaptureActivity;
import com.misatia.mpsj.ui.activity.search.SearchActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.utils.UIUtils;
import com.misatia.mpsj.view.recyclerview.GridItemDecoration;
import com.misatia.mpsj.view.roundslider.RoundSliderViewone;
import com.misatia.mpsj.widget.FullyGridLayoutManager;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view half of MainContract, so MainPresenter's results arrive through the overridden
 * callback methods below.
 */
public class MainFragment extends BaseCompatFragment implements MainContract.IMainView {

    /**
     * Notice strip: initMain adds one child per notice in list order, so getDisplayedChild() in
     * onViewClicked can index straight into getNotice().
     */
    @BindView(R.id.vf)
    ViewFlipper vf;
    @BindView(R.id.iv_renqishangpin)
    ImageView ivRenqishangpin;
    @BindView(R.id.iv_fangdajing)
    ImageView ivFangdajing;
    /**
     * Acts as a search entry rather than an input. initMain sets its hint from the page keyword,
     * and a tap opens SearchActivity.
     */
    @BindView(R.id.et)
    TextView et;
    /**
     * Pull-to-refresh only; initUI turns off load-more because the page arrives as one response.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.main_slider)
    SliderLayout mainSlider;
    @BindView(R.id.custom_indicator)
    PagerIndicator customIndicator;
    @BindView(R.id.rv_showcommodity)
    RecyclerView rvShowcommodity;
    @BindView(R.id.iv_nowday)
    ImageView ivNowday;
    @BindView(R.id.main_slideractivity)
    SliderLayout mainSlideractivity;
    @BindView(R.id.custom_indicatoractivity)
    PagerIndicator customIndicatoractivity;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    /**
     * Unread badge that messageCount fills; it is shown only when the count is above zero.
     */
    @BindView(R.id.tv_msgnum)
    TextView tvMsgnum;
    @BindView(R.id.rl_msg)
    RelativeLayout rlMsg;
    @BindView(R.id.rl_titelbg)
    RelativeLayout rlTitelbg;
    @BindView(R.id.rl_sousuobg)
    RelativeLayout rl_sousuobg;
    @BindView(R.id.rl_specialoffer)
    RelativeLayout rl_specialoffer;
    @BindView(R.id.ll_qrcode)
    LinearLayout llQrcode;

    /**
     * Loading overlay. It is hidden by showErrorMsg and at the end of initMain, and it is handed
     * to the cart popup when a grid item's cart button is tapped.
     */
    @BindView(R.id.rl_load)
    RelativeLayout rl_load;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    Unbinder unbinder;

    private MediaScannerConnection connection;
    private MediaScannerConnection.MediaScannerConnectionClient connectionClient;

    private float headerHeight;
    private float minHeaderHeight;
    /**
     * sliders
     */
    private DefaultSliderView defaultSliderView1;
    /**
     * 公告推送
     */
    private View view;

    /**
     * map
     */
    private HashMap<String, Integer> file_maps;
    private HashMap<String, Integer> file_maps1;
    /**
     * presenter
     */
    private MainPresenter mainPresenter;

    /**
     * Obtained in initUI from the activity. initMain uses it to inflate bargain cards, so initMain
     * may only run after initUI.
     */
    private LayoutInflater inflater;

    private PermissionListener mPermissionListener;

    /**
     * Overwritten for each bargain card inside the image-load callbacks; it holds only the most
     * recently built slide.
     */
    private RoundSliderViewone defaultSliderActivityView;
    /**
     * Reassigned for each banner entry in initBanner; after the loop it refers to the last slide.
     */
    private DefaultSliderView defaultSliderView;
    /**
     * The last update popup. gx checks isShowing() on it so that repeated resumes do not stack
     * popups.
     */
    private PopupWindow popWindowGx;
    /**
     * Picasso keeps Target objects only weakly, so this field holds a strong reference that keeps
     * the anonymous target alive until the bitmap is delivered.
     */
    private Target gxTarget;
    private RelativeLayout rl_gx;
    private ImageView iv_gxfinish;
    private ImageView iv_gxgo;

    @Override
    public int getLayoutId() {
        return R.layout.mainfragment;
    }

    /**
     * Reads two dimensions from resources into the header fields. It needs the fragment to be
     * attached, because getResources() is called.
     */
    private void initMeasure() {
        headerHeight = getResources().getDimension(R.dimen.px300);
        minHeaderHeight = getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
    }

    private MainCenterAdapter mainCenterAdapter;
    private MainPageBean mainPageBean;
    private MsgCount mMsgCount;

    /**
     * 是否更新
     */
    private void initGx() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(UIUtils.getPackageName(), 0);
        String version = packInfo.versionName;
        mainPresenter.gx(version + "");
    }

    /**
     * Sets up the views in order: inflater, measurements, goods grid, presenter, refresh listener,
     * then the first banner and page loads. The presenter must exist before the listener can fire
     * and before the two initial requests.
     */
    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initMeasure();
        rvShowcommodity.setHasFixedSize(true);
        // A two-column vertical grid. setHasFixedSize above tells the RecyclerView that adapter
        // changes do not alter its own size.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(GlobalApplication.getContext(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        rvShowcommodity.setLayoutManager(gridLayoutManager);
        rvShowcommodity.addItemDecoration(new GridItemDecoration(getContext(), 12, 0) {
            /**
             * 重写获取GridView的每个item的items是否有Offset的方法
             * 确定item的四个边有没有偏移量
             * @param itemPosition
             * @return
             */
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                //设置item的左、上、右、下有边框(true代表有，false代表没有)
                boolean[] booleans = new boolean[]{false, false, false, false};
                // Column is position modulo 2, with offsets in left, top, right, bottom order.
                // Position 4 gives column 0, so right and bottom are set. Position 5 gives column
                // 1, so left and bottom are set. Each column therefore gets an offset on the side
                // facing the other column.
                switch (itemPosition % 2) {
                    //第0列
                    case 0:
                        //因为第一列左边不需要偏移量所以设置为 false，下与右有偏移量设置为true
                        booleans[2] = true;
                        booleans[3] = true;
                        break;
                    //第1列
                    case 1:
                        //因为这一列右边不需要偏移量所以设置为 false，下与左有偏移量设置为true
                        booleans[0] = true;
                        booleans[3] = true;
                        break;
                    // Reached only for a negative position, where Java's % yields -1; such an item
                    // gets no offsets.
                    default:
                        break;
                }
                return booleans;
            }
        });
        mainPresenter = new MainPresenter(this);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is closed after a 2000 ms delay, whenever the requests
                // below actually finish.
                refreshlayout.finishRefresh(2000);

                mainPresenter.initBanner();
                mainPresenter.initMain();
                // The unread count is only requested when the stored "isLogin" flag is true.
                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    mainPresenter.messageCount();
                }
            }
        });
        mainPresenter.initBanner();
        mainPresenter.initMain();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            vf.startFlipping();//开始轮转
            if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                mainPresenter.messageCount();
            } else {
                mMsgCount = null;
            }
        } else {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            vf.stopFlipping();//停止轮换
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rotation stops while paused; onResume starts it again.
        vf.stopFlipping();//停止轮换
    }

    @Override
    public void onResume() {
        // Runs the update check on every resume; gx avoids opening a second popup while one is
        // showing. Logged-in users also get a fresh count and page. Logged-out users have
        // mMsgCount cleared.
        super.onResume();
        vf.startFlipping();
        try {
            initGx();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
            mainPresenter.messageCount();
            mainPresenter.initMain();
        } else {
            mMsgCount = null;
        }
    }

    /**
     * Creates the fragment with an empty arguments bundle; no arguments are read back in the shown
     * code.
     */
    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds to the view returned by the superclass call, so bound fields stay null
        // until this returns.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Outstanding presenter requests are cancelled before unbind nulls the bound views that
        // the callbacks write to.
        mainPresenter.cancelRequests();
        unbinder.unbind();
    }


    @Override
    public void showErrorMsg(String msg) {
        // Uses the application context for the toast and hides the loading overlay so a failed
        // load does not leave it covering the page.
        Toast.makeText(GlobalApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        rl_load.setVisibility(View.GONE);
    }

    @Override
    public void initCommodityList(RoomListBean roomListBean) {
    }

    @Override
    public void initBanner(final BannerBean bannerBean) {
        // Any exception while clearing old slides is swallowed, so the rebuild still runs.
        try {
            mainSlider.removeAllSliders();
        } catch (Exception e) {
        }

        for (int i = 0; i < bannerBean.getData().size(); i++) {

            defaultSliderView = new DefaultSliderView(getActivity());
            defaultSliderView
                    .image(bannerBean.getData().get(i).getThumb())
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            defaultSliderView.bundle(new Bundle());
            defaultSliderView.getBundle().putInt("extra", i);
            defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    int extra = slider.getBundle().getInt("extra");
                    if (bannerBean.getData().get(extra).getType().equals("goods")) {
                        Intent intent = new Intent(getActivity(), GoodInfoActivity.class);
                        intent.putExtra("goods_id", "" + bannerBean.getData().get(extra).getGoods_id());
                        startActivity(intent);
                    } else if (!bannerBean.getData().get(extra).getHref().equals("")) {
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("url", "" + bannerBean.getData().get(extra).getHref());
                        intent.putExtra("titel", "" + bannerBean.getData().get(extra).getLinkTitle());
                        startActivity(intent);
                    }
                }
            });
            mainSlider.addSlider(defaultSliderView);
        }

        // Display settings are applied after all slides are added: accordion transition, 4000 ms
        // per slide, and the layout's own indicator.
        mainSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mainSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mainSlider.setCustomAnimation(new DescriptionAnimation());
        mainSlider.setDuration(4000);
        //轮播控制器
        mainSlider.setCustomIndicator(customIndicator);
    }


    /**
     * Draws the view into a new bitmap at its current size. The view must already be laid out with
     * non-zero width and height, or Bitmap.createBitmap throws IllegalArgumentException.
     */
    private Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Wraps the path in a File and hands it to the recursive delete.
     */
    public static void deleteDir(String pPath) {
        File dir = new File(pPath);
        deleteDirWihtFile(dir);
    }

    /**
     * Deletes depth-first: files go at once, subdirectories recurse, and the emptied directory
     * goes last. A null, missing or non-directory argument returns quietly. Results of delete()
     * are not checked; if a child remains, the final delete of the non-empty directory returns
     * false and the method still returns normally.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete(); // 删除所有文件
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }

    @Override
    public void initMain(final MainPageBean mainPageBean) {
        // Stored first so that the image callbacks below can compare it with the bean they
        // captured. If a newer initMain call has replaced it, their results are dropped.
        this.mainPageBean = mainPageBean;
        //限时特购
            et.setHint(""+mainPageBean.getData().getKeyword());
        try {
            mainSlideractivity.removeAllSliders();
        } catch (Exception e) {
        }
        // An empty bargain list hides the whole special-offer section and builds no slides.
        if (mainPageBean.getData().getBargain().size() <= 0) {
            rl_specialoffer.setVisibility(View.GONE);
        } else {
            rl_specialoffer.setVisibility(View.VISIBLE);
            for (int i = 0; i < mainPageBean.getData().getBargain().size(); i++) {

                // A final copy of the loop index, so the anonymous callbacks can capture it.
                final int ii = i;
                final View minflate = inflater.inflate(R.layout.item_bannertwo, null);

                TextView tv_num = (TextView) minflate.findViewById(R.id.tv_num);
                // Builds the label text from the item. For example, count 20 and unit "份" give
                // "每日限量20份", market price 9.9 gives "9.9/份", and cut price 2 gives "降价2".
                tv_num.setText("每日限量" + mainPageBean.getData().getBargain().get(ii).getCount() + mainPageBean.getData().getBargain().get(ii).getUnit());
                TextView tv_titel = (TextView) minflate.findViewById(R.id.tv_titel);
                tv_titel.setText("" + mainPageBean.getData().getBargain().get(ii).getGoodsname());
                TextView tv_money = (TextView) minflate.findViewById(R.id.tv_money);
                tv_money.setText( mainPageBean.getData().getBargain().get(ii).getMarketprice()+ "/份");
                TextView tv_down = (TextView) minflate.findViewById(R.id.tv_down);
                tv_down.setText("降价" + mainPageBean.getData().getBargain().get(ii).getCut_price());
                final ImageView iv_logo = (ImageView) minflate.findViewById(R.id.iv_logo);
                final ImageView iv_up = (ImageView) minflate.findViewById(R.id.iv_up);
                final ImageView ivDown = (ImageView) minflate.findViewById(R.id.iv_down);

                // Two loads run in sequence, header image first and thumbnail second, and the card
                // is turned into a slide only after both succeed. A card whose image fails is
                // never added, because both onError bodies are empty. Slides are added as their
                // loads finish, so slide order can differ from list order.
                Picasso.with(getActivity()).load(mainPageBean.getData().getBargain().get(i).getHeader_img()).config(Bitmap.Config.ARGB_8888).error(R.mipmap.logo).
                        into(iv_up, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Stops if the fragment is detached, the views were unbound
                                // (unbind nulls mainSlideractivity), or a newer page replaced the
                                // one this card belongs to.
                                if (getActivity() == null || mainSlideractivity == null || MainFragment.this.mainPageBean != mainPageBean) {
                                    return;
                                }
                                Picasso.with(getActivity()).load(mainPageBean.getData().getBargain().get(ii).getThumbs()).config(Bitmap.Config.ARGB_8888).error(R.mipmap.logo).
                                        into(iv_logo, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                if (getActivity() == null || mainSlideractivity == null || MainFragment.this.mainPageBean != mainPageBean) {
                                                    return;
                                                }

                                                // The card has no parent, so it is measured with
                                                // UNSPECIFIED specs to take its natural size. It is
                                                // then laid out, because the drawing cache needs a
                                                // laid-out view. createBitmap copies the cache,
                                                // because disabling the cache right after releases
                                                // the cached bitmap.
                                                minflate.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                                minflate.layout(0, 0, minflate.getMeasuredWidth(), minflate.getMeasuredHeight());
                                                minflate.setDrawingCacheEnabled(true);
                                                Bitmap shareBitmap = Bitmap.createBitmap(minflate.getDrawingCache());
                                                minflate.setDrawingCacheEnabled(false);

                                                defaultSliderActivityView = new RoundSliderViewone(getActivity(), shareBitmap);
                                                minflate.setId(R.id.snack);
                                                defaultSliderActivityView.bundle(new Bundle());
                                                // Stores the list index rather than the slide
                                                // position, so a tap opens the right goods even when
                                                // slides arrived out of order.
                                                defaultSliderActivityView.getBundle().putInt("extra1", ii);
                                                defaultSliderActivityView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                                    @Override
                                                    public void onSliderClick(BaseSliderView slider) {

                                                        Intent intent = new Intent(getActivity(), GoodInfoActivity.class);
                                                        intent.putExtra("goods_id", "" + mainPageBean.getData().getBargain().get(slider.getBundle().getInt("extra1")).getGoodsid());
                                                        startActivity(intent);
                                                    }
                                                });
                                                mainSlideractivity.addSlider(defaultSliderActivityView);


                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });
                            }

                            @Override
                            public void onError() {

                            }
                        });
            }
            // These settings are applied at once, before any asynchronously built card has been
            // added.
            mainSlideractivity.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mainSlideractivity.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mainSlideractivity.setCustomAnimation(new DescriptionAnimation());
            mainSlideractivity.setDuration(4000);
            //轮播控制器
            mainSlideractivity.setCustomIndicator(customIndicatoractivity);


        }

        // Notices are rebuilt in list order so that the displayed child index matches the notice
        // index used on tap.
        vf.removeAllViews();
        for (int i = 0; i < mainPageBean.getData().getNotice().size(); i++) {
            view = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.showimageview, null);
            TextView tv = (TextView) view.findViewById(R.id.iv_showadvertising);
            tv.setText(mainPageBean.getData().getNotice().get(i).getTitle());
            vf.addView(view);

        }
        // The overlay is hidden as soon as text and notices are in place; bargain slides may still
        // be loading.
        rl_load.setVisibility(View.GONE);
        //为RecyclerView设置适配器


        if (mainCenterAdapter == null) {
            mainCenterAdapter = new MainCenterAdapter(GlobalApplication.getContext(), mainPageBean.getData().getHot());
            mainCenterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    MainPageBean.DataBean.HotBean data = (MainPageBean.DataBean.HotBean) adapter.getData().get(position);
                    switch (view.getId()) {
                        case R.id.iv_commodityshopcar:
                            if (!ClickUtils.isFastClick()) {
                                return;
                            }
                            // The cart button on a grid item opens the cart popup for that item
                            // and hands it the loading overlay.
                            ShowShopCarPopWindowNew.showGoodsDetail(data, 1, getActivity(), rl_load);

                            break;

                        default:
                            break;
                    }
                }
            });
            rvShowcommodity.setAdapter(mainCenterAdapter);
            mainCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping anywhere else on the item opens its detail page, gated by the same
                    // ClickUtils check.
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    MainPageBean.DataBean.HotBean data = (MainPageBean.DataBean.HotBean) adapter.getData().get(position);
                    Intent intent = new Intent(getActivity(), GoodInfoActivity.class);
                    intent.putExtra("goods_id", "" + data.getId());
                    startActivity(intent);
                }
            });
        } else {
            mainCenterAdapter.setNewData(mainPageBean.getData().getHot());
            mainCenterAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void initMsg(MsgBean msgBean) {
    }


    @Override
    public void messageCount(MsgCount msgCount) {
        mMsgCount = msgCount;
        if (Integer.valueOf(msgCount.getData()) > 0) {
            EventBus.getDefault().post(new MsgCountEvent("" + Integer.valueOf(msgCount.getData())));
            tvMsgnum.setText("" + msgCount.getData());
            tvMsgnum.setVisibility(View.VISIBLE);
        } else {
            EventBus.getDefault().post(new MsgCountEvent("0"));
            tvMsgnum.setVisibility(View.GONE);
        }
    }

    @Override
    public void gx(GxBean bean) {
        if (bean.getIs_open() == 1) {
            if (popWindowGx != null) {
                if (!popWindowGx.isShowing()) {
                    popGx(bean);
                }
            } else {
                popGx(bean);
            }
        }
    }

    /**
     * Builds a full-screen update popup. Its background comes from a bundled image through
     * Picasso. Glide loads the two button images from URLs in the bean: message for the close
     * button and yes_text for the go button. When cancel_text is "1", the close button gets no
     * image and no listener, so only the go button leaves the popup.
     */
    private void popGx(final GxBean bean) {
        View gx = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_gx, null);
        popWindowGx = new PopupWindow(gx, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_main, null);
        popWindowGx.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        rl_gx = (RelativeLayout) gx.findViewById(R.id.rl_gx);
        iv_gxfinish = (ImageView) gx.findViewById(R.id.iv_gxfinish);
        iv_gxgo = (ImageView) gx.findViewById(R.id.iv_gxgo);
        Picasso.with(GlobalApplication.getContext())
                .load(R.mipmap.gx).into(gxTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                BitmapDrawable bd = new BitmapDrawable(bitmap);
                rl_gx.setBackground(bd);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
        if (!bean.getCancel_text().equals("1")) {
            Glide.with(GlobalApplication.getContext()).load(bean.getMessage()).into(iv_gxfinish);
            iv_gxfinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindowGx.dismiss();
                }
            });
        }
        Glide.with(GlobalApplication.getContext()).load(bean.getYes_text()).into(iv_gxgo);
        iv_gxgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The go button dismisses the popup, stores "openwhite" as true, and opens the
                // bean's URL with ACTION_VIEW. Any exception shows a toast instead, such as a null
                // URL in Uri.parse or no app to handle the link.
                try {
                    popWindowGx.dismiss();
                    PrefUtils.putBoolean(GlobalApplication.getContext(), "openwhite", true);//白名单提示过一次
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    String data = bean.getUrl();
                    intent.setData(Uri.parse(data));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(GlobalApplication.getContext(), "暂时无法跳转，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick({R.id.vf, R.id.et, R.id.rl_more, R.id.rl_msg, R.id.ll_qrcode, R.id.iv_fangdajing})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.vf:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (mainPageBean != null) {
                    try {
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("url", "" + mainPageBean.getData().getNotice().get(vf.getDisplayedChild()).getDetail_url());
                        intent.putExtra("titel", "" + mainPageBean.getData().getNotice().get(vf.getDisplayedChild()).getTitle());
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }

                break;
            case R.id.rl_more:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intentNoticeActivity = new Intent(GlobalApplication.getContext(), NoticeActivity.class);
                startActivity(intentNoticeActivity);

                break;
            case R.id.rl_msg:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (mMsgCount == null) {
                    if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                        ToastUtils.showToast(GlobalApplication.getContext(), "暂无消息");
                    } else {
                        EventBus.getDefault().post(new ChangeFragmentMainEvent());

                        Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intentLogin);
                    }
                    return;
                }
                Intent intent = new Intent(GlobalApplication.getContext(), MsgNotification.class);
                startActivity(intent);

                break;
            case R.id.et:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent1 = new Intent(GlobalApplication.getContext(), SearchActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_qrcode:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Without camera permission, the request is made through the activity with code 1,
                // so its result goes to the activity's callback, and the scanner only opens on a
                // later tap.
                if (ContextCompat.checkSelfPermission(GlobalApplication.getContext(), permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(getActivity(), new String[]{permission.CAMERA}, 1);
                } else {
                    Intent intent11 = new Intent(GlobalApplication.getContext(), CaptureActivity.class);
                    startActivityForResult(intent11, 0);


                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");

            ToastUtils.showToast(GlobalApplication.getContext(), "" + result);
            Intent intent = new Intent(getActivity(), WebUrlActivity.class);
            intent.putExtra("titel", "扫一扫");
            intent.putExtra("url", "" + result);
            startActivity(intent);

        }
    }

    @OnClick(R.id.ll_notice)
    public void onViewClicked() {

    }
}
