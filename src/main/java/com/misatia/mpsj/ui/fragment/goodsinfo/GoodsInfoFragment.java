/*
 * Builds the goods tab from the bean passed to the constructor and reaches the rest of the goods
 * screen only through EventBus. Taps post OpenDetailEvent and PingJiaEvent(2), and the ShopCarInfo
 * posted after a spec choice rewrites the spec text. It stays registered from onCreateView to
 * onDestroyView, so events reach it only while its views exist. Tapping a recommended item starts
 * another goods screen for that item.
 */
package com.misatia.mpsj.ui.fragment.goodsinfo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misatia.mpsj.EventBus.OpenDetailEvent;
import com.misatia.mpsj.EventBus.PingJiaEvent;
import com.misatia.mpsj.EventBus.ShopCarInfo;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.ItemRecommendGoodsAdapter;
import com.misatia.mpsj.adapter.PingjiaAdapter1;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.GoodsInfoBean;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodInfoActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The goods tab: picture, title and prices, the chosen spec (tapping it opens the spec popup), the
 * latest reviews (the "all" link switches to the reviews tab) and the recommended goods.
 */
public class GoodsInfoFragment extends Fragment {
    private final GoodsInfoBean goodsInfoBean;
    private final String goods_id;
    /**
     * Kept as a field so onEvent can change the spec line after onCreateView has set it.
     */
    private TextView tv_select;

    public GoodsInfoFragment(GoodsInfoBean goodsInfoBean, String goods_id) {
        this.goodsInfoBean = goodsInfoBean;
        this.goods_id = goods_id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_goods_info, container, false);
        GoodsInfoBean.DataBean.InfoBean info = goodsInfoBean.getData().getInfo();
        Glide.with(GlobalApplication.getContext()).load(info.getThumb()).into((ImageView) rootView.findViewById(R.id.iv_thumb));
        ((TextView) rootView.findViewById(R.id.tv_goodsname)).setText(info.getTitle());
        ((TextView) rootView.findViewById(R.id.tv_new_price)).setText("¥" + info.getMarketprice());
        TextView tv_old_price = (TextView) rootView.findViewById(R.id.tv_old_price);
        tv_old_price.setText("¥" + info.getProductprice());
        // OR-ing the strike-through flag into the current paint flags keeps the other flags and
        // draws the old price crossed out.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_select = (TextView) rootView.findViewById(R.id.tv_select);
        // This screen does not open the popup itself; it only posts the event for whoever listens.
        rootView.findViewById(R.id.rl_select).setOnClickListener(v -> EventBus.getDefault().post(new OpenDetailEvent()));
        rootView.findViewById(R.id.tv_allcomment).setOnClickListener(v -> EventBus.getDefault().post(new PingJiaEvent(2)));
        RecyclerView rlv_comment = (RecyclerView) rootView.findViewById(R.id.rlv_comment);
        rlv_comment.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlv_comment.setAdapter(new PingjiaAdapter1(getActivity(), getActivity(), goodsInfoBean.getData().getComment()));
        // Final so the click lambda can read it. When the server sends no list, the grid gets no
        // adapter and no click handling.
        final List<GoodsInfoBean.DataBean.RecommandBean> recommand = goodsInfoBean.getData().getRecommand();
        if (recommand != null) {
            GridView gv_recommend = (GridView) rootView.findViewById(R.id.gv_recommend);
            gv_recommend.setAdapter(new ItemRecommendGoodsAdapter(getActivity(), recommand));
            gv_recommend.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent(getActivity(), GoodInfoActivity.class);
                // The item at the tapped position supplies the id, which goes into the extra as a
                // string whatever its type.
                intent.putExtra("goods_id", "" + recommand.get(position).getId());
                startActivity(intent);
            });
        }
        // Registered last, after tv_select is set, so an event handled here finds the view in
        // place. onDestroyView unregisters, so a new onCreateView does not register twice.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /** A spec popup chose a spec and count of this goods. */
    @Subscribe
    public void onEvent(ShopCarInfo shopCarInfo) {
        // A ShopCarInfo whose goods_id is different or null is ignored, and its content is shown
        // as it is.
        if (goods_id.equals(shopCarInfo.goods_id)) {
            tv_select.setText(shopCarInfo.content);
        }
    }
}
