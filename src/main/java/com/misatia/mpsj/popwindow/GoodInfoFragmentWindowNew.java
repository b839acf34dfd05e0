/*
 * Builds and shows a bottom popup where the user picks one item per product spec and a quantity,
 * then either adds the goods to the cart through GoodsInfoModel or opens the order confirmation
 * screen. showGoodsDetail resets a set of static fields, which its click listeners and the
 * spec-selection callback later read and rewrite. These fields hold the chosen item id per spec,
 * the joined spec key, and the matched option's id, name and stock. The spec key is compared with
 * each option's specs string to find the option that supplies price, stock and thumbnail.
 * Dismissing the popup restores window brightness and clears the popup, activity and adapter
 * references.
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misatia.mpsj.EventBus.ChangeFragmentMainEvent;
import com.misatia.mpsj.EventBus.ShopCarInfo;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.ShopCarFragmentAdapter;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ShopCarListBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.listener.TagSelectCallbackInterface;
import com.misatia.mpsj.ui.activity.ConfirmanorderActivity.ConfirmanorderActivity;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodsInfoModel;
import com.misatia.mpsj.ui.activity.login.LoginActivity;
import com.misatia.mpsj.ui.fragment.shopcarfragment.ShopCarPresenter;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Has no instance members: every field and the method are static, so only one popup's state exists
 * at a time and each new call overwrites the previous one's values.
 */
public class GoodInfoFragmentWindowNew {

    /**
     * Activity used to start the login and order screens; set at the start of each show and set to
     * null by the dismiss listener.
     */
    static Activity activity1;
    /**
     * Option lookup key: the selected item ids of every spec joined with "_" from the last spec to
     * the first, e.g. selected ids 3, 7, 9 for specs 0, 1, 2 give "9_7_3".
     */
    private static String specKey;
    /**
     * Selected item id per spec, indexed by spec position; a raw list, so the ids are concatenated
     * into specKey through string conversion.
     */
    private static ArrayList strings;
    private static LayoutInflater mInflater;
    private static ShopCarFragmentAdapter shopCarAdapter;
    private static int isPositionUp = 0;
    private static int isPositionDown = 0;
    /**
     * Current popup; every close path in this class sets it back to null.
     */
    static PopupWindow showGoodsDetailpopWindow;
    /**
     * Stock of the current selection. The quantity buttons clamp to it and both action buttons
     * refuse to proceed while it is 0; any parse failure of the stock text becomes 0.
     */
    static int stock = 1;
    /**
     * Quantity last submitted by an action button; sent to the cart request or passed as an intent
     * extra.
     */
    static int totalnum;
    /**
     * Id of the matched option; "" for goods without specs or when no option matches the spec key.
     */
    static String optionid = "";
    static boolean isSelect = false;
    static String optionname = "";
    /**
     * True when the last tapped spec item has its own thumbnail; the option-matching step then
     * keeps that image instead of loading the option's thumbnail.
     */
    private static boolean ispic=false;

    /**
     * 从底部弹出商品规格选择窗口，可加入购物车或立即购买
     */
    public static void showGoodsDetail(final ShopCarListBean.DataBean.RecommandBean  hotBean, final int status, final Activity activity, View addshopcar, final ShopCarPresenter  shopCarPresenter, final ProgressBar pb){
        // Stored statically so the anonymous listeners below can start activities from it.
        activity1 = activity;
        mInflater = LayoutInflater.from(GlobalApplication.getContext());
        final GoodsInfoModel goodsInfoModel = new GoodsInfoModel();
        // Dims the activity behind the popup; the dismiss listener undoes this.
        PopwinToggleBright.toggleBright(activity, false);
        showGoodsDetailpopWindow = null;
        View customerservice = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.activity_new_goods_detail_choosebuyoraddcart, null);
        // Full screen width, with the height wrapping the inflated layout.
        showGoodsDetailpopWindow = new PopupWindow(customerservice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TagFlowLayout tabFlowlayout_chi = (TagFlowLayout) customerservice.findViewById(R.id.tfl_gg);
        TagFlowLayout tabFlowlayout_wei = (TagFlowLayout) customerservice.findViewById(R.id.tfl_sx);
        final ImageView good_small_img = (ImageView) customerservice.findViewById(R.id.good_small_img);
        final TextView tv_new_price = (TextView) customerservice.findViewById(R.id.tv_new_price);
        final TextView tv_old_price = (TextView) customerservice.findViewById(R.id.tv_old_price);
        // ORing in the strike-through flag keeps the paint's existing flags while crossing out the
        // original price.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        final TextView tv_kucun = (TextView) customerservice.findViewById(R.id.tv_kucun);
        showGoodsDetailpopWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
        final TextView goods_count = (TextView) customerservice.findViewById(R.id.goods_count);
        ImageButton add_goods = (ImageButton) customerservice.findViewById(R.id.add_goods);
        ImageButton delete_goods = (ImageButton) customerservice.findViewById(R.id.delete_goods);
        final TextView tv_yes = (TextView) customerservice.findViewById(R.id.tv_yes);
        TextView addcar = (TextView) customerservice.findViewById(R.id.addcar);
        RecyclerView rlv = (RecyclerView) customerservice.findViewById(R.id.rlv);
        // Status 1 hides the add-to-cart button and makes the main button add to the cart. Any
        // other value shows both buttons, and the main button goes to order confirmation instead.
        if (status==1){
            addcar.setVisibility(View.GONE);
            tv_yes.setText("完成");
        }else {
            addcar.setVisibility(View.VISIBLE);
            tv_yes.setText("立即购买");
        }
        rlv.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity1, 1, GridLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(gridLayoutManager);
        // Clears selection flags left on the shared hotBean by an earlier popup, before the first
        // item of each spec is preselected below.
        for (int i = 0; i < hotBean.getSpec().size(); i++) {
            for (int x = 0; x < hotBean.getSpec().get(i).getItems().size(); x++) {
                hotBean.getSpec().get(i).getItems().get(x).setIsselect(false);
            }
        }
        // Goods without specs take thumbnail, prices and stock from the product itself, with the
        // sales value used as stock. E.g. sales "5" gives stock 5 and a count of 1, while a
        // non-numeric value gives stock 0 and a count of 0.
        if (hotBean.getSpec().size()==0){
            Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
            tv_new_price.setText(hotBean.getMarketprice());
            tv_old_price.setText("¥"+hotBean.getProductprice());
            tv_kucun.setText("剩余库存："+hotBean.getSales());
            optionid = "";
            optionname = "";
            try {
                stock = Integer.valueOf(hotBean.getSales());
            }catch (Exception e){
                stock = 0;
            }
            if (stock>0){
                goods_count.setText("" + 1);
            }else {
                goods_count.setText("" + 0);
            }
        }

        // Preselects the first item of every spec and records its id, so a complete key can be
        // built before the user taps anything.
        strings = new ArrayList();
        for (int i = 0; i < hotBean.getSpec().size(); i++) {
            hotBean.getSpec().get(i).getItems().get(0).setIsselect(true);
            strings.add(hotBean.getSpec().get(i).getItems().get(0).getId());
        }
        specKey = "";
        // Walks the ids backwards, so the last spec's id comes first and every later piece is
        // prefixed with "_".
        for (int i = strings.size() - 1; i >= 0; i--) {
            if (i == strings.size() - 1) {
                specKey += strings.get(i);
            } else {
                specKey += "_" + strings.get(i);
            }
        }
        // Only an option whose specs match the key updates the price, stock, optionid and
        // optionname. If none matches, goods with specs are left with no option and zero
        // stock.
        if (hotBean.getSpec().size() != 0) {
            optionid = "";
            optionname = "";
            stock = 0;
        }
        // Every option is scanned without stopping, so if several options share the same specs
        // string, the last one decides the displayed values.
        for (int i = 0; i < hotBean.getOption().size(); i++) {
            if (specKey.equals(hotBean.getOption().get(i).getSpecs())) {
                // The option's own thumbnail is preferred; a null or empty one falls back to the
                // product thumbnail.
                if (hotBean.getOption().get(i).getThumb()!=null&&!hotBean.getOption().get(i).getThumb().equals("")) {
                    Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i).getThumb()).into(good_small_img);
                } else {
                    Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
                }
                tv_new_price.setText(hotBean.getOption().get(i).getMarketprice());
                tv_old_price.setText("¥"+hotBean.getOption().get(i).getProductprice());
                tv_kucun.setText("剩余库存："+hotBean.getOption().get(i).getStock());
                optionid = hotBean.getOption().get(i).getId();
                optionname = hotBean.getOption().get(i).getTitle();
                try {
                    stock = Integer.valueOf(hotBean.getOption().get(i).getStock());
                }catch (Exception e){
                    stock = 0;
                }
                if (stock>0){
                    goods_count.setText("" + 1);
                }else {
                    goods_count.setText("" + 0);
                }
            }
        }
        // Red background when the selection can be bought, gray otherwise; the click handlers
        // still check stock themselves.
        if (stock>0){
            tv_yes.setBackgroundResource(R.mipmap.red);
        }else {
            tv_yes.setBackgroundResource(R.mipmap.graybtn);
        }
        //增减商品数量
        add_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Increments up to stock, e.g. stock 3: "2" becomes 3, and "3" or a manually
                // higher value becomes 3. With stock 0 the count is forced to 0, and an empty
                // field becomes 1 or 0 depending on stock.
                String count = goods_count.getText().toString().trim();
                if (count != null && !count.equals("")) {
                    int total = Integer.valueOf(count);
                    if (stock > 0) {
                        if (stock > total) {
                            goods_count.setText("" + (total + 1));
                        } else {
                            goods_count.setText("" + stock);
                        }
                    } else {
                        goods_count.setText("" + 0);
                    }
                } else {
                    if (stock > 0) {
                        goods_count.setText("" + 1);
                    } else {
                        goods_count.setText("" + 0);
                    }
                }
            }
        });
        delete_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements with a floor of 1, e.g. stock 3: "5" snaps to 3, "2" becomes 1, "1"
                // stays 1 and "0" stays 0. An empty field becomes 1 or 0 depending on stock.
                String count = goods_count.getText().toString().trim();
                if (count != null && !count.equals("")) {
                    int total = Integer.valueOf(count);
                    if (total > stock) {
                        goods_count.setText("" + stock);
                    } else if (total > 1) {
                        goods_count.setText("" + (total - 1));
                    } else if (total == 1) {
                        goods_count.setText("" + 1);
                    } else {
                        goods_count.setText("" + 0);
                    }
                } else {
                    if (stock > 0) {
                        goods_count.setText("" + 1);
                    } else {
                        goods_count.setText("" + 0);
                    }
                }
            }
        });

        //添加到购物车
        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in gets a ChangeFragmentMainEvent posted and is sent to
                // the login screen; the popup stays open and nothing is submitted.
                if (!PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(activity1, LoginActivity.class);
                    activity1.startActivity(intent);
                    return;
                }
                // Checks run in order: stock, then a non-empty count, then a count above zero.
                // Each failure only shows a toast and leaves the popup open.
                if (stock > 0) {
                    String count = goods_count.getText().toString().trim();
                    if (count != null && !count.equals("")) {
                        int total = Integer.valueOf(count);
                        if (total > 0) {
                            // Posts the chosen goods, option and quantity on the event bus, with a
                            // label built from the option name and count, before the network
                            // request is made.
                            EventBus.getDefault().post(new ShopCarInfo(true, total,hotBean.getId(),optionid, "已选:\"" + optionname +  "\"" + "   \"数量：" + total + "\""));
                            totalnum = total;
                            isSelect = true;
                            pb.setVisibility(View.VISIBLE);
                            // The token is read from preferences and defaults to "". The cart is
                            // reloaded through the presenter only on success; onFaild hides the
                            // progress bar and shows the error.
                            goodsInfoModel.addshopcar(totalnum + "",hotBean.getId(),optionid, PrefUtils.getString(GlobalApplication.getContext(),"token",""), new OnHttpCallBack() {
                                @Override
                                public void onSuccessful() {
                                    shopCarPresenter.initShopCar();
                                }

                                @Override
                                public void onFaild(String errorMsg) {
                                    pb.setVisibility(View.GONE);
                                    ToastUtils.showToast(GlobalApplication.getContext(), errorMsg);
                                }
                            });
                            // Dismisses right away without waiting for the request; the callbacks
                            // only use the captured progress bar and presenter, not the popup.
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
        });
        //点击完成
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(activity1, LoginActivity.class);
                    activity1.startActivity(intent);
                    return;
                }
                // Status 1 repeats the add-to-cart flow of the separate button: event, request
                // with the stored token, cart reload on success.
                if (status == 1) {
                    if (stock > 0) {
                        String count = goods_count.getText().toString().trim();
                        if (count != null && !count.equals("")) {
                            int total = Integer.valueOf(count);
                            if (total > 0) {
                                EventBus.getDefault().post(new ShopCarInfo(true, total,hotBean.getId(),optionid, "已选:\"" + optionname + "\"" + "   \"数量：" + total + "\""));
                                totalnum = total;
                                isSelect = true;
                                pb.setVisibility(View.VISIBLE);
                                goodsInfoModel.addshopcar(totalnum + "",hotBean.getId(),optionid, PrefUtils.getString(GlobalApplication.getContext(),"token",""), new OnHttpCallBack() {
                                    @Override
                                    public void onSuccessful() {
                                        shopCarPresenter.initShopCar();
                                    }

                                    @Override
                                    public void onFaild(String errorMsg) {
                                        pb.setVisibility(View.GONE);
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
                    // Buy now makes no request. It passes quantity, goods id and option id as
                    // string extras to the confirmation screen, and then closes the popup.
                    if (stock > 0) {
                        String count = goods_count.getText().toString().trim();
                        if (count != null && !count.equals("")) {
                            int total = Integer.valueOf(count);
                            if (total > 0) {
                                EventBus.getDefault().post(new ShopCarInfo(true, total,hotBean.getId(),optionid, "已选:\"" + optionname + "\"" + "   \"数量：" + total + "\""));
                                totalnum = total;
                                isSelect = true;
                                Intent intentActivity = new Intent(activity, ConfirmanorderActivity.class);
                                intentActivity.putExtra("totalnum",totalnum + "");
                                intentActivity.putExtra("goodid",hotBean.getId()+"");
                                intentActivity.putExtra("optionid",optionid+"");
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
            }
        });

        // Both close controls dismiss the popup. The catch absorbs the exception thrown when the
        // reference has already been cleared, e.g. by a second tap.
        customerservice.findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showGoodsDetailpopWindow.dismiss();
                    showGoodsDetailpopWindow = null;
                }catch (Exception e){

                }
            }
        });
        customerservice.findViewById(R.id.window_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showGoodsDetailpopWindow.dismiss();
                    showGoodsDetailpopWindow = null;
                }catch (Exception e){

                }

            }
        });

        // Runs for every way the popup closes, including outside touches and the back key. It
        // restores brightness and drops the static references.
        showGoodsDetailpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopwinToggleBright.toggleBright(activity, true);
                showGoodsDetailpopWindow = null;
                activity1 = null;
                shopCarAdapter = null;
            }
        });
        // The adapter lists the specs of hotBean; the callback receives the spec index and the
        // tapped item's index within it.
        shopCarAdapter = new ShopCarFragmentAdapter(GlobalApplication.getContext(), hotBean.getSpec(), mInflater,activity1, new TagSelectCallbackInterface() {
            //型号多选回调
            @Override
            public void showCallback(final int position, final int downposition) {
                // Keeps exactly one selected item within the tapped spec.
                for (int i = 0; i < hotBean.getSpec().get(position).getItems().size(); i++) {
                    hotBean.getSpec().get(position).getItems().get(i).setIsselect(false);
                }
                hotBean.getSpec().get(position).getItems().get(downposition).setIsselect(true);
                // A tapped item that has its own thumbnail shows that image immediately and sets
                // ispic, so the option match further down will not overwrite it.
                if(hotBean.getSpec().get(position).getItems().get(downposition).getThumb()!=null
                        && !hotBean.getSpec().get(position).getItems().get(downposition).getThumb().equals("")){
                    ispic = true;
                    Glide.with(GlobalApplication.getContext()).load(hotBean.getSpec().get(position).getItems().get(downposition).getThumb()).into(good_small_img);
                }else{
                    ispic = false;
                }
                strings.set(position, hotBean.getSpec().get(position).getItems().get(downposition).getId());
                // Specs after the tapped one fall back to their first item. E.g. with three specs,
                // tapping spec 0 resets specs 1 and 2, while tapping spec 2 resets nothing.
                if (position + 1 < hotBean.getSpec().size()) {
                    for (int i = position + 1; i < hotBean.getSpec().size(); i++) {
                        for (int x = 0; x < hotBean.getSpec().get(i).getItems().size(); x++) {
                            hotBean.getSpec().get(i).getItems().get(x).setIsselect(false);
                        }
                        hotBean.getSpec().get(i).getItems().get(0).setIsselect(true);
                        strings.set(i, hotBean.getSpec().get(i).getItems().get(0).getId());
                    }
                }
                // Rebinds the list so the changed selection flags are drawn.
                shopCarAdapter.setNewData(hotBean.getSpec());
                shopCarAdapter.notifyDataSetChanged();
                specKey = "";
                for (int i = strings.size() - 1; i >= 0; i--) {
                    if (i == strings.size() - 1) {
                        specKey += strings.get(i);
                    } else {
                        specKey += "_" + strings.get(i);
                    }
                }
                // Resets before matching, so a combination with no option leaves zero stock, an
                // empty option id and a gray button.
                optionid = "";
                optionname = "";
                stock = 0;
                for (int i = 0; i < hotBean.getOption().size(); i++) {
                    if (specKey.equals(hotBean.getOption().get(i).getSpecs())) {
                        if (!ispic) {
                            if (hotBean.getOption().get(i).getThumb()!=null&&!hotBean.getOption().get(i).getThumb().equals("")) {
                                Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i).getThumb()).into(good_small_img);
                            } else {
                                Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
                            }
                        }
                        tv_new_price.setText(hotBean.getOption().get(i).getMarketprice());
                        tv_old_price.setText("¥"+hotBean.getOption().get(i).getProductprice());
                        tv_kucun.setText("剩余库存："+hotBean.getOption().get(i).getStock());
                        optionid = hotBean.getOption().get(i).getId();
                        optionname = hotBean.getOption().get(i).getTitle();
                        try {
                            stock = Integer.valueOf(hotBean.getOption().get(i).getStock());
                        }catch (Exception e){
                            stock = 0;
                        }
                        // Every match resets the quantity to 1; a matched option with no stock
                        // shows a toast and sets the count to 0.
                        if (stock>0){
                            goods_count.setText("" + 1);
                        }else {
                            ToastUtils.showToast(GlobalApplication.getContext(),"库存不足！");
                            goods_count.setText("" + 0);
                        }
                    }
                }
                if (stock>0){
                    tv_yes.setBackgroundResource(R.mipmap.red);
                }else {
                    tv_yes.setBackgroundResource(R.mipmap.graybtn);
                }
            }
        });
        // The adapter is attached only after its callback and all the fields it uses are in place.
        rlv.setAdapter(shopCarAdapter);





        // Focusable plus outside-touchable lets a tap outside the popup or the back key dismiss
        // it, which triggers the dismiss listener.
        showGoodsDetailpopWindow.setOutsideTouchable(true);
        showGoodsDetailpopWindow.setFocusable(true);
        // Shown at the bottom of the window that holds the addshopcar view, with no offset.
        showGoodsDetailpopWindow.showAtLocation(addshopcar, Gravity.BOTTOM, 0, 0);
    }


}
