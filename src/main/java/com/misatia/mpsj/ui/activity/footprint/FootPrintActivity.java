/*
 * Shows the user's browsing history as a list of goods grouped under sticky headers, with an edit
 * mode for picking and deleting entries. FootPrintPresenter loads the history, and initFavorite
 * flattens the server's groups into one list of rows, each tagged with its group index and title,
 * which MyAdapter draws. Selection lives on each row's data bean. The flags isedit, isAllSelect
 * and isclickselect are shared by the click handlers and the adapter's getView; they decide
 * whether checkboxes show and whether getView overwrites each row's choice. A delete, from the
 * toolbar or a row, calls historydel, and its success reloads the whole list.
 */
package com.misatia.mpsj.ui.activity.footprint;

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

public class FootPrintActivity extends BaseCompatActivity implements FootPrintContract.IFootPrintView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv)
    StickyListHeadersListView lv;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rlNulldata;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.iv_select1)
    ImageView ivSelect1;
    @BindView(R.id.ll_select1)
    LinearLayout llSelect1;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.rl_editdel)
    RelativeLayout rlEditdel;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    /**
     * Edit mode: while true every row shows its checkbox and the bottom delete bar is visible.
     */
    private boolean isedit = false;
    /**
     * Desired state of the select-all toggle; it is also the value getView writes into each row
     * while isclickselect is set.
     */
    private boolean isAllSelect = false;
    /**
     * While true, getView forces each drawn row's selection to isAllSelect; a tap on a single
     * row's checkbox clears it, so later redraws keep the individual choices.
     */
    private boolean isclickselect = false;
    /**
     * Result of the scan after a row tap: true only when no row is left unselected.
     */
    private boolean isall = false;
    /**
     * Marks that the next selected id is the first one, so it is written without a leading comma.
     */
    private boolean isone;
    /**
     * Comma-separated ids of the selected rows, rebuilt on each tap of the delete button.
     */
    private String goodsid;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_footprint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to this activity's views.
        ButterKnife.bind(this);
    }

    /**
     * Flattened rows from the last load; it is null until the first successful load, which is why
     * setAllSelect and the delete handler check it.
     */
    private ArrayList<FavoriteDataBean> list;
    private FootPrintPresenter favoritePresenter;

    private MyAdapter myAdapter;

    /**
     * Writes the same selection into every row's bean; it does nothing before the first load.
     */
    private void setAllSelect(boolean select) {
        if (list == null) {
            return;
        }
        for (FavoriteDataBean bean : list) {
            bean.getData().setSelect(select);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        favoritePresenter = new FootPrintPresenter(this);

        // The progress bar stays visible until initFavorite or showErrorMsg hides it.
        pb.setVisibility(View.VISIBLE);
        favoritePresenter.initFavorite();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) ends the pull-down animation after 2000 ms rather than
                // waiting for the reload; the progress bar shows the pending request instead.
                refreshlayout.finishRefresh(2000);
                pb.setVisibility(View.VISIBLE);
                favoritePresenter.initFavorite();
            }
        });
    }

    /**
     * Handles the back button and the toolbar controls; each handled case first asks
     * ClickUtils.isFastClick() and returns when it is false.
     */
    @OnClick({R.id.lv, R.id.ll_back, R.id.tv_edit, R.id.ll_select1, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.tv_edit:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Both branches flip isedit, set isclickselect and reset isAllSelect. The
                // setAllSelect(false) and redraw that follow therefore leave every row unselected,
                // whether edit mode is being entered or left.
                if (isedit) {
                    isedit = !isedit;
                    tvEdit.setText("编辑");
                    rlEditdel.setVisibility(View.GONE);
                    isclickselect = true;
                    isAllSelect = false;
                } else {
                    isclickselect = true;
                    isAllSelect = false;
                    isedit = !isedit;
                    tvEdit.setText("完成");
                    rlEditdel.setVisibility(View.VISIBLE);

                }
                setAllSelect(false);
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_select1:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Toggling applies to every row at once: the beans are set here, and isclickselect
                // makes getView repeat the same value as rows are drawn.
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
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (list == null) {
                    return;
                }
                // Joins the ids of the selected rows in list order; e.g. rows with ids 5, 7 and 9,
                // where 5 and 9 are selected, give "5,9". With no row selected, an empty string is
                // sent.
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
                // The view's historydel() callback reloads the list once the delete succeeds.
                favoritePresenter.historydel(goodsid);
                break;
            default:
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // Hides the progress bar and shows the message.
        pb.setVisibility(View.GONE);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initFavorite(FavoriteListBean favoriteListBean) {
        pb.setVisibility(View.GONE);

        // The select-all icon returns to unselected, matching the reset of isAllSelect further
        // down.
        ivSelect1.setImageResource(R.mipmap.radion);


        // Each server group contributes one row per item. A row gets the group index as a string
        // for its header id and the group's time as its header text; e.g. groups of 3 and 2 items
        // give 5 rows with header ids "0","0","0","1","1".
        list = null;
        list = new ArrayList<>();
        for (int i = 0; i < favoriteListBean.getData().getLists().size(); i++) {
            for (int x = 0; x < favoriteListBean.getData().getLists().get(i).getData().size(); x++) {
                list.add(new FavoriteDataBean("" + i, favoriteListBean.getData().getLists().get(i).getTime(), favoriteListBean.getData().getLists().get(i).getData().get(x)));
            }
        }


        if (list.size() > 0) {
            lv.setVisibility(View.VISIBLE);
            rlNulldata.setVisibility(View.GONE);
            // The adapter is created once; later loads hand it the new list and redraw.
            if (myAdapter == null) {
                myAdapter = new MyAdapter(this, list);
                lv.setAdapter(myAdapter);
            } else {
                myAdapter.setData(list);
                myAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty history hides the list and shows the empty-data picture instead.
            lv.setVisibility(View.GONE);
            rlNulldata.setVisibility(View.VISIBLE);
        }


        // Every successful load leaves edit mode; with isclickselect set and isAllSelect false,
        // the next draw clears every row's selection.
        isedit = false;
        tvEdit.setText("编辑");
        rlEditdel.setVisibility(View.GONE);
        isclickselect = true;
        isAllSelect = false;

    }

    @Override
    public void historydel() {
        // Reloads after a delete so the list drops the removed rows.
        pb.setVisibility(View.VISIBLE);
        favoritePresenter.initFavorite();
    }

    /**
     * Feeds the flattened rows to the sticky-header list; as an inner class it reads and writes
     * the activity's selection flags and icons.
     */
    public class MyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private LayoutInflater inflater;
        private List<FavoriteDataBean> mPlanDetails;
        private final Activity context;

        public MyAdapter(Activity context, List<FavoriteDataBean> planDetails) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.mPlanDetails = planDetails;
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged for the list to
         * redraw.
         */
        public void setData(List<FavoriteDataBean> planDetails) {
            this.mPlanDetails = planDetails;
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
        public long getItemId(int position) {
            // The position serves as the id, so ids follow list order rather than the goods
            // themselves.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A final copy of the holder lets the click listener below update this row's checkbox
            // icon.
            final ViewHolder holder;
            ViewHolder mHolder = null;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_favorite, parent, false);
                mHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
                mHolder.tv_titel = (TextView) convertView.findViewById(R.id.tv_titel);
                mHolder.tv_newmoney = (TextView) convertView.findViewById(R.id.tv_newmoney);
                mHolder.tv_oldmoney = (TextView) convertView.findViewById(R.id.tv_oldmoney);
                mHolder.select = (ImageView) convertView.findViewById(R.id.select);
                mHolder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            holder = mHolder;

            // apply the select-all state chosen from the toolbar
            if (isclickselect) {
                // The value is written onto the bean, so it persists after the row scrolls away
                // and back.
                if (isAllSelect) {
                    mPlanDetails.get(position).getData().setSelect(true);
                } else {
                    mPlanDetails.get(position).getData().setSelect(false);
                }
            }

            // Checkboxes appear only in edit mode, but each row's select state is kept either way.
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

            // The row's own delete icon removes just that entry by its id, whatever is selected.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    favoritePresenter.historydel(mPlanDetails.get(position).getData().getId());
                }
            });

            holder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this row, then recomputes select-all from the whole list so the
                    // toolbar icon matches; e.g. selecting the last unselected row turns the
                    // toolbar icon to selected.
                    mPlanDetails.get(position).getData().setSelect(!mPlanDetails.get(position).getData().isSelect());
                    if (mPlanDetails.get(position).getData().isSelect()) {
                        holder.select.setImageResource(R.mipmap.radios);
                    } else {
                        holder.select.setImageResource(R.mipmap.radion);
                    }
                    // Clearing isclickselect stops later getView calls from overwriting the
                    // individual choice made here.
                    isclickselect = false;
                    isall = true;
                    // Scans the activity's list, which is the same list the adapter holds after
                    // every load.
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
            // Picasso shows ic_default until the thumbnail is loaded into the row's image.
            Picasso.with(GlobalApplication.getContext())
                    .load(mPlanDetails.get(position).getData().getThumb())
                    .placeholder(R.mipmap.ic_default)
                    .into(holder.iv_logo);
            // Concatenating with an empty string turns a null title into the text "null" instead
            // of throwing.
            holder.tv_titel.setText("" + mPlanDetails.get(position).getData().getTitle());
            // The market price is shown after a ¥ sign.
            holder.tv_newmoney.setText("¥" + mPlanDetails.get(position).getData().getMarketprice());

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

            String headerText = mPlanDetails.get(position).getTitelname();
            holder.tv_name.setText(headerText);


            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // titelid is always the group index written by initFavorite, so it parses as a number;
            // rows with equal ids share one header.
            return Long.parseLong(mPlanDetails.get(position).getTitelid());
        }


        /**
         * Cached child views of a header; only tv_name is set.
         */
        class HeaderViewHolder {
            TextView text;
            TextView tv_name;
        }

        /**
         * Cached child views of one item row, stored in the row's tag so recycled rows skip
         * findViewById.
         */
        class ViewHolder {
            public ImageView iv_logo;
            public TextView tv_titel;
            public ImageView iv_del;
            public TextView tv_newmoney;
            public TextView tv_oldmoney;
            public ImageView select;
        }
    }
}
