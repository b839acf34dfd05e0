/*
 * Shows membership privilege groups, each as a name, a fixed icon and a nested three-column grid
 * of that group's entries bound by VipPrerogativeItemAdapter. Every bind builds a new grid layout
 * manager, item decoration and inner adapter for the nested RecyclerView of that holder.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.VipPrerogativeBean;
import com.misatia.mpsj.view.recyclerview.GridItemDecoration;
import com.misatia.mpsj.widget.FullyGridLayoutManager;

import java.util.List;

public class VipPrerogativeAdapter extends BaseQuickAdapter<VipPrerogativeBean.DataBeanXXX.ListBean, BaseViewHolder> {
    /**
     * Passed only to GridItemDecoration; the layout manager and images use the application
     * context.
     */
    private final Activity mActivity;

    public VipPrerogativeAdapter(List<VipPrerogativeBean.DataBeanXXX.ListBean> listBeanList, Activity activity) {
        super(R.layout.item_vipprerogativeheader, listBeanList);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VipPrerogativeBean.DataBeanXXX.ListBean listBean) {
        baseViewHolder.setText(R.id.name, "" + listBean.getName());
        baseViewHolder.setImageResource(R.id.iv,R.mipmap.jiamens_hy);
        RecyclerView rlc = baseViewHolder.getView(R.id.rlc);
        //显示为网格
        rlc.setHasFixedSize(true);
        // Three spans per row; the constructor already makes it vertical, so the orientation call
        // below repeats that setting.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(GlobalApplication.getContext(), 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(gridLayoutManager.VERTICAL);//设置纵向滚动
        gridLayoutManager.setSmoothScrollbarEnabled(true); //设置平滑的滚动
        rlc.setLayoutManager(gridLayoutManager);
        int itemSpacing = 2;
        // GridItemDecoration gets spacing 2 and 0, and this override reports that no side of any
        // item has an offset.
        rlc.addItemDecoration(new GridItemDecoration(mActivity, itemSpacing, 0) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                return new boolean[]{false, false, false, false};
            }
        });
        // The nested list shows this group's own data entries.
        rlc.setAdapter(new VipPrerogativeItemAdapter(listBean.getData()));
    }
}
