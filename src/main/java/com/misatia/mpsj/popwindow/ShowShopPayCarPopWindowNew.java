/*
 * Shows a bottom sheet for picking a product's spec combination and quantity, then either adds the
 * goods to the cart or opens the order confirmation screen. showGoodsDetail inflates the layout
 * and preselects the first item of each spec group. It then joins the selected item ids into a key
 * and looks up the matching option to fill price, stock, thumbnail and count. Taps in the spec
 * list come back through the adapter callback, which repeats the same key building and lookup. All
 * state lives in static fields shared by the sheet and its click listeners, so each call resets
 * the selection first, and the dismiss listener clears the activity and adapter references.
 */
package com.misatia.mpsj.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misatia.mpsj.EventBus.ChangeFragmentMainEvent;
import com.misatia.mpsj.EventBus.ShopCarInfo;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.SearchShopCarAdapter;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.SearchBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.listener.TagSelectCallbackInterface;
import com.misatia.mpsj.ui.activity.ConfirmanorderActivity.ConfirmanorderActivity;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodsInfoModel;
import com.misatia.mpsj.ui.activity.login.LoginActivity;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Holds no instance state because every member is static, so only one sheet's selection is tracked
 * at a time and a new call overwrites the previous one.
 */
public class ShowShopPayCarPopWindowNew {
    private static int isPositionUp = 0;
    private static int isPositionDown = 0;
    static PopupWindow showGoodsDetailpopWindow;
    private static LayoutInflater mInflater;
    private static SearchShopCarAdapter shopCarAdapter;
    /**
     * One selected item id per spec group, at the same index as hotBean.getSpec(). The callback
     * overwrites entries in place with set, so its size must match the group count built in
     * showGoodsDetail.
     */
    private static ArrayList strings;//首次选择保存
    /**
     * Joined selection ids, compared with each option's getSpecs() to find the chosen option.
     */
    private static String specKey;//规格key
    /**
     * Upper bound for the quantity shown in goods_count. A value of 0 means sold out or no
     * matching option; it greys the confirm button and blocks both submit paths.
     */
    static int stock = 1;
    /**
     * Id of the matched option, sent with the cart request and to the order screen. It stays empty
     * when there are no specs or no match.
     */
    static String optionid = "";
    /**
     * Set to true whenever a quantity is submitted from either button.
     */
    static boolean isSelect = false;
    static String optionname = "";
    static Activity activity1;
    /**
     * Last submitted quantity, copied from goods_count at submit time.
     */
    static int totalnum;
    /**
     * True when the item just tapped in the spec list has its own thumbnail, so the option lookup
     * in the callback leaves the image alone.
     */
    private static boolean ispic = false;
    /**
     * Builds the sheet and shows it at the bottom of addshopcar's window. With status 1 the
     * separate cart button is hidden and the main button adds to the cart. With any other value
     * both buttons show, and the main button opens the order confirmation screen. The isselect
     * flags on hotBean's spec items are changed in place to track the selection.
     */
    public static void showGoodsDetail(final SearchBean.DataBean.ListsBean hotBean, final int status, final Activity activity, View addshopcar) {
        activity1 = activity;
        mInflater = LayoutInflater.from(GlobalApplication.getContext());
        final GoodsInfoModel goodsInfoModel = new GoodsInfoModel();
        // Dims the activity behind the sheet; the dismiss listener restores it with the same
        // activity.
        PopwinToggleBright.toggleBright(activity, false);
        showGoodsDetailpopWindow = null;
        View customerservice = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.activity_new_goods_detail_choosebuyoraddcart, null);
        // Full screen width, with the height sized to the layout's content.
        showGoodsDetailpopWindow = new PopupWindow(customerservice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //布局
        TagFlowLayout layout = (TagFlowLayout) customerservice.findViewById(R.id.tfl_gg);
        TagFlowLayout layout1 = (TagFlowLayout) customerservice.findViewById(R.id.tfl_sx);
        ImageView good_small_img = (ImageView) customerservice.findViewById(R.id.good_small_img);//规格图片
        TextView tv_new_price = (TextView) customerservice.findViewById(R.id.tv_new_price);
        TextView tv_old_price = (TextView) customerservice.findViewById(R.id.tv_old_price);
        // Adds the strike-through flag while keeping the existing paint flags, which crosses out
        // the original price.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//价格
        TextView tv_kucun = (TextView) customerservice.findViewById(R.id.tv_kucun);//库存
        showGoodsDetailpopWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
        final TextView goods_count = customerservice.findViewById(R.id.goods_count);
        ImageButton add_goods = customerservice.findViewById(R.id.add_goods);//加号按键
        ImageButton delete_goods = customerservice.findViewById(R.id.delete_goods);//减号按键
        final TextView tv_yes = customerservice.findViewById(R.id.tv_yes);//确定
        TextView addcar = customerservice.findViewById(R.id.addcar);//加入购物车
        RecyclerView rlv = customerservice.findViewById(R.id.rlv);//该布局放置规格和属性
        // The main button's listener branches on this same status value.
        if (status == 1) {
            addcar.setVisibility(View.GONE);
            tv_yes.setText("完成");
        } else {
            addcar.setVisibility(View.VISIBLE);
            tv_yes.setText("立即购买");
        }


        rlv.setHasFixedSize(true);
        //创建默认的垂直布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity1, 1, LinearLayout.VERTICAL, false);
        rlv.setLayoutManager(gridLayoutManager);
        // Clears selections left on the shared hotBean by an earlier opening of the sheet.
        for (int i = 0; i < hotBean.getSpec().size(); i++) {
            for (int x = 0; x < hotBean.getSpec().get(i).getItems().size(); x++) {
                hotBean.getSpec().get(i).getItems().get(x).setIsselect(false);
            }
        }
        // Resets values left by the previous call, since these fields are static.
        optionid = "";
        optionname = "";
        stock = 0;
        // Without spec groups, the product itself is the unit bought: prices come from hotBean and
        // stock from getSales(). specKey then stays empty, so the option loop below can only match
        // an option whose specs string is empty.
        if (hotBean.getSpec().size() == 0) {
            Glide.with(GlobalApplication.getContext())
                    .load(hotBean.getThumb())
                    .into(good_small_img);
            tv_new_price.setText(hotBean.getMarketprice());
            tv_old_price.setText("¥" + hotBean.getProductprice());
            tv_kucun.setText("剩余库存：" + hotBean.getSales());
            optionid = "";
            optionname = "";
            try {
                // A non-numeric or missing value lands in the catch and counts as sold out.
                stock = Integer.valueOf(hotBean.getSales());
            } catch (Exception e) {
                stock = 0;
            }
            // The quantity starts at 1 when anything is in stock, otherwise at 0.
            if (stock > 0) {
                goods_count.setText("1");
            } else {
                goods_count.setText("0");
            }
        }
        strings = new ArrayList();
        // Preselects the first item of every group; get(0) throws IndexOutOfBoundsException if a
        // group has no items.
        for (int y = 0; y < hotBean.getSpec().size(); y++) {//把页面的每个一个选中值，插入到集合strings中
            hotBean.getSpec().get(y).getItems().get(0).setIsselect(true);
            strings.add(hotBean.getSpec().get(y).getItems().get(0).getId());
        }

        specKey = "";
        //拼装获取key
        for (int x = strings.size() - 1; x >= 0; x--) {
            if (x == strings.size() - 1) {
                specKey = specKey + strings.get(x);
            } else {
                specKey = specKey + "_" + strings.get(x);
            }
        }
        // When no option matches specKey, stock stays 0 and optionid and optionname stay empty.
        for (int i = 0; i < hotBean.getOption().size(); i++) {
            // The loop does not stop at a match, so if several options share the key, the last one
            // wins.
            if (specKey.equals(hotBean.getOption().get(i).getSpecs())) {
                // An option without its own thumbnail falls back to the product thumbnail.
                if (hotBean.getOption().get(i).getThumb() != null && !hotBean.getOption().get(i).getThumb().equals("")) {
                    Glide.with(GlobalApplication.getContext())
                            .load(hotBean.getOption().get(i).getThumb())
                            .into(good_small_img);
                } else {
                    Glide.with(GlobalApplication.getContext())
                            .load(hotBean.getThumb())
                            .into(good_small_img);
                }
                tv_new_price.setText(hotBean.getOption().get(i).getMarketprice());
                tv_old_price.setText("¥" + hotBean.getOption().get(i).getProductprice());
                tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i).getStock());
                optionid = hotBean.getOption().get(i).getId();
                optionname = hotBean.getOption().get(i).getTitle();
                try {
                    stock = Integer.valueOf(hotBean.getOption().get(i).getStock());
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

        // Red marks the button usable, gray marks sold out or unmatched. The click handlers still
        // check stock themselves.
        if (stock > 0) {
            tv_yes.setBackgroundResource(R.mipmap.red);
        } else {
            tv_yes.setBackgroundResource(R.mipmap.graybtn);
        }
        add_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read back from the view, which is the only place the quantity is
                // kept between clicks.
                String trim = goods_count.getText().toString().trim();
                int total = 0;
                if (trim != null && !trim.equals("")) {
                    total = Integer.valueOf(trim);
                    if (stock > 0) {
                        // The count grows only while it is below stock; a count at or above stock
                        // is set to stock, so with stock 3 a count of 3 stays 3.
                        if (stock > total) {//****库存大于总数才能增长****//
                            goods_count.setText("" + (total + 1));
                        } else {
                            goods_count.setText("" + stock);
                        }
                    } else {
                        goods_count.setText("0");
                    }

                } else {
                    // An empty field restarts at 1, or at 0 when stock is 0.
                    if (stock > 0) {
                        goods_count.setText("1");
                    } else {
                        goods_count.setText("0");
                    }
                }
            }
        });
        delete_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = goods_count.getText().toString().trim();
                int total = 0;
                if (trim != null && !trim.equals("")) {
                    total = Integer.valueOf(trim);
                    // A count above stock, for example 5 with stock 3, becomes 3. Otherwise the
                    // count drops by one but not below 1, and 0 stays 0.
                    if (total > stock) {
                        goods_count.setText("" + stock);
                    } else {
                        if (total > 1) {
                            goods_count.setText("" + (total - 1));
                        } else if (total == 1) {
                            goods_count.setText("1");
                        } else {
                            goods_count.setText("0");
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
        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录，没登陆就跳登陆页面
                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {//登录添加购物车
                    if (stock > 0) {
                        String trim = goods_count.getText().toString().trim();
                        int total = 0;
                        if (trim != null && !trim.equals("")) {
                            // The quantity must be positive; a count of 0 from a sold-out option
                            // is rejected with a toast.
                            total = Integer.valueOf(trim);
                            if (total > 0) {
                                // ShopCarInfo is posted before the request starts. The popup
                                // closes whatever the server answers; a failure shows its message.
                                EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), optionid, "已选:\"" + optionname + "\"   \"数量：" + total + "\""));
                                // Records the submitted quantity in the shared fields before the
                                // request is made.
                                totalnum = total;
                                isSelect = true;
                                // The token is read from preferences for each request, and
                                // onSuccessful does nothing here.
                                goodsInfoModel.addshopcar("" + totalnum, hotBean.getId(), optionid, PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
                                    @Override
                                    public void onSuccessful() {

                                    }

                                    @Override
                                    public void onFaild(String errorMsg) {
                                        ToastUtils.showToast(GlobalApplication.getContext(), errorMsg);
                                    }
                                });
                                // dismiss runs the dismiss listener, which restores brightness and
                                // clears activity1 and shopCarAdapter.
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
                    // When not logged in, this posts ChangeFragmentMainEvent and opens the login
                    // screen, leaving the sheet open.
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(activity1, LoginActivity.class);
                    activity1.startActivity(intent);
                }
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录，没登陆就跳登陆页面
                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    // With status 1, the main button repeats the flow of the separate add-to-cart
                    // button.
                    if (status == 1) {
                        if (stock > 0) {
                            String trim = goods_count.getText().toString().trim();
                            int total = 0;
                            if (trim != null && !trim.equals("")) {
                                total = Integer.valueOf(trim);
                                if (total > 0) {
                                    EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), optionid, "已选:\"" + optionname + "\"   \"数量：" + total + "\""));
                                    totalnum = total;
                                    isSelect = true;
                                    goodsInfoModel.addshopcar("" + totalnum, hotBean.getId(), optionid, PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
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
                        // Buy now makes no cart request; the goods id, option id and quantity go
                        // to the order confirmation screen as string extras.
                        if (stock > 0) {
                            String trim = goods_count.getText().toString().trim();
                            int total = 0;
                            if (trim != null && !trim.equals("")) {
                                total = Integer.valueOf(trim);
                                if (total > 0) {
                                    EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), optionid, "已选:\"" + optionname + "\"   \"数量：" + total + "\""));
                                    totalnum = total;
                                    isSelect = true;
                                    Intent intentActivity = new Intent(activity, ConfirmanorderActivity.class);
                                    intentActivity.putExtra("totalnum", "" + totalnum);
                                    intentActivity.putExtra("goodid", "" + hotBean.getId());
                                    intentActivity.putExtra("optionid", "" + optionid);
                                    // activity1 is still set here, because only the dismiss
                                    // listener clears it and that runs after the dismiss below.
                                    activity1.startActivity(intentActivity);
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
                    Intent intent = new Intent(activity1, LoginActivity.class);
                    activity1.startActivity(intent);
                }
            }
        });

        customerservice.findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The try absorbs the NullPointerException thrown when the static field is already
                // null.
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
                    showGoodsDetailpopWindow.dismiss();
                    showGoodsDetailpopWindow = null;
                } catch (Exception e) {

                }
            }
        });
        // Runs however the sheet closes, including outside touches and the back key enabled below,
        // so the cleanup lives here rather than in each button.
        showGoodsDetailpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwinToggleBright.toggleBright(activity, true);
                showGoodsDetailpopWindow = null;
                // Dropping these references keeps the static fields from holding the activity and
                // adapter after the sheet closes.
                activity1 = null;
                shopCarAdapter = null;
            }
        });
        Glide.with(GlobalApplication.getContext())
                .load(hotBean.getThumb())
                .into(good_small_img);

        // The callback receives the group index (position) and the item's index within that group
        // (downposition) for each tap in the spec list.
        shopCarAdapter = new SearchShopCarAdapter(GlobalApplication.getContext(), hotBean.getSpec(), mInflater, activity1, new TagSelectCallbackInterface() {
            @Override
            public void showCallback(int position, int downposition) {
                // Keeps one selection per group: clear the whole group, then mark the tapped item.
                for (int m = 0; m < hotBean.getSpec().get(position).getItems().size(); m++) {
                    hotBean.getSpec().get(position).getItems().get(m).setIsselect(false);
                }
                hotBean.getSpec().get(position).getItems().get(downposition).setIsselect(true);

                if (hotBean.getSpec().get(position).getItems().get(downposition).getThumb() != null && !hotBean.getSpec().get(position).getItems().get(downposition).getThumb().equals("")) {
                    ispic = true;
                    Glide.with(GlobalApplication.getContext())
                            .load(hotBean.getSpec().get(position).getItems().get(downposition).getThumb())
                            .into(good_small_img);
                } else {
                    ispic = false;
                }
                strings.set(position, hotBean.getSpec().get(position).getItems().get(downposition).getId());
                // Every later group falls back to its first item, and strings is updated to match.
                // With three groups, a change in group 0 resets groups 1 and 2, while earlier
                // groups keep their choice.
                if (position + 1 < hotBean.getSpec().size()) {
                    for (int k = position + 1; k < hotBean.getSpec().size(); k++) {
                        for (int d = 0; d < hotBean.getSpec().get(k).getItems().size(); d++) {
                            hotBean.getSpec().get(k).getItems().get(d).setIsselect(false);
                        }
                        hotBean.getSpec().get(k).getItems().get(0).setIsselect(true);
                        strings.set(k, hotBean.getSpec().get(k).getItems().get(0).getId());
                    }
                }
                // Hands the changed spec list back so the tags redraw with the new selection.
                shopCarAdapter.setNewData(hotBean.getSpec());
                shopCarAdapter.notifyDataSetChanged();
                specKey = "";
                //拼装获取key
                for (int x = strings.size() - 1; x >= 0; x--) {
                    if (x == strings.size() - 1) {
                        specKey = specKey + strings.get(x);
                    } else {
                        specKey = specKey + "_" + strings.get(x);
                    }
                }
                // Cleared before the lookup, so an unmatched combination leaves stock at 0, the
                // option id empty and the button gray, with no toast.
                optionid = "";
                optionname = "";
                stock = 0;
                for (int i = 0; i < hotBean.getOption().size(); i++) {
                    if (specKey.equals(hotBean.getOption().get(i).getSpecs())) {
                        if (!ispic) {
                            if (hotBean.getOption().get(i).getThumb() != null && !hotBean.getOption().get(i).getThumb().equals("")) {
                                Glide.with(GlobalApplication.getContext())
                                        .load(hotBean.getOption().get(i).getThumb())
                                        .into(good_small_img);
                            } else {
                                Glide.with(GlobalApplication.getContext())
                                        .load(hotBean.getThumb())
                                        .into(good_small_img);
                            }
                        }
                        tv_new_price.setText(hotBean.getOption().get(i).getMarketprice());
                        tv_old_price.setText("¥" + hotBean.getOption().get(i).getProductprice());
                        tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i).getStock());
                        optionid = hotBean.getOption().get(i).getId();
                        optionname = hotBean.getOption().get(i).getTitle();
                        try {
                            stock = Integer.valueOf(hotBean.getOption().get(i).getStock());
                        } catch (Exception e) {
                            stock = 0;
                        }
                        // Unlike the first lookup, a matched option with no stock also shows a
                        // toast here.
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
        // The adapter is attached only after its callback exists, since the callback reads
        // shopCarAdapter when it runs.
        rlv.setAdapter(shopCarAdapter);
        // With outside touches and focus enabled, tapping outside or pressing back closes the
        // sheet, and both go through the dismiss listener.
        showGoodsDetailpopWindow.setOutsideTouchable(true);
        showGoodsDetailpopWindow.setFocusable(true);
        // Shows the sheet at the bottom of the window that holds addshopcar, with no offset.
        showGoodsDetailpopWindow.showAtLocation(addshopcar, Gravity.BOTTOM, 0, 0);
    }
}
