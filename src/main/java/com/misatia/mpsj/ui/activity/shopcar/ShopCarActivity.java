/*
 * Shows the logged-in user's shopping cart as a list of cart groups above a two-column grid of
 * recommended goods, and lets the user select items, switch to an edit layout, delete, favorite or
 * check out. The activity is the view side of ShopCarPresenter: taps start presenter requests
 * (initShopCar, submitCart, delCart, favorite) and the presenter answers through the IShopCarView
 * callbacks, which hide the progress bar, clear the isclick guard and refresh the screen. Per-item
 * selection lives in the list adapter's data, and the totals are recomputed from it. EventBus
 * events trigger recounting, reloading or syncing of the select-all icons.
 */
package com.misatia.mpsj.ui.activity.shopcar;

import android.content.Intent;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatia.mpsj.EventBus.InfoShopCar;
import com.misatia.mpsj.EventBus.ShopCarMoneyEvent;
import com.misatia.mpsj.EventBus.ShopCarNumberEvent;
import com.misatia.mpsj.EventBus.ShopCarSelectEvent;
import com.misatia.mpsj.EventBus.ShopCarSelectfalseEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.ShopCarListAdapter;
import com.misatia.mpsj.adapter.TuiJianAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.InitAddressBean;
import com.misatia.mpsj.bean.ShopCarListBean;
import com.misatia.mpsj.popwindow.ShowShopCarPopFragmentWindowNew;
import com.misatia.mpsj.ui.activity.ConfirmanordermoreActivity.ConfirmanorderMoreActivity;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodInfoActivity;
import com.misatia.mpsj.ui.activity.address.AddressActivity;
import com.misatia.mpsj.ui.fragment.shopcarfragment.ShopCarContract;
import com.misatia.mpsj.ui.fragment.shopcarfragment.ShopCarPresenter;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.recyclerview.GridItemDecoration;
import com.misatia.mpsj.widget.FullyGridLayoutManager;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购物车页面
 */
public class ShopCarActivity extends BaseCompatActivity implements ShopCarContract.IShopCarView {


    /**
     * 删除
     */
    @BindView(R.id.tv_del)
    TextView tvDel;
    /**
     * 收藏
     */
    @BindView(R.id.tv_remove)
    TextView tvRemove;
    /**
     * 编辑
     */
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    /**
     * 删除布局
     */
    @BindView(R.id.rl_up)
    RelativeLayout rl_up;
    /**
     * 正常布局
     */
    @BindView(R.id.ll_zj)
    LinearLayout ll_zj;

    /**
     * Cart list; it uses a one-column GridLayoutManager, so it lays out like a vertical list of
     * cart groups.
     */
    @BindView(R.id.rlv_shoplist)
    RecyclerView rlvShoplist;

    /**
     * 图片
     */
    @BindView(R.id.iv_renqishangpin)
    ImageView ivRenqishangpin;
    /**
     * 全选按钮
     */
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    /**
     * Tapping this opens AddressActivity; the address data itself arrives separately through
     * initAddress.
     */
    @BindView(R.id.rl_shopcar)
    RelativeLayout rl_shopcar;

    /**
     * Recommendation grid with two columns, filled by tuiJianAdapter from the same response as the
     * cart.
     */
    @BindView(R.id.rv_showcommodity)
    RecyclerView rvShowcommodity;

    /**
     * Created only when a response has a non-empty first cart group, and set back to null whenever
     * the cart turns out empty. Every later read must handle null.
     */
    private ShopCarListAdapter shopCarListAdapter;
    /**
     * Select-all state. It is mirrored by both ivSelect and ivSelect1, and it is pushed into the
     * adapter through setDataSelect.
     */
    private boolean isselect = false;

    /**
     * 信息是否为空布局
     */
    @BindView(R.id.rl_null)
    RelativeLayout rl_null;
    /**
     * 加载框
     */
    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.tv_gopay)
    TextView tv_gopay;

    @BindView(R.id.tv_money)
    TextView tv_money;
    /**
     * 全选按钮
     */
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    /**
     * 全选按钮1
     */
    @BindView(R.id.iv_select1)
    ImageView ivSelect1;
    /**
     * 图片容器
     */
    @BindView(R.id.iv_shopcarimg)
    ImageView ivShopcarimg;
    /**
     * 全选按钮2
     */
    @BindView(R.id.ll_select1)
    LinearLayout llSelect1;

    /**
     * 选择id
     */
    private String id = "";
    /**
     * First-element flag used while joining selected ids, so that a comma goes only between ids
     * and never in front of the first one.
     */
    private boolean isone = false;

    /**
     * Declared but never assigned or unbound in this class.
     */
    Unbinder unbinder;

    /**
     * Pending-request guard: set to true once a checkout, delete or favorite request is sent. The
     * tap handlers ignore those actions until a presenter callback sets it back to false.
     */
    private boolean isclick = false;
    /**
     * Latest cart response from the presenter; it is null until the first initShopCar callback.
     * The select-all and action handlers check it before touching the adapter.
     */
    public ShopCarListBean shopCarListBean = null;
    /**
     * 地址管理数据
     */
    public InitAddressBean initAddressBean = null;
    /**
     * 金额
     */
    private BigDecimal money;
    /**
     * Total quantity of selected items, shown on the checkout button as "去结算（N件）".
     */
    private int num;

    /**
     * 是否在编辑
     */
    private boolean isedit = false;
    /**
     * Created on the first response and afterwards only given new data, so the click listeners are
     * attached once.
     */
    private TuiJianAdapter tuiJianAdapter;

    /**
     * Built at the end of initView. onResume and the event handlers call it, so they rely on
     * initView having run first.
     */
    private ShopCarPresenter shopCarPresenter;

    /**
     * 初始化控件
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Unregistering first means the register call below cannot fail with EventBus's
        // already-registered exception if initView runs again on the same instance.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
        }
        EventBus.getDefault().register(this);
        //设置内容大小固定
        rlvShoplist.setHasFixedSize(true);
        // Span count 1, vertical: each cart group takes a full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rlvShoplist.setLayoutManager(gridLayoutManager);

        //设置内容大小固定
        rvShowcommodity.setHasFixedSize(true);
        // Uses the application context and two spans. The orientation and smooth-scrollbar setters
        // below run on top of the orientation already given to the constructor.
        FullyGridLayoutManager linearLayoutManager = new FullyGridLayoutManager(GlobalApplication.getContext(), 2, GridLayoutManager.VERTICAL, false);
        //设置垂直显示
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        //平滑滚动
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        rvShowcommodity.setLayoutManager(linearLayoutManager);

        // Chooses which sides of a recommendation cell get spacing from its column. Even positions
        // (left column) return right and bottom, and odd positions (right column) return left and
        // bottom. For example, position 4 gives 4 % 2 + 1 = 1, so the right and bottom flags are
        // set.
        rvShowcommodity.addItemDecoration(new GridItemDecoration(getBaseContext(), 12, 0) {
            /**
             * @param itemPosition 当前项的位置
             * @return boolean[] 含义:[左上右下]是否偏移
             */
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                boolean[] result = {false, false, false, false};
                switch (itemPosition % 2 + 1) {
                    case 1:
                        result[2] = true;
                        result[3] = true;
                        break;
                    case 2:
                        result[0] = true;
                        result[3] = true;
                        break;
                }
                return result;
            }
        });
        // Created last, after the views are set up, because the presenter's callbacks touch those
        // views.
        shopCarPresenter = new ShopCarPresenter(this);
    }


    /**
     * 加载布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.shopcarfragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so that events are not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count and money labels are reset on every resume, even when the user is not logged
        // in and nothing is reloaded.
        tv_gopay.setText("去结算（0件）");
        tv_money.setText("¥0.00");
        isclick = false;
        // The cart is loaded only when the saved "isLogin" preference is true. Otherwise the
        // screen keeps whatever it showed before, with zeroed totals.
        if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
            pb.setVisibility(View.VISIBLE);
            //是否全选
            isselect = false;
            if (isselect) {
                ivSelect.setImageResource(R.mipmap.radios);
                ivSelect1.setImageResource(R.mipmap.radios);
            } else {
                ivSelect.setImageResource(R.mipmap.radion);
                ivSelect1.setImageResource(R.mipmap.radion);
            }
            isone = false;
            // Forced to false so the normal layout (the totals and the checkout button) is shown.
            // The toggle after the branch then leaves isedit true, which makes the next tv_edit
            // tap switch to the delete/favorite layout.
            isedit = false;

            if (isedit) {
                tv_edit.setText("完成");
                rl_up.setVisibility(View.VISIBLE);
                ll_zj.setVisibility(View.GONE);
                tv_gopay.setVisibility(View.GONE);
            } else {
                tv_edit.setText("编辑");
                rl_up.setVisibility(View.GONE);
                ll_zj.setVisibility(View.VISIBLE);
                tv_gopay.setVisibility(View.VISIBLE);
            }
            isedit = !isedit;
            //初始化购物车数据信息接口
            shopCarPresenter.initShopCar();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // Clears the request guard so the user can retry the checkout, delete or favorite action
        // after a failure.
        isclick = false;
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), "" + msg);
    }

    /**
     * Presenter callback with fresh cart data. It resets the select-all state, shows either the
     * list or the empty layout, fills the recommendation grid, and recomputes the selected count.
     */
    @Override
    public void initShopCar(ShopCarListBean shopCarListBean) {
        isselect = false;
        isclick = false;
        pb.setVisibility(View.GONE);
        this.shopCarListBean = shopCarListBean;

        if (shopCarListAdapter == null) {
            // The cart counts as non-empty only when it has at least one group and that first
            // group has items. Otherwise the empty layout replaces the list.
            if (shopCarListBean.getData().getCart().size() > 0) {
                if (shopCarListBean.getData().getCart().get(0).getLists().size() > 0) {
                    rlvShoplist.setVisibility(View.VISIBLE);
                    rl_null.setVisibility(View.GONE);
                    shopCarListAdapter = new ShopCarListAdapter(this, shopCarListBean.getData().getCart(), isselect, pb);
                    rlvShoplist.setAdapter(shopCarListAdapter);
                } else {
                    // Dropping the adapter here makes the next non-empty response build a new
                    // adapter and attach it to the list.
                    shopCarListAdapter = null;
                    rl_null.setVisibility(View.VISIBLE);
                    rlvShoplist.setVisibility(View.GONE);
                }

            } else {
                shopCarListAdapter = null;
                rl_null.setVisibility(View.VISIBLE);
                rlvShoplist.setVisibility(View.GONE);
            }
        } else {

            if (shopCarListBean.getData().getCart().size() > 0) {
                if (shopCarListBean.getData().getCart().get(0).getLists().size() > 0) {
                    rl_null.setVisibility(View.GONE);
                    rlvShoplist.setVisibility(View.VISIBLE);
                    // Reuses the existing adapter: it swaps in the new groups and pushes the reset
                    // select-all flag before redrawing.
                    shopCarListAdapter.setNewData(shopCarListBean.getData().getCart());
                    shopCarListAdapter.setDataSelect(isselect);
                    shopCarListAdapter.notifyDataSetChanged();
                } else {
                    shopCarListAdapter = null;
                    rl_null.setVisibility(View.VISIBLE);
                    rlvShoplist.setVisibility(View.GONE);
                }
            } else {
                shopCarListAdapter = null;
                rl_null.setVisibility(View.VISIBLE);
                rlvShoplist.setVisibility(View.GONE);
            }
        }

        if (tuiJianAdapter == null) {
            // The list is handed over from the response as it is; later responses go through
            // setNewData instead.
            tuiJianAdapter = new TuiJianAdapter(GlobalApplication.getContext(), shopCarListBean.getData().getRecommand());
            tuiJianAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    ShopCarListBean.DataBean.RecommandBean data = (ShopCarListBean.DataBean.RecommandBean) adapter.getData().get(position);
                    switch (view.getId()) {
                        case R.id.iv_commodityshopcar:
                            // The popup opens only when ClickUtils.isFastClick() returns true;
                            // otherwise the tap is dropped.
                            if (!ClickUtils.isFastClick()) {
                                return;
                            }
                            // Opens the goods-detail popup for this recommendation. The popup is
                            // given the presenter and the progress bar so it can issue its own
                            // requests and show loading.
                            ShowShopCarPopFragmentWindowNew.showGoodsDetail(data, 1, ShopCarActivity.this, rvShowcommodity, shopCarPresenter, pb);
                            break;
                    }
                }
            });
            rvShowcommodity.setAdapter(tuiJianAdapter);
            tuiJianAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    ShopCarListBean.DataBean.RecommandBean data = (ShopCarListBean.DataBean.RecommandBean) adapter.getData().get(position);
                    Intent intent = new Intent(ShopCarActivity.this, GoodInfoActivity.class);
                    // The goods id is passed as a String extra by concatenating it with an empty
                    // string.
                    intent.putExtra("goods_id", data.getId() + "");
                    startActivity(intent);
                }

            });

        } else {
            tuiJianAdapter.setNewData(shopCarListBean.getData().getRecommand());
            tuiJianAdapter.notifyDataSetChanged();
        }
        if (isselect) {
            ivSelect.setImageResource(R.mipmap.radios);
            ivSelect1.setImageResource(R.mipmap.radios);
        } else {
            ivSelect.setImageResource(R.mipmap.radion);
            ivSelect1.setImageResource(R.mipmap.radion);
        }

        // Recounts the selected quantity from the adapter's item data, using the isSelect flags
        // carried by the items. For example, selected items with totals "2" and "3" give num 5 and
        // the label "去结算（5件）".
        this.num = 0;
        id = "";
        if (shopCarListBean != null) {
            try {
                if (shopCarListBean.getData().getCart().size() > 0) {
                    if (shopCarListBean.getData().getCart().get(0).getLists().size() > 0) {
                        // Reads the adapter, which is only non-null here when the same first-group
                        // check passed above.
                        for (int i = 0; i < shopCarListAdapter.getData().size(); i++) {
                            for (int x = 0; x < shopCarListAdapter.getData().get(i).getLists().size(); x++) {
                                if (shopCarListAdapter.getData().get(i).getLists().get(x).isSelect()) {
                                    this.num = num + Integer.valueOf(shopCarListAdapter.getData().get(i).getLists().get(x).getTotal());
                                }
                            }
                        }
                        tv_gopay.setText("去结算（" + num + "件）");
                    }
                }
            } catch (Exception e) {
                // If any step of the sum throws, for example an unparsable total, the count falls
                // back to zero instead of crashing the callback.
                this.num = 0;
                id = "";
                tv_gopay.setText("去结算（" + num + "件）");
            }

        }
    }

    /**
     * Favorite succeeded: clears totals, selection and edit state like onResume does, then reloads
     * the cart. The progress bar ends up visible until the reload callback hides it.
     */
    @Override
    public void favorite() {
        ToastUtils.showToast(GlobalApplication.getContext(), "收藏成功");
        isclick = false;
        tv_gopay.setText("去结算（0件）");
        tv_money.setText("¥0.00");
        //是否全选
        pb.setVisibility(View.GONE);
        isselect = false;
        if (isselect) {
            ivSelect.setImageResource(R.mipmap.radios);
            ivSelect1.setImageResource(R.mipmap.radios);
        } else {
            ivSelect.setImageResource(R.mipmap.radion);
            ivSelect1.setImageResource(R.mipmap.radion);
        }
        isone = false;
        isedit = false;
        // Shown again right after being hidden, because the reload started at the end of this
        // method is still pending.
        pb.setVisibility(View.VISIBLE);
        //是否全选
        isselect = false;
        if (isselect) {
            ivSelect.setImageResource(R.mipmap.radios);
            ivSelect1.setImageResource(R.mipmap.radios);
        } else {
            ivSelect.setImageResource(R.mipmap.radion);
            ivSelect1.setImageResource(R.mipmap.radion);
        }
        isone = false;
        isedit = false;

        if (isedit) {
            tv_edit.setText("完成");
            rl_up.setVisibility(View.VISIBLE);
            ll_zj.setVisibility(View.GONE);
            tv_gopay.setVisibility(View.GONE);
        } else {
            tv_edit.setText("编辑");
            rl_up.setVisibility(View.GONE);
            ll_zj.setVisibility(View.VISIBLE);
            tv_gopay.setVisibility(View.VISIBLE);
        }
        // Leaves isedit true, matching the state onResume sets, so the next edit tap enters the
        // delete layout.
        isedit = !isedit;
        //初始化购物车数据信息接口
        shopCarPresenter.initShopCar();
    }

    @Override
    public void initAddress(InitAddressBean initAddressBean) {
        // Stored only; no code in this class reads it.
        this.initAddressBean = initAddressBean;
    }

    /**
     * Delete succeeded: resets the screen to the normal, unselected layout and reloads the cart,
     * so the deleted rows disappear only when the new response arrives.
     */
    @Override
    public void delCart() {
        ToastUtils.showToast(GlobalApplication.getContext(), "删除成功");
        isclick = false;
        tv_gopay.setText("去结算（0件）");
        tv_money.setText("¥0.00");
        //是否全选
        pb.setVisibility(View.GONE);
        isselect = false;
        if (isselect) {
            ivSelect.setImageResource(R.mipmap.radios);
            ivSelect1.setImageResource(R.mipmap.radios);
        } else {
            ivSelect.setImageResource(R.mipmap.radion);
            ivSelect1.setImageResource(R.mipmap.radion);
        }
        isone = false;
        isedit = false;
        pb.setVisibility(View.VISIBLE);
        //是否全选
        isselect = false;
        if (isselect) {
            ivSelect.setImageResource(R.mipmap.radios);
            ivSelect1.setImageResource(R.mipmap.radios);
        } else {
            ivSelect.setImageResource(R.mipmap.radion);
            ivSelect1.setImageResource(R.mipmap.radion);
        }
        isone = false;
        isedit = false;

        if (isedit) {
            tv_edit.setText("完成");
            rl_up.setVisibility(View.VISIBLE);
            ll_zj.setVisibility(View.GONE);
            tv_gopay.setVisibility(View.GONE);
        } else {
            tv_edit.setText("编辑");
            rl_up.setVisibility(View.GONE);
            ll_zj.setVisibility(View.VISIBLE);
            tv_gopay.setVisibility(View.VISIBLE);
        }
        isedit = !isedit;
        //初始化购物车数据信息接口
        shopCarPresenter.initShopCar();
    }

    @Override
    public void submitCart() {
        isclick = false;
        pb.setVisibility(View.GONE);
        Intent intentActivity = new Intent(this, ConfirmanorderMoreActivity.class);
        startActivity(intentActivity);
    }

    @OnClick({R.id.tv_edit, R.id.ll_select1, R.id.tv_del, R.id.rl_shopcar, R.id.ll_select, R.id.tv_remove, R.id.tv_gopay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_shopcar:
                // Every action in this handler proceeds only when ClickUtils.isFastClick() returns
                // true.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(ShopCarActivity.this, AddressActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_select:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // 购物车为空时没有列表适配器
                if (shopCarListBean == null || shopCarListAdapter == null) {
                    break;
                }
                isselect = !isselect;
                // Re-feeds the stored groups before applying the flag, so the adapter marks the
                // whole current cart.
                shopCarListAdapter.setNewData(shopCarListBean.getData().getCart());
                shopCarListAdapter.setDataSelect(isselect);
                shopCarListAdapter.notifyDataSetChanged();
                if (isselect) {
                    ivSelect.setImageResource(R.mipmap.radios);
                    ivSelect1.setImageResource(R.mipmap.radios);
                } else {
                    ivSelect.setImageResource(R.mipmap.radion);
                    ivSelect1.setImageResource(R.mipmap.radion);
                }
                break;
            // Second select-all control with the same toggle; it additionally requires at least
            // one cart group.
            case R.id.ll_select1:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (shopCarListBean != null) {
                    if (shopCarListBean.getData().getCart().size() > 0) {
                        if (shopCarListAdapter != null) {
                            isselect = !isselect;
                            shopCarListAdapter.setNewData(shopCarListBean.getData().getCart());
                            shopCarListAdapter.setDataSelect(isselect);
                            shopCarListAdapter.notifyDataSetChanged();
                            if (isselect) {
                                ivSelect.setImageResource(R.mipmap.radios);
                                ivSelect1.setImageResource(R.mipmap.radios);
                            } else {
                                ivSelect.setImageResource(R.mipmap.radion);
                                ivSelect1.setImageResource(R.mipmap.radion);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_edit:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Switches between the delete/favorite layout and the totals layout. While isedit
                // is true, a tap shows "完成" and the rl_up layout and hides the checkout button.
                // The flip afterwards makes the next tap go back.
                if (isedit) {
                    tv_edit.setText("完成");
                    rl_up.setVisibility(View.VISIBLE);
                    ll_zj.setVisibility(View.GONE);
                    tv_gopay.setVisibility(View.GONE);
                } else {
                    tv_edit.setText("编辑");
                    rl_up.setVisibility(View.GONE);
                    ll_zj.setVisibility(View.VISIBLE);
                    tv_gopay.setVisibility(View.VISIBLE);
                }
                isedit = !isedit;
                break;
            case R.id.tv_gopay:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Ignored while an earlier request is still pending.
                if (!isclick) {
                    id = "";
                    isone = true;
                    if (shopCarListBean != null) {
                        if (shopCarListAdapter != null) {
                            // Joins the cart-row ids of all selected items in display order. For
                            // example, selected rows 5, 8 and 13 give "5,8,13".
                            for (int i = 0; i < shopCarListAdapter.getData().size(); i++) {
                                for (int x = 0; x < shopCarListAdapter.getData().get(i).getLists().size(); x++) {
                                    if (shopCarListAdapter.getData().get(i).getLists().get(x).isSelect()) {
                                        if (isone) {
                                            id = id + shopCarListAdapter.getData().get(i).getLists().get(x).getId();
                                            isone = false;
                                        } else {
                                            id = id + "," + shopCarListAdapter.getData().get(i).getLists().get(x).getId();
                                        }
                                    }
                                }
                            }
                            // An empty id string means nothing was selected, so the user is asked
                            // to pick goods and no request is sent.
                            if (id.equals("")) {
                                ToastUtils.showToast(GlobalApplication.getContext(), "请选择要购买的商品后再尝试结算！");
                                isclick = false;
                            } else {
                                pb.setVisibility(View.VISIBLE);
                                //提交购物车
                                shopCarPresenter.submitCart(id);
                                // Set after the request starts; submitCart or showErrorMsg clears
                                // it.
                                isclick = true;
                            }
                        } else {
                            ToastUtils.showToast(GlobalApplication.getContext(), "请选择要购买的商品后再尝试结算！");
                        }
                    } else {
                        ToastUtils.showToast(GlobalApplication.getContext(), "请选择要购买的商品后再尝试结算！");
                    }
                }

                break;
            // Delete collects cart-row ids in the same way as checkout and sends them to delCart.
            // The delCart callback then resets the screen and reloads.
            case R.id.tv_del:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (!isclick) {
                    id = "";
                    isone = true;
                    if (shopCarListBean != null) {
                        if (shopCarListAdapter != null) {
                            for (int i = 0; i < shopCarListAdapter.getData().size(); i++) {
                                for (int x = 0; x < shopCarListAdapter.getData().get(i).getLists().size(); x++) {
                                    if (shopCarListAdapter.getData().get(i).getLists().get(x).isSelect()) {
                                        if (isone) {
                                            id = id + shopCarListAdapter.getData().get(i).getLists().get(x).getId();
                                            isone = false;
                                        } else {
                                            id = id + "," + shopCarListAdapter.getData().get(i).getLists().get(x).getId();
                                        }
                                    }
                                }
                            }
                            // The delete request is sent only when at least one id was collected.
                            if (id.equals("")) {
                                ToastUtils.showToast(GlobalApplication.getContext(), "请选择选择商品后再尝试删除！");
                            } else {
                                pb.setVisibility(View.VISIBLE);
                                shopCarPresenter.delCart(id);
                                isclick = true;
                            }
                        } else {
                            ToastUtils.showToast(GlobalApplication.getContext(), "请选择选择商品后再尝试删除！");
                        }
                    } else {
                        ToastUtils.showToast(GlobalApplication.getContext(), "请选择选择商品后再尝试删除！");
                    }
                }
                break;
            // Favorite differs from delete by collecting goods ids (getGoodsid) instead of
            // cart-row ids. The ids go to the presenter together with the fixed argument "1".
            case R.id.tv_remove:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (!isclick) {
                    id = "";
                    isone = true;
                    if (shopCarListBean != null) {
                        if (shopCarListAdapter != null) {
                            for (int i = 0; i < shopCarListAdapter.getData().size(); i++) {
                                for (int x = 0; x < shopCarListAdapter.getData().get(i).getLists().size(); x++) {
                                    if (shopCarListAdapter.getData().get(i).getLists().get(x).isSelect()) {
                                        if (isone) {
                                            id = id + shopCarListAdapter.getData().get(i).getLists().get(x).getGoodsid();
                                            isone = false;
                                        } else {
                                            id = id + "," + shopCarListAdapter.getData().get(i).getLists().get(x).getGoodsid();
                                        }
                                    }
                                }
                            }
                            if (id.equals("")) {
                                ToastUtils.showToast(GlobalApplication.getContext(), "请选择选择商品后再尝试收藏！");
                            } else {
                                // The favorite callback or showErrorMsg clears the guard and the
                                // progress bar shown below.
                                shopCarPresenter.favorite(id, "1");
                                isclick = true;

                                pb.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.showToast(GlobalApplication.getContext(), "请选择选择商品后再尝试收藏！");
                        }
                    } else {
                        ToastUtils.showToast(GlobalApplication.getContext(), "请选择选择商品后再尝试收藏！");
                    }
                }

                break;
        }
    }

    /**
     * 计算商品件数
     *
     * @param shopCarNumberEvent
     */
    @Subscribe
    public void onEvent(ShopCarNumberEvent shopCarNumberEvent) {
        this.num = 0;
        id = "";
        if (shopCarListBean != null) {
            // Guarded only by shopCarListBean; reads the adapter directly.
            for (int i = 0; i < shopCarListAdapter.getData().size(); i++) {
                for (int x = 0; x < shopCarListAdapter.getData().get(i).getLists().size(); x++) {
                    if (shopCarListAdapter.getData().get(i).getLists().get(x).isSelect()) {
                        this.num = num + Integer.valueOf(shopCarListAdapter.getData().get(i).getLists().get(x).getTotal());
                    }
                }
            }
            tv_gopay.setText("去结算（" + num + "件）");
        }
        // Started at zero on each event, so the money label always reflects the full current
        // selection rather than a running delta.
        money = new BigDecimal(0);
        if (shopCarListBean != null) {
            for (int i = 0; i < shopCarListAdapter.getData().size(); i++) {
                for (int x = 0; x < shopCarListAdapter.getData().get(i).getLists().size(); x++) {
                    if (shopCarListAdapter.getData().get(i).getLists().get(x).isSelect()) {
                        BigDecimal a1 = new BigDecimal(shopCarListAdapter.getData().get(i).getLists().get(x).getTotal());
                        BigDecimal a2 = new BigDecimal(shopCarListAdapter.getData().get(i).getLists().get(x).getMarketprice());
                        // BigDecimal arithmetic, so no floating-point rounding enters the sum. The
                        // label prints BigDecimal's own string form, with the scale that the
                        // multiplication produced.
                        BigDecimal multiply = a1.multiply(a2);
                        money = multiply.add(money);
                    }
                }
            }
            tv_money.setText("¥" + money);
        }

    }

    /**
     * Subscribed but does nothing, so events of this type are received without any effect.
     */
    @Subscribe
    public void onEvent(ShopCarMoneyEvent shopCarMoneyEvent) {

    }

    /**
     * 选择商品
     *
     * @param shopCarSelectEvent
     */
    @Subscribe
    public void onEvent(ShopCarSelectEvent shopCarSelectEvent) {
        pb.setVisibility(View.VISIBLE);
        //初始化购物车数据信息接口
        shopCarPresenter.initShopCar();
    }


    /**
     * 更新全选状态
     *
     * @param shopCarSelectfalseEvent
     */
    @Subscribe
    public void onEvent(ShopCarSelectfalseEvent shopCarSelectfalseEvent) {
        // Takes the select-all state from the event and redraws both icons. The adapter itself is
        // not touched.
        isselect = shopCarSelectfalseEvent.isselect;
        if (isselect) {
            ivSelect.setImageResource(R.mipmap.radios);
            ivSelect1.setImageResource(R.mipmap.radios);
        } else {
            ivSelect.setImageResource(R.mipmap.radion);
            ivSelect1.setImageResource(R.mipmap.radion);
        }
    }

    /**
     * 刷新购物车
     *
     * @param infoShopCar
     */
    @Subscribe
    public void onEvent(InfoShopCar infoShopCar) {
        //初始化购物车数据信息接口
        shopCarPresenter.initShopCar();
    }
}
