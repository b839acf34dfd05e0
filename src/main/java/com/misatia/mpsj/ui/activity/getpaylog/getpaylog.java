/*
 * Shows a paged list of pay log records under sticky headers, with pull-to-refresh, load-more and
 * a date picker that filters by year and month. Requests go through getPayLogPresenter, which
 * calls back into get_pay_log on success or showErrorMsg on failure. Both callbacks read and
 * adjust the shared page counter, while myear and mmonth hold the current filter. Each response is
 * flattened into one GetPayLogShowBean per record, tagged with a header id and its group time, and
 * either replaces the list (page 0) or is appended to it. Tapping a type 2 or type 3 record opens
 * its detail screen, and tapping a fee row opens a popup with the charge rate.
 */
package com.misatia.mpsj.ui.activity.getpaylog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.GetPayLogBean;
import com.misatia.mpsj.bean.GetPayLogShowBean;
import com.misatia.mpsj.popwindow.ChangeDatePopwindow;
import com.misatia.mpsj.ui.activity.moneyalipay.ShowMoneyAliPayActivity;
import com.misatia.mpsj.ui.activity.monrycardpay.ShowMoneyCardActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

//佣金详情
public class getpaylog extends BaseCompatActivity implements
        getPayLogContract.IgetPayLogView {


    @BindView(R.id.tv_showdatapop)
    TextView tvShowdatapop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_titel)
    TextView tvTitel;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.lv)
    StickyListHeadersListView lv;

    @BindView(R.id.nulldata)
    ImageView nulldata;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rlNulldata;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Recreated on every accepted tap of the date label.
     */
    private ChangeDatePopwindow mChangeBirthDialog;

    private getPayLogPresenter mgetPayLogPresenter;
    /**
     * Zero-based page last requested. It is incremented before a load-more request and stepped
     * back when that request fails or returns nothing, so the next load-more asks for the same
     * page again.
     */
    private int page = 0;
    /**
     * Year and month of the last picked date, empty until a date is picked; refresh and load-more
     * resend them.
     */
    private String myear = "";
    private String mmonth = "";
    private boolean isStart = true;

    /**
     * Rows currently shown, one per record, in response order. Page 0 replaces the list and later
     * pages append to it.
     */
    private ArrayList<GetPayLogShowBean> list1;
    private MyAdapter creditlistAdapter;
    private View popwindowText;
    private PopupWindow popwindowTextpopWindow;
    private TextView tv_moneypop;
    private RelativeLayout rl_printno;
    private TextView actionyes;
    /**
     * Rebuilt for each response; only its size is read, to choose between showing rows and the
     * empty state.
     */
    private ArrayList<GetPayLogShowBean> testList;


    @Override
    protected void initView(Bundle savedInstanceState) {

        // The presenter keeps this activity as its view and reports every result back to it.
        mgetPayLogPresenter = new getPayLogPresenter(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Load-more is switched back on here because an empty page switches it off.
                refreshLayout.setEnableLoadMore(true);
                // The refresh animation ends after a 2000 ms delay whatever the response; the
                // load-more animation below is ended the same way.
                refreshlayout.finishRefresh(2000);
                try {
                    // Page 0 makes get_pay_log replace the rows instead of appending.
                    page = 0;
                    pb.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
                mgetPayLogPresenter.get_pay_log(mmonth, "" + page, "", myear);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; showErrorMsg and an empty response undo
                // the increment.
                page += 1;
                mgetPayLogPresenter.get_pay_log(mmonth, "" + page, "", myear);
                refreshlayout.finishLoadMore(2000);
            }
        });

        // First load requests page 0 with empty month and year.
        pb.setVisibility(View.VISIBLE);
        mgetPayLogPresenter.get_pay_log(mmonth, "" + page, "", myear);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_getpaylog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_back, R.id.tv_showdatapop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Continues only when isFastClick returns true; otherwise the tap is ignored.
                if (!ClickUtils.isFastClick())
                    return;

                finish();
                break;
            case R.id.tv_showdatapop:
                if (!ClickUtils.isFastClick())
                    return;
                final String[] str = new String[10];
                mChangeBirthDialog = new ChangeDatePopwindow(this);
                Calendar now = Calendar.getInstance();
                // Preselects today's date. Calendar.MONTH is zero-based, hence the +1: March gives
                // 2 and is passed as "3".
                mChangeBirthDialog.setDate(now.get(Calendar.YEAR) + "", (now.get(Calendar.MONTH) + 1) + "", now.get(Calendar.DAY_OF_MONTH) + "");
                View view1 = LayoutInflater.from(getpaylog.this).inflate(R.layout.activity_rechargerecord, null);
                mChangeBirthDialog.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
                mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        Toast.makeText(GlobalApplication.getContext(), year + "-" + month + "-" + day, Toast.LENGTH_LONG).show();
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(year.substring(0, year.length() - 1)).append("-").append(month.substring(0, day.length() - 1)).append("-").append(day);
                        str[0] = year + "-" + month + "-" + day;
                        str[1] = stringBuilder.toString();
                        // A new filter starts again from page 0. Load-more is re-enabled in case
                        // an earlier empty page switched it off.
                        page = 0;
                        refreshLayout.setEnableLoadMore(true);

                        // Both branches pad day and month to two digits ("3" becomes "03"), show
                        // the progress bar and request page 0 for the picked year and month; the
                        // day is padded but not sent.
                        if (isStart) {
                            if (Integer.valueOf(day) < 10) {
                                day = "0" + Integer.valueOf(day);
                            }
                            if (Integer.valueOf(month) < 10) {
                                month = "0" + Integer.valueOf(month);
                            }
                            pb.setVisibility(View.VISIBLE);
                            mgetPayLogPresenter.get_pay_log(month, page + "", "", year);
                        } else {
                            if (Integer.valueOf(day) < 10) {
                                day = "0" + Integer.valueOf(day);
                            }
                            if (Integer.valueOf(month) < 10) {
                                month = "0" + Integer.valueOf(month);
                            }
                            pb.setVisibility(View.VISIBLE);
                            mgetPayLogPresenter.get_pay_log(month, page + "", "", year);
                        }
                        // Stored after the request so that refresh and load-more reuse this year
                        // and the padded month.
                        myear = year;
                        mmonth = month;
                    }
                });

                break;
        }
    }


    @Override
    public void showErrorMsg(String errorMsg) {
        // A failed load-more steps the page back: if page 3 fails it returns to 2, so the next
        // load-more requests 3 again. A failed page 0 request leaves the page at 0.
        pb.setVisibility(View.GONE);
        if (page > 0) {
            page = page - 1;
        }
        ToastUtils.showToast(GlobalApplication.getContext(), errorMsg);
    }

    @Override
    public void get_pay_log(GetPayLogBean getPayLogBean) {
        pb.setVisibility(View.GONE);

        testList = new ArrayList<>();
        // Each group in data.list holds a time and its records. Every record becomes one row, with
        // its group index as header id and the group time as header text. For example, group A
        // with 2 records and group B with 1 record give rows (0,A), (0,A), (1,B).
        for (int i = 0; i < getPayLogBean.getData().getList().size(); i++) {
            for (int x = 0; x < getPayLogBean.getData().getList().get(i).getData().size(); x++) {
                testList.add(new GetPayLogShowBean("" + i, getPayLogBean.getData().getList().get(i).getTime(), getPayLogBean.getData().getList().get(i).getData().get(x)));
            }
        }

        if (testList.size() > 0) {
            rlNulldata.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            // The first non-empty response builds list1, the item click handler and the adapter;
            // later responses reuse the adapter.
            if (creditlistAdapter == null) {
                list1 = new ArrayList<>();

                for (int i = 0; i < getPayLogBean.getData().getList().size(); i++) {
                    for (int x = 0; x < getPayLogBean.getData().getList().get(i).getData().size(); x++) {
                        list1.add(new GetPayLogShowBean("" + i, getPayLogBean.getData().getList().get(i).getTime(), getPayLogBean.getData().getList().get(i).getData().get(x)));
                    }
                }
                creditlistAdapter = new MyAdapter(this, list1);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows are looked up in list1, the same list the adapter was last given.
                        // The detail screen receives the whole row serialized to JSON under
                        // "info". Records of any other type do nothing when tapped.
                        if (!ClickUtils.isFastClick())
                            return;

                        if (list1.get(position).getData().getType().equals("2")) {//1微信，2支付宝 3银行卡
                            Intent intentBonusSuccessActivity1 = new Intent(getpaylog.this, ShowMoneyAliPayActivity.class);
                            intentBonusSuccessActivity1.putExtra("info", "" + gson.toJson(list1.get(position)));
                            startActivity(intentBonusSuccessActivity1);
                        } else if (list1.get(position).getData().getType().equals("3")) {//1微信，2支付宝 3银行卡
                            Intent intentBonusSuccessActivity = new Intent(getpaylog.this, ShowMoneyCardActivity.class);
                            intentBonusSuccessActivity.putExtra("info", "" + gson.toJson(list1.get(position)));
                            startActivity(intentBonusSuccessActivity);
                        }
                    }
                });
                lv.setAdapter(creditlistAdapter);
            } else {
                // Page 0, reached by refresh or a new date, replaces the rows, with header ids
                // starting again from 0.
                if (page == 0) {
                    list1 = new ArrayList<>();
                    for (int i = 0; i < getPayLogBean.getData().getList().size(); i++) {
                        for (int x = 0; x < getPayLogBean.getData().getList().get(i).getData().size(); x++) {
                            list1.add(new GetPayLogShowBean("" + i, getPayLogBean.getData().getList().get(i).getTime(), getPayLogBean.getData().getList().get(i).getData().get(x)));
                        }
                    }
                    creditlistAdapter.setDate(list1);
                } else {
                    // Appended groups continue numbering after the last header id already shown, and
                    // a first group with the same time as the last row shown stays under its header.
                    long base = list1.isEmpty() ? 0 : Long.parseLong(list1.get(list1.size() - 1).getTitelid()) + 1;
                    // Example: the last shown row has id "4" and time T, so base is 5. If the new
                    // first group's time is also T, base drops to 4 and that group's rows join
                    // header 4, while the next group gets 5.
                    if (!list1.isEmpty() && String.valueOf(getPayLogBean.getData().getList().get(0).getTime()).equals(list1.get(list1.size() - 1).getTitelname())) {
                        base = base - 1;
                    }
                    for (int i = 0; i < getPayLogBean.getData().getList().size(); i++) {
                        for (int x = 0; x < getPayLogBean.getData().getList().get(i).getData().size(); x++) {
                            list1.add(new GetPayLogShowBean("" + (base + i), getPayLogBean.getData().getList().get(i).getTime(), getPayLogBean.getData().getList().get(i).getData().get(x)));
                        }
                    }
                    creditlistAdapter.setDate(list1);
                }
                // setDate only swaps the list reference, so the list redraws only after this
                // notify.
                creditlistAdapter.notifyDataSetChanged();

            }
        } else {
            // An empty page after page 0 means the end was reached: the page steps back, load-more
            // is switched off and the shown rows stay. An empty page 0 shows the empty-state image
            // in place of the list.
            if (page > 0) {
                page--;
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(false);
                rlNulldata.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            }
        }
    }


    //佣金详情
    public class MyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        /**
         * Replaced by setDate; the activity always passes list1, so this is the same list the item
         * click handler reads.
         */
        private List<GetPayLogShowBean> mPlanDetails;
        private LayoutInflater inflater;

        public MyAdapter(Activity context, List<GetPayLogShowBean> mPlanDetails) {
            inflater = LayoutInflater.from(context);
            this.mPlanDetails = mPlanDetails;
        }

        public void setDate(List<GetPayLogShowBean> mPlanDetails) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            //如果缓存convertView为空，则需要创建View
            if (convertView == null) {
                holder = new ViewHolder();
                //根据自定义的Item布局加载布局
                convertView = inflater.inflate(R.layout.item_getpaylog, parent, false);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.titel = (TextView) convertView.findViewById(R.id.titel);
                holder.tv_sxf = (TextView) convertView.findViewById(R.id.tv_sxf);
                holder.ll_sxf = (LinearLayout) convertView.findViewById(R.id.ll_sxf);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            //给holder中的TextView赋值
            holder.type.setText("" + mPlanDetails.get(position).getData().getStatusstr());
            holder.time.setText("" + mPlanDetails.get(position).getData().getDealtime());
            holder.money.setText("¥" + mPlanDetails.get(position).getData().getRealmoney());

            holder.titel.setText("" + mPlanDetails.get(position).getData().getStatusstr());

            holder.tv_sxf.setText("¥" + mPlanDetails.get(position).getData().getDeductionmoney());

            // The fee row is shown only when the deduction amount, parsed as a decimal from its
            // string form, is greater than zero. For example, "0.00" hides the row and "1.50"
            // shows it.
            BigDecimal bigDecimal = new BigDecimal("" + mPlanDetails.get(position).getData().getDeductionmoney());
            BigDecimal bigDecima2 = new BigDecimal("0");
            if (bigDecimal.compareTo(bigDecima2) == 1) {
                holder.ll_sxf.setVisibility(View.VISIBLE);
            } else {
                holder.ll_sxf.setVisibility(View.GONE);
            }

            // The listener is set on every bind because recycled rows are reused for other
            // positions. Clicking shows the charge as a percentage: a charge of 0.6 gives "0.6%".
            holder.ll_sxf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEnter(mPlanDetails.get(position).getData().getCharge() + "%");
                }
            });

            return convertView;
        }

        @Override
        public View getHeaderView(final int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.item_voicerechargerecordheader, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            // The header text is the group time stored with each row.
            String headerText = mPlanDetails.get(position).getTitelname();
            holder.text.setText(headerText);

            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // The sticky list puts consecutive rows with the same id under one header, so ids must
            // parse as numbers and stay equal within a group.
            return Long.parseLong(mPlanDetails.get(position).getTitelid());
        }

        class HeaderViewHolder {
            TextView text;
        }

        class ViewHolder {
            public TextView money;
            public TextView time;
            public TextView type;
            public TextView titel;
            public TextView tv_sxf;
            public LinearLayout ll_sxf;
        }
    }


    /**
     * Dims the activity, then shows a full-screen popup with str as its money text. The yes button
     * and rl_printno both dismiss the popup, and dismissing restores brightness and clears the
     * field; each call builds a new popup.
     */
    private void showEnter(String str) {

        PopwinToggleBright.toggleBright(this, false);
        popwindowText = null;
        popwindowText = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.popwindow_textbonus, null);
        popwindowTextpopWindow = new PopupWindow(popwindowText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tv_moneypop = (TextView) popwindowText.findViewById(R.id.tv_money);
        rl_printno = (RelativeLayout) popwindowText.findViewById(R.id.rl_printno);
        actionyes = (TextView) popwindowText.findViewById(R.id.actionyes);
        tv_moneypop.setText("" + str);

        actionyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    popwindowTextpopWindow.dismiss();
                } catch (Exception e) {

                }
            }
        });


        rl_printno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    popwindowTextpopWindow.dismiss();
                } catch (Exception e) {

                }
            }
        });
        popwindowTextpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwinToggleBright.toggleBright(getpaylog.this, true);
                popwindowTextpopWindow = null;
            }
        });
        try {
            popwindowTextpopWindow.dismiss();
        } catch (Exception e) {

        }
        // Focusable and outside-touchable let the popup take input and react to touches outside
        // it. It is centred in the window that holds the title bar.
        popwindowTextpopWindow.setOutsideTouchable(true);
        popwindowTextpopWindow.setFocusable(true);
        popwindowTextpopWindow.showAtLocation(llTitleRoot, Gravity.CENTER, 0, 0);
    }

}
