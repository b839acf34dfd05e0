/*
 * Shows a bottom popup where the user picks a product's specifications and a quantity, then either
 * adds the chosen option to the cart or opens order confirmation. showGoodsDetail inflates the
 * layout and selects the first item of every spec group. It joins the selected item ids into a key
 * and finds the option whose specs string equals it, which sets the price, stock, option id and
 * title shown. The adapter's tag callback repeats that lookup whenever a spec item is picked, and
 * the quantity, cart and confirm buttons read the result from the static fields. Because all state
 * is static, each call overwrites the previous popup's state; the dismiss listener clears the
 * popup, activity and adapter references.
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
import com.misatia.mpsj.adapter.GoodInfoItemFragmentAdapter;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.GoodsInfoBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.listener.TagSelectCallbackInterface;
import com.misatia.mpsj.ui.activity.ConfirmanorderActivity.ConfirmanorderActivity;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodInfoPresenter;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodsInfoModel;
import com.misatia.mpsj.ui.activity.login.LoginActivity;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class GoodInfoItemPopWindowNew {
    private static int isPositionUp = 0;
    private static int isPositionDown = 0;
    /**
     * Activity that opened the popup, used to start the login and order screens; the dismiss
     * listener sets it to null, so it is only usable while the popup is showing.
     */
    static Activity currentActivity;
    /**
     * The popup being shown, or null once it has been dismissed; the dismiss listener and the
     * buttons that close it both null it.
     */
    static PopupWindow showGoodsDetailpopWindow;
    /**
     * Adapter over the spec groups, kept static so the tag callback can hand it the updated
     * selections and redraw it.
     */
    private static GoodInfoItemFragmentAdapter shopCarAdapter;
    /**
     * Selected item id per spec group, indexed by group position; it gets one entry per group, so
     * the callback's set(position, ...) calls stay in range.
     */
    private static ArrayList specIds;
    /**
     * Selected item ids joined with "_" in reverse group order, compared against each option's
     * specs string.
     */
    private static String specKey;
    private static LayoutInflater mInflater;
    static int totalnum;
    /**
     * Stock of the matched option, or of the product when it has no specs. Quantity buttons clamp
     * to it, and 0 blocks adding or buying. Both branches of showGoodsDetail assign it before any
     * button can read it.
     */
    static int stock = 1;
    /**
     * Id of the matched option; empty when the product has no specs or no option matched. It is
     * sent with the cart request and the order screen intent.
     */
    static String optionid = "";
    static boolean isSelect = false;
    static String optionname = "";
    /**
     * True when the last picked spec item has its own thumbnail, which then takes priority over
     * the matched option's thumbnail.
     */
    private static boolean ispic = false;

    /**
     * Opens the selection popup for hotBean at the bottom of the window that holds addshopcar. A
     * status of 1 hides add-to-cart and makes the confirm button add to the cart; any other status
     * shows add-to-cart plus buy-now. pb lies outside the popup, so the cart request's callback
     * can still hide it after the popup is gone. Every spec group needs at least one item, because
     * item 0 of each group is selected by default.
     */
    public static void showGoodsDetail(final GoodsInfoBean.DataBean.RecommandBean hotBean, int status, Activity activity, final View addshopcar, GoodInfoPresenter shopCarPresenter, final ProgressBar pb) {
        currentActivity = activity;
        mInflater = LayoutInflater.from(GlobalApplication.getContext());
        final GoodsInfoModel goodsInfoModel = new GoodsInfoModel();
        // Paired with toggleBright(activity, true) in the dismiss listener, so every way of
        // closing the popup undoes this call.
        PopwinToggleBright.toggleBright(activity, false);
        showGoodsDetailpopWindow = null;
        View view = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.activity_new_goods_detail_choosebuyoraddcart, null);
        showGoodsDetailpopWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        TagFlowLayout tfl_gg = (TagFlowLayout) view.findViewById(R.id.tfl_gg);
        TagFlowLayout tfl_sx = (TagFlowLayout) view.findViewById(R.id.tfl_sx);
        final ImageView good_small_img = (ImageView) view.findViewById(R.id.good_small_img);
        final TextView tv_new_price=view.findViewById(R.id.tv_new_price);
        final TextView tv_old_price=view.findViewById(R.id.tv_old_price);
        // Adds strike-through to the original price while keeping the view's other paint flags.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        final TextView tv_kucun=view.findViewById(R.id.tv_kucun);
        showGoodsDetailpopWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);

        final TextView goods_count = (TextView) view.findViewById(R.id.goods_count);
        ImageButton add_goods = (ImageButton) view.findViewById(R.id.add_goods);
        ImageButton delete_goods = (ImageButton) view.findViewById(R.id.delete_goods);
        final TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
        TextView addcar=view.findViewById(R.id.addcar);
        RecyclerView rlv = (RecyclerView) view.findViewById(R.id.rlv);
        if (status==1){
            addcar.setVisibility(View.GONE);
            tv_yes.setText("完成");
        }else {
            addcar.setVisibility(View.VISIBLE);
            tv_yes.setText("立即购买");
        }

        rlv.setHasFixedSize(true);
        // One vertical span: one spec group per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(currentActivity, 1, GridLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(gridLayoutManager);


        // Selection flags live in the bean and survive between opens, so they are all cleared
        // before the defaults are set.
        for (int i=0;i<hotBean.getSpec().size();i++) {

            for (int x=0;x<hotBean.getSpec().get(i).getItems().size();x++){
                hotBean.getSpec().get(i).getItems().get(x).setIsselect(false);
            }
        }
        // Without spec groups there is no option to match. The product's own image and market
        // price are shown, and its sales string is parsed as the stock, which becomes 0 when it is
        // not a number.
        if (hotBean.getSpec().size()==0){
            Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
            tv_new_price.setText(hotBean.getMarketprice());
            tv_old_price.setText("");
            tv_kucun.setText("剩余库存："+hotBean.getSales());
            optionid="";
            optionname="";
            try {
                stock=Integer.valueOf(hotBean.getSales());
            }catch (Exception e){
                stock=0;
            }
            if (stock>0){
                goods_count.setText("1");
            }else {
                goods_count.setText("0");
            }
        }
        // Default selection: item 0 of each group is recorded both in the item flags the adapter
        // draws and in specIds.
        specIds = new ArrayList();
        for (int i = 0; i < hotBean.getSpec().size(); i++) {
            hotBean.getSpec().get(i).getItems().get(0).setIsselect(true);
            specIds.add(hotBean.getSpec().get(i).getItems().get(0).getId());
        }
        specKey = "";
        // 商品规格id用_连接起来
        for (int i = specIds.size() - 1; i >= 0; i--) {
            // Walks from the last group to the first, so ids [12, 34, 56] give "56_34_12". Option
            // specs strings must use this order to match.
            if (i == specIds.size() - 1) {
                specKey += specIds.get(i);
            } else {
                specKey += "_" + specIds.get(i);
            }
        }

        // Only an option whose specs equal specKey sets price, stock, optionid and optionname. If
        // none matches, a product with specs is left with no option and no stock.
        if (hotBean.getSpec().size()>0){
            stock=0;
            optionid="";
            optionname="";
        }
        for (int i = 0; i < hotBean.getOption().size(); i++) {

            // When several options match, the last one wins, since each match overwrites the
            // fields.
            if (specKey.equals(hotBean.getOption().get(i).getSpecs())) {
                // Falls back to the product thumbnail when the option has none.
                if(hotBean.getOption().get(i).getThumb()==null||hotBean.getOption().get(i).getThumb().equals("")){
                    Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
                }else {
                    Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i).getThumb()).into(good_small_img);
                }

                tv_new_price.setText(hotBean.getOption().get(i).getMarketprice());
                tv_old_price.setText("¥"+hotBean.getOption().get(i).getProductprice());
                tv_kucun.setText("剩余库存："+hotBean.getOption().get(i).getStock());
                optionid=hotBean.getOption().get(i).getId();
                optionname=hotBean.getOption().get(i).getTitle();
                try {
                    stock=Integer.valueOf(hotBean.getOption().get(i).getStock());
                }catch (Exception e){
                    stock=0;
                }
                // Quantity starts at 1 when the option has stock and at 0 otherwise.
                if (stock>0){
                    goods_count.setText("1");
                }else {
                    goods_count.setText("0");
                }
            }
        }


        // The confirm background turns gray without stock; the click handlers also check stock
        // themselves, so this is only a visual cue.
        if (stock>0){
            tv_yes.setBackgroundResource(R.mipmap.red);
        }else {
            tv_yes.setBackgroundResource(R.mipmap.graybtn);
        }
        add_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = goods_count.getText().toString().trim();
                if (trim != null && !trim.equals("")) {
                    // Increment: with stock 5, a count of 2 becomes 3 and a count of 5 or more is
                    // set to 5; with stock 0 the count is forced to 0.
                    int total = Integer.valueOf(trim);
                    if (stock>0){
                        if (stock>total){
                            goods_count.setText(total + 1 + "");
                        }else{
                            goods_count.setText(stock + "");
                        }
                    }else{
                        goods_count.setText("0");
                    }

                } else {
                    // An empty count restarts at the minimum of 1, or at 0 when there is no stock.
                    if (stock>0){
                        goods_count.setText("1"); // 默认最小的购买数量为1件
                    }else{
                        goods_count.setText("0");
                    }

                }
            }
        });
        delete_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = goods_count.getText().toString().trim();
                if (trim != null && !trim.equals("")) {
                    // Decrement: a count above stock is first clamped to stock (stock 2, count 4
                    // gives 2). Counts above 1 drop by one, 1 stays as the minimum, and 0 stays 0.
                    int total = Integer.valueOf(trim);
                    if (total > stock) {
                        goods_count.setText(stock + "");
                    } else if (total > 1) {
                            goods_count.setText(total - 1 + "");

                    } else if (total == 1) {
                        goods_count.setText("1");
                    } else {
                        goods_count.setText("0");
                    }
                } else {
                    if (stock>0){
                        goods_count.setText("1"); // 默认最小的购买数量为1件
                    }else{
                        goods_count.setText("0");
                    }

                }
            }
        });


        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state comes from the "isLogin" preference; logged-out users skip the
                // return below and are sent to the login screen.
                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    if (stock>0){
                        String trim = goods_count.getText().toString().trim();
                        if (trim != null && !trim.equals("")) {
                            int total = Integer.valueOf(trim);
                            if (total > 0) {
                                // The event carries a label with the option title and quantity for
                                // other screens; it is posted before the request is sent.
                                EventBus.getDefault().post(new ShopCarInfo(true,total,hotBean.getId(),optionid,"已选:\""+optionname+"\"   \"数量："+total+"\""));
                                totalnum=total;
                                isSelect=true;
                                pb.setVisibility(View.VISIBLE);
                                // The request uses the stored "token" preference, or "" when none
                                // is stored. It is asynchronous, and the popup is dismissed right
                                // after it is sent, so the callbacks touch only pb and a toast.
                                goodsInfoModel.addshopcar(totalnum+"", hotBean.getId(), optionid, PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
                                    @Override
                                    public void onSuccessful() {
                                        pb.setVisibility(View.GONE);
                                        ToastUtils.showToast(GlobalApplication.getContext(),"成功添加到购物车！");
                                    }

                                    @Override
                                    public void onFaild(String errorMsg) {
                                        pb.setVisibility(View.GONE);
                                    }
                                });
                                showGoodsDetailpopWindow.dismiss();
                                showGoodsDetailpopWindow=null;


                            } else {
                                ToastUtils.showToast(GlobalApplication.getContext(),"请添加商品数量后尝试！");
                            }
                        } else {
                            ToastUtils.showToast(GlobalApplication.getContext(),"请添加商品数量后尝试！");
                        }
                    }else{
                        ToastUtils.showToast(GlobalApplication.getContext(),"该商品已经售完！");
                    }
                    return;
                }
                // Not logged in: posts ChangeFragmentMainEvent and starts the login screen,
                // leaving the popup open.
                EventBus.getDefault().post(new ChangeFragmentMainEvent());
                Intent intent =new Intent(currentActivity,LoginActivity.class);
                currentActivity.startActivity(intent);
            }
        });

        view.findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from dismissing is swallowed, so this close button cannot crash
                // the screen; window_close below behaves the same way.
                try {
                    showGoodsDetailpopWindow.dismiss();
                    showGoodsDetailpopWindow=null;
                }catch (Exception e){
                }
            }
        });
        view.findViewById(R.id.window_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showGoodsDetailpopWindow.dismiss();
                    showGoodsDetailpopWindow=null;
                }catch (Exception e){
                }
            }
        });

        // Called by the adapter when a tag is tapped, with the group index (position) and the item
        // index within that group (downposition).
        shopCarAdapter = new GoodInfoItemFragmentAdapter(GlobalApplication.getContext(), hotBean.getSpec(), mInflater, currentActivity, new TagSelectCallbackInterface() {
            @Override
            public void showCallback(int position, int downposition) {
                // Only one item per group is flagged: the others in the tapped group are cleared
                // first.
                for (int i=0;i<hotBean.getSpec().get(position).getItems().size();i++){
                    hotBean.getSpec().get(position).getItems().get(i).setIsselect(false);
                }
                hotBean.getSpec().get(position).getItems().get(downposition).setIsselect(true);
                // A spec item with its own thumbnail is shown at once, and ispic then stops the
                // option lookup below from replacing it.
                if (hotBean.getSpec().get(position).getItems().get(downposition).getThumb()!=null&&!hotBean.getSpec().get(position).getItems().get(downposition).getThumb().equals("")){
                    ispic=true;
                    Glide.with(GlobalApplication.getContext()).load(hotBean.getSpec().get(position).getItems().get(downposition).getThumb()).into(good_small_img);
                }else {
                    ispic=false;
                }
                specIds.set(position, hotBean.getSpec().get(position).getItems().get(downposition).getId());
                // 后面的规格重置为各自的第一项
                if (position+1<hotBean.getSpec().size()){
                    // Resetting later groups keeps specIds fully filled. Tapping group 0 in a
                    // 3-group product sets groups 1 and 2 back to their first items.
                    for (int i=position+1;i<hotBean.getSpec().size();i++){
                        for (int x=0;x<hotBean.getSpec().get(i).getItems().size();x++){
                            hotBean.getSpec().get(i).getItems().get(x).setIsselect(false);
                        }
                        hotBean.getSpec().get(i).getItems().get(0).setIsselect(true);
                        specIds.set(i, hotBean.getSpec().get(i).getItems().get(0).getId());
                    }
                }
                // The adapter gets the changed list and redraws, so the reset flags of later
                // groups become visible.
                shopCarAdapter.setNewData(hotBean.getSpec());
                shopCarAdapter.notifyDataSetChanged();
                // The same reversed "_" join as in showGoodsDetail; both must build the key the
                // same way for an option to match.
                specKey = "";
                for (int i = specIds.size() - 1; i >= 0; i--) {
                    if (i == specIds.size() - 1) {
                        specKey += specIds.get(i);
                    } else {
                        specKey += "_" + specIds.get(i);
                    }
                }
                // Cleared before the search, so a combination with no matching option leaves no
                // option id, stock 0 and a gray button, which blocks adding and buying.
                optionid = "";
                optionname = "";
                stock = 0;
                for (int i = 0; i < hotBean.getOption().size(); i++) {
                    if (specKey.equals(hotBean.getOption().get(i).getSpecs())) {
                        if (!ispic){
                            if (hotBean.getOption().get(i).getThumb()!=null&&!hotBean.getOption().get(i).getThumb().equals("")){
                                Glide.with(GlobalApplication.getContext()).load(hotBean.getOption().get(i).getThumb()).into(good_small_img);
                            }else {
                                Glide.with(GlobalApplication.getContext()).load(hotBean.getThumb()).into(good_small_img);
                            }
                        }
                        tv_new_price.setText(hotBean.getOption().get(i).getMarketprice());
                        tv_old_price.setText("¥"+hotBean.getOption().get(i).getProductprice());
                        tv_kucun.setText("剩余库存："+hotBean.getOption().get(i).getStock());
                        optionid=hotBean.getOption().get(i).getId();
                        optionname=hotBean.getOption().get(i).getTitle();
                        try {
                            stock=Integer.valueOf(hotBean.getOption().get(i).getStock());
                        }catch (Exception e1){
                            stock=0;
                        }
                        // Unlike the initial lookup, a matched option with no stock also shows a
                        // toast.
                        if (stock>0){
                            goods_count.setText("1");
                        }else {
                            ToastUtils.showToast(GlobalApplication.getContext(),"库存不足！");
                            goods_count.setText("0");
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
        rlv.setAdapter(shopCarAdapter);

        // Focusable and outside-touchable let the popup close on an outside tap or Back, which
        // runs the dismiss listener below.
        showGoodsDetailpopWindow.setOutsideTouchable(true);
        showGoodsDetailpopWindow.setFocusable(true);
        showGoodsDetailpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Restores brightness and drops the static references so the activity and adapter
                // are not held after the popup closes.
                PopwinToggleBright.toggleBright(activity, true);
                showGoodsDetailpopWindow=null;
                currentActivity = null;
                shopCarAdapter = null;
            }
        });
        showGoodsDetailpopWindow.showAtLocation(addshopcar, Gravity.BOTTOM, 0, 0);

        // Final copies for use inside the anonymous listener below.
        final Activity finalActivity1 = activity;
        final int finalStatus = status;
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                    // With status 1 the confirm button follows the same add-to-cart flow as
                    // addcar: login check, stock check, event, request, dismiss.
                    if (finalStatus==1){
                        if (stock>0){
                            String trim = goods_count.getText().toString().trim();
                            if (trim != null && !trim.equals("")) {
                                int total = Integer.valueOf(trim);
                                if (total > 0) {
                                    EventBus.getDefault().post(new ShopCarInfo(true,total,hotBean.getId(),optionid,"已选:\""+optionname+"\"   \"数量："+total+"\""));
                                    totalnum=total;
                                    isSelect=true;
                                    pb.setVisibility(View.VISIBLE);
                                    goodsInfoModel.addshopcar(totalnum+"", hotBean.getId(), optionid, PrefUtils.getString(GlobalApplication.getContext(), "token", ""), new OnHttpCallBack() {
                                        @Override
                                        public void onSuccessful() {
                                            pb.setVisibility(View.GONE);
                                            ToastUtils.showToast(GlobalApplication.getContext(),"成功添加到购物车！");
                                        }

                                        @Override
                                        public void onFaild(String errorMsg) {
                                            pb.setVisibility(View.GONE);
                                        }
                                    });
                                    showGoodsDetailpopWindow.dismiss();
                                    showGoodsDetailpopWindow=null;
                                } else {
                                    ToastUtils.showToast(GlobalApplication.getContext(),"请添加商品数量后尝试！");
                                }
                            } else {
                                ToastUtils.showToast(GlobalApplication.getContext(),"请添加商品数量后尝试！");
                            }
                        }else{
                            ToastUtils.showToast(GlobalApplication.getContext(),"该商品已经售完！");
                        }
                    } else if (stock>0){
                        String trim = goods_count.getText().toString().trim();
                        if (trim != null && !trim.equals("")) {
                            int total = Integer.valueOf(trim);
                            if (total > 0) {
                                EventBus.getDefault().post(new ShopCarInfo(true,total,hotBean.getId(),optionid,"已选:\""+optionname+"\"   \"数量："+total+"\""));
                                totalnum=total;
                                isSelect=true;
                                Intent intent2 =new Intent(finalActivity1,ConfirmanorderActivity.class);
                                intent2.putExtra("totalnum",""+totalnum);
                                intent2.putExtra("goodid",""+hotBean.getId());
                                intent2.putExtra("optionid",""+optionid);
                                // Started before dismiss, because dismissing runs the listener
                                // that sets currentActivity to null.
                                currentActivity.startActivity(intent2);
                                showGoodsDetailpopWindow.dismiss();
                                showGoodsDetailpopWindow=null;
                            } else {
                                ToastUtils.showToast(GlobalApplication.getContext(),"请添加商品数量后尝试！");
                            }
                        } else {
                            ToastUtils.showToast(GlobalApplication.getContext(),"请添加商品数量后尝试！");
                        }
                    }else{
                        ToastUtils.showToast(GlobalApplication.getContext(),"该商品已经售完！");
                    }
                    return;
                }
                // Same logged-out path as the add-to-cart button: the event is posted, the login
                // screen opens, and the popup stays up.
                EventBus.getDefault().post(new ChangeFragmentMainEvent());
                Intent intent =new Intent(currentActivity,LoginActivity.class);
                currentActivity.startActivity(intent);
            }
        });

    }

}
