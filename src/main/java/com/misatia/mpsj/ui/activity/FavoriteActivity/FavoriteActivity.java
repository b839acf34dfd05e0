/*
 * Shows the user's favorite goods grouped under sticky headers, with an edit mode for selecting
 * and deleting items. FavoritePresenter delivers the list to initFavorite. That method flattens
 * the groups into FavoriteDataBean rows, and MyAdapter shares the same list object. Each row's
 * selection lives on its data object. MyAdapter.getView reads the flags isedit, isAllSelect and
 * isclickselect while drawing, so the toolbar actions call notifyDataSetChanged after changing
 * them. Deletions go through favoritePresenter.favorite with value "-1", and favorite() reloads
 * the list. Both the first load and pull-to-refresh show the progress bar until initFavorite or
 * showErrorMsg hides it.
 */
package com.misatia.mpsj.ui.activity.FavoriteActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.FavoriteDataBean;
import com.misatia.mpsj.bean.FavoriteListBean;
import com.misatia.mpsj.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FavoriteActivity extends BaseCompatActivity implements FavoriteContract.IFavoriteView {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.lv)
    StickyListHeadersListView lv;
    @BindView(R.id.iv_select1)
    ImageView ivSelect1;
    @BindView(R.id.ll_select1)
    LinearLayout llSelect1;
    @BindView(R.id.rl_editdel)
    RelativeLayout rlEditdel;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rlNulldata;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private FavoritePresenter favoritePresenter;

    private MyAdapter myAdapter;
    /**
     * Flat row list built by initFavorite. It is null until the first load, which is why
     * setAllSelect and the delete handler return early on null.
     */
    private ArrayList<FavoriteDataBean> list;
    /**
     * True while edit mode is on; getView shows each row's select icon only then.
     */
    private boolean isedit = false;
    /**
     * Comma-separated ids of the selected rows, rebuilt on every tap of the delete text.
     */
    private String goodsid;
    private boolean isAllSelect = false;//全选
    /**
     * While true, getView overwrites each drawn row's selection with isAllSelect. A row tap sets
     * it false so individual choices survive redraws.
     */
    private boolean isclickselect = false;//判断是全选点击 还是列表每项点击
    private boolean isall = false;//列表是否全部选中
    /**
     * Marks the first selected id, so no comma is written in front of it.
     */
    private boolean isone;

    @Override
    protected void initView(Bundle savedInstanceState) {

        favoritePresenter = new FavoritePresenter(this);
        pb.setVisibility(View.VISIBLE);
        favoritePresenter.initFavorite();

        //加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is dismissed after a fixed 2000 ms delay, independent of
                // the request; the progress bar follows the actual reload.
                refreshlayout.finishRefresh(2000);
                pb.setVisibility(View.VISIBLE);
                favoritePresenter.initFavorite();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favori_lists;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.lv, R.id.ll_back, R.id.tv_edit,R.id.ll_select1,R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) return;
                this.finish();
                break;
            case R.id.tv_edit:
                if (!ClickUtils.isFastClick()) return;

                // Toggling edit mode in either direction clears every selection and the select-all
                // flag. The button text and the delete bar follow the new mode.
                if (isedit) {
                    isedit = !isedit;
                    tvEdit.setText("编辑");

                    rlEditdel.setVisibility(View.GONE);

                    isclickselect = true;//判断取消full选择的提交
                    isAllSelect = false;

                } else {
                    isclickselect = true;//判断取消full选择的提交
                    isAllSelect = false;

                    isedit = !isedit;
                    tvEdit.setText("完成");
                    rlEditdel.setVisibility(View.VISIBLE);

                }
                // Clears the data directly; isclickselect true with isAllSelect false also makes
                // getView reset rows as they are redrawn.
                setAllSelect(false);
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_select1:
                if (!ClickUtils.isFastClick()) return;
                // Select-all flips, writes the new state into every row's data, and switches the
                // icon between radios when on and radion when off.
                isAllSelect = !isAllSelect;
                isclickselect = true;
                setAllSelect(isAllSelect);

                if (isAllSelect) {
                    ivSelect1.setImageResource(R.mipmap.radios);
                } else {
                    ivSelect1.setImageResource(R.mipmap.radion);
                }
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_del:
                if (!ClickUtils.isFastClick()) return;
                //删除选中项

                if (list == null) return;
                // Walks the rows in order and joins the ids of the selected ones. For example, ids
                // 5, 8 and 9 with 5 and 9 selected give "5,9". With nothing selected, goodsid
                // stays empty and the request is still sent.
                goodsid = "";
                isone = true;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getData().isSelect()) {
                        if (isone) {
                            isone = false;
                            goodsid = goodsid + list.get(i).getData().getId();
                        } else {
                            goodsid = goodsid + "," + list.get(i).getData().getId();
                        }
                    }
                }
                // The value "-1" is the same one the per-row delete icon sends.
                favoritePresenter.favorite(goodsid, "-1");
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // Hides the progress bar and shows the message.
        pb.setVisibility(View.GONE);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the flag into every row's data object; before the first load it does nothing.
     */
    private void setAllSelect(boolean select) {
        if (list == null) return;
        for (FavoriteDataBean bean : list) {
            bean.getData().setSelect(select);
        }
    }

    @Override
    public void initFavorite(FavoriteListBean favoriteListBean) {
        pb.setVisibility(View.GONE);
        ivSelect1.setImageResource(R.mipmap.radion);


        list = null;
        list = new ArrayList<>();
        for (int i = 0; i < favoriteListBean.getData().getLists().size(); i++) {
            for (int x = 0; x < favoriteListBean.getData().getLists().get(i).getData().size(); x++) {
                list.add(new FavoriteDataBean(i + "", favoriteListBean.getData().getLists().get(i).getTime(), favoriteListBean.getData().getLists().get(i).getData().get(x)));
            }
        }
        if (list.size() > 0) {
            lv.setVisibility(View.VISIBLE);
            rlNulldata.setVisibility(View.GONE);
            if (myAdapter == null) {
                myAdapter = new MyAdapter(this, list);
                lv.setAdapter(myAdapter);
            } else {
                myAdapter.setData(list);
                myAdapter.notifyDataSetChanged();
            }
        } else {
            lv.setVisibility(View.GONE);
            rlNulldata.setVisibility(View.VISIBLE);
        }


        // Every load leaves edit mode off and the select-all icon unselected, even if the user was
        // editing before the reload.
        isedit = false;
        tvEdit.setText("编辑");
        rlEditdel.setVisibility(View.GONE);

        isclickselect = true;//判断取消full选择的提交
        isAllSelect = false;
    }

    @Override
    public void favorite() {
        // Reloads after a favorite change, with the progress bar shown. The reload ends in
        // initFavorite, which also resets edit mode.
        pb.setVisibility(View.VISIBLE);
        favoritePresenter.initFavorite();
    }

    /**
     * Adapter for StickyListHeadersListView, where consecutive rows with equal header ids share
     * one header. As an inner class it reads and writes the activity's flags, list, presenter and
     * ivSelect1.
     */
    public class MyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private final Activity context;
        private LayoutInflater inflater;
        private List<FavoriteDataBean> mPlanDetails;

        public MyAdapter(Activity context, List<FavoriteDataBean> list) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.mPlanDetails = list;
        }
        /**
         * Replaces the backing list only; the caller must call notifyDataSetChanged afterwards.
         */
        public void setData(List<FavoriteDataBean> list) {
            this.mPlanDetails = list;
        }

        @Override
        public int getCount() {
            return mPlanDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return mPlanDetails.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_favorite, parent, false);
                holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
                holder.tv_titel = (TextView) convertView.findViewById(R.id.tv_titel);
                holder.tv_newmoney = (TextView) convertView.findViewById(R.id.tv_newmoney);
                holder.tv_oldmoney = (TextView) convertView.findViewById(R.id.tv_oldmoney);
                holder.select = (ImageView) convertView.findViewById(R.id.select);
                holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

             // While isclickselect is true, drawing a row forces its selection to isAllSelect, so
             // edit toggles and select-all take effect as rows redraw.
             if (isclickselect==true){
                 if (isAllSelect){
                     mPlanDetails.get(position).getData().setSelect(true);
                 }else {
                     mPlanDetails.get(position).getData().setSelect(false);
                 }
             }

            if (isedit) {
                holder.select.setVisibility(View.VISIBLE);
            } else {
                holder.select.setVisibility(View.GONE);
            }

            if (mPlanDetails.get(position).getData().isSelect()) {
                holder.select.setImageResource(R.mipmap.radios);
            } else {
                holder.select.setImageResource(R.mipmap.radion);
            }

            // The listener is recreated on every bind so it captures the current position. It
            // sends only this row's id through the same favorite call the bulk delete uses.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    favoritePresenter.favorite(mPlanDetails.get(position).getData().getId(), "-1");
                }
            });
            // A final copy of the holder lets the anonymous listener update this row's icon
            // without a full redraw.
            final ViewHolder holder1 = holder;
            holder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPlanDetails.get(position).getData().setSelect(!(mPlanDetails.get(position).getData().isSelect()));

                    if (mPlanDetails.get(position).getData().isSelect()) {
                        holder1.select.setImageResource(R.mipmap.radios);
                    } else {
                        holder1.select.setImageResource(R.mipmap.radion);
                    }

                    // A row tap stops getView from overriding selections, then recomputes
                    // isAllSelect as true only when every row is selected. For example, with 3
                    // rows, selecting the last unselected one turns the header icon to radios.
                    isclickselect=false;
                    isall = true;
                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).getData().isSelect()) {
                            isall = false;
                        }
                    }
                    if (isall) {
                        isAllSelect = true;
                    } else {
                        isAllSelect = false;
                    }
                    if (isAllSelect) {
                        ivSelect1.setImageResource(R.mipmap.radios);
                    } else {
                        ivSelect1.setImageResource(R.mipmap.radion);
                    }
                }
            });

            Picasso.with(GlobalApplication.getContext())
                    .load(mPlanDetails.get(position).getData().getThumb())
                    .placeholder(R.mipmap.ic_default)
                    .into(holder.iv_logo);
            holder.tv_titel.setText("" + mPlanDetails.get(position).getData().getTitle());
            // Shows the market price after a yen sign.
            holder.tv_newmoney.setText("¥" + (mPlanDetails.get(position).getData().getMarketprice()));

            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.item_favoriteup, parent, false);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            //分组标题
            String headerText = mPlanDetails.get(position).getTitelname();
            holder.tv_name.setText(headerText);

            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Parses the group index string set in initFavorite, so all rows of one group map to
            // the same header. A non-numeric id would throw NumberFormatException.
            return Long.parseLong(mPlanDetails.get(position).getTitelid());
        }

        class HeaderViewHolder {
            TextView text;
            TextView tv_name;
        }

        class ViewHolder {
            public ImageView iv_logo;
            public ImageView select;
            public ImageView iv_del;
            public TextView tv_titel, tv_newmoney, tv_oldmoney;
        }

    }
}
