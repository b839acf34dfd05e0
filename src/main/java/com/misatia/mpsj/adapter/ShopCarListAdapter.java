/*
 * Binds each shop entry of the cart to a row holding the shop name and a nested list of that
 * shop's items, shown by ShopCarListdownAdapter. Taps on an item's subtract, add, select or delete
 * controls all arrive in one child-click listener. A quantity change first updates the bean,
 * redraws and posts ShopCarNumberEvent, then sends the new total through AdapterHttp.savecart and
 * rewrites or restores it when the callback runs. A select tap posts ShopCarSelectfalseEvent,
 * telling whether every item of the shop is now selected. A delete shows pb until
 * ShopCarModel.delCart answers.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.AdapterHttp.AdapterHttp;
import com.misatia.mpsj.EventBus.ShopCarNumberEvent;
import com.misatia.mpsj.EventBus.ShopCarSelectEvent;
import com.misatia.mpsj.EventBus.ShopCarSelectfalseEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ShopCarListBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpSavaCartCallBack;
import com.misatia.mpsj.ui.fragment.shopcarfragment.ShopCarModel;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopCarListAdapter extends BaseQuickAdapter<ShopCarListBean.DataBean.CartBean, BaseViewHolder> {

    /**
     * The host's progress bar, shown while a delete request is in flight.
     */
    private final ProgressBar pb;
    private RecyclerView view;
    private final Activity activity;
    private final AdapterHttp adapterHttp;
    private final ShopCarModel shopCarModel;
    /**
     * Applied to every item of a shop each time its row is bound, so it overwrites any per-item
     * selection made earlier.
     */
    private boolean isselect;
    /**
     * Shared by all rows and clicks. Each request's callbacks therefore capture final copies
     * (savedTotal, prevTotal), so a later click cannot change what an earlier callback writes
     * back.
     */
    private int total;
    private int oldtotal;
    private boolean isall;

    public ShopCarListAdapter(Activity activity, List<ShopCarListBean.DataBean.CartBean> data, boolean isselect, ProgressBar pb) {
        super(R.layout.item_shopcarup, data);
        this.activity = activity;
        this.pb = pb;
        adapterHttp = new AdapterHttp();
        shopCarModel = new ShopCarModel();
        this.isselect = isselect;
    }

    /**
     * Only stores the flag. Items change when rows are next bound through convert.
     */
    public void setDataSelect(boolean isselect) {
        this.isselect = isselect;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ShopCarListBean.DataBean.CartBean contentBean) {
        // Forces every item of this shop to the adapter-wide selection state before the nested
        // list is built from those items.
        if (isselect) {
            for (int i = 0; i < contentBean.getLists().size(); i++) {
                contentBean.getLists().get(i).setSelect(true);
            }
        } else {
            for (int i = 0; i < contentBean.getLists().size(); i++) {
                contentBean.getLists().get(i).setSelect(false);
            }
        }

        baseViewHolder.setText(R.id.tv_name, "" + contentBean.getShop_name());

        final RecyclerView rlc = baseViewHolder.getView(R.id.rlc);
        // Posted once per bound shop row, so listeners recount totals on every bind.
        EventBus.getDefault().post(new ShopCarNumberEvent());
        rlc.setHasFixedSize(true);
        // A one-column vertical grid lays the shop's items out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
        rlc.setLayoutManager(gridLayoutManager);
        // A new inner adapter is built on each bind over the bean's own item list.
        // ShopCarListdownAdapter does not use the isselect argument; its radio icons follow the
        // item flags set above.
        final ShopCarListdownAdapter shopCarListdownAdapter = new ShopCarListdownAdapter(contentBean.getLists(), isselect);
        rlc.setAdapter(shopCarListdownAdapter);
        shopCarListdownAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_subtract:
                        // The click is dropped whenever ClickUtils.isFastClick() returns false.
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        try {
                            // A non-numeric total throws NumberFormatException, and the catch
                            // below resets the quantity to 1.
                            total = Integer.valueOf(contentBean.getLists().get(position).getTotal());
                            oldtotal = total;
                            // The total never goes below 1. For example, "3" becomes 2, "1" stays
                            // 1, and "0" or a negative value becomes 1.
                            if (total <= 1) {
                                total = 1;
                            } else if (total > 1) {
                                total = total - 1;
                            }
                            // Final copies for the async callbacks. prevTotal is the value to
                            // restore if the server rejects the change.
                            final int savedTotal = total;
                            final int prevTotal = oldtotal;
                            // The view is updated before the request is sent, so the new number
                            // shows at once.
                            contentBean.getLists().get(position).setTotal("" + total);
                            shopCarListdownAdapter.setNewData(contentBean.getLists());
                            shopCarListdownAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new ShopCarNumberEvent());
                            // Sends the string just written into the bean, which is the new total.
                            adapterHttp.savecart(contentBean.getLists().get(position).getId(),
                                    contentBean.getLists().get(position).getTotal(), new OnHttpSavaCartCallBack() {
                                        @Override
                                        public void onSuccessful(TestBean testBean) {
                                            // On success the bean is set again to the value that
                                            // was sent.
                                            oldtotal = savedTotal;
                                            contentBean.getLists().get(position).setTotal("" + savedTotal);
                                            shopCarListdownAdapter.setNewData(contentBean.getLists());
                                            shopCarListdownAdapter.notifyDataSetChanged();
                                            EventBus.getDefault().post(new ShopCarNumberEvent());

                                        }

                                        @Override
                                        public void onFaild(String errorMsg) {
                                            // On failure the pre-click value is restored. For
                                            // example, a 3 to 2 decrease that fails shows 3 again,
                                            // and the error message is toasted.
                                            contentBean.getLists().get(position).setTotal("" + prevTotal);
                                            shopCarListdownAdapter.setNewData(contentBean.getLists());
                                            shopCarListdownAdapter.notifyDataSetChanged();
                                            EventBus.getDefault().post(new ShopCarNumberEvent());

                                            ToastUtils.showToast(GlobalApplication.getContext(), errorMsg);
                                        }
                                    });
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            // An unparsable total is reset to 1 locally. No request is sent in
                            // this case.
                            contentBean.getLists().get(position).setTotal("" + 1);
                            shopCarListdownAdapter.setNewData(contentBean.getLists());
                            shopCarListdownAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new ShopCarNumberEvent());
                        }

                        break;
                    case R.id.tv_add:
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        try {
                            total = Integer.valueOf(contentBean.getLists().get(position).getTotal());
                            oldtotal = total;
                            // The total is capped at stock. With stock 5, a total of 4 becomes 5,
                            // a total of 5 stays 5, and a total of 7 drops to 5; the request is
                            // still sent in each case. A non-numeric stock also lands in the
                            // catch.
                            if (total < Integer.valueOf(contentBean.getLists().get(position).getStock())) {
                                total = total + 1;
                            } else {
                                total = Integer.valueOf(contentBean.getLists().get(position).getStock());
                            }
                            // Final copies for the callbacks, as in the subtract branch.
                            final int savedTotal = total;
                            final int prevTotal = oldtotal;
                            contentBean.getLists().get(position).setTotal("" + total);
                            shopCarListdownAdapter.setNewData(contentBean.getLists());
                            shopCarListdownAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new ShopCarNumberEvent());
                            adapterHttp.savecart(contentBean.getLists().get(position).getId(),
                                    contentBean.getLists().get(position).getTotal(), new OnHttpSavaCartCallBack() {
                                        @Override
                                        public void onSuccessful(TestBean testBean) {
                                            oldtotal = savedTotal;

                                            // On success the sent value is written back and
                                            // redrawn.
                                            contentBean.getLists().get(position).setTotal("" + savedTotal);
                                            shopCarListdownAdapter.setNewData(contentBean.getLists());
                                            shopCarListdownAdapter.notifyDataSetChanged();
                                            EventBus.getDefault().post(new ShopCarNumberEvent());

                                        }

                                        @Override
                                        public void onFaild(String errorMsg) {

                                            // On failure the quantity before the click is restored
                                            // and the error is toasted.
                                            contentBean.getLists().get(position).setTotal("" + prevTotal);
                                            shopCarListdownAdapter.setNewData(contentBean.getLists());
                                            shopCarListdownAdapter.notifyDataSetChanged();
                                            EventBus.getDefault().post(new ShopCarNumberEvent());

                                            ToastUtils.showToast(GlobalApplication.getContext(), errorMsg);
                                        }
                                    });
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            // An unparsable total or stock resets the quantity to 1 without a
                            // request.
                            contentBean.getLists().get(position).setTotal("" + 1);
                            shopCarListdownAdapter.setNewData(contentBean.getLists());
                            shopCarListdownAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new ShopCarNumberEvent());
                        }

                        break;
                    case R.id.select:
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        // The inner adapter's backing list; the selection flag is flipped on that
                        // list's item.
                        List<ShopCarListBean.DataBean.CartBean.ListsBean> list = adapter.getData();//所有数据的集合
                        //取反
                        list.get(position).setSelect(!list.get(position).isSelect());
                        // Puts the changed item back at its position so only that row is redrawn.
                        adapter.setData(position, list.get(position));
                        // Stops at the first unselected item and reports false. For example,
                        // [selected, unselected] posts false, and only an all-selected shop
                        // reaches the true event below.
                        for (int i = 0; i < list.size(); i++) {
                            if (!list.get(i).isSelect()) {
                                EventBus.getDefault().post(new ShopCarSelectfalseEvent(false));
                                EventBus.getDefault().post(new ShopCarNumberEvent());
                                return;
                            }
                        }
                        EventBus.getDefault().post(new ShopCarSelectfalseEvent(true));
                        EventBus.getDefault().post(new ShopCarNumberEvent());
                        break;
                    case R.id.delete:
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        // The progress bar stays visible until the delete request returns.
                        pb.setVisibility(View.VISIBLE);
                        // The item id is sent as a string. On success only ShopCarSelectEvent is
                        // posted and this adapter's list is left unchanged.
                        shopCarModel.delCart("" + contentBean.getLists().get(position).getId(), new OnHttpCallBack() {
                            @Override
                            public void onSuccessful() {
                                pb.setVisibility(View.GONE);
                                EventBus.getDefault().post(new ShopCarSelectEvent());
                            }

                            @Override
                            public void onFaild(String errorMsg) {
                                // The bar is hidden on both outcomes, and a failure also shows the
                                // error text.
                                pb.setVisibility(View.GONE);
                                ToastUtils.showToast(GlobalApplication.getContext(), errorMsg);
                            }
                        });
                        break;

                }
            }
        });
    }


}
