/*
 * Lists delivery options in item_express_select rows, each showing the price with a ¥ sign and the
 * name. The adapter stores one selected option id as a string, and convert gives the selected icon
 * to the row whose id matches it. It starts as "", so no row is selected until setPosition is
 * called.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.ConfirmanorderBean;

import java.util.List;

public class ConfirmanorderExpressAdapter extends BaseQuickAdapter<ConfirmanorderBean.DataBean.DispatchBean, BaseViewHolder> {
    private String myposition = "";

    public ConfirmanorderExpressAdapter(Context context, List<ConfirmanorderBean.DataBean.DispatchBean> data) {
        super(R.layout.item_express_select, data);
    }

    //设置选中的配送方式id
    public void setPosition(String position) {
        this.myposition = position;
    }

    //获取选中的配送方式id
    public String getPosition() {
        return myposition;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConfirmanorderBean.DataBean.DispatchBean contentBean) {
        baseViewHolder.setText(R.id.tv_expressmoney, "¥ " + contentBean.getPrice())
                .setText(R.id.tv_expresstype, contentBean.getName());
        // The id is turned into a String with ""; for example, id 5 matches only the string "5".
        if (myposition.equals("" + contentBean.getId())) {
            baseViewHolder.setImageResource(R.id.iv_alipay, R.mipmap.radios);
        } else {
            baseViewHolder.setImageResource(R.id.iv_alipay, R.mipmap.radion);
        }
    }
}
