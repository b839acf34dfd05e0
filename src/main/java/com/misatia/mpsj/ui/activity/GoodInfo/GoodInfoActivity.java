/*
 * Shows one product's page and lets the user add it to the cart, buy it, favorite it or open a
 * customer-service chat. onCreate reads the goods_id extra, asks GoodInfoPresenter for the goods
 * and their share data, and shows a progress bar until a view callback answers. When the goods
 * arrive, initInfo wires the views and listeners, builds the three tabs, requests the
 * favorite/cart status and registers for EventBus events. showGoodsDetail opens the spec-selection
 * popup, whose listeners share the stock, optionid, optionname, strings and s fields. It joins the
 * selected spec item ids into a key and looks that key up among the goods' options to get price,
 * stock and option id.
 */
package com.misatia.mpsj.ui.activity.GoodInfo;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gxz.PagerSlidingTabStrip;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.core.callback.OnClientOnlineCallback;
import com.meiqia.core.callback.OnMessageSendCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;
import com.misatia.mpsj.EventBus.ChangeFragmentMainEvent;
import com.misatia.mpsj.EventBus.GoodInfoItemEvent;
import com.misatia.mpsj.EventBus.OpenDetailEvent;
import com.misatia.mpsj.EventBus.PingJiaEvent;
import com.misatia.mpsj.EventBus.ShopCarInfo;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.GoodsInfoShopCarAdapter;
import com.misatia.mpsj.adapter.ItemTitlePagerAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.GoodsInfoBean;
import com.misatia.mpsj.bean.GoodsInfoShareBean;
import com.misatia.mpsj.bean.IsGoodsInfoBean;
import com.misatia.mpsj.bean.TestDEtailBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.listener.TagSelectCallbackInterface;
import com.misatia.mpsj.popwindow.GoodInfoItemPopWindowNew;
import com.misatia.mpsj.ui.activity.ConfirmanorderActivity.ConfirmanorderActivity;
import com.misatia.mpsj.ui.activity.FavoriteActivity.FavoriteActivity;
import com.misatia.mpsj.ui.activity.MsgNotification.MsgNotification;
import com.misatia.mpsj.ui.activity.footprint.FootPrintActivity;
import com.misatia.mpsj.ui.activity.login.LoginActivity;
import com.misatia.mpsj.ui.activity.main.MainActivity;
import com.misatia.mpsj.ui.activity.shopcar.ShopCarActivity;
import com.misatia.mpsj.ui.fragment.goodscomment.GoodsCommentFragment;
import com.misatia.mpsj.ui.fragment.goodsdetail.GoodsDetailFragment;
import com.misatia.mpsj.ui.fragment.goodsinfo.GoodsInfoFragment;
import com.misatia.mpsj.utils.MQGlideImageLoader4;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;
import com.misatia.mpsj.widget.NoScrollViewPager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's view: the presenter answers through initInfo, showErrorMsg,
 * isgoodsInfo, addshopcar, favorite and userShareGoods.
 */
public class GoodInfoActivity extends BaseCompatActivity implements GoodInfoContract.IGoodInfoView {

    /**
     * Bound by ButterKnife in onCreate; shown while the goods load and hidden again by initInfo or
     * showErrorMsg.
     */
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * Assigned by findViewById in initInfo, so this and vp_content are null until the goods have
     * loaded; the PingJiaEvent handler switches vp_content's page.
     */
    public PagerSlidingTabStrip psts_tabs;
    public NoScrollViewPager vp_content;

    /**
     * initInfo appends the goods, detail and comment fragments in that order, and this list backs
     * the ViewPager adapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private LinearLayout ll_setting, ll_back;
    private ImageView iv_setting;
    public TextView tv_title;
    private ImageView iv_favorite;
    private PopupWindow popWindow;
    private LinearLayout ll_shopcar;
    private View customerservice;
    private LayoutInflater mInflater;
    private LinearLayout ll_kf;
    private LinearLayout favorite;
    private TextView shopcarnum;
    /**
     * Stays null until initInfo stores the loaded goods; the OpenDetailEvent handler checks it
     * before opening the popup.
     */
    private GoodsInfoBean goodsInfoBean = null;
    private GoodsCommentFragment goodsCommentFragment;
    private GoodsDetailFragment goodsDetailFragment;
    /**
     * Created in onCreate only when the activity has an intent; every later request goes through
     * it.
     */
    private GoodInfoPresenter mGoodInfoPresenter;
    private String goods_id;
    private RelativeLayout rl_shopcarnum;
    /**
     * Empty-data view: showErrorMsg shows it, and initInfo hides it again.
     */
    @BindView(R.id.rl_nulldata)
    RelativeLayout rl_nulldata;
    /**
     * Stock of the currently matched option, or of the goods when they have no specs. It is parsed
     * from a string and falls back to 0 on a parse failure or when no option matches. It caps the
     * quantity buttons and picks the confirm button's background.
     */
    private int stock = 1;
    private TextView gopay;
    private TagFlowLayout tfl_gg;
    private TagFlowLayout tfl_sx;
    private TextView tv_edit;
    private PopupWindow popupWindow1;
    private TagMyAdapter tagMyAdapter;
    private GoodsInfoShopCarAdapter shopCarAdapter;
    private TextView tv_new_price;
    private TextView tv_old_price;
    private TextView tv_kucun;
    private ImageButton add_goods;
    private TextView goods_count;
    private ImageButton delete_goods;
    private TextView addcar;
    private TextView addshopcar;
    /**
     * Set to true, together with totalnum, whenever the popup confirms an add-to-cart or a
     * purchase.
     */
    private boolean isSelect = false;
    /**
     * Last favorite state reported by isgoodsInfo; the favorite button sends "-1" when it is true
     * and "1" when it is false.
     */
    private boolean isIs_favorite = false;
    /**
     * Id of the option matched by key s; empty when the goods have no specs or no option matches.
     */
    private String optionid;
    /**
     * Lookup key: the selected item ids of the spec groups, joined with "_" from the last group to
     * the first.
     */
    private String s;
    private int totalnum;
    /**
     * Holds one selected item id per spec group, indexed by the group's position in getSpec(); s
     * is rebuilt from it.
     */
    private ArrayList strings;
    private String optionname = "";
    private ImageView good_small_img;
    /**
     * True when the last tapped spec item has its own thumbnail. An option's or the goods'
     * thumbnail then does not replace that picture.
     */
    private boolean ispic = false;
    private GoodsInfoFragment goodsInfoFragment;
    /**
     * The open spec popup, or null. Every dismissal path sets it back to null through the dismiss
     * listener.
     */
    private PopupWindow showGoodsDetailpopWindow;
    private TagMyAdapterChild tagMyAdapterChild;
    /**
     * Highlighted tag indexes for TagMyAdapter (Up) and TagMyAdapterChild (Down); both start at 0,
     * the first tag.
     */
    private int isPositionUp = 0, isPositionDown = 0;
    private RelativeLayout rl_gomain, rl_msg, rl_sc, rl_zj;
    private TestDEtailBean.DataBean testDEtailBean;
    private TestDEtailBean.DataBean.TypeBean.ImgBean imgBean;
    private View v_shuxingline;
    private LinearLayout ll_shuxing;
    private TextView tv_yes;
    /**
     * Sent with the storage permission request and matched in onRequestPermissionsResult, which
     * continues the chat only for this code.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    /**
     * Set by userShareGoods; when present, the chat greeting carries its mq_url instead of the
     * goods content.
     */
    private GoodsInfoShareBean goodsInfoShareBean;

    /**
     * Empty. Views are bound in onCreate and in initInfo once the goods have loaded.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }


    /**
     * Builds and shows the menu popup under the settings icon. Three of its entries check the
     * "isLogin" preference first. iv_setting is assigned in initInfo, and ll_setting gets its
     * listener there as well, so this menu only opens once the goods have loaded.
     */
    private void showSetting() {

        View view = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.pop_showdetailsetting, null);

        rl_gomain = (RelativeLayout) view.findViewById(R.id.rl_gomain);
        rl_gomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts ChangeFragmentMainEvent before returning to MainActivity.
                EventBus.getDefault().post(new ChangeFragmentMainEvent());
                Intent intent = new Intent(GoodInfoActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        rl_msg = (RelativeLayout) view.findViewById(R.id.rl_msg);
        rl_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login gate used throughout: a false or missing "isLogin" preference posts
                // ChangeFragmentMainEvent and opens LoginActivity instead of the requested screen;
                // this page stays open.
                if (!PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(GoodInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GlobalApplication.getContext(), MsgNotification.class);
                    startActivity(intent);
                }
            }
        });
        rl_sc = (RelativeLayout) view.findViewById(R.id.rl_sc);
        rl_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(GoodInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent favoriteActivityActivity = new Intent(GoodInfoActivity.this, FavoriteActivity.class);
                    startActivity(favoriteActivityActivity);
                }
            }
        });
        rl_zj = (RelativeLayout) view.findViewById(R.id.rl_zj);
        rl_zj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(GoodInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent footPrintActivityActivity = new Intent(GoodInfoActivity.this, FootPrintActivity.class);
                    startActivity(footPrintActivityActivity);
                }
            }
        });

        // The popup wraps its content. measure(0, 0) passes UNSPECIFIED specs, so the measured
        // size is the layout's natural size, which is needed to centre the popup before it is laid
        // out.
        popupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.measure(0, 0);
        int popupWidth = view.getMeasuredWidth();
        int popupHeight = view.getMeasuredHeight();
        final int[] location = new int[2];
        // A background drawable, focusable and outside-touchable together let a tap outside the
        // popup or the back key close it.
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        iv_setting.getLocationOnScreen(location);

        // x centres the popup on the icon: an icon at x=980 and 60 wide with a 300-wide popup
        // gives 980 + 30 - 150 = 860. y comes from calculatePopWindowPos, which places the popup
        // above or below the icon.
        int[] positon = calculatePopWindowPos(iv_setting, view);

        popupWindow1.showAtLocation(iv_setting, Gravity.NO_GRAVITY, location[0] + iv_setting.getWidth() / 2 - popupWidth / 2, positon[1]);

        popupWindow1.showAsDropDown(iv_setting);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodinfo;
    }

    /**
     * 计算出来的位置，y方向就在anchorView的上面和下面对齐显示，x方向就是与屏幕右边对齐显示
     * 如果anchorView的位置有变化，就可以适当自己额外加入偏移来修正
     *
     * @param anchorView  呼出window的view
     * @param contentView window的内容布局
     * @return window显示的左上角的xOff, yOff坐标
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        // Both arrays hold {x, y} screen coordinates; windowPos is returned as the popup's
        // top-left corner.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchorView.getContext());
        final int screenWidth = getScreenWidth(anchorView.getContext());
        // Measured with UNSPECIFIED specs so the content's natural height can be compared against
        // the space left below the anchor.
        contentView.measure(0, 0);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出,判断标准：是否能完全显示
        boolean isNeedShowUp = ((screenHeight - anchorLoc[1] - anchorHeight) < windowHeight);
        // The popup opens upward only when the space below the anchor is shorter than its height.
        // Example: screen 1920 high, anchor top 100 and 120 high, popup 400 high: 1920 - 100 - 120
        // = 1700 is at least 400, so y = 220, below the anchor. x is always screenWidth -
        // windowWidth, right-aligned, e.g. 1080 - 300 = 780.
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight(final Context context) {
        // Pixel height from the display metrics of the context's resources.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context content) {
        // Pixel width from the display metrics of the context's resources.
        return content.getResources().getDisplayMetrics().widthPixels;
    }

    /*弹出规格选择*/
    private void showGoodsDetail(final GoodsInfoBean goodsInfoBean, int status) {
        // Replaces the inflater field with one from the application context; the spec adapter
        // receives it, and TagMyAdapter and TagMyAdapterChild inflate with this field too.
        mInflater = LayoutInflater.from(GlobalApplication.getContext());
        // A new model per popup; the add-to-cart listeners below send their requests through it.
        final GoodsInfoModel goodsInfoModel = new GoodsInfoModel();
        // Dims the activity behind the popup; the dismiss listener restores brightness on every
        // way the popup closes.
        PopwinToggleBright.toggleBright(this, false);
        showGoodsDetailpopWindow = null;
        // This local and the view locals below share names with fields. The listeners in this
        // method capture the locals, so the fields of the same name stay untouched here.
        View customerservice = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.activity_new_goods_detail_choosebuyoraddcart, null);
        showGoodsDetailpopWindow = new PopupWindow(customerservice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TagFlowLayout tfl_gg = (TagFlowLayout) customerservice.findViewById(R.id.tfl_gg);
        TagFlowLayout tfl_sx = (TagFlowLayout) customerservice.findViewById(R.id.tfl_sx);
        ImageView good_small_img = (ImageView) customerservice.findViewById(R.id.good_small_img);
        TextView tv_new_price = (TextView) customerservice.findViewById(R.id.tv_new_price);
        TextView tv_old_price = (TextView) customerservice.findViewById(R.id.tv_old_price);
        // ORs the strike-through flag into the existing paint flags, keeping the others, so the
        // original price shows crossed out.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView tv_kucun = (TextView) customerservice.findViewById(R.id.tv_kucun);
        showGoodsDetailpopWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);//设置动画
        TextView goods_count = (TextView) customerservice.findViewById(R.id.goods_count);
        ImageButton add_goods = (ImageButton) customerservice.findViewById(R.id.add_goods);
        ImageButton delete_goods = (ImageButton) customerservice.findViewById(R.id.delete_goods);
        final TextView tv_yes = (TextView) customerservice.findViewById(R.id.tv_yes);
        final TextView addcar = (TextView) customerservice.findViewById(R.id.addcar);
        RecyclerView rlv = (RecyclerView) customerservice.findViewById(R.id.rlv);
        // Status 1 (cart button) and status 2 (buy button) hide the add-to-cart button and label
        // the confirm button done. Any other value, such as 3 from OpenDetailEvent, shows both
        // buttons. On confirm, only status 1 adds to the cart; every other status goes to
        // ConfirmanorderActivity.
        if (status == 1) {
            addcar.setVisibility(View.GONE);
            tv_yes.setText("完成");
        } else if (status == 2) {
            addcar.setVisibility(View.GONE);
            tv_yes.setText("完成");
        } else {
            addcar.setVisibility(View.VISIBLE);
            addcar.setText("加入购物车");
            tv_yes.setText("去购买");
        }

        rlv.setHasFixedSize(true);
        // One column in vertical orientation, so each spec group takes a full-width row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        // 设置布局管理器
        rlv.setLayoutManager(gridLayoutManager);
        // The goods bean outlives each popup, so selection flags left by an earlier popup are
        // cleared on every item of every group first.
        for (int i = 0; i < goodsInfoBean.getData().getInfo().getSpec().size(); i++) {
            for (int x = 0; x < goodsInfoBean.getData().getInfo().getSpec().get(i).getItems().size(); x++) {
                goodsInfoBean.getData().getInfo().getSpec().get(i).getItems().get(x).setIsselect(false);
            }
        }
        // Goods without specs use the goods-level thumbnail and prices. Stock is parsed from
        // getSales(), and the option id and name are empty.
        if (goodsInfoBean.getData().getInfo().getSpec().size() == 0) {
            Glide.with(GlobalApplication.getContext()).load(goodsInfoBean.getData().getInfo().getThumb()).into(good_small_img);
            tv_new_price.setText(goodsInfoBean.getData().getInfo().getMarketprice());
            tv_old_price.setText("¥" + goodsInfoBean.getData().getInfo().getProductprice());
            tv_kucun.setText("剩余库存：" + goodsInfoBean.getData().getInfo().getSales());
            optionid = "";
            optionname = "";
            // Integer.valueOf throws on a null or non-numeric string; any exception leaves stock
            // at 0, which turns the popup into sold-out mode.
            try {
                stock = Integer.valueOf(goodsInfoBean.getData().getInfo().getSales());
            } catch (Exception e) {
                stock = 0;
            }
            // The quantity starts at 1 when anything is in stock and at 0 otherwise.
            if (stock > 0) {
                goods_count.setText("1");
            } else {
                goods_count.setText("0");
            }
        }
        /*网络数据规格*/
        strings = new ArrayList();
        // Preselects the first item of every spec group and records its id. Each group must hold
        // at least one item, or get(0) throws.
        for (int i = 0; i < goodsInfoBean.getData().getInfo().getSpec().size(); i++) {
            goodsInfoBean.getData().getInfo().getSpec().get(i).getItems().get(0).setIsselect(true);
            strings.add(goodsInfoBean.getData().getInfo().getSpec().get(i).getItems().get(0).getId());
        }

        //拼成规则相同的id组合排列  从下到上
        s = "";
        // Builds the key from the last group back to the first. Example: strings = [12, 30] gives
        // "30" at i=1, then "30_12" at i=0, which is compared with each option's getSpecs().
        for (int i = strings.size() - 1; i >= 0; i--) {
            if (i == strings.size() - 1) {
                s = s + strings.get(i);
            } else {
                s = s + "_" + strings.get(i);
            }
        }
        // If no option matches the key, the labels keep their layout text, stock is 0 and
        // optionid and optionname are empty.
        if (goodsInfoBean.getData().getInfo().getSpec().size() != 0) {
            optionid = "";
            optionname = "";
            stock = 0;
        }
        // Every option whose specs string equals the key overwrites the labels and fields, so with
        // duplicates the last match wins.
        for (int i = 0; i < goodsInfoBean.getData().getInfo().getOption().size(); i++) {
            // 1_3    1_2
            if (s.equals(goodsInfoBean.getData().getInfo().getOption().get(i).getSpecs())) {
                Glide.with(GlobalApplication.getContext()).load(goodsInfoBean.getData().getInfo().getOption().get(i).getThumb()).into(good_small_img);
                tv_new_price.setText(goodsInfoBean.getData().getInfo().getOption().get(i).getMarketprice());
                tv_old_price.setText("¥" + goodsInfoBean.getData().getInfo().getOption().get(i).getProductprice());
                tv_kucun.setText("剩余库存：" + goodsInfoBean.getData().getInfo().getOption().get(i).getStock());
                optionid = goodsInfoBean.getData().getInfo().getOption().get(i).getId();
                optionname = goodsInfoBean.getData().getInfo().getOption().get(i).getTitle();
                try {
                    stock = Integer.valueOf(goodsInfoBean.getData().getInfo().getOption().get(i).getStock());
                } catch (Exception e) {
                    stock = 0;
                }
                if (stock > 0) {
                    goods_count.setText("1");
                } else {
                    goods_count.setText("0");
                }
            }
        }

        // The confirm button's background signals whether anything can be bought: red image when
        // stock > 0, gray image otherwise.
        if (stock > 0) {
            tv_yes.setBackgroundResource(R.mipmap.red);
        } else {
            tv_yes.setBackgroundResource(R.mipmap.graybtn);
        }

        // Plus button: adds 1 while the count is below stock, otherwise sets the count to stock.
        // With stock 3 the taps give 1, 2, 3, 3. With stock 0 or an empty field it shows 0, or 1
        // when stock exists.
        add_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = goods_count.getText().toString().trim();
                if (trim != null && !trim.equals("")) {
                    int i = Integer.valueOf(trim);
                    if (stock > 0) {
                        if (stock > i) {
                            i += 1;
                            goods_count.setText(i + "");
                        } else {
                            goods_count.setText(stock + "");
                        }
                    } else {
                        goods_count.setText("0");
                    }
                } else {
                    if (stock > 0) {
                        goods_count.setText("1");
                    } else {
                        goods_count.setText("0");
                    }
                }
            }
        });
        // Minus button: a count above stock drops to stock, and a count above 1 goes down by 1. It
        // never goes below 1 once there, and 0 stays 0. With stock 2, a count of 5 becomes 2, then
        // 1, then stays 1.
        delete_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = goods_count.getText().toString().trim();
                if (trim != null && !trim.equals("")) {
                    int i = Integer.valueOf(trim);
                    if (i > stock) {
                        goods_count.setText(stock + "");
                    } else {
                        if (i > 1) {
                            i -= 1;
                            goods_count.setText(i + "");
                        } else {
                            if (i == 1) {
                                goods_count.setText("1");
                            } else {
                                goods_count.setText("0");
                            }
                        }
                    }
                } else {
                    if (stock > 0) {
                        goods_count.setText("1");
                    } else {
                        goods_count.setText("0");
                    }
                }
            }
        });
        //加入购物车
        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without login this button opens LoginActivity and also finishes this page,
                // unlike the menu and bottom-bar gates.
                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    if (stock > 0) {
                        String trim = goods_count.getText().toString().trim();
                        if (trim != null && !trim.equals("")) {
                            // The count text must parse to more than zero; 0 or an empty field
                            // only shows the add-quantity toast.
                            int total = Integer.valueOf(trim);
                            if (total > 0) {
                                // The event is posted and the popup closed before the cart request
                                // returns. A failure shows its message.
                                EventBus.getDefault().post(new ShopCarInfo(true, total, goodsInfoBean.getData().getInfo().getId(), optionid, "已选:\"" + optionname + "\"" + "   " + "\"数量：" + total + "\""));
                                // Stores the confirmed quantity and marks that a choice was made,
                                // before the cart request is sent.
                                totalnum = total;
                                isSelect = true;
                                // Sends the quantity as text, the goods id, the matched optionid
                                // and the "token" preference. Success does nothing here.
                                goodsInfoModel.addshopcar("" + totalnum, goodsInfoBean.getData().getInfo().getId(), optionid, PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
                                    @Override
                                    public void onSuccessful() {

                                    }

                                    @Override
                                    public void onFaild(String errorMsg) {
                                        ToastUtils.showToast(GlobalApplication.getContext(), errorMsg);
                                    }
                                });
                                // Clearing the field right after dismiss matches what the dismiss
                                // listener does; the next popup creates a fresh window.
                                showGoodsDetailpopWindow.dismiss();
                                showGoodsDetailpopWindow = null;
                            } else {
                                ToastUtils.showToast(GlobalApplication.getContext(), "请添加商品数量后尝试！");
                            }
                        } else {
                            ToastUtils.showToast(GlobalApplication.getContext(), "请添加商品数量后尝试！");
                        }
                    } else {
                        ToastUtils.showToast(GlobalApplication.getContext(), "该商品已经售完！");
                    }

                } else {
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(GoodInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishes this page after starting login.
                    finish();
                }


            }
        });
        // Confirm button: under status 1 it repeats the add-to-cart flow above. Under any other
        // status it posts the same ShopCarInfo event and opens the order confirmation.
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    // Status is the popup's mode from the caller: 1 for the cart button, 2 for the
                    // buy button and 3 for OpenDetailEvent.
                    if (status == 1) {
                        if (stock > 0) {
                            String trim = goods_count.getText().toString().trim();
                            if (trim != null && !trim.equals("")) {
                                int total = Integer.valueOf(trim);
                                if (total > 0) {
                                    EventBus.getDefault().post(new ShopCarInfo(true, total, goodsInfoBean.getData().getInfo().getId(), optionid, "已选:\"" + optionname + "\"" + "   " + "\"数量：" + total + "\""));
                                    totalnum = total;
                                    isSelect = true;
                                    goodsInfoModel.addshopcar("" + totalnum, goodsInfoBean.getData().getInfo().getId(), optionid, PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
                                        @Override
                                        public void onSuccessful() {

                                        }

                                        @Override
                                        public void onFaild(String errorMsg) {
                                            ToastUtils.showToast(GlobalApplication.getContext(), errorMsg);
                                        }
                                    });
                                    showGoodsDetailpopWindow.dismiss();
                                    showGoodsDetailpopWindow = null;
                                } else {
                                    ToastUtils.showToast(GlobalApplication.getContext(), "请添加商品数量后尝试！");
                                }
                            } else {
                                ToastUtils.showToast(GlobalApplication.getContext(), "请添加商品数量后尝试！");
                            }
                        } else {
                            ToastUtils.showToast(GlobalApplication.getContext(), "该商品已经售完！");
                        }
                    } else {
                        if (stock > 0) {
                            String trim = goods_count.getText().toString().trim();
                            if (trim != null && !trim.equals("")) {
                                int total = Integer.valueOf(trim);
                                if (total > 0) {
                                    EventBus.getDefault().post(new ShopCarInfo(true, total, goodsInfoBean.getData().getInfo().getId(), optionid, "已选:\"" + optionname + "\"" + "   " + "\"数量：" + total + "\""));
                                    totalnum = total;
                                    isSelect = true;
                                    // Every extra is sent as a String; with no specs, optionid is
                                    // empty, so "optionid" carries an empty string.
                                    Intent in = new Intent(GoodInfoActivity.this, ConfirmanorderActivity.class);
                                    in.putExtra("totalnum", "" + totalnum);
                                    in.putExtra("goodid", "" + goodsInfoBean.getData().getInfo().getId());
                                    in.putExtra("optionid", "" + optionid);
                                    startActivity(in);
                                    // The popup closes after the order screen has been started.
                                    showGoodsDetailpopWindow.dismiss();
                                    showGoodsDetailpopWindow = null;
                                } else {
                                    ToastUtils.showToast(GlobalApplication.getContext(), "请添加商品数量后尝试！");
                                }
                            } else {
                                ToastUtils.showToast(GlobalApplication.getContext(), "请添加商品数量后尝试！");
                            }
                        } else {
                            ToastUtils.showToast(GlobalApplication.getContext(), "该商品已经售完！");
                        }
                    }
                } else {
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(GoodInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        customerservice.findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the popup. If the field is already null, the NullPointerException from
                // dismiss is caught and ignored.
                try {
                    showGoodsDetailpopWindow.dismiss();
                    showGoodsDetailpopWindow = null;
                } catch (Exception e) {

                }
            }
        });
        customerservice.findViewById(R.id.window_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same close behaviour as the finish area, for the close icon.
                    showGoodsDetailpopWindow.dismiss();
                    showGoodsDetailpopWindow = null;
                } catch (Exception e) {

                }
            }
        });

        // Runs on every dismissal, including an outside tap and the back key, so brightness comes
        // back and the field is cleared in one place.
        showGoodsDetailpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //弹窗消失的时候背景恢复明亮
                PopwinToggleBright.toggleBright(GoodInfoActivity.this, true);
                showGoodsDetailpopWindow = null;
            }
        });
        // The adapter draws one row per spec group from the same spec list that this method's
        // flags change. showCallback gets the tapped group index (position) and item index
        // (downposition).
        shopCarAdapter = new GoodsInfoShopCarAdapter(GlobalApplication.getContext(), goodsInfoBean.getData().getInfo().getSpec(), mInflater, this, new TagSelectCallbackInterface() {
            @Override
            public void showCallback(int position, int downposition) {
                // Single choice within a group: every item in the tapped group is unselected
                // before the tapped one is marked.
                for (int i = 0; i < goodsInfoBean.getData().getInfo().getSpec().get(position).getItems().size(); i++) {
                    goodsInfoBean.getData().getInfo().getSpec().get(position).getItems().get(i).setIsselect(false);
                }
                goodsInfoBean.getData().getInfo().getSpec().get(position).getItems().get(downposition).setIsselect(true);
                //判断是否有图片
                if (goodsInfoBean.getData().getInfo().getSpec().get(position).getItems().get(downposition).getThumb() != null && !goodsInfoBean.getData().getInfo().getSpec().get(position).getItems().get(downposition).getThumb().equals("")) {
                    ispic = true;
                    Glide.with(GlobalApplication.getContext()).load(goodsInfoBean.getData().getInfo().getSpec().get(position).getItems().get(downposition).getThumb()).into(good_small_img);
                } else {
                    ispic = false;
                }
                // Records the tapped item's id at its group's index, so the key sees the new
                // choice.
                strings.set(position, goodsInfoBean.getData().getInfo().getSpec().get(position).getItems().get(downposition).getId());
                // 后面的规格重置为各自的第一项
                if (position + 1 < goodsInfoBean.getData().getInfo().getSpec().size()) {
                    for (int i = position + 1; i < goodsInfoBean.getData().getInfo().getSpec().size(); i++) {
                        for (int x = 0; x < goodsInfoBean.getData().getInfo().getSpec().get(i).getItems().size(); x++) {
                            goodsInfoBean.getData().getInfo().getSpec().get(i).getItems().get(x).setIsselect(false);
                        }
                        goodsInfoBean.getData().getInfo().getSpec().get(i).getItems().get(0).setIsselect(true);
                        strings.set(i, goodsInfoBean.getData().getInfo().getSpec().get(i).getItems().get(0).getId());
                    }
                }
                // Passes the changed spec list to the adapter and redraws it so the selection
                // flags show.
                shopCarAdapter.setNewData(goodsInfoBean.getData().getInfo().getSpec());
                shopCarAdapter.notifyDataSetChanged();
                // Rebuilds the key from the last group to the first, the same way the popup built
                // it on opening.
                s = "";
                for (int i = strings.size() - 1; i >= 0; i--) {
                    if (i == strings.size() - 1) {
                        s = s + strings.get(i);
                    } else {
                        s = s + "_" + strings.get(i);
                    }
                }
                // Reset before matching, so a key with no option leaves stock 0, an empty option
                // id and name, and a gray button. The price labels keep their previous text.
                optionid = "";
                optionname = "";
                stock = 0;
                for (int i = 0; i < goodsInfoBean.getData().getInfo().getOption().size(); i++) {
                    // 1_3    1_2
                    if (s.equals(goodsInfoBean.getData().getInfo().getOption().get(i).getSpecs())) {
                        // Picture precedence: the tapped item's thumbnail, then the option's
                        // thumbnail, then the goods' thumbnail.
                        if (!ispic) {
                            if (goodsInfoBean.getData().getInfo().getOption().get(i).getThumb() != null && !goodsInfoBean.getData().getInfo().getOption().get(i).getThumb().equals("")) {
                                Glide.with(GlobalApplication.getContext()).load(goodsInfoBean.getData().getInfo().getOption().get(i).getThumb()).into(good_small_img);
                            } else {
                                Glide.with(GlobalApplication.getContext()).load(goodsInfoBean.getData().getInfo().getThumb()).into(good_small_img);
                            }
                        }
                        tv_new_price.setText(goodsInfoBean.getData().getInfo().getOption().get(i).getMarketprice());
                        tv_old_price.setText("¥" + goodsInfoBean.getData().getInfo().getOption().get(i).getProductprice());
                        tv_kucun.setText("剩余库存：" + goodsInfoBean.getData().getInfo().getOption().get(i).getStock());
                        optionid = goodsInfoBean.getData().getInfo().getOption().get(i).getId();
                        optionname = goodsInfoBean.getData().getInfo().getOption().get(i).getTitle();
                        try {
                            stock = Integer.valueOf(goodsInfoBean.getData().getInfo().getOption().get(i).getStock());
                        } catch (Exception e) {
                            stock = 0;
                        }
                        // Unlike the opening match, a matched option with no stock also shows an
                        // out-of-stock toast.
                        if (stock > 0) {
                            goods_count.setText("1");
                        } else {
                            ToastUtils.showToast(GlobalApplication.getContext(), "库存不足！");
                            goods_count.setText("0");
                        }
                    }
                }
                if (stock > 0) {
                    tv_yes.setBackgroundResource(R.mipmap.red);
                } else {
                    tv_yes.setBackgroundResource(R.mipmap.graybtn);
                }
            }
        });
        // The adapter is attached only after its callback and the selection flags are ready.
        rlv.setAdapter(shopCarAdapter);
        showGoodsDetailpopWindow.setOutsideTouchable(true);
        //此处设置后点击物理返回键   弹出框才会消失
        showGoodsDetailpopWindow.setFocusable(true);
        // Shown at the bottom of the window through addshopcar, which initInfo assigns, so the
        // popup can only open after the goods have loaded.
        showGoodsDetailpopWindow.showAtLocation(addshopcar, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs take the goods in their constructors and are built again once the goods reload,
        // so a recreated page does not restore the old ones.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        // Binds pb and rl_nulldata; this runs after super.onCreate.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {

            // If the extra is missing, goods_id is null and the "" + goods_id below sends the text
            // "null" to the presenter.
            goods_id = intent.getStringExtra("goods_id");

            mGoodInfoPresenter = new GoodInfoPresenter(this);

            // The goods request and the share request run independently; initInfo and
            // userShareGoods may answer in either order.
            mGoodInfoPresenter.initInfo("" + goods_id);

            mGoodInfoPresenter.userShareGoods("" + goods_id);

            // Stays visible until initInfo or showErrorMsg hides it.
            pb.setVisibility(View.VISIBLE);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initInfo.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void showErrorMsg(String msg) {
        // A failed load swaps the progress bar for the empty-data view and shows the message.
        pb.setVisibility(View.GONE);
        rl_nulldata.setVisibility(View.VISIBLE);
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request code continues the chat. An empty result array, as from an
        // interrupted request, counts as denied.
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    conversationWrapper();
                } else {
                    // A denial shows the SDK's storage-permission message, and no chat opens.
                    MQUtils.show(GlobalApplication.getContext(), R.string.mq_sdcard_no_permission);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Checks storage permission before the chat. If it is already granted the chat opens at once;
     * otherwise the flow resumes in onRequestPermissionsResult.
     */
    private void conversationWrapper() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            conversation();
        }
    }

    private void conversation() {


        // Sets the SDK-wide image loader and avatar flag again on every chat start.
        MQImage.setImageLoader(new MQGlideImageLoader4());
        MQConfig.isShowClientAvatar = true;
        // Profile fields come from preferences, each defaulting to an empty string, and are passed
        // both to setClientInfo and to the chat intent.
        HashMap<String, String> clientInfo = new HashMap<>();
        String nickname = PrefUtils.getString(GlobalApplication.getContext(), "nickname", "");
        String avatar = PrefUtils.getString(GlobalApplication.getContext(), "avatar", "");
        String myid = PrefUtils.getString(GlobalApplication.getContext(), "myid", "");
        String phone = PrefUtils.getString(GlobalApplication.getContext(), "phone", "");
        clientInfo.put("name", nickname); // 设置用户名
        clientInfo.put("avatar", avatar); // 设置用户头像
        clientInfo.put("comment", myid); // 设置备注
        clientInfo.put("tel", phone); // 设置电话
        // Success and failure are ignored; the chat opens whatever the outcome.
        MQManager.getInstance(GoodInfoActivity.this).setClientInfo(clientInfo, new OnClientInfoCallback() {
            @Override
            public void onFailure(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });


        // The customised client id is a fixed prefix followed by the "phone" preference.
        MQManager.getInstance(GoodInfoActivity.this).setClientOnlineWithCustomizedId("XTX" + PrefUtils.getString(GlobalApplication.getContext(), "phone", ""), new OnClientOnlineCallback() {
            @Override
            public void onSuccess(MQAgent mqAgent, String s, List<MQMessage> list) {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });

        // Without share data the greeting carries the goods title and content; with it, the title
        // and the share bean's mq_url.
        if (goodsInfoShareBean == null) {
            MQManager.getInstance(GoodInfoActivity.this).sendMQTextMessage("我正在看商品" + goodsInfoBean.getData().getInfo().getTitle() + goodsInfoBean.getData().getInfo().getContent() + ";", new OnMessageSendCallback() {
                @Override
                public void onSuccess(MQMessage mqMessage, int i) {

                }

                @Override
                public void onFailure(MQMessage mqMessage, int i, String s) {

                }
            });
            // The message send is asynchronous and not awaited before the conversation screen
            // starts.
            Intent i = new MQIntentBuilder(GoodInfoActivity.this, MQConversationActivity.class)
                    .setClientInfo(clientInfo)
                    .build();
            startActivity(i);
        } else {
            MQManager.getInstance(GoodInfoActivity.this).sendMQTextMessage("我正在看商品" + goodsInfoBean.getData().getInfo().getTitle() + goodsInfoShareBean.getData().getMq_url(), new OnMessageSendCallback() {
                @Override
                public void onSuccess(MQMessage mqMessage, int i) {

                }

                @Override
                public void onFailure(MQMessage mqMessage, int i, String s) {

                }
            });
            Intent i = new MQIntentBuilder(GoodInfoActivity.this, MQConversationActivity.class)
                    .setClientInfo(clientInfo)
                    .build();
            startActivity(i);
        }
    }

    /**
     * The presenter calls this with the loaded goods. It finds every view, attaches the listeners,
     * builds the tabs, asks for favorite and cart status, and registers for events. The parameter
     * shadows the field, so the listeners capture this call's bean.
     */
    @Override
    public void initInfo(final GoodsInfoBean goodsInfoBean) {
        rl_nulldata.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        this.goodsInfoBean = goodsInfoBean;
        addshopcar = (TextView) findViewById(R.id.addshopcar);
        gopay = (TextView) findViewById(R.id.gopay);
        // The buy button opens the spec popup in status 2, which purchases on confirm.
        gopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsInfoBean != null) {
                    showGoodsDetail(goodsInfoBean, 2);
                }
            }
        });
        psts_tabs = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        // The inflater is set from the base context here; showGoodsDetail replaces it later.
        mInflater = LayoutInflater.from(getBaseContext());
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_favorite = (ImageView) findViewById(R.id.iv_favorite);
        rl_shopcarnum = (RelativeLayout) findViewById(R.id.rl_shopcarnum);
        shopcarnum = (TextView) findViewById(R.id.shopcarnum);
        ll_kf = (LinearLayout) findViewById(R.id.ll_kf);
        ll_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(GoodInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // A logged-in user goes through the permission check before the chat opens.
                    conversationWrapper();
                }
            }
        });
        ll_shopcar = (LinearLayout) findViewById(R.id.ll_shopcar);
        ll_shopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(GoodInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GoodInfoActivity.this, ShopCarActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        favorite = (LinearLayout) findViewById(R.id.favorite);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(GoodInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The request toggles the last reported state: "-1" when it is a favorite, "1"
                    // when not. The presenter then calls favorite(), which asks for the status
                    // again.
                    if (isIs_favorite) {
                        mGoodInfoPresenter.favorite(goods_id, "-1");
                    } else {
                        mGoodInfoPresenter.favorite(goods_id, "1");
                    }
                }
            }
        });
        // Each fragment receives the goods in its constructor, so the tabs show the data loaded
        // here.
        fragmentList.add(goodsInfoFragment = new GoodsInfoFragment(goodsInfoBean, goods_id));
        fragmentList.add(goodsDetailFragment = new GoodsDetailFragment(goodsInfoBean));
        fragmentList.add(goodsCommentFragment = new GoodsCommentFragment(goodsInfoBean));
        // Page indexes follow fragmentList: 0 goods, 1 details, 2 comments. The PingJiaEvent
        // handler relies on index 2.
        vp_content.setAdapter(new ItemTitlePagerAdapter(getSupportFragmentManager(), fragmentList, new String[]{"商品", "详情", "评价"}));

        // A limit of 3 keeps all three pages alive while swiping between tabs.
        vp_content.setOffscreenPageLimit(3);
        psts_tabs.setViewPager(vp_content);

        addshopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去选择规格
                showGoodsDetail(goodsInfoBean, 1);
            }
        });
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSetting();
            }
        });
        // Fills the favorite icon and cart badge through isgoodsInfo.
        mGoodInfoPresenter.isgoodsInfo(goods_id);
        try {
            // EventBus rejects registering the same subscriber twice, so any earlier registration
            // is dropped first in case initInfo runs again.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        EventBus.getDefault().register(this);
    }

    /**
     * After the presenter's cart call succeeds, the status is reloaded so the cart badge shows the
     * new count.
     */
    @Override
    public void addshopcar() {
        mGoodInfoPresenter.isgoodsInfo(goods_id);
    }

    @Override
    public void favorite() {
        // After a favorite change, the status is reloaded so the icon matches the server state.
        mGoodInfoPresenter.isgoodsInfo(goods_id);
    }

    @Override
    public void isgoodsInfo(IsGoodsInfoBean isGoodsInfoBean) {
        // The icon follows the reported favorite flag, and isIs_favorite decides the next toggle.
        isIs_favorite = isGoodsInfoBean.getData().isIs_favorite();
        if (isIs_favorite) {
            iv_favorite.setImageResource(R.mipmap.icscs);
        } else {
            iv_favorite.setImageResource(R.mipmap.icshoucang);
        }
        // A count of 0 or less hides the badge and resets its text; a count of 3 shows the badge
        // with "3".
        if (isGoodsInfoBean.getData().getCart_count() <= 0) {
            rl_shopcarnum.setVisibility(View.GONE);
            shopcarnum.setText("0");
        } else {
            rl_shopcarnum.setVisibility(View.VISIBLE);
            shopcarnum.setText(isGoodsInfoBean.getData().getCart_count() + "");
        }

    }

    /**
     * No order handling is needed on this page, so this callback does nothing.
     */
    @Override
    public void orderFinish() {

    }

    /**
     * No order status is shown on this page, so this callback does nothing.
     */
    @Override
    public void orderStatus() {

    }

    @Override
    public void userShareGoods(GoodsInfoShareBean goodsInfoShareBean) {
        // Stored for conversation, which uses it if it has arrived by the time the chat opens.
        this.goodsInfoShareBean = goodsInfoShareBean;
    }

    /**
     * Flow-layout adapter for spec items: each call inflates a fresh tag view, and only the item
     * at isPositionUp gets white text and the selected frame.
     */
    public class TagMyAdapter extends TagAdapter {
        private List<GoodsInfoBean.DataBean.InfoBean.SpecBean.ItemsBean> spec;

        public TagMyAdapter(List<GoodsInfoBean.DataBean.InfoBean.SpecBean.ItemsBean> spec) {
            super(spec);
            this.spec = spec;
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            // A new holder per view, used only to reach the two child views and not stored on the
            // view.
            ViewHolderTag holderTag = new ViewHolderTag();
            View convertView = mInflater.inflate(R.layout.item_sxbq, null);
            holderTag.rl_backg = (RelativeLayout) convertView.findViewById(R.id.rl_backg);
            holderTag.tv_sxname = (TextView) convertView.findViewById(R.id.tv_sxname);
            holderTag.tv_sxname.setText(spec.get(position).getTitle() + "");
            // Comparison by index: the single highlighted tag is whichever position equals
            // isPositionUp.
            if (isPositionUp == position) {
                holderTag.tv_sxname.setTextColor(Color.parseColor("#ffffff"));
                holderTag.rl_backg.setBackground(getResources().getDrawable(R.mipmap.kuangs));
            } else {
                holderTag.tv_sxname.setTextColor(Color.parseColor("#c3bcbc"));
                holderTag.rl_backg.setBackground(getResources().getDrawable(R.mipmap.kuangn));
            }
            return convertView;
        }
    }

    /**
     * Same tag rendering as TagMyAdapter, highlighting the item at isPositionDown.
     */
    public class TagMyAdapterChild extends TagAdapter {
        private List<GoodsInfoBean.DataBean.InfoBean.SpecBean.ItemsBean> items;

        public TagMyAdapterChild(List<GoodsInfoBean.DataBean.InfoBean.SpecBean.ItemsBean> items) {
            super(items);
            this.items = items;
        }

        /**
         * Replaces only the list that getView reads titles from; it does not ask the layout to
         * redraw.
         */
        public void setData(List<GoodsInfoBean.DataBean.InfoBean.SpecBean.ItemsBean> items) {
            this.items = items;
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            ViewHolderTag holderTag = new ViewHolderTag();
            View convertView = mInflater.inflate(R.layout.item_sxbq, null);
            holderTag.rl_backg = (RelativeLayout) convertView.findViewById(R.id.rl_backg);
            holderTag.tv_sxname = (TextView) convertView.findViewById(R.id.tv_sxname);
            holderTag.tv_sxname.setText(items.get(position).getTitle() + "");
            // The tag at isPositionDown gets white text and the selected frame; every other tag
            // gets the unselected style.
            if (isPositionDown == position) {
                holderTag.tv_sxname.setTextColor(Color.parseColor("#ffffff"));
                holderTag.rl_backg.setBackground(getResources().getDrawable(R.mipmap.kuangs));
            } else {
                holderTag.tv_sxname.setTextColor(Color.parseColor("#c3bcbc"));
                holderTag.rl_backg.setBackground(getResources().getDrawable(R.mipmap.kuangn));
            }
            return convertView;
        }
    }

    /**
     * Plain holder for a tag's background layout and title; getView creates one for each view.
     */
    public final class ViewHolderTag {
        public RelativeLayout rl_backg;
        public TextView tv_sxname;
    }


    /**
     * EventBus delivers these only after initInfo has registered. A recommended item opens its own
     * spec popup in mode 1, anchored to the settings icon, with this page's presenter and progress
     * bar.
     */
    @Subscribe
    public void onEvent(GoodInfoItemEvent goodInfoItemEvent) {
        GoodsInfoBean.DataBean.RecommandBean dataBean = goodInfoItemEvent.recommandBean;
        GoodInfoItemPopWindowNew.showGoodsDetail(dataBean, 1, GoodInfoActivity.this, iv_setting, mGoodInfoPresenter, pb);
    }

    @Subscribe
    public void onEvent(OpenDetailEvent openDetailEvent) {
        // Ignored until the goods have loaded; afterwards it opens the popup in mode 3, with both
        // the cart and buy buttons.
        if (goodsInfoBean != null) {
            showGoodsDetail(goodsInfoBean, 3);
        }
    }

    @Subscribe
    public void onEvent(PingJiaEvent pingJiaEvent) {
        // Only tab index 2, the comment page, is handled; any other index is ignored.
        if (pingJiaEvent.tabIndex == 2) {
            vp_content.setCurrentItem(2);
        }
    }
}
