/*
 * Binds each checkout coupon to the item_discountcouponuse row. Every bind first resets text
 * colours and two backgrounds, then fills the title, amount, spending threshold, coupon name and
 * validity period. It then uses the used flag and the status flag to choose which one of three
 * overlays (gouse, nouse, nodate) is visible and which pair of left and right background images
 * the row gets. All of this happens in convert.
 */
package com.misatia.mpsj.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.MycouponBean;

import java.util.List;

public class DiscountcouponxxAdapter  extends BaseQuickAdapter<MycouponBean.DataBean.CheckstandBean, BaseViewHolder> {
    private RecyclerView view;
    public DiscountcouponxxAdapter(List<MycouponBean.DataBean.CheckstandBean> data) {
        super(R.layout.item_discountcouponuse, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, MycouponBean.DataBean.CheckstandBean contentBean) {
        // Colours and the gouse and nouse backgrounds are set again on every bind because
        // RecyclerView reuses holders, and a reused holder could still carry settings from an
        // earlier row.
        baseViewHolder.setTextColor(R.id.tv_money, Color.parseColor("#383130"));
        baseViewHolder.setTextColor(R.id.tv_tj, Color.parseColor("#4f4f4f"));
        baseViewHolder.setTextColor(R.id.tv_titel, Color.parseColor("#383130"));
        baseViewHolder.setTextColor(R.id.tv_fuhao, Color.parseColor("#383130"));
        baseViewHolder.setTextColor(R.id.tv_text, Color.parseColor("#4f4f4f"));
        baseViewHolder.setTextColor(R.id.tv_time, Color.parseColor("#4f4f4f"));
        baseViewHolder.setBackgroundRes(R.id.gouse,R.drawable.backgroundyellow);
        baseViewHolder.setTextColor(R.id.tv_gouse,Color.parseColor("#a0885c"));
        baseViewHolder.setBackgroundRes(R.id.nouse,R.mipmap.uselab);
        // Joining with "" turns a null getter result into the text "null" instead of passing null
        // to setText.
        baseViewHolder.setText(R.id.tv_text,""+contentBean.getDisplay_title());
        baseViewHolder.setText(R.id.tv_money,""+contentBean.getDeduct());
        // The threshold reads "满{enough}可用", meaning usable once the spend reaches that amount;
        // for example, enough 100 gives "满100可用".
        baseViewHolder.setText(R.id.tv_tj,"满"+contentBean.getEnough()+"可用");
        // The coupon name is shown with the "元现金券" suffix, so a name of 10 gives "10元现金券".
        baseViewHolder.setText(R.id.tv_titel,""+contentBean.getCouponname()+"元现金券");
        // The start and end times are shown exactly as the bean holds them, joined by a single
        // hyphen and not reformatted.
        baseViewHolder.setText(R.id.tv_time,contentBean.getStart_time()+"-"+contentBean.getEnd_time());
        // getUsed() must not be null because equals is called on it. Only "0" counts as unused;
        // any other value takes the used branch.
        if (contentBean.getUsed().equals("0")){
            // When the coupon is unused, status true shows gouse with the first background pair,
            // and status false shows nodate with the second pair.
            if (contentBean.isStatus()){
                baseViewHolder.setVisible(R.id.gouse,true).setVisible(R.id.nouse,false).setVisible(R.id.nodate,false);
                baseViewHolder.setBackgroundRes(R.id.bg,R.mipmap.leftdisexia);
                baseViewHolder.setBackgroundRes(R.id.rl_rightbg,R.mipmap.rightdisexia);
            }else {
                baseViewHolder.setVisible(R.id.gouse,false).setVisible(R.id.nouse,false).setVisible(R.id.nodate,true);
                baseViewHolder.setBackgroundRes(R.id.bg,R.mipmap.left2disexia);
                baseViewHolder.setBackgroundRes(R.id.rl_rightbg,R.mipmap.right2disexia);
            }

        }else {
            // A used coupon shows nouse and gets the same second background pair as the unused,
            // status-false case.
            baseViewHolder.setVisible(R.id.gouse,false).setVisible(R.id.nouse,true).setVisible(R.id.nodate,false);
            baseViewHolder.setBackgroundRes(R.id.bg,R.mipmap.left2disexia);
            baseViewHolder.setBackgroundRes(R.id.rl_rightbg,R.mipmap.right2disexia);
        }

    }
}
