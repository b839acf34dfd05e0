/*
 * Shows a bottom popup for choosing a goods variant and quantity, then either adds it to the cart
 * through GoodsInfoModel or opens ConfirmanorderActivity for an immediate purchase.
 * showGoodsDetail inflates the layout, wires the buttons, sets up the spec tags, finds the
 * matching option and shows the window, while the nested adapters draw the tags. All state lives
 * in static fields shared by the method, its listeners and the adapters: the selected indexes, the
 * matched optionid and stock, the inflater and the activity. The adapters draw with activity1,
 * which showGoodsDetail sets and the dismiss listener clears along with both adapters. A variant
 * is found by comparing spec item ids with each option's getSpecs() string.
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
import com.misatia.mpsj.bean.ShopCarListBean;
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

public class ShowShopCarFragmentPopWindow {
    /**
     * The popup currently built or shown. showGoodsDetail replaces it on every call, and each
     * close path and the dismiss listener set it to null.
     */
    static PopupWindow showGoodsDetailpopWindow;
    /**
     * Index of the selected item in spec group 0. It is static and showGoodsDetail resets it only
     * when it is out of range, so a new popup starts with the index chosen in the previous one.
     */
    static int isPositionUp = 0;
    /**
     * Index of the selected item in spec group 1, used only when there are two or more groups.
     * Like isPositionUp, it carries over to the next popup unless it is out of range.
     */
    static int isPositionDown = 0;
    /**
     * Adapter for spec group 1. It is held statically so the group 1 tag listener can call
     * notifyDataChanged on it. It is set to null before each rebuild and again on dismiss.
     */
    private static TagMyAdapterChild tagMyAdapterChild;
    /**
     * Inflater for the tag views, taken from the application context on each showGoodsDetail call.
     * Both adapters read it in getView, so they depend on showGoodsDetail having run first.
     */
    private static LayoutInflater mInflater;
    /**
     * Adapter for spec group 0, held statically for the group 0 tag listeners and cleared on
     * dismiss in the same way as tagMyAdapterChild.
     */
    private static TagMyAdapter tagMyAdapter;
    /**
     * Upper bound for goods_count. It is recomputed from the matched option, or from getSales()
     * when there are no specs. Any text that cannot be parsed as an integer gives 0, and so does a
     * lookup that finds no match. It starts at 1 only for the first popup.
     */
    static int stock = 1;//库存
    /**
     * Id of the matched option. It is "" for goods without specs, and when a lookup finds no
     * match.
     */
    static String optionid;
    /**
     * Quantity of the last accepted add or buy action. It is copied from goods_count just before
     * the request is sent or the order screen reads it.
     */
    static int totalnum;//选购数量
    /**
     * Both adapters load their tag backgrounds from this activity's resources, and the login and
     * order screens are started from it. The dismiss listener sets it to null.
     */
    static Activity activity1;//用于跳转页面
    /**
     * Set to true by each accepted add or buy action; nothing in this class sets it back to false.
     */
    static boolean isSelect = false;

    /**
     * Builds and shows the choice popup for one goods item, anchored at the bottom of the window
     * that holds addshopcar. A status of 1 is add-to-cart mode, which hides the extra add button
     * and sets tv_yes to 完成; any other value is buy-now mode with both buttons shown. The number
     * of spec groups decides the flow. With zero groups, price and stock come from the goods
     * itself. With one group, the group 0 item id is matched against option specs. With two or
     * more, only groups 0 and 1 are used, keyed as group1Id_group0Id. Every action path checks
     * login, stock and a positive count before it acts.
     */
    public static void showGoodsDetail(ShopCarListBean.DataBean.RecommandBean shopCarListBeanBean, int status, Activity activity, View addshopcar) {
        final ShopCarListBean.DataBean.RecommandBean hotBean = shopCarListBeanBean;
        activity1 = activity;
        mInflater = LayoutInflater.from(GlobalApplication.getContext());
        // One model instance serves every add-to-cart request made from this popup.
        GoodsInfoModel goodsInfoModel = new GoodsInfoModel();
        // The activity is dimmed while the popup is up; the dismiss listener restores its
        // brightness.
        PopwinToggleBright.toggleBright(activity, false);
        showGoodsDetailpopWindow = null;
        // The layout is inflated from the application context with no parent, and the PopupWindow
        // gives it full width and wrap-content height.
        View customerservice = LayoutInflater.from(GlobalApplication.getContext()).inflate(
                R.layout.activity_goods_detail_choosebuyoraddcart, null);
        showGoodsDetailpopWindow = new PopupWindow(customerservice,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TagFlowLayout tfl_gg = (TagFlowLayout) customerservice.findViewById(R.id.tfl_gg);

        final TagFlowLayout tfl_sx = (TagFlowLayout) customerservice.findViewById(R.id.tfl_sx);


        final ImageView good_small_img = (ImageView) customerservice.findViewById(R.id.good_small_img);
        final TextView tv_new_price = (TextView) customerservice.findViewById(R.id.tv_new_price);
        final TextView tv_old_price = (TextView) customerservice.findViewById(R.id.tv_old_price);
        final TextView tv_kucun = (TextView) customerservice.findViewById(R.id.tv_kucun);
        showGoodsDetailpopWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);

        final TextView goods_count = (TextView) customerservice.findViewById(R.id.goods_count);//商品数量
        final ImageButton add_goods = (ImageButton) customerservice.findViewById(R.id.add_goods);//增加商品数量
        final ImageButton delete_goods = (ImageButton) customerservice.findViewById(R.id.delete_goods);//减少商品数量
        final TextView tv_yes = (TextView) customerservice.findViewById(R.id.tv_yes);//确定
        final TextView addcar = (TextView) customerservice.findViewById(R.id.addcar);//加入购物车
        final LinearLayout ll_shuxing = (LinearLayout) customerservice.findViewById(R.id.ll_shuxing);//属性隐藏
        final View v_shuxingline = customerservice.findViewById(R.id.v_shuxingline);//属性隐藏的线
        // status only changes the buttons shown here and the branch tv_yes takes; the setup below
        // is the same in both modes.
        if (status == 1) {//加入购物车
            addcar.setVisibility(View.GONE);
            tv_yes.setText("完成");
        } else { // 立即购买
            addcar.setVisibility(View.VISIBLE);
            tv_yes.setText("立即购买");
        }
        // Only a single spec group hides ll_shuxing and its divider. With zero groups, and with
        // two or more, they stay visible.
        if (hotBean.getSpec().size() == 1){//一组规格
            ll_shuxing.setVisibility(View.GONE);
            v_shuxingline.setVisibility(View.GONE);
        }else{
            ll_shuxing.setVisibility(View.VISIBLE);
            v_shuxingline.setVisibility(View.VISIBLE);
        }

        // This button is visible only in buy-now mode. It repeats the add-to-cart branch of
        // tv_yes: for one, zero, or two-plus spec groups it checks stock, then a non-empty count,
        // then a count above zero. Each failure ends in a toast and leaves the popup open.
        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The login flag is read from preferences with false as the default, so a missing
                // value is treated as logged out.
                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {//登录了
                    if (hotBean.getSpec().size() == 1) {//一组规格
                        //判断库存  购买数量
                        if (stock > 0) {//有库存
                            // The count is read from the view at click time, so it reflects the
                            // last plus or minus tap or option change.
                            String tc = goods_count.getText().toString().trim();
                            if (tc != null && !tc.equals("")) {
                                int i = Integer.valueOf(tc);
                                if (i > 0) {
                                    // The event is posted and the static fields are set before the
                                    // request is sent. The popup closes and the summary is shown
                                    // whether or not the server accepts the item; a failure only
                                    // shows a toast. The summary reads, for example,
                                    // 已选:"<title>"   "数量：2" for a count of 2.
                                    EventBus.getDefault().post(new ShopCarInfo(true, i, hotBean.getId(), optionid, "已选:\"" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getTitle() + "\"   \"数量：" + i + "\""));
                                    totalnum = i;
                                    isSelect = true;
                                    // The request sends the count as a string, the goods id, the
                                    // matched optionid and the stored token, which is empty when
                                    // none is saved. onSuccessful does nothing, so success has no
                                    // visible effect beyond the event already posted.
                                    goodsInfoModel.addshopcar(totalnum + "", hotBean.getId(), optionid, PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
                                        @Override
                                        public void onSuccessful() {
                                        }

                                        @Override
                                        public void onFaild(String reason) {
                                            ToastUtils.showToast(GlobalApplication.getContext(), "加入购物车失败，请重试！");
                                        }
                                    });
                                    // dismiss() triggers the dismiss listener, which restores
                                    // brightness and clears activity1 and both adapters.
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
                        // Goods without specs send an empty optionid, both in the event and in the
                        // request.
                        if (hotBean.getSpec().size() == 0) {//无规格

                            if (stock > 0) {//有库存
                                String tc = goods_count.getText().toString().trim();
                                if (tc != null && !tc.equals("")) {
                                    int i = Integer.valueOf(tc);
                                    if (i > 0) {
                                        // The summary carries no spec title here, for example
                                        // 已选:"数量：1" for a count of 1.
                                        EventBus.getDefault().post(new ShopCarInfo(true, i, hotBean.getId(), "", "已选:\"数量：" + i + "\""));
                                        totalnum = i;
                                        isSelect = true;
                                        goodsInfoModel.addshopcar(totalnum + "", hotBean.getId(), "", PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
                                            @Override
                                            public void onSuccessful() {
                                            }

                                            @Override
                                            public void onFaild(String reason) {
                                                ToastUtils.showToast(GlobalApplication.getContext(), "加入购物车失败，请重试！");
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

                        } else {//二三组规格

                            if (stock > 0) {//有库存
                                String tc = goods_count.getText().toString().trim();
                                if (tc != null && !tc.equals("")) {
                                    int i = Integer.valueOf(tc);
                                    if (i > 0) {
                                        // With two or more groups the summary lists the group 0
                                        // title and then the group 1 title, each quoted, for
                                        // example 已选:"<title0>""<title1>"   "数量：3" for a count of
                                        // 3.
                                        EventBus.getDefault().post(new ShopCarInfo(true, i, hotBean.getId(), optionid, "已选:\"" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getTitle() + "\"" + "\"" + hotBean.getSpec().get(1).getItems().get(isPositionDown).getTitle() + "\"   \"数量：" + i + "\""));
                                        totalnum = i;
                                        isSelect = true;
                                        goodsInfoModel.addshopcar(totalnum + "", hotBean.getId(), optionid, PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
                                            @Override
                                            public void onSuccessful() {
                                            }

                                            @Override
                                            public void onFaild(String reason) {
                                                ToastUtils.showToast(GlobalApplication.getContext(), "加入购物车失败，请重试！");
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
                        }
                    }
                } else {//没登录
                    // Without login the popup stays open: ChangeFragmentMainEvent is posted and
                    // LoginActivity is started from activity1.
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(activity1, LoginActivity.class);
                    activity1.startActivity(intent);
                }
            }
        });
        // Handles both modes. In add-to-cart mode (status 1), each spec branch does the same as
        // addcar. In buy-now mode it posts the same event but sends no request. Instead it opens
        // ConfirmanorderActivity with totalnum, goodid and optionid as string extras.
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {//登录了
                    if (hotBean.getSpec().size() == 1) {//一组规格
                        if (status == 1) {//加入购物车
                            //判断库存  购买数量
                            if (stock > 0) {//有库存
                                String tc = goods_count.getText().toString().trim();
                                if (tc != null && !tc.equals("")) {
                                    int i = Integer.valueOf(tc);
                                    if (i > 0) {
                                        // Same event and summary as the one-group path of addcar.
                                        EventBus.getDefault().post(new ShopCarInfo(true, i, hotBean.getId(), optionid, "已选:\"" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getTitle() + "\"   \"数量：" + i + "\""));
                                        totalnum = i;
                                        isSelect = true;
                                        goodsInfoModel.addshopcar(totalnum + "", hotBean.getId(), optionid, PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
                                            @Override
                                            public void onSuccessful() {
                                            }

                                            @Override
                                            public void onFaild(String reason) {
                                                ToastUtils.showToast(GlobalApplication.getContext(), "加入购物车失败，请重试！");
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

                        } else { // 立即购买
                            if (stock > 0) {//有库存
                                String tc = goods_count.getText().toString().trim();
                                if (tc != null && !tc.equals("")) {
                                    int i = Integer.valueOf(tc);
                                    if (i > 0) {
                                        // Buy-now still posts the summary event, with the same
                                        // text as add-to-cart, before it opens the order screen.
                                        EventBus.getDefault().post(new ShopCarInfo(true, i, hotBean.getId(), optionid, "已选:\"" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getTitle() + "\"   \"数量：" + i + "\""));
                                        totalnum = i;
                                        isSelect = true;
                                        Intent intent = new Intent(activity, ConfirmanorderActivity.class);
                                        intent.putExtra("totalnum", totalnum + "");
                                        intent.putExtra("goodid", hotBean.getId() + "");
                                        intent.putExtra("optionid", optionid + "");
                                        // The order screen is started before dismiss(), because
                                        // the dismiss listener sets activity1 to null.
                                        activity1.startActivity(intent);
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
                        if (hotBean.getSpec().size() == 0) {//无规格

                            if (status == 1) {//加入购物车
                                if (stock > 0) {//有库存
                                    String tc = goods_count.getText().toString().trim();
                                    if (tc != null && !tc.equals("")) {
                                        int i = Integer.valueOf(tc);
                                        if (i > 0) {
                                            EventBus.getDefault().post(new ShopCarInfo(true, i, hotBean.getId(), "", "已选:\"数量：" + i + "\""));
                                            totalnum = i;
                                            isSelect = true;
                                            goodsInfoModel.addshopcar(totalnum + "", hotBean.getId(), "", PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
                                                @Override
                                                public void onSuccessful() {
                                                }

                                                @Override
                                                public void onFaild(String reason) {
                                                    ToastUtils.showToast(GlobalApplication.getContext(), "加入购物车失败，请重试！");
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
                            } else { // 立即购买
                                if (stock > 0) {//有库存
                                    String tc = goods_count.getText().toString().trim();
                                    if (tc != null && !tc.equals("")) {
                                        int i = Integer.valueOf(tc);
                                        if (i > 0) {
                                            // optionid is passed here, but the no-spec setup set
                                            // it to "", so the extra matches the empty id used by
                                            // the add-to-cart path.
                                            EventBus.getDefault().post(new ShopCarInfo(true, i, hotBean.getId(), optionid, "已选:\"数量：" + i + "\""));
                                            totalnum = i;
                                            isSelect = true;
                                            Intent intent = new Intent(activity, ConfirmanorderActivity.class);
                                            intent.putExtra("totalnum", totalnum + "");
                                            intent.putExtra("goodid", hotBean.getId() + "");
                                            intent.putExtra("optionid", optionid + "");
                                            activity1.startActivity(intent);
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
                        } else {//二三组规格

                            if (status == 1) {//加入购物车
                                if (stock > 0) {//有库存
                                    String tc = goods_count.getText().toString().trim();
                                    if (tc != null && !tc.equals("")) {
                                        int i = Integer.valueOf(tc);
                                        if (i > 0) {
                                            EventBus.getDefault().post(new ShopCarInfo(true, i, hotBean.getId(), optionid, "已选:\"" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getTitle() + "\"" + "\"" + hotBean.getSpec().get(1).getItems().get(isPositionDown).getTitle() + "\"   \"数量：" + i + "\""));
                                            totalnum = i;
                                            isSelect = true;
                                            goodsInfoModel.addshopcar(totalnum + "", hotBean.getId(), optionid, PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
                                                @Override
                                                public void onSuccessful() {
                                                }

                                                @Override
                                                public void onFaild(String reason) {
                                                    ToastUtils.showToast(GlobalApplication.getContext(), "加入购物车失败，请重试！");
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

                            } else { // 立即购买

                                if (stock > 0) {//有库存
                                    String tc = goods_count.getText().toString().trim();
                                    if (tc != null && !tc.equals("")) {
                                        int i = Integer.valueOf(tc);
                                        if (i > 0) {
                                            EventBus.getDefault().post(new ShopCarInfo(true, i, hotBean.getId(), optionid, "已选:\"" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getTitle() + "\"" + "\"" + hotBean.getSpec().get(1).getItems().get(isPositionDown).getTitle() + "\"   \"数量：" + i + "\""));
                                            totalnum = i;
                                            isSelect = true;
                                            Intent intent = new Intent(activity, ConfirmanorderActivity.class);
                                            intent.putExtra("totalnum", totalnum + "");
                                            intent.putExtra("goodid", hotBean.getId() + "");
                                            intent.putExtra("optionid", optionid + "");
                                            activity1.startActivity(intent);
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
                    }
                } else {//没登录
                    EventBus.getDefault().post(new ChangeFragmentMainEvent());
                    Intent intent = new Intent(activity1, LoginActivity.class);
                    activity1.startActivity(intent);
                }
            }
        });
        // Raises the count by one, up to stock. With stock 3, counts 1 and 2 go up by one, while 3
        // or anything higher, such as 5 left from an earlier option, becomes 3. With no stock the
        // count is forced to 0.
        add_goods.setOnClickListener(new View.OnClickListener() {//增加商品数量
            @Override
            public void onClick(View view) {
                // An empty count means nothing was chosen yet: it becomes 1 when there is stock,
                // or 0 when there is none.
                String tc = goods_count.getText().toString().trim();
                if (tc != null && !tc.equals("")) {
                    int i = Integer.valueOf(tc);
                    if (stock > 0) {
                        if (stock > i) {
                            goods_count.setText("" + (i + 1));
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
        // Lowers the count, but not below 1 while there is stock, and first pulls counts above
        // stock down to stock. With stock 4, a count of 6 becomes 4 and a count of 3 becomes 2.
        // With stock 0, a count of 1 becomes 0, because the test i > stock comes before i == 1.
        delete_goods.setOnClickListener(new View.OnClickListener() {//减少商品数量
            @Override
            public void onClick(View view) {
                String tc = goods_count.getText().toString().trim();
                if (tc != null && !tc.equals("")) {
                    int i = Integer.valueOf(tc);
                    if (i > stock) {
                        goods_count.setText("" + stock);
                    } else if (i > 1) {
                        goods_count.setText("" + (i - 1));
                    } else if (i == 1) {
                        // At 1 the count stays at 1. This only happens when stock is at least 1,
                        // since the first test already handled stock 0.
                        goods_count.setText("1");
                    } else {
                        // A count of 0, or a negative one, becomes 0.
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

        // One group: reset the remembered index if it is out of range, attach the group 0 adapter
        // and its listener, then look up the option for the current index. This lets the popup
        // open with that option's price, stock and count.
        if (hotBean.getSpec().size() == 1) {
            //一组规格
            if (isPositionUp >= hotBean.getSpec().get(0).getItems().size()) {
                isPositionUp = 0;
            }
            tagMyAdapter = null;
            tagMyAdapter = new TagMyAdapter(hotBean.getSpec().get(0).getItems());
            tfl_gg.setAdapter(tagMyAdapter);
            tfl_gg.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                @Override
                public boolean onTagClick(View view, int i, FlowLayout flowLayout) {

                    // Tapping the tag that is already selected does nothing, so the count the user
                    // set is kept.
                    if (isPositionUp != i) {
                        isPositionUp = i;
                        // notifyDataChanged redraws the tags, and TagMyAdapter colours each one by
                        // comparing its position with isPositionUp.
                        tagMyAdapter.notifyDataChanged();
                        // With a single group, the group 0 item id is compared directly with each
                        // option's specs string.
                        String id = hotBean.getSpec().get(0).getItems().get(isPositionUp).getId();

                        // optionid and stock are cleared first, so a tag with no matching option
                        // leaves stock at 0 and the id empty. The views and goods_count change
                        // only on a match. Without one, they keep the previous option's values
                        // while the buttons report the goods as sold out.
                        optionid = "";
                        stock = 0;
                        // The loop does not stop at the first match; if several options carry the
                        // same specs string, the last one decides.
                        for (int i1 = 0; i1 < hotBean.getOption().size(); i1++) {
                            if (id.equals(hotBean.getOption().get(i1).getSpecs())) {
                                // The whole-goods thumb is used when the option thumb is null or
                                // empty. Only this click path
                                // applies that fallback; the other lookups load the option thumb
                                // as is.
                                if (hotBean.getOption().get(i1).getThumb() == null || hotBean.getOption().get(i1).getThumb().equals("")) {//没有图片, 用整体商品的图片
                                    Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
                                } else {
                                    Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i1).getThumb()).into(good_small_img);
                                }

                                // The market price is shown as given, while the product price gets
                                // a ¥ prefix.
                                tv_new_price.setText(hotBean.getOption().get(i1).getMarketprice());
                                tv_old_price.setText("¥" + hotBean.getOption().get(i1).getProductprice());
                                // The stock label shows the raw option text, even when that text
                                // cannot be parsed and stock becomes 0.
                                tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i1).getStock());
                                optionid = hotBean.getOption().get(i1).getId();
                                try {
                                    stock = Integer.valueOf(hotBean.getOption().get(i1).getStock());
                                } catch (Exception e) {
                                    stock = 0;
                                }
                                // The count restarts at 1 for each newly matched option, or at 0
                                // when the option has no stock.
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
            // Initial lookup for the remembered index. It matches the item id against each
            // option's specs in the same way as the listener.
            String id = hotBean.getSpec().get(0).getItems().get(isPositionUp).getId();

            optionid = "";
            stock = 0;
            for (int i1 = 0; i1 < hotBean.getOption().size(); i1++) {
                if (id.equals(hotBean.getOption().get(i1).getSpecs())) {

                    Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i1).getThumb()).into(good_small_img);
                    tv_new_price.setText(hotBean.getOption().get(i1).getMarketprice());
                    tv_old_price.setText("¥" + hotBean.getOption().get(i1).getProductprice());
                    tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i1).getStock());
                    optionid = hotBean.getOption().get(i1).getId();
                    try {
                        stock = Integer.valueOf(hotBean.getOption().get(i1).getStock());
                    } catch (Exception e) {
                        stock = 0;
                    }

                }
            }
            // The count is set after the loop, so a missing match also gives 0 here. The listener,
            // by contrast, leaves the count alone when nothing matches.
            if (stock > 0) {
                goods_count.setText("1");
            } else {
                goods_count.setText("0");
            }

        } else {
            // No spec groups: the goods' own thumb and market price are shown, and neither tag row
            // gets an adapter.
            if (hotBean.getSpec().size() == 0) {//没有规格
                Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
                // tv_old_price is not written in this branch, so it keeps whatever text the layout
                // gives it.
                tv_new_price.setText(hotBean.getMarketprice());
                // The sales value is shown as the remaining stock and is also parsed into stock
                // for the count limits.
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
            } else {//双组规格
                // Any exception in the two-group setup is swallowed. The popup still opens, with
                // whatever price and stock text was set before the failure, but stock becomes 0
                // so nothing can be bought.
                try {
                    // Both remembered indexes are reset to 0 if they are out of range for their
                    // groups, before any item is read.
                    if (isPositionUp >= hotBean.getSpec().get(0).getItems().size()) {
                        isPositionUp = 0;
                    }
                    if (isPositionDown >= hotBean.getSpec().get(1).getItems().size()) {
                        isPositionDown = 0;
                    }
                    tagMyAdapter = null;
                    tagMyAdapter = new TagMyAdapter(hotBean.getSpec().get(0).getItems());
                    tfl_gg.setAdapter(tagMyAdapter);
                    tfl_gg.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                        @Override
                        public boolean onTagClick(View view, int i, FlowLayout flowLayout) {

                            if (isPositionUp != i) {
                                isPositionUp = i;
                                tagMyAdapter.notifyDataChanged();
                                // The key puts group 1 first. With group 1 item id 12 and group 0
                                // item id 5, the key is 12_5, which is compared with each option's
                                // getSpecs().
                                String id = hotBean.getSpec().get(1).getItems().get(isPositionDown).getId() + "_" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getId();

                                optionid = "";
                                stock = 0;
                                for (int i1 = 0; i1 < hotBean.getOption().size(); i1++) {
                                    if (id.equals(hotBean.getOption().get(i1).getSpecs())) {

                                        Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i1).getThumb()).into(good_small_img);
                                        tv_new_price.setText(hotBean.getOption().get(i1).getMarketprice());
                                        tv_old_price.setText("¥" + hotBean.getOption().get(i1).getProductprice());
                                        tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i1).getStock());
                                        optionid = hotBean.getOption().get(i1).getId();
                                        try {
                                            stock = Integer.valueOf(hotBean.getOption().get(i1).getStock());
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

                            }
                            return false;
                        }
                    });
                    // The group 1 adapter and listener sit in their own try block. An exception
                    // there is swallowed, and the initial lookup below still runs with group 0
                    // already set up.
                    tagMyAdapterChild = null;
                    try {
                        tagMyAdapterChild = new TagMyAdapterChild(hotBean.getSpec().get(1).getItems());
                        tfl_sx.setAdapter(tagMyAdapterChild);
                        tfl_sx.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                            @Override
                            public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
                                // Mirrors the group 0 listener, with the same key order and the
                                // same handling of a missing match.
                                if (isPositionDown != i) {
                                    isPositionDown = i;
                                    tagMyAdapterChild.notifyDataChanged();
                                    // The key uses the current isPositionUp, so a change in either
                                    // row looks up the pair again.
                                    String id = hotBean.getSpec().get(1).getItems().get(isPositionDown).getId() + "_" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getId();

                                    optionid = "";
                                    stock = 0;
                                    for (int i1 = 0; i1 < hotBean.getOption().size(); i1++) {
                                        if (id.equals(hotBean.getOption().get(i1).getSpecs())) {

                                            Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i1).getThumb()).into(good_small_img);
                                            tv_new_price.setText(hotBean.getOption().get(i1).getMarketprice());
                                            tv_old_price.setText("¥" + hotBean.getOption().get(i1).getProductprice());
                                            tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i1).getStock());
                                            optionid = hotBean.getOption().get(i1).getId();
                                            try {
                                                stock = Integer.valueOf(hotBean.getOption().get(i1).getStock());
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

                                }
                                return false;
                            }
                        });

                    } catch (Exception e) {
                    }
                    // This builds the initial key the same way as the tag listeners, from the
                    // indexes left over in the static fields. If no option matches, stock is 0 and
                    // optionid empty.
                    String id = hotBean.getSpec().get(1).getItems().get(isPositionDown).getId() + "_" + hotBean.getSpec().get(0).getItems().get(isPositionUp).getId();

                    optionid = "";
                    stock = 0;
                    // Same loop as in the listeners, where the last matching option wins.
                    for (int i1 = 0; i1 < hotBean.getOption().size(); i1++) {
                        if (id.equals(hotBean.getOption().get(i1).getSpecs())) {

                            Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i1).getThumb()).into(good_small_img);
                            tv_new_price.setText(hotBean.getOption().get(i1).getMarketprice());
                            tv_old_price.setText("¥" + hotBean.getOption().get(i1).getProductprice());
                            tv_kucun.setText("剩余库存：" + hotBean.getOption().get(i1).getStock());
                            optionid = hotBean.getOption().get(i1).getId();
                            try {
                                stock = Integer.valueOf(hotBean.getOption().get(i1).getStock());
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
                    stock = 0;
                    goods_count.setText("0");
                }
            }

        }


        // ll_finish and window_close both close the popup. The catch absorbs the
        // NullPointerException from a tap that arrives after the field was already cleared.
        customerservice.findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showGoodsDetailpopWindow.dismiss();
                    showGoodsDetailpopWindow = null;
                } catch (Exception e) {

                }

            }
        });
        // Closes the popup in the same way as ll_finish.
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
        // Runs when the popup is dismissed, whether by a close button or by an accepted action. It
        // restores the activity's brightness and drops the static references to the popup,
        // activity1 and both adapters. The selected indexes, stock and optionid are kept for the
        // next popup.
        showGoodsDetailpopWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Brightness is restored through the activity parameter rather than
                        // activity1, which is cleared below.
                        PopwinToggleBright.toggleBright(activity, true);
                        showGoodsDetailpopWindow = null;
                        activity1 = null;
                        tagMyAdapter = null;
                        tagMyAdapterChild = null;
                    }
                });

        // Outside touches and focus are enabled before showAtLocation, which places the popup at
        // the bottom of the window that holds addshopcar.
        showGoodsDetailpopWindow.setOutsideTouchable(true);
        showGoodsDetailpopWindow.setFocusable(true);
        showGoodsDetailpopWindow.showAtLocation(addshopcar, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Tag adapter for spec group 0. Each getView call inflates a fresh item_sxbq view and styles
     * it as selected when its position equals isPositionUp, so the highlight follows the static
     * field.
     */
    public static class TagMyAdapter extends TagAdapter {
        private List<ShopCarListBean.DataBean.RecommandBean.SpecBean.ItemsBean> spec;

        public TagMyAdapter(List<ShopCarListBean.DataBean.RecommandBean.SpecBean.ItemsBean> datas) {
            super(datas);
            spec = datas;
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            ViewHolderTag viewHolderTag = new ViewHolderTag();
            // mInflater must already have been set by showGoodsDetail.
            View view = mInflater.inflate(R.layout.item_sxbq, null);
            viewHolderTag.rl_backg = (RelativeLayout) view.findViewById(R.id.rl_backg);
            viewHolderTag.tv_sxname = (TextView) view.findViewById(R.id.tv_sxname);
            viewHolderTag.tv_sxname.setText("" + spec.get(position).getTitle());
            if (isPositionUp == position) {//选中状态
                viewHolderTag.tv_sxname.setTextColor(Color.parseColor("#ffffff"));
                // activity1 must be non-null here. The dismiss listener clears it, so tags can be
                // drawn only while a popup is set up.
                viewHolderTag.rl_backg.setBackground(activity1.getResources().getDrawable(R.mipmap.kuangs));

            } else {
                viewHolderTag.tv_sxname.setTextColor(Color.parseColor("#c3bcbc"));
                viewHolderTag.rl_backg.setBackground(activity1.getResources().getDrawable(R.mipmap.kuangn));

            }
            return view;
        }
    }

    /**
     * Tag adapter for spec group 1. It draws tags the same way as TagMyAdapter but selects by
     * isPositionDown.
     */
    public static class TagMyAdapterChild extends TagAdapter {
        private List<ShopCarListBean.DataBean.RecommandBean.SpecBean.ItemsBean> items;


        public TagMyAdapterChild(List<ShopCarListBean.DataBean.RecommandBean.SpecBean.ItemsBean> datas) {
            super(datas);
            items = datas;
        }

        /**
         * Replaces only the list that getView reads titles from; the list given to the TagAdapter
         * constructor is not changed here.
         */
        public void setData(List<ShopCarListBean.DataBean.RecommandBean.SpecBean.ItemsBean> datas) {
            items = datas;
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            ViewHolderTag viewHolderTag = new ViewHolderTag();
            View view = mInflater.inflate(R.layout.item_sxbq, null);
            viewHolderTag.rl_backg = (RelativeLayout) view.findViewById(R.id.rl_backg);
            viewHolderTag.tv_sxname = (TextView) view.findViewById(R.id.tv_sxname);
            viewHolderTag.tv_sxname.setText("" + items.get(position).getTitle());
            if (isPositionDown == position) {//选中状态
                viewHolderTag.tv_sxname.setTextColor(Color.parseColor("#ffffff"));
                viewHolderTag.rl_backg.setBackgroundDrawable(activity1.getResources().getDrawable(R.mipmap.kuangs));

            } else {
                viewHolderTag.tv_sxname.setTextColor(Color.parseColor("#c3bcbc"));
                viewHolderTag.rl_backg.setBackground(activity1.getResources().getDrawable(R.mipmap.kuangn));
            }
            return view;
        }

    }

    /**
     * Holds the two views of one tag while getView styles them. Each view gets a new holder, which
     * is not kept afterwards.
     */
    public static class ViewHolderTag {
        public TextView tv_sxname;
        public RelativeLayout rl_backg;

    }

}
