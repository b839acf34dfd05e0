/*
 * Feeds a ListView-style widget with recommended goods. Each row shows the title, sales count,
 * price, thumbnail, a flow of tags and a cart button. getView reuses row views through a
 * ViewHolder stored as the view's tag, then rebinds every field from the item at that position.
 * The tag flow is shown at wrap size when the item has tags, and is collapsed to zero size and
 * GONE when there are none or when reading them throws. Tapping the cart icon posts a
 * GoodInfoItemEvent carrying the row's item on the default EventBus, and any subscriber handles it
 * from there.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatia.mpsj.EventBus.GoodInfoItemEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.GoodsInfoBean;
import com.misatia.mpsj.utils.GlideUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemRecommendGoodsAdapter extends BaseAdapter {
    private Context context;                            //上下文对象
    private List<GoodsInfoBean.DataBean.RecommandBean> data;    //数据源
    private LayoutInflater inflater;                    //布局填充器
    /**
     * Holds only the tag adapter made by the latest getView call; every row gets its own new
     * instance.
     */
    private TagAdapter tagMyAdapter;    //流式布局的适配器

    public ItemRecommendGoodsAdapter(Context context, List<GoodsInfoBean.DataBean
            .RecommandBean> data) {
        this.context = context;
        this.data = data;
        // The inflater is fetched once here and reused for every row that getView inflates.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<GoodsInfoBean.DataBean
            .RecommandBean> data) {
        // Swaps in the given list reference itself, so later addData and clearData calls change
        // that list.
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param data
     */
    public void addData(List<GoodsInfoBean.DataBean.RecommandBean> data) {
        // Appends in place and refreshes. This needs the held list to be modifiable, and clearData
        // needs the same.
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * 得到数据
     *
     * @return
     */
    public List<GoodsInfoBean.DataBean.RecommandBean> getData() {
        return data;
    }

    /**
     * 清理数据
     */
    public void clearData() {
        this.data.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the item, so they shift whenever items move.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available. A new row is inflated using the
        // parent for layout parameters, but it is not attached to the parent.
        if (convertView == null) {
            //加载布局转换器
            convertView = inflater.inflate(R.layout.item_showcommodity,
                    parent, false);
            //创建视图容器并设置给转换器
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            //获取缓存里面的viewholder
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture this row's item.
        final GoodsInfoBean.DataBean.RecommandBean recommendGoods = data.get(position);
        holder.tv_commodity.setText(recommendGoods.getTitle());
        holder.tv_commoditynum.setText(recommendGoods.getSales() + "人购买");
        holder.tv_commoditymoney.setText("￥" + recommendGoods.getMarketprice());

        //获取布局参数
        RelativeLayout.LayoutParams layoutParams
                = (RelativeLayout.LayoutParams)
                holder.ftl_lsbj.getLayoutParams();
        // Any exception while building or setting the tag adapter is swallowed; the next block
        // still decides whether the flow is visible.
        try {
            tagMyAdapter = new TagAdapter(recommendGoods.getTags(), LayoutInflater.from
                    (GlobalApplication.getContext()));
            holder.ftl_lsbj.setAdapter(tagMyAdapter);
        } catch (Exception e) {

        }
        //判断是否显示高亮分类
        try {
            // Example: two tags give a visible flow at WRAP_CONTENT size, and zero tags give GONE
            // with width and height 0. Both sizes are written on every bind because a recycled row
            // may still carry the other state.
            if (recommendGoods.getTags().size() > 0) {  //显示
                holder.ftl_lsbj.setVisibility(View.VISIBLE);
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                holder.ftl_lsbj.setLayoutParams(layoutParams);
            } else {  //不显示
                holder.ftl_lsbj.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
                holder.ftl_lsbj.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {   //不显示--异常
            // Reached when reading the tags throws, for instance when getTags() returns null; the
            // flow is hidden just as it is for an empty list.
            holder.ftl_lsbj.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
            holder.ftl_lsbj.setLayoutParams(layoutParams);
        }
        // The empty-string prefix turns a null thumbnail into the text "null" before GlideUtils
        // loads it.
        GlideUtils.load(GlobalApplication.getContext(), "" + recommendGoods.getThumb(), holder
                .iv_commodity);

        // A new listener is set on every bind and replaces the one left from the row's previous
        // item.
        holder.iv_commodityshopcar.setOnClickListener(new View.OnClickListener() {
            /**
             * 点击加入购物车的逻辑
             * @param view
             */
            @Override
            public void onClick(View view) {
                // The item is posted rather than handled here; the adapter holds no reference to
                // whoever receives it.
                EventBus.getDefault().post(new GoodInfoItemEvent(recommendGoods));
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    class ViewHolder {
        private TextView tv_commodity;                  //商品名称
        private TextView tv_commoditynum;               //购买人数
        private TextView tv_commoditymoney;             //商品价格
        private ImageView iv_commodity;                 //商品图片
        private ImageView iv_commodityshopcar;          //加入购物车
        private TagFlowLayout ftl_lsbj;                 //流式布局

        public ViewHolder(View convertView) {
            this.tv_commodity = (TextView) convertView.findViewById(R.id
                    .tv_commodity);
            this.tv_commoditynum = (TextView) convertView.findViewById(R.id
                    .tv_commoditynum);
            this.tv_commoditymoney = (TextView) convertView.findViewById(R.id
                    .tv_commoditymoney);
            this.iv_commodity = (ImageView) convertView.findViewById(R.id
                    .iv_commodity);
            this.iv_commodityshopcar = (ImageView) convertView.findViewById(R.id
                    .iv_commodityshopcar);
            this.ftl_lsbj = (TagFlowLayout) convertView.findViewById(R.id
                    .ftl_lsbj);
        }
    }
}
