/*
 * Builds and shows a bottom popup where the user picks a product's specification items and a
 * quantity, then either adds it to the cart or goes on to order confirmation. showGoodsDetail
 * inflates the layout, resets the bean's selection flags and selects the first item of every spec
 * group. It then looks up the matching option to fill in price, stock and option id. Static fields
 * hold that state (stock, option id and name, chosen item ids, the popup itself), so the click
 * listeners and the adapter's tag callback read and update the same values. A new call dismisses
 * any popup still open, and the dismiss listener restores screen brightness and clears the shared
 * references.
 */
package com.misatia.mpsj.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misatia.mpsj.EventBus.ChangeFragmentMainEvent;
import com.misatia.mpsj.EventBus.ShopCarInfo;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.ShopCarAdapter;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MainPageBean;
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
 * 模块名称：选择商品规格，数量弹出框   普通窗口
 */
public class ShowShopCarPopWindowNew {
    /**
     * Host activity, used to start login, order confirmation and the adapter; the dismiss listener
     * nulls it, so it is only set while the popup is showing.
     */
    static Activity activity1;
    private static LayoutInflater mInflater;
    private static int isPositionUp = 0;
    private static int isPositionDown = 0;
    /**
     * The live popup; every close path sets it to null so the next call knows there is nothing to
     * close.
     */
    static PopupWindow showGoodsDetailpopWindow;
    private static ShopCarAdapter shopCarAdapter;
    /**
     * Quantity from the last confirmed add or buy, sent to the cart request and the order screen
     * as a string.
     */
    static int totalnum;
    /**
     * Stock of the current selection, parsed from the matched option or, with no specs, from the
     * product's sales field; 0 means nothing can be bought, and the quantity buttons then pin the
     * count to 0.
     */
    static int stock = 1;
    /**
     * Id of the option matched by specKey; stays empty when the product has no specs or no option
     * matches.
     */
    static String optionid = "";
    static boolean isSelect = false;
    static String optionname = "";
    /**
     * Chosen item id per spec group, indexed like hotBean.getSpec(); its order is reversed when
     * building specKey.
     */
    private static ArrayList strings;
    /**
     * Underscore-joined chosen item ids in reverse group order, compared against each option's
     * specs string.
     */
    private static String specKey;
    /**
     * True when the last tapped tag carries its own thumbnail, which then takes priority over the
     * matched option's image.
     */
    private static boolean ispic = false;


    /**
     * 点击item时,展示规格
     *
     * @param hotBean     商品数据
     * @param status      待选择的状态  1 代表 加入购物车的弹出商品规格，  其他 立即购买的弹出商品的规格
     * @param activity
     * @param addshopcar
     */
    public static void showGoodsDetail(final MainPageBean.DataBean.HotBean hotBean, final int status, Activity activity, View addshopcar) {
        // A popup left from an earlier call is closed before the static state is overwritten.
        if (!(showGoodsDetailpopWindow == null)) {
            showGoodsDetailpopWindow.dismiss();
            showGoodsDetailpopWindow = null;
        }
        activity1 = activity;
        mInflater = LayoutInflater.from(GlobalApplication.getContext());
        final GoodsInfoModel goodsInfoModel = new GoodsInfoModel();
        // Dims the activity; the dismiss listener undoes it, so every way of closing the popup
        // restores brightness.
        PopwinToggleBright.toggleBright(activity, false);//设置半透明
        View customerservice = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.activity_new_goods_detail_choosebuyoraddcart, null);
        // Full screen width, height fitted to the content.
        showGoodsDetailpopWindow = new PopupWindow(customerservice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TagFlowLayout tfl_gg = (TagFlowLayout) customerservice.findViewById(R.id.tfl_gg);
        final TagFlowLayout tfl_sx = (TagFlowLayout) customerservice.findViewById(R.id.tfl_sx);
        final ImageView good_small_img = (ImageView) customerservice.findViewById(R.id.good_small_img);
        final TextView tv_new_price = (TextView) customerservice.findViewById(R.id.tv_new_price);
        final TextView tv_old_price = (TextView) customerservice.findViewById(R.id.tv_old_price);
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        final TextView tv_kucun = (TextView) customerservice.findViewById(R.id.tv_kucun);
        showGoodsDetailpopWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
        final TextView goods_count = (TextView) customerservice.findViewById(R.id.goods_count);
        ImageButton add_goods = (ImageButton) customerservice.findViewById(R.id.add_goods);
        ImageButton delete_goods = (ImageButton) customerservice.findViewById(R.id.delete_goods);
        final TextView tv_yes = (TextView) customerservice.findViewById(R.id.tv_yes);
        TextView addcar = (TextView) customerservice.findViewById(R.id.addcar);
        RecyclerView rlv = (RecyclerView) customerservice.findViewById(R.id.rlv);

        // Status 1 is the cart-edit mode: only the confirm button is shown, labeled done, and it
        // adds to the cart. Any other value shows both the add-to-cart button and a buy-now
        // confirm button.
        if (status == 1) {  //只显示完成(加入购物车)编辑
            addcar.setVisibility(View.GONE);
            tv_yes.setText("完成");
        } else {  //立即购买
            addcar.setVisibility(View.VISIBLE);
            tv_yes.setText("立即购买");
        }
        rlv.setHasFixedSize(true);
        // One span, vertical: each spec group gets its own full-width row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity1, 1, LinearLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(gridLayoutManager);
        // Selection flags live in the bean itself, so flags left from an earlier opening of the
        // same product are cleared here.
        for (int i = 0; i < hotBean.getSpec().size(); i++) {
            for (int x = 0; x < hotBean.getSpec().get(i).getItems().size(); x++) {
                hotBean.getSpec().get(i).getItems().get(x).setIsselect(false);
            }
        }

        // Without specs, product-level price and image are shown and the sales field is read as
        // the stock; a non-numeric value counts as 0 stock.
        if (hotBean.getSpec().size() == 0) {
            //如果规格为空(立即购买和加入购物车)
            Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
            tv_new_price.setText(hotBean.getMarketprice());
            tv_old_price.setText("¥" + hotBean.getProductprice());
            tv_kucun.setText("剩余库存：" + hotBean.getSales());
            optionid = "";
            optionname = "";
            try {
                stock = Integer.valueOf(hotBean.getSales());
            } catch (Exception e) {
                stock = 0;
            }
            if (stock > 0) { //大于0,数量为1 ，如为等于0,数量也为0，不能操作数量
                goods_count.setText("1");
            } else {
                goods_count.setText("0");
            }
        } else {
            // With specs, nothing is buyable until an option matches the default selection below.
            stock = 0;
            optionid = "";
            optionname = "";
            goods_count.setText("0");
        }


        // Every group defaults to its first item, so each group must have at least one item.
        strings = new ArrayList<>();
        for (int i = 0; i < hotBean.getSpec().size(); i++) {
            hotBean.getSpec().get(i).getItems().get(0).setIsselect(true);
            strings.add(hotBean.getSpec().get(i).getItems().get(0).getId());
        }      //拼接规格
        specKey = "";
        // Joins from the last group to the first: ids [a, b, c] give "c_b_a", the form in which
        // option specs strings are matched.
        for (int i = strings.size() - 1; i >= 0; i--) {    //倒转过来
            if (i == strings.size() - 1) {
                specKey = specKey + strings.get(i);
            } else {
                specKey = specKey + "_" + strings.get(i);
            }
        }
        // Each option whose specs equal the key overwrites the shown price, stock, id and name;
        // with no match, stock stays 0 and the confirm button turns gray.
        for (int i = 0; i < hotBean.getOption().size(); i++) {
            if (specKey.equals(hotBean.getOption().get(i).getSpecs())) {
                if (hotBean.getOption().get(i).getThumb() == null || hotBean.getOption().get(i).getThumb().equals("")) {
                    Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
                } else {
                    Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i).getThumb()).into(good_small_img);
                }
                tv_new_price.setText(hotBean.getOption().get(i).getMarketprice());     //根据规格拼接对比
                tv_old_price.setText("¥" + hotBean.getOption().get(i).getProductprice());
                tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i).getStock());
                optionid = hotBean.getOption().get(i).getId();
                optionname = hotBean.getOption().get(i).getTitle();

                try {
                    stock = Integer.valueOf(hotBean.getOption().get(i).getStock());
                } catch (Exception e) {
                    stock = 0;
                }
                if (stock > 0) { //大于0,数量为1 ，如为等于0,数量也为0，不能操作数量
                    goods_count.setText("1");              //初始化数量
                } else {
                    goods_count.setText("0");
                }
            }
        }
        // Red confirm button when something can be bought, gray otherwise; the button still takes
        // clicks, and the handlers then show the sold-out toast.
        if (stock > 0) {//有库存
            tv_yes.setBackgroundResource(R.mipmap.red);
        } else {
            tv_yes.setBackgroundResource(R.mipmap.graybtn);
        }

        //加
        add_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the count by one up to the stock. With stock 3: 1 becomes 2, 3 stays 3,
                // and a count above stock such as 5 drops to 3. With stock 0 the count is forced
                // to 0, and an empty field resets to 1 or 0 by stock.
                String trim = goods_count.getText().toString().trim();
                if (trim == null || trim.equals("")) {
                    if (stock > 0) { //大于0,数量为1 ，如为等于0,数量也为0，不能操作数量
                        goods_count.setText("1");
                    } else {
                        goods_count.setText("0");
                    }
                } else {
                    int i = Integer.valueOf(trim);
                    if (stock > 0) {
                        if (stock > i) {    //小于最大库存才+1
                            goods_count.setText((i + 1) + "");
                        } else {
                            goods_count.setText(stock + "");    //大于库存全部购买
                        }
                    } else {
                        goods_count.setText("0");
                    }

                }

            }
        });
        //减
        delete_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the count by one but not below 1, after first clamping a count above
                // stock to the stock. With stock 3: 5 becomes 3, 2 becomes 1 and 1 stays 1; a
                // count of 0 (stock 0) stays 0.
                String trim = goods_count.getText().toString().trim();
                if (trim == null || trim.equals("")) {
                    if (stock > 0) { //大于0,数量为1 ，如为等于0,数量也为0，不能操作数量
                        goods_count.setText("1");
                    } else {
                        goods_count.setText("0");
                    }
                } else {
                    int i = Integer.valueOf(trim);
                    if (i > stock) {
                        goods_count.setText(stock + "");
                    } else if (i > 1) {                   //大于1数量-1
                        goods_count.setText((i - 1) + "");
                    } else if (i == 1) {
                        goods_count.setText(1 + "");
                    } else {
                        goods_count.setText("0");
                    }
                }
            }
        });

        //加入购物车
        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state comes from stored preferences; a logged-out user is sent to the
                // login screen after the main page is told to switch fragment.
                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    if (stock > 0) {
                        String trim = goods_count.getText().toString().trim();
                        if (trim == null || trim.equals("")) {
                            ToastUtils.showToast(GlobalApplication.getContext(), "请添加商品数量后尝试！");
                        } else {
                            int i = Integer.valueOf(trim);
                            if (i > 0) {
                                // Posts the selection (quantity, product id, option id and a
                                // readable summary) to subscribers before the request is sent.
                                EventBus.getDefault().post(new ShopCarInfo(true, i, hotBean.getId(), optionid, "已选:\"" + optionname + "\"   \"数量：" + i + "\""));
                                totalnum = i;
                                isSelect = true;
                                //加入购物车接口
                                goodsInfoModel.addshopcar(totalnum + "", hotBean.getId(), optionid, PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
                                    @Override
                                    public void onSuccessful() {

                                    }

                                    @Override
                                    public void onFaild(String errorMsg) {
                                        ToastUtils.showToast(GlobalApplication.getContext(), errorMsg);
                                    }
                                });
                                // Dismissing runs the dismiss listener, which restores brightness
                                // and clears the shared fields.
                                showGoodsDetailpopWindow.dismiss();
                                showGoodsDetailpopWindow = null;
                            } else {
                                ToastUtils.showToast(GlobalApplication.getContext(), "请添加商品数量后尝试！");
                            }
                        }

                    } else {
                        ToastUtils.showToast(GlobalApplication.getContext(), "该商品已经售完！");
                    }
                } else {
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(activity1, LoginActivity.class);
                    activity1.startActivity(intent);
                }
            }
        });

        //点击完成(加入购物车) 或者点击立即购买
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    // Cart-edit mode repeats the add-to-cart path: same checks, event, request and
                    // dismissal.
                    if (status == 1) {  //点击加入购物车,必须接口
                        //如果没有库存，提示该商品已售完
                        if (stock > 0) {
                            String trim = goods_count.getText().toString().trim();
                            if (trim == null || trim.equals("")) {
                                ToastUtils.showToast(GlobalApplication.getContext(), "请添加商品数量后尝试！");
                            } else {
                                int i = Integer.valueOf(trim);
                                if (i > 0) {
                                    EventBus.getDefault().post(new ShopCarInfo(true, i, hotBean.getId(), optionid, "已选:\"" + optionname + "\"   \"数量：" + i + "\""));
                                    totalnum = i;
                                    isSelect = true;
                                    //加入购物车接口
                                    goodsInfoModel.addshopcar(totalnum + "", hotBean.getId(), optionid, PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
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
                            }

                        } else {
                            ToastUtils.showToast(GlobalApplication.getContext(), "该商品已经售完！");
                        }
                    } else {
                        //点击立即购买
                        if (stock > 0) {
                            String trim = goods_count.getText().toString().trim();
                            if (trim == null || trim.equals("")) {
                                ToastUtils.showToast(GlobalApplication.getContext(), "请添加商品数量后尝试！");
                            } else {
                                int i = Integer.valueOf(trim);
                                if (i > 0) {
                                    // Buy-now posts the same selection event but makes no cart
                                    // request; the choice is passed to the order screen as string
                                    // extras.
                                    EventBus.getDefault().post(new ShopCarInfo(true, i, hotBean.getId(), optionid, "已选:\"" + optionname + "\"   \"数量：" + i + "\""));
                                    totalnum = i;
                                    isSelect = true;
                                    Intent intentActivity = new Intent(activity, ConfirmanorderActivity.class);
                                    intentActivity.putExtra("totalnum", totalnum + "");
                                    intentActivity.putExtra("goodid", hotBean.getId() + "");
                                    intentActivity.putExtra("optionid", optionid + "");
                                    // Started before dismiss, since the dismiss listener sets
                                    // activity1 to null.
                                    activity1.startActivity(intentActivity);
                                    showGoodsDetailpopWindow.dismiss();
                                    showGoodsDetailpopWindow = null;

                                } else {
                                    ToastUtils.showToast(GlobalApplication.getContext(), "请添加商品数量后尝试！");
                                }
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

        //点击完成
        customerservice.findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both close controls only dismiss; the try absorbs the case where the field was
                // already cleared.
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

        //popwindow 消失监听方法
        showGoodsDetailpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every dismissal, whether by button, outside touch or a new popup call;
                // clearing activity1 drops the reference to the host.
                PopwinToggleBright.toggleBright(activity, true);
                showGoodsDetailpopWindow = null;
                activity1 = null;
                shopCarAdapter = null;
            }
        });

        // Loads the product thumbnail into the same image view the option match used; Glide keeps
        // only the latest request per view, so this image is the one shown when the popup opens.
        Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
        shopCarAdapter = new ShopCarAdapter(GlobalApplication.getContext(), hotBean.getSpec(), mInflater, activity1, new TagSelectCallbackInterface() {
            @Override
            public void showCallback(int position, int downposition) {    //position: 第几条目，downposition: 第几个标签
                for (int i = 0; i < hotBean.getSpec().get(position).getItems().size(); i++) {
                    hotBean.getSpec().get(position).getItems().get(i).setIsselect(false);
                }
                hotBean.getSpec().get(position).getItems().get(downposition).setIsselect(true);   //选中第几个条目
                if (hotBean.getSpec().get(position).getItems().get(downposition).getThumb() != null && !hotBean.getSpec().get(position).getItems().get(downposition).getThumb().equals("")) {
                    ispic = true;
                    Glide.with(GlobalApplication.getContext()).load(hotBean.getSpec().get(position).getItems().get(downposition).getThumb()).into(good_small_img);
                } else {
                    ispic = false;
                }

                strings.set(position, hotBean.getSpec().get(position).getItems().get(downposition).getId());  //为了拼接规格对应的

                // Every later group is reset to its first item, so a change in an earlier group
                // never leaves a stale later choice; earlier groups keep theirs.
                if (position + 1 < hotBean.getSpec().size()) {
                    for (int i = position + 1; i < hotBean.getSpec().size(); i++) {
                        for (int x = 0; x < hotBean.getSpec().get(i).getItems().size(); x++) {
                            hotBean.getSpec().get(i).getItems().get(x).setIsselect(false);
                        }
                        hotBean.getSpec().get(i).getItems().get(0).setIsselect(true);
                        strings.set(i, hotBean.getSpec().get(i).getItems().get(0).getId());  //为了拼接规格对应的
                    }
                }
                // Redraws the tag rows from the bean so the new flags are shown.
                shopCarAdapter.setNewData(hotBean.getSpec());
                shopCarAdapter.notifyDataSetChanged();

                // Cleared before matching, so a combination with no option ends with stock 0, an
                // empty option id and a gray button.
                stock = 0;
                optionid = "";
                optionname = "";
                goods_count.setText("0");
                specKey = "";   //拼接规格
                for (int i = strings.size() - 1; i >= 0; i--) {    //倒转过来
                    if (i == strings.size() - 1) {
                        specKey = specKey + strings.get(i);
                    } else {
                        specKey = specKey + "_" + strings.get(i);
                    }
                }
                for (int i = 0; i < hotBean.getOption().size(); i++) {
                    if (specKey.equals(hotBean.getOption().get(i).getSpecs())) {   //拼接规格对应
                        // The option image is used only when the tapped tag had no thumbnail of
                        // its own.
                        if (!ispic) {
                            if (hotBean.getOption().get(i).getThumb() == null || hotBean.getOption().get(i).getThumb().equals("")) {
                                Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
                            } else {
                                Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i).getThumb()).into(good_small_img);  //更改控件图片
                            }
                        }
                        tv_new_price.setText(hotBean.getOption().get(i).getMarketprice());     //根据规格拼接对比
                        tv_old_price.setText("¥" + hotBean.getOption().get(i).getProductprice());
                        tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i).getStock());
                        optionid = hotBean.getOption().get(i).getId();
                        optionname = hotBean.getOption().get(i).getTitle();

                        try {
                            stock = Integer.valueOf(hotBean.getOption().get(i).getStock());
                        } catch (Exception e) {
                            stock = 0;
                        }
                        if (stock > 0) { //大于0,数量为1 ，如为等于0,数量也为0，不能操作数量
                            goods_count.setText("1");
                        } else {
                            // A matched option with no stock is reported right away, and the count
                            // stays 0.
                            ToastUtils.showToast(GlobalApplication.getContext(), "库存不足！");
                            goods_count.setText("0");
                        }
                    }
                }
                if (stock > 0) {//有库存
                    tv_yes.setBackgroundResource(R.mipmap.red);
                } else {
                    tv_yes.setBackgroundResource(R.mipmap.graybtn);
                }
            }
        });


        rlv.setAdapter(shopCarAdapter);
        // Outside touches and focus let a tap outside or the back key dismiss the popup, which
        // still runs the dismiss listener.
        showGoodsDetailpopWindow.setOutsideTouchable(true);
        showGoodsDetailpopWindow.setFocusable(true);
        // Attached to the window of the passed view and placed at the bottom of the screen.
        showGoodsDetailpopWindow.showAtLocation(addshopcar, Gravity.BOTTOM, 0, 0);

    }
}
