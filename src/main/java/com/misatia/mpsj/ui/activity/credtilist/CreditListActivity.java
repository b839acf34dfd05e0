/*
 * Shows the user's credit records for one month, grouped under sticky headers by time, and loads
 * them page by page. Requests go through the presenter's credit_list(month, page, year), and
 * answers come back through credit_list or showErrorMsg. Four pieces of state are shared by the
 * initial load, pull-to-refresh, load-more and the date picker: the page field, the static myear
 * and mmonth, and the row list list1. Refresh and the date picker request page 0, while load-more
 * requests the next page. Each response is flattened into one row per record, tagged with a
 * numeric group id and its group's time; the adapter starts a new header where the id changes and
 * uses the time as the header text.
 */
package com.misatia.mpsj.ui.activity.credtilist;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.CreditListBean;
import com.misatia.mpsj.bean.CreditListShowBean;
import com.misatia.mpsj.popwindow.ChangeDatePopwindow;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CreditListActivity extends BaseCompatActivity implements CreditListContract.ICreditListView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rlNulldata;
    @BindView(R.id.signnum)
    TextView signnum;
    @BindView(R.id.tv_showdatapop)
    TextView tvShowdatapop;
    @BindView(R.id.tv_signtitel)
    TextView tvSigntitel;
    @BindView(R.id.tv_signtext)
    TextView tvSigntext;
    @BindView(R.id.lv)
    StickyListHeadersListView lv;
    @BindView(R.id.ll_scorll)
    LinearLayout llScorll;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private CreditListPresenter creditListPresenter;
    private MyAdapter creditlistAdapter;
    private ChangeDatePopwindow mChangeBirthDialog;
    /**
     * Zero-based page index, sent as a string. Load-more raises it before requesting; refresh and
     * the date picker reset it to 0; an error or an empty page steps it back by one.
     */
    private int page = 0;
    /**
     * The rows currently shown; the adapter holds this same list after setDate, and later pages
     * are appended to it.
     */
    private ArrayList<CreditListShowBean> list1;
    private boolean isStart = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        creditListPresenter = new CreditListPresenter(this);
        Calendar c = Calendar.getInstance();
        myear = c.get(Calendar.YEAR) + "";
        mmonth = (c.get(Calendar.MONTH) + 1) + "";
        // The first request asks for page 0 of the current year and month; one is added because
        // Calendar.MONTH counts from 0, so May gives 4 and is sent as "5".
        creditListPresenter.credit_list(mmonth, page + "", myear);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Re-enables load-more, which an empty page may have switched off, before asking
                // for page 0 of the stored month again.
                refreshLayout.setEnableLoadMore(true);
                refreshlayout.finishRefresh(2000);
                try {
                    page = 0;
                    pb.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                creditListPresenter.credit_list(mmonth, page + "", myear);

            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request is sent; showErrorMsg or an empty answer
                // steps it back, so the next load-more asks for the same page again.
                page = page + 1;
                creditListPresenter.credit_list(mmonth, page + "", myear);
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creditlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.ll_back, R.id.tv_showdatapop, R.id.lv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.tv_showdatapop:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                final String mstartime[] = new String[10];
                mChangeBirthDialog = new ChangeDatePopwindow(this);
                Calendar now = Calendar.getInstance();
                // Opens the picker preset to today's date.
                mChangeBirthDialog.setDate(now.get(Calendar.YEAR) + "", (now.get(Calendar.MONTH) + 1) + "", now.get(Calendar.DAY_OF_MONTH) + "");
                View contentView = LayoutInflater.from(this).inflate(R.layout.activity_rechargerecord, null);
                mChangeBirthDialog.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        Toast.makeText(GlobalApplication.getContext(), year + "-" + month + "-" + day, Toast.LENGTH_LONG).show();
                        String time = year.substring(0, year.length() - 1) + "-" + month.substring(0, day.length() - 1) + "-" + day;
                        mstartime[0] = year + "-" + month + "-" + day;
                        mstartime[1] = time;
                        // A newly picked month always starts again at page 0 with load-more
                        // switched back on.
                        page = 0;
                        refreshLayout.setEnableLoadMore(true);
                        if (isStart) {
                            String mday = "";
                            if (Integer.valueOf(day) < 10) {
                                mday = "0" + Integer.valueOf(day);
                            }
                            // Single-digit months are zero-padded, so "5" becomes "05"; the padded
                            // value is both sent and stored in mmonth.
                            if (Integer.valueOf(month) < 10) {
                                month = "0" + Integer.valueOf(month);
                            }
                            pb.setVisibility(View.VISIBLE);
                            creditListPresenter.credit_list(month, page + "", year);
                        } else {
                            String mday = "";
                            if (Integer.valueOf(day) < 10) {
                                mday = "0" + Integer.valueOf(day);
                            }
                            if (Integer.valueOf(month) < 10) {
                                month = "0" + Integer.valueOf(month);
                            }
                            pb.setVisibility(View.VISIBLE);
                            creditListPresenter.credit_list(month, page + "", year);
                        }
                        // Stores the picked year and month so that later refreshes and load-more
                        // requests query that month.
                        myear = year;
                        mmonth = month;
                    }
                });
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        pb.setVisibility(View.GONE);
        // Undoes the increment made by load-more, so a failed page 2 leaves page at 1 and the next
        // load-more retries page 2; a failed refresh stays at 0.
        if (page > 0) {
            page = page - 1;
        }
        ToastUtils.showToast(GlobalApplication.getContext(), msg + "");
    }

    private ArrayList<CreditListShowBean> testList;

    @Override
    public void credit_list(CreditListBean creditListBean) {
        pb.setVisibility(View.GONE);
        // The header count shows the nested data value of the response.
        signnum.setText(creditListBean.getData().getData() + "");
        testList = new ArrayList<>();
        // One row per record, tagged with the index of its group: groups with 3 and 2 records give
        // 5 rows with ids "0","0","0","1","1", each carrying its group's time.
        for (int i = 0; i < creditListBean.getData().getList().size(); i++) {
            for (int x = 0; x < creditListBean.getData().getList().get(i).getData().size(); x++) {
                testList.add(new CreditListShowBean("" + i, creditListBean.getData().getList().get(i).getTime(), creditListBean.getData().getList().get(i).getData().get(x)));
            }
        }
        // A non-empty result fills or extends the list; an empty one goes to the else branch,
        // which handles the end of the pages.
        if (testList.size() > 0) {
            rlNulldata.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            // The first non-empty result creates the adapter on a fresh list1; from then on
            // results update that adapter.
            if (creditlistAdapter == null) {
                list1 = new ArrayList<>();
                for (int i = 0; i < creditListBean.getData().getList().size(); i++) {
                    for (int x = 0; x < creditListBean.getData().getList().get(i).getData().size(); x++) {
                        list1.add(new CreditListShowBean("" + i, creditListBean.getData().getList().get(i).getTime(), creditListBean.getData().getList().get(i).getData().get(x)));
                    }
                }
                creditlistAdapter = new MyAdapter(this, list1);
                lv.setAdapter(creditlistAdapter);
            } else {
                // Page 0 replaces the rows. Later pages append to list1. Group ids of an appended
                // page continue after the last id shown.
                if (page == 0) {
                    list1 = new ArrayList<>();
                    for (int i = 0; i < creditListBean.getData().getList().size(); i++) {
                        for (int x = 0; x < creditListBean.getData().getList().get(i).getData().size(); x++) {
                            list1.add(new CreditListShowBean("" + i, creditListBean.getData().getList().get(i).getTime(), creditListBean.getData().getList().get(i).getData().get(x)));
                        }
                    }
                    creditlistAdapter.setDate(list1);
                } else {
                    // Example: the last shown row has id 2 and the new page's first group has a
                    // different time, so base is 3 and the new groups get ids 3, 4 and so on. If
                    // that first group has the same time as the last row, base drops to 2 and its
                    // rows join the header already shown.
                    CreditListShowBean last = list1.get(list1.size() - 1);
                    int base = Integer.parseInt(last.getTitelid()) + 1;
                    if (last.getTitelname() != null && last.getTitelname().equals(creditListBean.getData().getList().get(0).getTime())) {
                        base = base - 1;
                    }
                    for (int i = 0; i < creditListBean.getData().getList().size(); i++) {
                        for (int x = 0; x < creditListBean.getData().getList().get(i).getData().size(); x++) {
                            list1.add(new CreditListShowBean("" + (base + i), creditListBean.getData().getList().get(i).getTime(), creditListBean.getData().getList().get(i).getData().get(x)));
                        }
                    }
                    creditlistAdapter.setDate(list1);
                }
                // setDate only swaps the list reference, so the list redraws only because of this
                // call.
                creditlistAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty later page means there are no more pages, so the page number is stepped
            // back and load-more is switched off; an empty page 0 shows the empty-data placeholder
            // instead of the list.
            if (page > 0) {
                page = page - 1;
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(false);
                rlNulldata.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * These are static, so the chosen year and month are kept across instances of this activity;
     * initView sets them again to the current date.
     */
    public static String myear = "";
    public static String mmonth = "";
    public static String day = "";

    /**
     * Inner adapter that feeds StickyListHeadersListView from the flattened rows; it is not static
     * because image loading uses the enclosing activity as its context.
     */
    public class MyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private LayoutInflater inflater;
        private List<CreditListShowBean> mPlanDetails;

        public MyAdapter(Activity context, List<CreditListShowBean> mPlanDetails) {
            inflater = LayoutInflater.from(context);
            this.mPlanDetails = mPlanDetails;
        }

        /**
         * Replaces the list reference only; the caller must call notifyDataSetChanged afterwards.
         */
        public void setDate(List<CreditListShowBean> mPlanDetails) {
            this.mPlanDetails = mPlanDetails;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row view and its holder when the list recycles one, and inflates a new
            // row only when convertView is null.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_creditlist, parent, false);
                holder.civ_headpic = (CircleImageView) convertView.findViewById(R.id.civ_headpic);
                holder.credittitel = (TextView) convertView.findViewById(R.id.credittitel);
                holder.credittime = (TextView) convertView.findViewById(R.id.credittime);
                holder.creditnum = (TextView) convertView.findViewById(R.id.creditnum);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Picasso shows the logo placeholder until the record's image has loaded.
            Picasso.with(CreditListActivity.this).load(mPlanDetails.get(position).getData().getImg()).placeholder(R.mipmap.logo).into(holder.civ_headpic);
            holder.credittitel.setText("" + mPlanDetails.get(position).getData().getTitle());
            holder.credittime.setText(mPlanDetails.get(position).getData().getCreated_at());
            // Records whose type equals 退款 get a minus sign before the credit amount; all other
            // types get a plus sign.
            if (mPlanDetails.get(position).getData().getType().equals("退款")) {
                holder.creditnum.setText("-" + mPlanDetails.get(position).getData().getCredit());
            } else {
                holder.creditnum.setText("+" + mPlanDetails.get(position).getData().getCredit());
            }
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.item_voicerechargerecordheader, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            // The header shows the time string of the group that the row at this position belongs
            // to.
            String headerText = mPlanDetails.get(position).getTitelname();
            holder.text.setText(headerText);
            return convertView;
        }


        @Override
        public long getHeaderId(int position) {
            // The group id must be a numeric string; consecutive rows with the same id share one
            // sticky header.
            return Long.parseLong(mPlanDetails.get(position).getTitelid());
        }

        class HeaderViewHolder {
            TextView text;
        }

        class ViewHolder {
            public CircleImageView civ_headpic;
            public TextView credittitel;
            public TextView credittime, creditnum;

        }
    }

}
