/*
 * Binds team member entries into item_myteam rows. Each row shows the nickname, creation time,
 * level, phone and invite code joined by a slash, an avatar loaded by Picasso, and a level badge
 * chosen from the shop flag.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MyTeamBean;

import java.util.List;

public class MyTeamDataAdapter extends BaseQuickAdapter<MyTeamBean.DataBean, BaseViewHolder> {
    private final Context context;
    private RecyclerView view;

    public MyTeamDataAdapter(Context context, List<MyTeamBean.DataBean> data) {
        super(R.layout.item_myteam, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyTeamBean.DataBean contentBean) {
        baseViewHolder.setText(R.id.tv_name, "" + contentBean.getNewnickname())
                .setText(R.id.tv_time, "创建时间" + contentBean.getAgenttime())
                .setText(R.id.tv_vip, "" + contentBean.getLevel())
                .setText(R.id.tv_phoneandid, contentBean.getMobile() + "/" + contentBean.getInviter_code());
        // The default head image shows while the avatar loads and stays if the load fails.
        Picasso.with(GlobalApplication.getContext())
                .load(contentBean.getAvatar())
                .error(R.mipmap.myheaddefault)
                .placeholder(R.mipmap.myheaddefault)
                .into((ImageView) baseViewHolder.getView(R.id.civ_headpic));

        // Only the exact string "1" picks the jiamengzuan badge and any other value picks
        // xiangfenzuan. A null flag throws from equals.
        if (contentBean.getIsshop().equals("1")) {
            //加盟钻
            baseViewHolder.setImageResource(R.id.iv_level, R.mipmap.jiamengzuan);
        } else {
            //享粉钻
            baseViewHolder.setImageResource(R.id.iv_level, R.mipmap.xiangfenzuan);
        }
    }
}
