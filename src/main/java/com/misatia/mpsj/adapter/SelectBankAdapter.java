/*
 * Lists banks to choose from, each with an icon that Glide loads and a name.
 */
package com.misatia.mpsj.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.SelectBankBean;

import java.util.List;

public class SelectBankAdapter extends BaseQuickAdapter<SelectBankBean.DataBean, BaseViewHolder> {

    public SelectBankAdapter(List<SelectBankBean.DataBean> listsBeans) {
        super(R.layout.item_selectbank, listsBeans);

    }

    @Override
    protected void convert(BaseViewHolder helper, SelectBankBean.DataBean item) {

        // Appending "" turns a null pic into the string "null", so Glide never gets a null model;
        // the same applies to the name text below.
        Glide.with(GlobalApplication.getContext()).load(item.getPic() + "").into((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tv, item.getValue() + "");

    }
}
