/*
 * Shows a bottom-sheet popup where the user picks one item per spec group and a quantity for a
 * recommended product, then adds it to the cart or goes to order confirmation. showGoodsDetail
 * builds the window, sets default selections, and wires every click handler. All handlers share
 * the static fields (selected option id and name, stock, the spec key and the window itself), so a
 * click always acts on the latest selection. Choosing a spec item in the adapter rebuilds the spec
 * key, finds the matching option and refreshes price, stock, image and quantity. Dismissing the
 * window restores the screen brightness and clears the shared references.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ShowShopCarPopFragmentWindowNew {

    private static int isPositionUp = 0;
    private static int isPositionDown = 0;
    /**
     * Selected item id for each spec group, indexed like hotBean.getSpec(); concatenated in
     * reverse order to form specKey.
     */
    private static ArrayList strings;
    /**
     * Underscore-joined ids of the selected spec items, last group first, compared against each
     * option's getSpecs() to find the chosen option.
     */
    private static String specKey;
    private static LayoutInflater mInflater;
    /**
     * Set by the spec callback when the chosen item has its own thumbnail, so the option lookup
     * that follows does not replace that image.
     */
    private static boolean ispic;
    private static ShopCarFragmentAdapter shopCarAdapter;
    static int totalnum;//总数量
    /**
     * Stock of the current selection; 0 when nothing matches or the stock text is not a number.
     * Every quantity and submit handler is limited by it.
     */
    static int stock = 1;// 库存
    /**
     * Id of the option matching specKey, or empty when the product has no specs or no option
     * matched; sent with cart and order requests.
     */
    static String optionid = "";//商品规格id
    static  boolean isSelect = false;//是否选中这个商品
    static String optionname = "";
    /**
     * Activity used to start the login and order screens; cleared on dismiss.
     */
    static Activity activity1;
    /**
     * The single open popup, replaced on every call and set to null on dismiss, so handlers refer
     * to whichever window is current.
     */
    static PopupWindow showGoodsDetailpopWindow;

    /**
     * status 1 means editing a cart entry (one "done" button that re-adds to the cart); any other
     * value means buy-now mode with an extra add-to-cart button. pb is shown while the cart
     * request runs, and shopCarPresenter reloads the cart after it succeeds.
     */
    public static void showGoodsDetail(ShopCarListBean.DataBean.RecommandBean hotBean, int status, Activity activity, View addshopcar, ShopCarPresenter shopCarPresenter, ProgressBar pb) {
        activity1 = activity;
        // Kept for the spec adapter created further down; it is built from the application
        // context, not the activity.
        mInflater = LayoutInflater.from(GlobalApplication.getContext());
        GoodsInfoModel goodsInfoModel = new GoodsInfoModel();
        // Dims the activity behind the popup; the dismiss listener undoes this, so every way of
        // closing the window restores brightness.
        PopwinToggleBright.toggleBright(activity, false);//半透明效果显示
        showGoodsDetailpopWindow = null;
        View customerservice = LayoutInflater.from(GlobalApplication.getContext())
                .inflate(R.layout.activity_new_goods_detail_choosebuyoraddcart, null);
        showGoodsDetailpopWindow = new PopupWindow(customerservice, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TagFlowLayout tfl_gg = customerservice.findViewById(R.id.tfl_gg);//规格
        TagFlowLayout tfl_sx = customerservice.findViewById(R.id.tfl_sx);//属性
        ImageView good_small_img = customerservice.findViewById(R.id.good_small_img);//小图片
        TextView tv_new_price = customerservice.findViewById(R.id.tv_new_price);//新价格


        TextView tv_old_price = customerservice.findViewById(R.id.tv_old_price);//老价格
        // ORs in the strike-through flag so that any paint flags already set stay in place.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TextView tv_kucun = customerservice.findViewById(R.id.tv_kucun);//库存
        //为弹出窗设置弹入弹出动画
        showGoodsDetailpopWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
        TextView goods_count = customerservice.findViewById(R.id.goods_count);//数量
        ImageButton add_goods = customerservice.findViewById(R.id.add_goods);
        ImageButton delete_goods = customerservice.findViewById(R.id.delete_goods);
        TextView tv_yes = customerservice.findViewById(R.id.tv_yes);//确定
        TextView addcar = customerservice.findViewById(R.id.addcar);//添加购物车
        RecyclerView rlv = customerservice.findViewById(R.id.rlv);
        //status=1 修改购物车   否则 立即购买
        if (status == 1) {
            addcar.setVisibility(View.GONE);
            tv_yes.setText("完成");
        } else {
            addcar.setVisibility(View.VISIBLE);
            tv_yes.setText("立即购买");
        }
        rlv.setHasFixedSize(true);
        // A one-column vertical grid, so the spec groups from the adapter stack as a single
        // vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity1, 1, GridLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(gridLayoutManager);

        //清除所有规格的选中状态
        for (int i = 0; i < hotBean.getSpec().size(); i++) {
            for (int x = 0; x < hotBean.getSpec().get(i).getItems().size(); x++) {
                hotBean.getSpec().get(i).getItems().get(x).setIsselect(false);
            }
        }

        //没有规格的情况下
        if (hotBean.getSpec().size() == 0) {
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
            // The quantity starts at 1 when something is in stock and at 0 otherwise, which is
            // what the +/- handlers expect.
            if (stock > 0) {
                goods_count.setText("1");
            } else {
                goods_count.setText("0");
            }

        }


        //每个规格默认选中第一项

        strings = new ArrayList();
        // Selects the first item of each group by default; this assumes every spec group has at
        // least one item.
        for (int i = 0; i < hotBean.getSpec().size(); i++) {
            hotBean.getSpec().get(i).getItems().get(0).setIsselect(true);
            strings.add(hotBean.getSpec().get(i).getItems().get(0).getId());

        }
        specKey = "";
        // Builds the key in reverse group order. For example, selected ids ["12","34","56"] give
        // i=2 → "56", i=1 → "56_34", i=0 → "56_34_12".
        for (int i = strings.size() - 1; i >= 0; i--) {
            if (i == strings.size() - 1) {
                specKey += strings.get(i);
            } else {
                specKey += "_" + strings.get(i);
            }

        }

        //找出商品规格
        if (hotBean.getSpec().size() > 0) {
            optionid = "";
            optionname = "";
            stock = 0;
        }
        for (int i = 0; i < hotBean.getOption().size(); i++) {
            if (specKey.equals(hotBean.getOption().get(i).getSpecs())) {

                // An option without its own thumbnail falls back to the product thumbnail.
                if (hotBean.getOption().get(i).getThumb() == null || hotBean.getOption().get(i).getThumb().equals("")) {
                    Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);

                } else {
                    Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i).getThumb()).into(good_small_img);
                }

                tv_new_price.setText(hotBean.getOption().get(i).getMarketprice());
                tv_old_price.setText("¥" + hotBean.getOption().get(i).getProductprice());
                tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i).getStock());
                optionid = hotBean.getOption().get(i).getId();
                optionname = hotBean.getOption().get(i).getTitle();//规格名字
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

        // The background only signals availability. The button stays clickable, and its handler
        // checks stock again.
        if (stock > 0) {
            tv_yes.setBackgroundResource(R.mipmap.red);
        } else {
            tv_yes.setBackgroundResource(R.mipmap.graybtn);
        }

        //数量处理事件
        add_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = goods_count.getText().toString().trim();
                if (trim != null && !trim.equals("")) {
                    int total = Integer.valueOf(trim);
                    if (stock > 0) {
                        if (stock > total) {
                            goods_count.setText("" + (total + 1));
                        } else {
                            goods_count.setText("" + stock);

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
        // Lowers the quantity, but never below 1 once it is positive. A value above stock (for
        // example 5 with stock 3) is clamped to 3 instead of being decremented. 2 → 1, 1 stays 1,
        // and 0 stays 0.
        delete_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = goods_count.getText().toString().trim();
                if (trim != null && !trim.equals("")) {
                    int total = Integer.valueOf(trim);
                    if (total > stock) {
                        goods_count.setText("" + stock);
                    } else if (total > 1) {
                        goods_count.setText("" + (total - 1));
                    } else if (total == 1) {
                        goods_count.setText("1");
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

        // Add-to-cart button, visible only when status is not 1.
        addcar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //判断是否登录
                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {

                } else {
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());//跳到某一页
                    Intent it = new Intent(activity1, LoginActivity.class);
                    activity1.startActivity(it);
                    return;
                }

                // Submits only when stock is positive and the quantity text parses to a value
                // above 0; otherwise it shows a sold-out or add-quantity toast.
                if (stock > 0) {
                    String trim = goods_count.getText().toString().trim();
                    if (trim != null && !trim.equals("")) {
                        int total = Integer.valueOf(trim);
                        if (total > 0) {
                            // Broadcasts the chosen product, option id and a readable "selected:
                            // name, quantity" label before the network call, so subscribers update
                            // immediately.
                            EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), optionid, "已选:\"" + optionname + "\"" + "   " + "\"数量：" + total + "\""));
                            totalnum = total;
                            isSelect = true;
                            pb.setVisibility(View.VISIBLE);
                            // The request uses the stored token. Success reloads the cart through
                            // the presenter; failure hides the progress bar and shows the server
                            // message.
                            goodsInfoModel.addshopcar("" + totalnum, hotBean.getId(), optionid, PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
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

                            // The window closes right after the request is sent, without waiting
                            // for the callback, which keeps its own references to pb and the
                            // presenter.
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

        //统一按钮
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //判断是否登录
                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {

                } else {
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());//跳到某一页
                    Intent it = new Intent(activity1, LoginActivity.class);
                    activity1.startActivity(it);
                    return;
                }

                //修改购物车
                if (status == 1) {
                    if (stock > 0) {
                        String trim = goods_count.getText().toString().trim();
                        if (trim != null && !trim.equals("")) {
                            int total = Integer.valueOf(trim);
                            if (total > 0) {
                                EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), optionid, "已选:\"" + optionname + "\"" + "   " + "\"数量：" + total + "\""));
                                totalnum = total;
                                isSelect = true;
                                pb.setVisibility(View.VISIBLE);
                                goodsInfoModel.addshopcar("" + totalnum, hotBean.getId(), optionid, PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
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


                } else {//立即购买
                    if (stock > 0) {
                        String trim = goods_count.getText().toString().trim();
                        if (trim != null && !trim.equals("")) {
                            int total = Integer.valueOf(trim);
                            if (total > 0) {

                                EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), optionid, "已选:\"" + optionname + "\"" + "   " + "\"数量：" + total + "\""));
                                totalnum = total;
                                isSelect = true;
                                Intent intentActivity = new Intent(activity, ConfirmanorderActivity.class);
                                intentActivity.putExtra("totalnum", totalnum + "");
                                intentActivity.putExtra("goodid", hotBean.getId() + "");
                                intentActivity.putExtra("optionid", optionid + "");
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

        customerservice.findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // dismiss() triggers the dismiss listener, which already clears the field; any
                // exception, such as when the reference is already null, is ignored.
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
        // Runs for every way of closing, including touches outside the window, and resets the
        // shared static references so the next call starts clean.
        showGoodsDetailpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                PopwinToggleBright.toggleBright(activity, true);
                showGoodsDetailpopWindow = null;
                activity1 = null;
                shopCarAdapter = null;
            }
        });

        // The adapter shows hotBean.getSpec() as tag groups and reports taps as (group index, item
        // index) through showCallback.
        shopCarAdapter = new ShopCarFragmentAdapter(GlobalApplication.getContext(), hotBean.getSpec(), mInflater, activity1, new TagSelectCallbackInterface() {
            @Override
            public void showCallback(int position, int downposition) {

                //切换选中项
                for (int i = 0; i < hotBean.getSpec().get(position).getItems().size(); i++) {
                    hotBean.getSpec().get(position).getItems().get(i).setIsselect(false);
                }
                hotBean.getSpec().get(position).getItems().get(downposition).setIsselect(true);

                //图片处理
                if (hotBean.getSpec().get(position).getItems().get(downposition).getThumb() != null && !hotBean.getSpec().get(position).getItems().get(downposition).getThumb().equals("")) {
                    ispic = true;
                    Glide.with(GlobalApplication.getContext()).load(hotBean.getSpec().get(position).getItems().get(downposition).getThumb()).into(good_small_img);
                } else {
                    ispic = false;

                }
                strings.set(position, hotBean.getSpec().get(position).getItems().get(downposition).getId());


                //默认选中第一个属性
                if (position + 1 < hotBean.getSpec().size()) {
                    for (int i = position + 1; i < hotBean.getSpec().size(); i++) {
                        for (int x = 0; x < hotBean.getSpec().get(i).getItems().size(); x++) {
                            hotBean.getSpec().get(i).getItems().get(x).setIsselect(false);
                        }

                        hotBean.getSpec().get(i).getItems().get(0).setIsselect(true);
                        strings.set(i, hotBean.getSpec().get(i).getItems().get(0).getId());
                    }

                }

                // The adapter gets the updated list and redraws every group so the tag highlights
                // match the new flags.
                shopCarAdapter.setNewData(hotBean.getSpec());
                shopCarAdapter.notifyDataSetChanged();

                // The key is rebuilt in the same reverse order as when the window was opened, so
                // it can be compared with the option spec strings.
                specKey = "";
                for (int i = strings.size() - 1; i >= 0; i--) {
                    if (i == strings.size() - 1) {
                        specKey += strings.get(i);
                    } else {
                        specKey += "_" + strings.get(i);
                    }

                }

                // Cleared before the lookup, so when no option matches the selection stays
                // unavailable, with stock 0 and a gray button.
                optionid = "";
                optionname = "";
                stock = 0;
                //动态设置图片和价格
                for (int i = 0; i < hotBean.getOption().size(); i++) {
                    if (specKey.equals(hotBean.getOption().get(i).getSpecs())) {

                        // The option or product thumbnail is applied only if the tapped item had
                        // no image of its own.
                        if (!ispic) {

                            if (hotBean.getOption().get(i).getThumb() == null || hotBean.getOption().get(i).getThumb().equals("")) {
                                Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);

                            } else {
                                Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i).getThumb()).into(good_small_img);
                            }

                        }

                        tv_new_price.setText(hotBean.getOption().get(i).getMarketprice());
                        tv_old_price.setText("¥" + hotBean.getOption().get(i).getProductprice());
                        tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i).getStock());
                        optionid = hotBean.getOption().get(i).getId();
                        optionname = hotBean.getOption().get(i).getTitle();//规格名字

                        try {
                            stock = Integer.valueOf(hotBean.getOption().get(i).getStock());
                        } catch (Exception e) {
                            stock = 0;
                        }

                        // Each selection change resets the quantity to 1, or to 0 with an
                        // out-of-stock toast when the matched option has no stock.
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

        // The adapter is attached only after its callback is defined, because the callback refers
        // to shopCarAdapter itself.
        rlv.setAdapter(shopCarAdapter);

        // A PopupWindow applies these settings when it is shown, which is why they are set before
        // showAtLocation.
        showGoodsDetailpopWindow.setOutsideTouchable(true);
        showGoodsDetailpopWindow.setFocusable(true);

        // The anchor view only supplies the window token; Gravity.BOTTOM with zero offsets places
        // the popup along the bottom edge of the screen.
        showGoodsDetailpopWindow.showAtLocation(addshopcar, Gravity.BOTTOM, 0, 0);

    }

}
