/*
 * Shows a bottom popup where the user picks a good's spec options and a quantity, then either adds
 * the good to the cart or goes on to order confirmation. showGoodsDetail inflates the layout and
 * fills price, stock and image from the option that matches the current selection. It also wires
 * up the tag lists, the +/- buttons and the two action buttons. The selection and the matched
 * option live in static fields (isPositionUp, isPositionDown, optionid, stock): the tag click
 * listeners update them, the action buttons read them, and the two adapters read the same indexes,
 * the static inflater and the activity to draw highlighted tags. Goods with zero, one, or two or
 * more specs each take their own branch, and only the first two specs are ever read.
 */
package com.misatia.mpsj.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misatia.mpsj.EventBus.ChangeFragmentMainEvent;
import com.misatia.mpsj.EventBus.ShopCarInfo;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MainPageBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.ui.activity.ConfirmanorderActivity.ConfirmanorderActivity;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodsInfoModel;
import com.misatia.mpsj.ui.activity.login.LoginActivity;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * All state is static, so only one popup is tracked at a time; a new showGoodsDetail call
 * overwrites the window, activity, adapters and selection fields that an earlier popup's listeners
 * still read.
 */
public class ShowShopCarPopWindow {

    /**
     * Set from the application context on every showGoodsDetail call and read by both adapters'
     * getView, so it must be assigned before any adapter is attached to a TagFlowLayout.
     */
    private static LayoutInflater mInflater;
    /**
     * Kept static so the first-spec tag click listener can call notifyDataChanged on it; the
     * dismiss listener sets it to null.
     */
    private static TagMyAdapter tagMyAdapter;
    /**
     * Adapter for the second spec's items in the two-spec case, redrawn by the tfl_sx click
     * listener; it is set to null before each rebuild and on dismiss.
     */
    private static TagMyAdapterChild tagMyAdapterChild;

    /**
     * Activity that opened the popup; used to start LoginActivity or ConfirmanorderActivity and by
     * the adapters to load tag backgrounds. The dismiss listener sets it to null, so any use of it
     * must come before dismiss.
     */
    static Activity activity1;
    /**
     * The live popup. Every closing path in this class dismisses it and then sets it to null, and
     * the dismiss listener sets it to null as well.
     */
    static PopupWindow showGoodsDetailpopWindow;
    /**
     * Index into hotBean.getSpec().get(0).getItems(). TagMyAdapter highlights the tag at this
     * index. It is static and showGoodsDetail resets it only when it is out of range for a
     * single-spec good, so a new popup otherwise starts from the value left by the previous one.
     */
    static int isPositionUp = 0;//被选中的父项
    /**
     * Index into the second spec's items, read by TagMyAdapterChild for highlighting and by the
     * two-spec option key. Nothing here resets it, so it carries over between popups; an index
     * past the new good's list sends the two-spec setup into its catch.
     */
    static int isPositionDown = 0;//被选中的子项
    /**
     * Quantity of the last accepted add or buy, copied from the count field just before it is sent
     * as a string to addshopcar or put into the order intent.
     */
    static int totalnum;//选择的购买数量
    /**
     * Stock of the currently matched option, or getSales() when there is no spec. Any parse
     * failure sets it to 0. It gates every add and confirm action and caps the count on the "+"
     * button. It is 0 while no option matches the selection, and when two-spec setup fails.
     */
    static int stock = 1;//当前规格的库存
    /**
     * Id of the matched option, sent with add-to-cart and buy-now. It is set to "" on the no-spec
     * path, while no option matches the selection, and when two-spec setup fails.
     */
    static String optionid = "";
    static boolean isSelect = false;


    /**
     * Builds and shows the chooser for hotBean at the bottom of addshopcar's window. status 1
     * makes it an add-to-cart-only dialog whose confirm button adds to the cart; any other value
     * shows a separate add-to-cart button and makes the confirm button open order confirmation.
     * The spec count picks the setup: none uses the good's own price and getSales() as stock, one
     * matches options by item id, two or more match by a key built from the first two specs.
     */
    public static void showGoodsDetail(final MainPageBean.DataBean.HotBean hotBean, final int status, final Activity activity, View addshopcar) {

        activity1 = activity;
        // The adapters inflate tags through this static inflater, so it is refreshed here before
        // setAdapter is called further down.
        mInflater = LayoutInflater.from(GlobalApplication.getContext());
        // One model per popup, shared by every add-to-cart path in the listeners below.
        final GoodsInfoModel goodsInfoModel = new GoodsInfoModel();
        // Called with false here and with true in the dismiss listener, so the two calls bracket
        // the popup's lifetime.
        PopwinToggleBright.toggleBright(activity, false);
        showGoodsDetailpopWindow = null;
        //配置弹窗
        View contentView = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.activity_goods_detail_choosebuyoraddcart, null);
        // Full width with the height wrapping the content; together with Gravity.BOTTOM in
        // showAtLocation this docks the chooser to the bottom of the window.
        showGoodsDetailpopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // tfl_gg lists the first spec's items and tfl_sx the second's; tfl_sx only gets an adapter
        // in the two-spec case.
        TagFlowLayout tfl_gg = (TagFlowLayout) contentView.findViewById(R.id.tfl_gg);
        TagFlowLayout tfl_sx = (TagFlowLayout) contentView.findViewById(R.id.tfl_sx);
        final ImageView good_small_img = (ImageView) contentView.findViewById(R.id.good_small_img);
        final TextView tv_new_price = (TextView) contentView.findViewById(R.id.tv_new_price);
        final TextView tv_old_price = (TextView) contentView.findViewById(R.id.tv_old_price);
        final TextView tv_kucun = (TextView) contentView.findViewById(R.id.tv_kucun);
        showGoodsDetailpopWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
        final TextView goods_count = (TextView) contentView.findViewById(R.id.goods_count);
        ImageButton add_goods = (ImageButton) contentView.findViewById(R.id.add_goods);
        ImageButton delete_goods = (ImageButton) contentView.findViewById(R.id.delete_goods);
        TextView tv_yes = (TextView) contentView.findViewById(R.id.tv_yes);
        TextView addcar = (TextView) contentView.findViewById(R.id.addcar);
        LinearLayout ll_shuxing = (LinearLayout) contentView.findViewById(R.id.ll_shuxing);
        View v_shuxingline = contentView.findViewById(R.id.v_shuxingline);
        LinearLayout ll_guige = (LinearLayout) contentView.findViewById(R.id.ll_guige);
        View view_guige = contentView.findViewById(R.id.view_guige);

        //status为1时只显示"完成"按钮
        if (status == 1) {
            addcar.setVisibility(View.GONE);
            tv_yes.setText("完成");
        } else {
            addcar.setVisibility(View.VISIBLE);
            tv_yes.setText("立即购买");
        }

        //根据规格数量显示规格和属性区域
        if (hotBean.getSpec().size() == 1) {
            ll_shuxing.setVisibility(View.GONE);
            v_shuxingline.setVisibility(View.GONE);
            ll_guige.setVisibility(View.VISIBLE);
            view_guige.setVisibility(View.VISIBLE);
        } else if (hotBean.getSpec().size() == 0) {
            ll_shuxing.setVisibility(View.GONE);
            v_shuxingline.setVisibility(View.GONE);
            ll_guige.setVisibility(View.GONE);
            view_guige.setVisibility(View.GONE);
        } else {
            ll_shuxing.setVisibility(View.VISIBLE);
            v_shuxingline.setVisibility(View.VISIBLE);
            ll_guige.setVisibility(View.VISIBLE);
            view_guige.setVisibility(View.VISIBLE);
        }

        //加入购物车
        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state comes from the isLogin preference; the token preference sent with
                // the cart request defaults to an empty string.
                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    if (hotBean.getSpec().size() == 1) {
                        // stock is whatever the last setup or tag click stored for the current
                        // selection, so a selection with no matching option counts as sold out
                        // here.
                        if (stock > 0) {
                            String trim = goods_count.getText().toString().trim();
                            if (trim != null && !trim.equals("")) {
                                // Integer.valueOf throws on non-numeric text; this method only
                                // ever writes digit strings into goods_count.
                                int total = Integer.valueOf(trim);
                                if (total > 0) {
                                    // The event is posted before the network request, so the
                                    // event and the dismiss happen whatever the server answers; a
                                    // failure only shows its message. For title "红色" and total 2, the
                                    // summary is 已选:"红色"   "数量：2".
                                    EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), optionid,
                                            "已选:\"" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getTitle()
                                                    + "\"   \"数量：" + total + "\""));
                                    totalnum = total;
                                    isSelect = true;
                                    // The success callback is empty; this single-spec branch is
                                    // the only add-to-cart path in the class whose failure
                                    // callback shows the error message, while the other branches'
                                    // callbacks are empty.
                                    goodsInfoModel.addshopcar("" + totalnum, hotBean.getId(), optionid,
                                            PrefUtils.getString(GlobalApplication.getContext(), "token", ""),
                                            new OnHttpCallBack() {
                                                @Override
                                                public void onSuccessful() {
                                                }

                                                @Override
                                                public void onFaild(String errorMsg) {
                                                    ToastUtils.showToast(GlobalApplication.getContext(), errorMsg);
                                                }
                                            });
                                    // Dismiss runs the dismiss listener, which restores the window
                                    // and clears activity1 and the adapters; the reference is
                                    // nulled again here.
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
                    } else if (hotBean.getSpec().size() == 0) {
                        if (stock > 0) {
                            String trim = goods_count.getText().toString().trim();
                            if (trim != null && !trim.equals("")) {
                                int total = Integer.valueOf(trim);
                                if (total > 0) {
                                    // Sends an empty option id instead of optionid, since a good
                                    // without specs has no option.
                                    EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), "",
                                            "已选:\"数量：" + total + "\""));
                                    totalnum = total;
                                    isSelect = true;
                                    goodsInfoModel.addshopcar("" + totalnum, hotBean.getId(), "",
                                            PrefUtils.getString(GlobalApplication.getContext(), "token", ""),
                                            new OnHttpCallBack() {
                                                @Override
                                                public void onSuccessful() {
                                                }

                                                @Override
                                                public void onFaild(String errorMsg) {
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
                    } else if (stock > 0) {
                        String trim = goods_count.getText().toString().trim();
                        if (trim != null && !trim.equals("")) {
                            int total = Integer.valueOf(trim);
                            if (total > 0) {
                                // The summary joins both titles and the count; for titles 红色 and
                                // XL with total 2 it reads 已选:"红色""XL"   "数量：2".
                                EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), optionid,
                                        "已选:\"" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getTitle() + "\"\""
                                                + hotBean.getSpec().get(1).getItems().get(isPositionDown).getTitle()
                                                + "\"   \"数量：" + total + "\""));
                                totalnum = total;
                                isSelect = true;
                                goodsInfoModel.addshopcar("" + totalnum, hotBean.getId(), optionid,
                                        PrefUtils.getString(GlobalApplication.getContext(), "token", ""),
                                        new OnHttpCallBack() {
                                            @Override
                                            public void onSuccessful() {
                                            }

                                            @Override
                                            public void onFaild(String errorMsg) {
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
                    return;
                }
                //未登录,跳转登录
                EventBus.getDefault().post(new ChangeFragmentMainEvent());
                Intent intent = new Intent(activity1, LoginActivity.class);
                activity1.startActivity(intent);
            }
        });

        //确定:status为1时加入购物车,否则立即购买
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    if (hotBean.getSpec().size() == 1) {
                        if (status == 1) {
                            if (stock > 0) {
                                String trim = goods_count.getText().toString().trim();
                                if (trim != null && !trim.equals("")) {
                                    int total = Integer.valueOf(trim);
                                    if (total > 0) {
                                        EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), optionid,
                                                "已选:\"" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getTitle()
                                                        + "\"   \"数量：" + total + "\""));
                                        totalnum = total;
                                        isSelect = true;
                                        goodsInfoModel.addshopcar("" + totalnum, hotBean.getId(), optionid,
                                                PrefUtils.getString(GlobalApplication.getContext(), "token", ""),
                                                new OnHttpCallBack() {
                                                    @Override
                                                    public void onSuccessful() {
                                                    }

                                                    @Override
                                                    public void onFaild(String errorMsg) {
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
                        } else if (stock > 0) {
                            String trim = goods_count.getText().toString().trim();
                            if (trim != null && !trim.equals("")) {
                                int total = Integer.valueOf(trim);
                                if (total > 0) {
                                    EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), optionid,
                                            "已选:\"" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getTitle()
                                                    + "\"   \"数量：" + total + "\""));
                                    totalnum = total;
                                    isSelect = true;
                                    Intent intentActivity = new Intent(activity, ConfirmanorderActivity.class);
                                    intentActivity.putExtra("totalnum", "" + totalnum);
                                    intentActivity.putExtra("goodid", "" + hotBean.getId());
                                    intentActivity.putExtra("optionid", "" + optionid);
                                    // Started through activity1 before dismiss, because the
                                    // dismiss listener sets activity1 to null.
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
                    } else if (hotBean.getSpec().size() == 0) {
                        if (status == 1) {
                            if (stock > 0) {
                                String trim = goods_count.getText().toString().trim();
                                if (trim != null && !trim.equals("")) {
                                    int total = Integer.valueOf(trim);
                                    if (total > 0) {
                                        EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), "",
                                                "已选:\"数量：" + total + "\""));
                                        totalnum = total;
                                        isSelect = true;
                                        goodsInfoModel.addshopcar("" + totalnum, hotBean.getId(), "",
                                                PrefUtils.getString(GlobalApplication.getContext(), "token", ""),
                                                new OnHttpCallBack() {
                                                    @Override
                                                    public void onSuccessful() {
                                                    }

                                                    @Override
                                                    public void onFaild(String errorMsg) {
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
                        } else if (stock > 0) {
                            String trim = goods_count.getText().toString().trim();
                            if (trim != null && !trim.equals("")) {
                                int total = Integer.valueOf(trim);
                                if (total > 0) {
                                    EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), optionid,
                                            "已选:\"数量：" + total + "\""));
                                    totalnum = total;
                                    isSelect = true;
                                    Intent intentActivity = new Intent(activity, ConfirmanorderActivity.class);
                                    intentActivity.putExtra("totalnum", "" + totalnum);
                                    intentActivity.putExtra("goodid", "" + hotBean.getId());
                                    intentActivity.putExtra("optionid", "" + optionid);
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
                    } else if (status == 1) {
                        if (stock > 0) {
                            String trim = goods_count.getText().toString().trim();
                            if (trim != null && !trim.equals("")) {
                                int total = Integer.valueOf(trim);
                                if (total > 0) {
                                    EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), optionid,
                                            "已选:\"" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getTitle() + "\"\""
                                                    + hotBean.getSpec().get(1).getItems().get(isPositionDown).getTitle()
                                                    + "\"   \"数量：" + total + "\""));
                                    totalnum = total;
                                    isSelect = true;
                                    goodsInfoModel.addshopcar("" + totalnum, hotBean.getId(), optionid,
                                            PrefUtils.getString(GlobalApplication.getContext(), "token", ""),
                                            new OnHttpCallBack() {
                                                @Override
                                                public void onSuccessful() {
                                                }

                                                @Override
                                                public void onFaild(String errorMsg) {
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
                    } else if (stock > 0) {
                        String trim = goods_count.getText().toString().trim();
                        if (trim != null && !trim.equals("")) {
                            int total = Integer.valueOf(trim);
                            if (total > 0) {
                                EventBus.getDefault().post(new ShopCarInfo(true, total, hotBean.getId(), optionid,
                                        "已选:\"" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getTitle() + "\"\""
                                                + hotBean.getSpec().get(1).getItems().get(isPositionDown).getTitle()
                                                + "\"   \"数量：" + total + "\""));
                                totalnum = total;
                                isSelect = true;
                                Intent intentActivity = new Intent(activity, ConfirmanorderActivity.class);
                                intentActivity.putExtra("totalnum", "" + totalnum);
                                intentActivity.putExtra("goodid", "" + hotBean.getId());
                                intentActivity.putExtra("optionid", "" + optionid);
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
                    return;
                }
                //未登录,跳转登录
                Intent intent = new Intent(activity1, LoginActivity.class);
                activity1.startActivity(intent);
                activity1.finish();
            }
        });

        //加1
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
                            // Reached when the count already equals or exceeds stock, so this
                            // button can never push the count past the current option's stock.
                            goods_count.setText("" + stock);
                        }
                    } else {
                        goods_count.setText("0");
                    }
                } else if (stock > 0) {
                    goods_count.setText("1");
                } else {
                    goods_count.setText("0");
                }
            }
        });

        //减1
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
                } else if (stock > 0) {
                    goods_count.setText("1");
                } else {
                    goods_count.setText("0");
                }
            }
        });

        // Single spec: an option matches when its getSpecs() equals the selected item's id.
        if (hotBean.getSpec().size() == 1) {
            //只有一种规格
            if (isPositionUp >= hotBean.getSpec().get(0).getItems().size()) {
                isPositionUp = 0;
            }
            tagMyAdapter = null;
            // Created before the click listener, which reads the static field rather than this
            // instance, so at click time it redraws whichever adapter the field holds.
            tagMyAdapter = new TagMyAdapter(hotBean.getSpec().get(0).getItems());
            tfl_gg.setAdapter(tagMyAdapter);
            // A click on a different tag reruns the option lookup: optionid and stock are cleared
            // first, then filled from any option whose specs equal the new item's id. A click on
            // the already selected tag does nothing.
            tfl_gg.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (isPositionUp != position) {
                        isPositionUp = position;
                        tagMyAdapter.notifyDataChanged();
                        String s = hotBean.getSpec().get(0).getItems().get(isPositionUp).getId();
                        optionid = "";
                        stock = 0;
                        // Every option is scanned with no break, so if several options share the
                        // id, the last one decides the shown price, the stock and optionid.
                        for (int i2 = 0; i2 < hotBean.getOption().size(); i2++) {
                            if (s.equals(hotBean.getOption().get(i2).getSpecs())) {
                                //规格没有图片时显示商品图片
                                if (hotBean.getOption().get(i2).getThumb() != null
                                        && !hotBean.getOption().get(i2).getThumb().equals("")) {
                                    Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i2).getThumb()).into(good_small_img);
                                } else {
                                    Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
                                }
                                tv_new_price.setText(hotBean.getOption().get(i2).getMarketprice());
                                tv_old_price.setText("¥" + hotBean.getOption().get(i2).getProductprice());
                                // The label shows the raw stock string, while stock holds its
                                // parsed value.
                                tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i2).getStock());
                                optionid = hotBean.getOption().get(i2).getId();
                                try {
                                    // Integer.valueOf fails on null or non-numeric stock strings;
                                    // the catch turns that into 0, which the buttons treat as sold
                                    // out.
                                    stock = Integer.valueOf(hotBean.getOption().get(i2).getStock());
                                } catch (Exception e1) {
                                    stock = 0;
                                }
                                // The count is reset only when an option matches. With no match
                                // the old count stays while stock is 0, so the add and confirm
                                // buttons report the good as sold out.
                                if (stock > 0) {
                                    goods_count.setText("1");
                                } else {
                                    goods_count.setText("0");
                                }
                            }
                        }
                    }
                    return false;
                }
            });
            // The initial display uses whatever isPositionUp already holds; the static index is
            // only reset above when it is out of range for this good.
            String s = hotBean.getSpec().get(0).getItems().get(isPositionUp).getId();
            optionid = "";
            stock = 0;
            // Same lookup as the click listener, run once for the initial selection; the count is
            // set after the loop rather than inside it.
            for (int i = 0; i < hotBean.getOption().size(); i++) {
                if (s.equals(hotBean.getOption().get(i).getSpecs())) {
                    if (hotBean.getOption().get(i).getThumb() != null
                            && !hotBean.getOption().get(i).getThumb().equals("")) {
                        Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i).getThumb()).into(good_small_img);
                    } else {
                        Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
                    }
                    tv_new_price.setText(hotBean.getOption().get(i).getMarketprice());
                    tv_old_price.setText("¥" + hotBean.getOption().get(i).getProductprice());
                    tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i).getStock());
                    optionid = hotBean.getOption().get(i).getId();
                    try {
                        stock = Integer.valueOf(hotBean.getOption().get(i).getStock());
                    } catch (Exception e) {
                        stock = 0;
                    }
                }
            }
            // The count starts at 1 when the matched stock is positive and at 0 otherwise. If no
            // option matched above, stock is 0.
            if (stock > 0) {
                goods_count.setText("1");
            } else {
                goods_count.setText("0");
            }
        } else if (hotBean.getSpec().size() == 0) {
            //没有规格,直接显示商品信息
            Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
            tv_new_price.setText(hotBean.getMarketprice());
            tv_old_price.setText("¥" + hotBean.getProductprice());
            tv_kucun.setText("剩余库存：" + hotBean.getSales());
            optionid = "";
            try {
                stock = Integer.valueOf(hotBean.getSales());
            } catch (Exception e) {
                stock = 0;
            }
            if (stock > 0) {
                goods_count.setText("1");
            } else {
                goods_count.setText("0");
            }
        } else {
            //两种规格,组合为"子项id_父项id"匹配选项
            try {
                // Any exception in this block, such as an index left out of range by an earlier
                // popup, lands in the outer catch, which leaves no option selected and the count
                // at 0.
                tagMyAdapter = null;
                tagMyAdapter = new TagMyAdapter(hotBean.getSpec().get(0).getItems());
                tfl_gg.setAdapter(tagMyAdapter);
                tfl_gg.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        if (isPositionUp != position) {
                            isPositionUp = position;
                            tagMyAdapter.notifyDataChanged();
                            // The key pairs the newly clicked first-spec item with the current
                            // second-spec index, so both indexes must be in range for the get
                            // calls to succeed.
                            String s = hotBean.getSpec().get(1).getItems().get(isPositionDown).getId() + "_"
                                    + hotBean.getSpec().get(0).getItems().get(isPositionUp).getId();
                            optionid = "";
                            stock = 0;
                            for (int i2 = 0; i2 < hotBean.getOption().size(); i2++) {
                                if (s.equals(hotBean.getOption().get(i2).getSpecs())) {
                                    // Unlike the single-spec lookup, the option's thumbnail is
                                    // loaded even when it is null or empty.
                                    Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i2).getThumb()).into(good_small_img);
                                    tv_new_price.setText(hotBean.getOption().get(i2).getMarketprice());
                                    tv_old_price.setText("¥" + hotBean.getOption().get(i2).getProductprice());
                                    tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i2).getStock());
                                    optionid = hotBean.getOption().get(i2).getId();
                                    try {
                                        stock = Integer.valueOf(hotBean.getOption().get(i2).getStock());
                                    } catch (Exception e1) {
                                        stock = 0;
                                    }
                                    if (stock > 0) {
                                        goods_count.setText("1");
                                    } else {
                                        goods_count.setText("0");
                                    }
                                }
                            }
                        }
                        return false;
                    }
                });
                // The inner try stops a failure while setting up the second-spec list from
                // skipping the initial lookup below; the exception is swallowed, and tfl_sx may be
                // left without an adapter.
                tagMyAdapterChild = null;
                try {
                    tagMyAdapterChild = new TagMyAdapterChild(hotBean.getSpec().get(1).getItems());
                    tfl_sx.setAdapter(tagMyAdapterChild);
                    tfl_sx.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Mirror of the first-spec listener: the clicked second-spec item is
                            // paired with the current first-spec index, so clicking item id 13
                            // while first item id 5 is selected looks up "13_5".
                            if (isPositionDown != position) {
                                isPositionDown = position;
                                tagMyAdapterChild.notifyDataChanged();
                                String s = hotBean.getSpec().get(1).getItems().get(isPositionDown).getId() + "_"
                                        + hotBean.getSpec().get(0).getItems().get(isPositionUp).getId();
                                optionid = "";
                                stock = 0;
                                for (int i2 = 0; i2 < hotBean.getOption().size(); i2++) {
                                    if (s.equals(hotBean.getOption().get(i2).getSpecs())) {
                                        Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i2).getThumb()).into(good_small_img);
                                        tv_new_price.setText(hotBean.getOption().get(i2).getMarketprice());
                                        tv_old_price.setText("¥" + hotBean.getOption().get(i2).getProductprice());
                                        tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i2).getStock());
                                        optionid = hotBean.getOption().get(i2).getId();
                                        try {
                                            stock = Integer.valueOf(hotBean.getOption().get(i2).getStock());
                                        } catch (Exception e1) {
                                            stock = 0;
                                        }
                                        if (stock > 0) {
                                            goods_count.setText("1");
                                        } else {
                                            goods_count.setText("0");
                                        }
                                    }
                                }
                            }
                            return false;
                        }
                    });
                } catch (Exception e) {
                }
                // Initial lookup for the remembered indexes. Neither isPositionUp nor
                // isPositionDown is range-checked on this path, so an out-of-range index throws
                // into the catch below.
                String s = hotBean.getSpec().get(1).getItems().get(isPositionDown).getId() + "_"
                        + hotBean.getSpec().get(0).getItems().get(isPositionUp).getId();
                optionid = "";
                stock = 0;
                for (int i = 0; i < hotBean.getOption().size(); i++) {
                    if (s.equals(hotBean.getOption().get(i).getSpecs())) {
                        Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i).getThumb()).into(good_small_img);
                        tv_new_price.setText(hotBean.getOption().get(i).getMarketprice());
                        tv_old_price.setText("¥" + hotBean.getOption().get(i).getProductprice());
                        tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i).getStock());
                        optionid = hotBean.getOption().get(i).getId();
                        try {
                            stock = Integer.valueOf(hotBean.getOption().get(i).getStock());
                        } catch (Exception e) {
                            stock = 0;
                        }
                    }
                }
                if (stock > 0) {
                    goods_count.setText("1");
                } else {
                    goods_count.setText("0");
                }
            } catch (Exception e) {
                optionid = "";
                stock = 0;
                goods_count.setText("0");
            }
        }

        // Both close controls dismiss the popup; the try absorbs the NullPointerException raised
        // when the static reference is already null.
        contentView.findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showGoodsDetailpopWindow.dismiss();
                    showGoodsDetailpopWindow = null;
                } catch (Exception e) {
                }
            }
        });
        // Same behavior as ll_finish.
        contentView.findViewById(R.id.window_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showGoodsDetailpopWindow.dismiss();
                    showGoodsDetailpopWindow = null;
                } catch (Exception e) {
                }
            }
        });

        // Runs however the popup closes, whether by an outside touch, a close control or an action
        // button. It undoes the toggleBright call made on open and drops the static references, so
        // the activity and adapters are not held after close.
        showGoodsDetailpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopwinToggleBright.toggleBright(activity, true);
                showGoodsDetailpopWindow = null;
                activity1 = null;
                tagMyAdapter = null;
                tagMyAdapterChild = null;
            }
        });
        //设置可以触摸弹出框以外的区域
        showGoodsDetailpopWindow.setOutsideTouchable(true);
        //设置可以获取焦点
        showGoodsDetailpopWindow.setFocusable(true);
        // Shown at the bottom of the window that holds addshopcar, after all listeners and the
        // initial selection are in place.
        showGoodsDetailpopWindow.showAtLocation(addshopcar, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Adapter for the first spec's items. Each getView inflates a fresh tag view; the tag at
     * isPositionUp gets white text on kuangs and the rest get grey text on kuangn, so calling
     * notifyDataChanged after changing the index moves the highlight.
     */
    public static class TagMyAdapter extends TagAdapter {
        private List<MainPageBean.DataBean.HotBean.SpecBean.ItemsBean> spec;

        public TagMyAdapter(List<MainPageBean.DataBean.HotBean.SpecBean.ItemsBean> spec) {
            super(spec);
            this.spec = spec;
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            ViewHolderTag holderTag = new ViewHolderTag();
            // Reads the static mInflater and activity1, so it only works after showGoodsDetail has
            // set them and before the dismiss listener clears activity1.
            View convertView = mInflater.inflate(R.layout.item_sxbq, null);
            holderTag.rl_backg = (RelativeLayout) convertView.findViewById(R.id.rl_backg);
            holderTag.tv_sxname = (TextView) convertView.findViewById(R.id.tv_sxname);
            holderTag.tv_sxname.setText("" + spec.get(position).getTitle());
            if (isPositionUp == position) {
                holderTag.tv_sxname.setTextColor(Color.parseColor("#ffffff"));
                holderTag.rl_backg.setBackground(activity1.getResources().getDrawable(R.mipmap.kuangs));
            } else {
                holderTag.tv_sxname.setTextColor(Color.parseColor("#c3bcbc"));
                holderTag.rl_backg.setBackground(activity1.getResources().getDrawable(R.mipmap.kuangn));
            }
            return convertView;
        }
    }

    /**
     * Adapter for the second spec's items; it draws tags like TagMyAdapter but keys the highlight
     * on isPositionDown.
     */
    public static class TagMyAdapterChild extends TagAdapter {
        private List<MainPageBean.DataBean.HotBean.SpecBean.ItemsBean> items;

        public TagMyAdapterChild(List<MainPageBean.DataBean.HotBean.SpecBean.ItemsBean> items) {
            super(items);
            this.items = items;
        }

        /**
         * Replaces only the list that getView reads titles from; the list passed to the TagAdapter
         * constructor is not touched here.
         */
        public void setData(List<MainPageBean.DataBean.HotBean.SpecBean.ItemsBean> items) {
            this.items = items;
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            ViewHolderTag holderTag = new ViewHolderTag();
            View convertView = mInflater.inflate(R.layout.item_sxbq, null);
            holderTag.rl_backg = (RelativeLayout) convertView.findViewById(R.id.rl_backg);
            holderTag.tv_sxname = (TextView) convertView.findViewById(R.id.tv_sxname);
            holderTag.tv_sxname.setText("" + items.get(position).getTitle());
            if (isPositionDown == position) {
                holderTag.tv_sxname.setTextColor(Color.parseColor("#ffffff"));
                // The selected tag gets its background through setBackgroundDrawable and the
                // others through setBackground; both set the view's background drawable.
                holderTag.rl_backg.setBackgroundDrawable(activity1.getResources().getDrawable(R.mipmap.kuangs));
            } else {
                holderTag.tv_sxname.setTextColor(Color.parseColor("#c3bcbc"));
                holderTag.rl_backg.setBackground(activity1.getResources().getDrawable(R.mipmap.kuangn));
            }
            return convertView;
        }
    }

    /**
     * Holds the two views looked up for one tag; getView creates a new holder on each call and
     * does not keep it.
     */
    public static class ViewHolderTag {
        public RelativeLayout rl_backg;
        public TextView tv_sxname;
    }
}
