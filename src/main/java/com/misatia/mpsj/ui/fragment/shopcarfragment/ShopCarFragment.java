/*
 * Drives the shopping-cart screen: it shows the user's cart lines, a two-column grid of
 * recommended goods, and a bottom bar whose label and money amount reflect the selected lines.
 * Shop data comes from ShopCarPresenter, which is built with this fragment as its view; its
 * results arrive through the ShopCarContract.IShopCarView overrides (initShopCar, favorite,
 * delCart, submitCart, showErrorMsg). Resuming, becoming visible, a finished delete or favorite,
 * and some EventBus events all reset the select-all and edit state and request a reload. Delete,
 * favorite and checkout join the ids of selected lines into a comma-separated string and share the
 * isclick busy flag, which the callbacks clear.
 */
package com.misatia.mpsj.ui.fragment.shopcarfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatia.mpsj.EventBus.ChangeFragmentMainEvent;
import com.misatia.mpsj.EventBus.InfoShopCar;
import com.misatia.mpsj.EventBus.ShopCarMoneyEvent;
import com.misatia.mpsj.EventBus.ShopCarNumberEvent;
import com.misatia.mpsj.EventBus.ShopCarSelectEvent;
import com.misatia.mpsj.EventBus.ShopCarSelectfalseEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.ShopCarListAdapter;
import com.misatia.mpsj.adapter.TuiJianAdapter;
import com.misatia.mpsj.base.BaseCompatFragment;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.InitAddressBean;
import com.misatia.mpsj.bean.ShopCarListBean;
import com.misatia.mpsj.popwindow.ShowShopCarPopFragmentWindowNew;
import com.misatia.mpsj.ui.activity.ConfirmanordermoreActivity.ConfirmanorderMoreActivity;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodInfoActivity;
import com.misatia.mpsj.ui.activity.address.AddressActivity;
import com.misatia.mpsj.ui.activity.login.LoginActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.recyclerview.GridItemDecoration;
import com.misatia.mpsj.widget.FullyGridLayoutManager;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopCarFragment extends BaseCompatFragment implements ShopCarContract.IShopCarView {
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.rl_shopcar)
    RelativeLayout rl_shopcar;
    @BindView(R.id.tv_remove)
    TextView tvRemove;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.ll_select1)
    LinearLayout llSelect1;
    @BindView(R.id.iv_select1)
    ImageView ivSelect1;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.rl_up)
    RelativeLayout rl_up;
    @BindView(R.id.rlv_shoplist)
    RecyclerView rlvShoplist;
    @BindView(R.id.ll_zj)
    LinearLayout ll_zj;
    @BindView(R.id.tv_gopay)
    TextView tv_gopay;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.rl_null)
    RelativeLayout rl_null;
    @BindView(R.id.rl_tj)
    RelativeLayout rl_tj;
    @BindView(R.id.iv_shopcarimg)
    ImageView ivShopcarimg;
    @BindView(R.id.iv_renqishangpin)
    ImageView ivRenqishangpin;
    @BindView(R.id.rv_showcommodity)
    RecyclerView rvShowcommodity;
    /**
     * Non-null only while the first cart group has lines; the add-to-cart loops and the select-all
     * taps check for null before using it.
     */
    private ShopCarListAdapter shopCarListAdapter;
    /**
     * Number of selected pieces, recomputed from scratch by initShopCar and by the
     * ShopCarNumberEvent handler.
     */
    private int num;
    private boolean isselect = false;
    /**
     * Working buffer for the comma-joined ids; each action that builds it empties it first, so a
     * leftover value from an earlier action is never sent.
     */
    private String id = "";
    private TuiJianAdapter tuiJianAdapter;
    private ShopCarPresenter shopCarPresenter;
    /**
     * Only meaningful inside the id-joining loops; the reset paths also clear it.
     */
    private boolean isone = false;
    private BigDecimal money;
    /**
     * Busy flag for delete, favorite and checkout: once set, further taps on those buttons do
     * nothing until a presenter callback, onResume or a hidden-state change clears it.
     */
    private boolean isclick = false;
    /**
     * Written by initAddress and not read anywhere in this class; it is public so other code can
     * reach it.
     */
    public InitAddressBean initAddressBean = null;
    public ShopCarListBean shopCarListBean = null;
    /**
     * Holds the mode the next tv_edit tap will switch to, not the current one: true means the next
     * tap enters edit mode.
     */
    private boolean isedit = false;
    Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.shopcarfragment;
    }

    /**
     * Sets up the cart list as a one-column vertical grid and the recommendations as a two-column
     * grid, then creates the presenter last, so the presenter exists before onResume can ask it to
     * load.
     */
    @Override
    public void initUI(View contentView, @Nullable Bundle savedInstanceState) {
        rlvShoplist.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        rlvShoplist.setLayoutManager(gridLayoutManager1);
        rvShowcommodity.setHasFixedSize(true);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(GlobalApplication.getContext(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        rvShowcommodity.setLayoutManager(gridLayoutManager);
        // With two columns, itemPosition % 2 gives the column: even positions (left column) get
        // offsets on sides 2 and 3 of the array, odd positions (right column) on sides 0 and 3, so
        // the two columns get different edge spacing.
        rvShowcommodity.addItemDecoration(new GridItemDecoration(getContext(), 12, 0) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                boolean[] booleans = new boolean[]{false, false, false, false};
                switch (itemPosition % 2) {
                    case 0:
                        booleans[2] = true;
                        booleans[3] = true;
                        break;
                    case 1:
                        booleans[0] = true;
                        booleans[3] = true;
                        break;
                }
                return booleans;
            }
        });
        shopCarPresenter = new ShopCarPresenter(this);
    }

    /**
     * Runs each time the fragment comes back to the front. It always zeroes the bottom-bar label
     * and money; only a logged-in user gets the reset and the reload, otherwise the previous list
     * stays on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        tv_gopay.setText("去结算（0件）");
        tv_money.setText("¥0.00");
        // Clears any busy state left over from a request that was started before the fragment went
        // to the back.
        isclick = false;
        if(PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)==true){
            pb.setVisibility(View.VISIBLE);
            isselect = false;
            if (isselect) {
                ivSelect.setImageResource(R.mipmap.radios);
                ivSelect1.setImageResource(R.mipmap.radios);
            } else {
                ivSelect.setImageResource(R.mipmap.radion);
                ivSelect1.setImageResource(R.mipmap.radion);
            }
            // Forces normal mode (edit controls hidden, totals and checkout shown), then flips
            // isedit to true so the first tv_edit tap after resuming enters edit mode.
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
            // The spinner shown above is hidden again in initShopCar or showErrorMsg, whichever
            // the presenter calls back.
            shopCarPresenter.initShopCar();
        }

    }

    /**
     * Factory with an empty argument bundle; the fragment reads no arguments.
     */
    public static ShopCarFragment newInstance() {
        Bundle args = new Bundle();
        ShopCarFragment fragment = new ShopCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Failure callback: clears the busy flag so the user can retry, and hides the spinner shown by
     * whatever request failed.
     */
    @Override
    public void showErrorMsg(String msg) {
        isclick = false;
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), "" + msg);
    }

    /**
     * Success callback for a cart load. It keeps the bean for later select-all taps, shows either
     * the cart list or the empty view, refreshes the recommendations, and recomputes the piece
     * count from the lines' own isSelect flags. Only the first cart group is checked for being
     * empty: a response whose first group has no lines shows the empty view even if later groups
     * have lines.
     */
    @Override
    public void initShopCar(ShopCarListBean shopCarListBean) {
        isselect = false;
        isclick = false;
        pb.setVisibility(View.GONE);
        this.shopCarListBean = shopCarListBean;
        // The first non-empty result creates the adapter and attaches it; later results reuse it
        // with setNewData, so the list keeps its adapter across reloads.
        if (shopCarListAdapter == null) {
            if (shopCarListBean.getData().getCart().size() > 0) {
                if (shopCarListBean.getData().getCart().get(0).getLists().size() > 0) {
                    rlvShoplist.setVisibility(View.VISIBLE);
                    rl_null.setVisibility(View.GONE);
                    // The progress bar is handed to the adapter, which can then show it itself.
                    shopCarListAdapter = new ShopCarListAdapter(getActivity(), shopCarListBean.getData().getCart(), isselect,pb);
                    rlvShoplist.setAdapter(shopCarListAdapter);
                } else {
                    // Dropping the reference makes the next non-empty result build and attach a
                    // fresh adapter through the branch above.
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
                    // setDataSelect gets isselect, which this method has just set to false.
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
        // The recommendation grid is hidden when the server sends no recommendations.
        if (shopCarListBean.getData().getRecommand().size() > 0) {
            rl_tj.setVisibility(View.VISIBLE);
            // The adapter and both click listeners are created only once; later loads only swap
            // the data, so the listeners are never registered twice.
            if (tuiJianAdapter == null) {
                tuiJianAdapter = new TuiJianAdapter(GlobalApplication.getContext(), shopCarListBean.getData().getRecommand());
                tuiJianAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // The bean is read from the adapter's current data at click time, so it
                        // matches what the grid shows even after a later setNewData.
                        ShopCarListBean.DataBean.RecommandBean bean = (ShopCarListBean.DataBean.RecommandBean) adapter.getData().get(position);
                        switch (view.getId()) {
                            case R.id.iv_commodityshopcar:
                                // ClickUtils.isFastClick must return true for the tap to go ahead;
                                // otherwise the tap is dropped, which guards against double taps.
                                if (!ClickUtils.isFastClick()) {
                                    return;
                                }
                                // Hands the presenter and the spinner to the popup so that it can
                                // start its own cart request; the 1 is passed through as given.
                                ShowShopCarPopFragmentWindowNew.showGoodsDetail(bean, 1, getActivity(), rvShowcommodity, shopCarPresenter,pb);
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
                        ShopCarListBean.DataBean.RecommandBean bean = (ShopCarListBean.DataBean.RecommandBean) adapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), GoodInfoActivity.class);
                        // The id is turned into a String by concatenating it with the empty string
                        // before it goes into the extra.
                        intent.putExtra("goods_id", "" + bean.getId());
                        startActivity(intent);
                    }
                });
            } else {
                tuiJianAdapter.setNewData(shopCarListBean.getData().getRecommand());
                tuiJianAdapter.notifyDataSetChanged();
            }
        } else {
            rl_tj.setVisibility(View.GONE);
        }
        if (isselect) {
            ivSelect.setImageResource(R.mipmap.radios);
            ivSelect1.setImageResource(R.mipmap.radios);
        } else {
            ivSelect.setImageResource(R.mipmap.radion);
            ivSelect1.setImageResource(R.mipmap.radion);
        }
        // Recounts selected pieces from the lines' isSelect flags. Example: two selected lines
        // with totals 2 and 3 give num 5, shown in the checkout label. The money label is not
        // recomputed here; it stays at the value set by the caller or by the last
        // ShopCarNumberEvent.
        num = 0;
        id = "";
        if (shopCarListBean != null) {
            try {
                // Uses the same condition that created or kept the adapter above, so
                // shopCarListAdapter is non-null inside this loop.
                if (shopCarListBean.getData().getCart().size() > 0 && shopCarListBean.getData().getCart().get(0).getLists().size() > 0) {
                    for (int i = 0; i < shopCarListAdapter.getData().size(); i++) {
                        for (int x = 0; x < shopCarListAdapter.getData().get(i).getLists().size(); x++) {
                            if (shopCarListAdapter.getData().get(i).getLists().get(x).isSelect()) {
                                num += Integer.valueOf(shopCarListAdapter.getData().get(i).getLists().get(x).getTotal());
                            }
                        }
                    }
                    tv_gopay.setText("去结算（" + num + "件）");
                }
            } catch (Exception e) {
                num = 0;
                id = "";
                tv_gopay.setText("去结算（" + num + "件）");
            }
        }
    }

    /**
     * Success callback for favorite: after the toast it runs the same reset as onResume, including
     * hiding and then showing the spinner again, and reloads the cart.
     */
    @Override
    public void favorite() {
        ToastUtils.showToast(GlobalApplication.getContext(), "收藏成功");
        isclick = false;
        tv_gopay.setText("去结算（0件）");
        tv_money.setText("¥0.00");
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
        // The spinner is shown again just after being hidden, so it stays up until the reload
        // answers.
        pb.setVisibility(View.VISIBLE);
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
        // Ends with isedit true, so the next tv_edit tap enters edit mode, the same as after
        // onResume.
        isedit = !isedit;
        shopCarPresenter.initShopCar();
    }

    /**
     * Only stores the address bean; nothing in this class reads it.
     */
    @Override
    public void initAddress(InitAddressBean initAddressBean) {
        this.initAddressBean = initAddressBean;
    }

    /**
     * Success callback for delete: same reset sequence and reload as favorite, so the removed
     * lines disappear once initShopCar runs.
     */
    @Override
    public void delCart() {
        ToastUtils.showToast(GlobalApplication.getContext(), "删除成功");
        isclick = false;
        tv_gopay.setText("去结算（0件）");
        tv_money.setText("¥0.00");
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
        shopCarPresenter.initShopCar();
    }

    /**
     * Success callback for checkout: it only clears the busy flag and opens the confirm-order
     * screen with no extras, so the selection reaches that screen only through the request the
     * presenter has already sent.
     */
    @Override
    public void submitCart() {
        isclick = false;
        pb.setVisibility(View.GONE);
        Intent intentActivity = new Intent(getActivity(), ConfirmanorderMoreActivity.class);
        startActivity(intentActivity);
    }

    /**
     * Binds the ButterKnife fields before anything else, because initUI and the handlers use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, contentView);
        // EventBus throws if an object that is already registered registers again, so any earlier
        // registration is removed first; an exception from that step is ignored.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {

        }
        EventBus.getDefault().register(this);
        return contentView;
    }

    /**
     * Undoes onCreateView in reverse: stops receiving events, cancels pending presenter requests
     * so their callbacks don't touch views that are going away, then unbinds the views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        shopCarPresenter.cancelRequests();
        unbinder.unbind();
    }

    /**
     * Called when the fragment is shown or hidden, for example by tab switching in the host. The
     * bottom-bar labels are zeroed in both directions; only becoming visible triggers the login
     * check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tv_gopay.setText("去结算（0件）");
        tv_money.setText("¥0.00");
        if (!hidden) {
            // Unlike onResume, this sets the busy flag before the reload, so delete, favorite and
            // checkout stay blocked until initShopCar or showErrorMsg clears it.
            isclick = true;
            if(PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)==true){
                pb.setVisibility(View.VISIBLE);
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
                shopCarPresenter.initShopCar();
            }else{
                isclick = false;
                pb.setVisibility(View.GONE);
                EventBus.getDefault().post(new ChangeFragmentMainEvent());
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }

        }
    }

    /**
     * Single ButterKnife click handler for all seven bottom-bar and header controls; every case
     * first passes the ClickUtils.isFastClick check.
     */
    @OnClick({R.id.tv_edit, R.id.rl_shopcar, R.id.tv_gopay, R.id.ll_select1, R.id.ll_select, R.id.tv_remove, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Applies the mode stored in isedit, then flips it. Example: after onResume isedit
                // is true, so the first tap shows the done label, shows rl_up and hides ll_zj and
                // tv_gopay; the second tap goes back to the edit label.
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
            case R.id.ll_select1:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Select-all from one of the two toggles: it flips isselect, reloads the adapter
                // from the kept bean, and lets setDataSelect apply the new value to the lines.
                // Both icons are updated so the two toggles always show the same state.
                if (shopCarListBean != null && shopCarListBean.getData().getCart().size() > 0 && shopCarListAdapter != null) {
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
                break;
            // Delete works on cart-line ids (getId), joined with commas in list order, for example
            // "7,9" for two selected lines.
            case R.id.tv_del:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // While a delete, favorite or checkout is in progress the tap is ignored without a
                // message.
                if (!isclick) {
                    id = "";
                    // marks that the next selected id is the first one, so no leading comma
                    isone = true;
                    if (shopCarListBean != null && shopCarListAdapter != null) {
                        for (int i = 0; i < shopCarListAdapter.getData().size(); i++) {
                            for (int x = 0; x < shopCarListAdapter.getData().get(i).getLists().size(); x++) {
                                if (shopCarListAdapter.getData().get(i).getLists().get(x).isSelect()) {
                                    if (isone) {
                                        id += shopCarListAdapter.getData().get(i).getLists().get(x).getId();
                                        isone = false;
                                    } else {
                                        id += "," + shopCarListAdapter.getData().get(i).getLists().get(x).getId();
                                    }
                                }
                            }
                        }
                        // An empty id string means no line is selected, so no request is sent and
                        // the busy flag stays clear.
                        if (id.equals("")) {
                            ToastUtils.showToast(GlobalApplication.getContext(), "请选择选择商品后再尝试删除！");
                        } else {
                            pb.setVisibility(View.VISIBLE);
                            shopCarPresenter.delCart(id);
                            // The flag is cleared again by delCart on success or showErrorMsg on
                            // failure.
                            isclick = true;
                        }
                    } else {
                        ToastUtils.showToast(GlobalApplication.getContext(), "请选择选择商品后再尝试删除！");
                    }
                }
                break;
            // Opens the address screen; no result is read back here.
            case R.id.rl_shopcar:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_select:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Same toggle as ll_select1 except that it doesn't require the cart list to be
                // non-empty, only that the bean and adapter exist.
                if (shopCarListBean != null && shopCarListAdapter != null) {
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
                break;
            // Favorite joins goods ids (getGoodsid) rather than cart-line ids, because it acts on
            // the goods; the flag is cleared by favorite() or showErrorMsg.
            case R.id.tv_remove:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (!isclick) {
                    id = "";
                    isone = true;
                    if (shopCarListBean != null && shopCarListAdapter != null) {
                        for (int i = 0; i < shopCarListAdapter.getData().size(); i++) {
                            for (int x = 0; x < shopCarListAdapter.getData().get(i).getLists().size(); x++) {
                                if (shopCarListAdapter.getData().get(i).getLists().get(x).isSelect()) {
                                    if (isone) {
                                        id += shopCarListAdapter.getData().get(i).getLists().get(x).getGoodsid();
                                        isone = false;
                                    } else {
                                        id += "," + shopCarListAdapter.getData().get(i).getLists().get(x).getGoodsid();
                                    }
                                }
                            }
                        }
                        if (id.equals("")) {
                            ToastUtils.showToast(GlobalApplication.getContext(), "请选择选择商品后再尝试收藏！");
                        } else {
                            // The presenter is called before the spinner is shown, unlike delete
                            // and checkout, which show the spinner first.
                            shopCarPresenter.favorite(id, "1");
                            pb.setVisibility(View.VISIBLE);
                            isclick = true;
                        }
                    } else {
                        ToastUtils.showToast(GlobalApplication.getContext(), "请选择选择商品后再尝试收藏！");
                    }
                }
                break;
            // Checkout sends the cart-line ids of the selected lines; on success submitCart opens
            // the confirm-order screen.
            case R.id.tv_gopay:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (!isclick) {
                    id = "";
                    isone = true;
                    if (shopCarListBean != null && shopCarListAdapter != null) {
                        for (int i = 0; i < shopCarListAdapter.getData().size(); i++) {
                            for (int x = 0; x < shopCarListAdapter.getData().get(i).getLists().size(); x++) {
                                if (shopCarListAdapter.getData().get(i).getLists().get(x).isSelect()) {
                                    if (isone) {
                                        id += shopCarListAdapter.getData().get(i).getLists().get(x).getId();
                                        isone = false;
                                    } else {
                                        id += "," + shopCarListAdapter.getData().get(i).getLists().get(x).getId();
                                    }
                                }
                            }
                        }
                        if (id.equals("")) {
                            ToastUtils.showToast(GlobalApplication.getContext(), "请选择要购买的商品后再尝试结算！");
                            // Explicitly keeps the busy flag clear when nothing is selected, so
                            // the user can select lines and tap again.
                            isclick = false;
                        } else {
                            pb.setVisibility(View.VISIBLE);
                            shopCarPresenter.submitCart(id);
                            isclick = true;
                        }
                    } else {
                        ToastUtils.showToast(GlobalApplication.getContext(), "请选择要购买的商品后再尝试结算！");
                    }
                }
                break;
        }
    }

    /**
     * Recomputes both bottom-bar values from the adapter's current isSelect flags, presumably
     * after a line's selection or quantity changed. It reads shopCarListAdapter whenever
     * shopCarListBean is set.
     */
    @Subscribe
    public void onEvent(ShopCarNumberEvent event) {
        num = 0;
        id = "";
        if (shopCarListBean != null) {
            for (int i = 0; i < shopCarListAdapter.getData().size(); i++) {
                for (int x = 0; x < shopCarListAdapter.getData().get(i).getLists().size(); x++) {
                    if (shopCarListAdapter.getData().get(i).getLists().get(x).isSelect()) {
                        num += Integer.valueOf(shopCarListAdapter.getData().get(i).getLists().get(x).getTotal());
                    }
                }
            }
            tv_gopay.setText("去结算（" + num + "件）");
        }
        // Money is the sum over selected lines of total times market price, done in BigDecimal so
        // no binary rounding is added. Example: 2 of a 19.90 line plus 1 of a 5.00 line gives
        // 44.80.
        money = new BigDecimal(0);
        if (shopCarListBean != null) {
            for (int i = 0; i < shopCarListAdapter.getData().size(); i++) {
                for (int x = 0; x < shopCarListAdapter.getData().get(i).getLists().size(); x++) {
                    if (shopCarListAdapter.getData().get(i).getLists().get(x).isSelect()) {
                        BigDecimal bigNumber1 = new BigDecimal(shopCarListAdapter.getData().get(i).getLists().get(x).getTotal());
                        BigDecimal bigNumber2 = new BigDecimal(shopCarListAdapter.getData().get(i).getLists().get(x).getMarketprice());
                        BigDecimal bigNumber3 = bigNumber1.multiply(bigNumber2);
                        money = (bigNumber3).add(money);
                    }
                }
            }
            // BigDecimal.toString is used as is, so the number of decimals follows the scale of
            // the inputs rather than a fixed format.
            tv_money.setText("¥" + money);
        }
    }

    @Subscribe
    public void onEvent(ShopCarMoneyEvent event) {

    }

    /**
     * Shows the spinner and reloads the whole cart; initShopCar then hides the spinner and
     * recounts the selection.
     */
    @Subscribe
    public void onEvent(ShopCarSelectEvent event) {
        pb.setVisibility(View.VISIBLE);
        shopCarPresenter.initShopCar();
    }

    /**
     * Only updates the two select-all icons to the state carried by the event; the adapter's lines
     * are left as they are.
     */
    @Subscribe
    public void onEvent(ShopCarSelectfalseEvent event) {
        isselect = event.isselect;
        if (isselect) {
            ivSelect.setImageResource(R.mipmap.radios);
            ivSelect1.setImageResource(R.mipmap.radios);
        } else {
            ivSelect.setImageResource(R.mipmap.radion);
            ivSelect1.setImageResource(R.mipmap.radion);
        }
    }

    /**
     * Reloads the cart without showing the spinner and without resetting edit mode or the
     * bottom-bar labels.
     */
    @Subscribe
    public void onEvent(InfoShopCar event) {
        shopCarPresenter.initShopCar();
    }

}
