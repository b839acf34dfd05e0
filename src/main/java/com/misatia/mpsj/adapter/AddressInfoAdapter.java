/*
 * Fills item_receivingaddress rows from address entries through BaseQuickAdapter's convert
 * callback. Each row shows the recipient name, phone and the address built by joining province,
 * city, area and street with no separator. A radio icon marks the default address. Taps on five
 * child views are registered with the holder, so the host's item-child click listener receives
 * them and picks the action by view id.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.InitAddressBean;

import java.util.List;

public class AddressInfoAdapter extends BaseQuickAdapter<InitAddressBean.DataBean.ListsBean, BaseViewHolder> {

    private RecyclerView view;
    private final Context context;

    public AddressInfoAdapter(Context context, List<InitAddressBean.DataBean.ListsBean> data) {
        super(R.layout.item_receivingaddress, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InitAddressBean.DataBean.ListsBean contentBean) {
        // Prefixing "" turns each value into a String; a null value shows as the text null.
        baseViewHolder.setText(R.id.tv_addressname, "" + contentBean.getRealname())
                .setText(R.id.tv_addressphone, "" + contentBean.getMobile())
                .setText(R.id.tv_address, contentBean.getProvince() + contentBean.getCity() + contentBean.getArea() + contentBean.getAddress());
        // Only the exact string "1" gives the selected icon; any other value gives the empty one,
        // and a null flag throws here.
        if (contentBean.getIsdefault().equals("1")) {
            baseViewHolder.setImageResource(R.id.iv_default, R.mipmap.radios);
        } else {
            baseViewHolder.setImageResource(R.id.iv_default, R.mipmap.radion);
        }
        // Each registered id reaches the child click listener with this row's position.
        baseViewHolder.addOnClickListener(R.id.ll_default)
                .addOnClickListener(R.id.ll_edit)
                .addOnClickListener(R.id.ll_del)
                .addOnClickListener(R.id.rl_address)
                .addOnClickListener(R.id.ll);


    }


}
