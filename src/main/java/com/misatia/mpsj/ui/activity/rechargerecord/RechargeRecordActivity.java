/*
 * Lists recharge records by month, grouped under sticky date headers, following a
 * view–presenter–model split. The activity asks RechargeRecordPresenter for a month and year, the
 * presenter asks RechargeRecordModel, and the result comes back through recharge_lists or
 * showErrorMsg. The month and year live in static fields shared by every instance, start as empty
 * strings, and are updated from a date picker so that pull-to-refresh asks again for the chosen
 * month. The nested adapter flattens the server's groups into one row list whose group index
 * becomes the header id.
 */
package com.misatia.mpsj.ui.activity.rechargerecord;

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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.RechargeLlistsBean;
import com.misatia.mpsj.bean.RechargeRecordShowBean;
import com.misatia.mpsj.popwindow.ChangeDatePopwindow;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class RechargeRecordActivity extends BaseCompatActivity implements RechargeRecordContract.IRechargeRecordView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_showdatapop)
    TextView tvShowdatapop;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.lv)
    StickyListHeadersListView lv;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rl_nulldata;
    @BindView(R.id.rl_backg)
    RelativeLayout rlBackg;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created in initView, before the first request, and used by the refresh listener and the date
     * picker.
     */
    private RechargeRecordPresenter rechargeRecordPresenter;
    /**
     * Rebuilt on each response only to count the rows; the adapter never gets this list.
     */
    private ArrayList<RechargeRecordShowBean> testList;
    /**
     * The list handed to the adapter; it is replaced with a new list on each non-empty response.
     */
    private ArrayList<RechargeRecordShowBean> list1;
    private MyAdapter myAdapter;
    private ChangeDatePopwindow mChangeBirthDialog;
    /**
     * Starts false and is not set in this class, so date picks take the branch that also stores
     * the month and year.
     */
    private boolean isStart = false;
    /**
     * Static, so the chosen year and month outlive this activity and are shared by any instance;
     * both start empty and are sent empty on the first load.
     */
    public static String myear = "";
    public static String mmonth = "";
    public static String day = "";
    @Override
    protected void initView(Bundle savedInstanceState) {
        rechargeRecordPresenter = new RechargeRecordPresenter(this);
        pb.setVisibility(View.VISIBLE);
        rechargeRecordPresenter.recharge_lists(mmonth, myear);
        // Pull-to-refresh asks again with the stored month and year, not necessarily the date last
        // shown in a toast.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the pull animation after 2000 ms whether or not the request has come back
                // yet.
                refreshlayout.finishRefresh(2000);
                rechargeRecordPresenter.recharge_lists(mmonth, myear);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rechargerecord;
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
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.tv_showdatapop:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
            // This local array receives the picked date strings from inside the listener; it is
            // final so the anonymous class can capture it.
            final String[] str = new String[10];
                // A new picker is built on every tap; the previous one is just replaced in the
                // field.
                mChangeBirthDialog = new ChangeDatePopwindow(this);
                Calendar now = Calendar.getInstance();
                // Calendar.MONTH counts from zero, hence the +1, so in March the picker starts at
                // month "3".
                mChangeBirthDialog.setDate(""+now.get(Calendar.YEAR), ""+(now.get(Calendar.MONTH)+1), ""+now.get(Calendar.DAY_OF_MONTH));
                // A freshly inflated copy of this screen's layout is the anchor view passed to
                // showAtLocation, placing the picker at the bottom.
                View contentView = LayoutInflater.from(RechargeRecordActivity.this).inflate(R.layout.activity_rechargerecord, null);
                mChangeBirthDialog.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                // Runs when the user confirms a date; year, month and day arrive as strings and
                // are parsed with Integer.valueOf, which throws on text that is not a plain
                // integer.
                mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        Toast.makeText(GlobalApplication.getContext(), year + "-" + month + "-" + day, Toast.LENGTH_LONG).show();
                        StringBuilder dateText = new StringBuilder();
                        dateText.append(year.substring(0, year.length() - 1)).append("-")
                                .append(month.substring(0, day.length() - 1)).append("-").append(day);
                        str[0] = year + "-" + month + "-" + day;
                        str[1] = dateText.toString();

                        // Both branches pad the month and start a new request; only the else
                        // branch also saves the year and month into the static fields.
                        if (isStart) {
                            String mday;
                            // This local mmonth hides the static field of the same name, so the
                            // static one has to be written as RechargeRecordActivity.mmonth.
                            String mmonth;
                            if (Integer.valueOf(day) < 10) {
                                mday = "0" + Integer.valueOf(day);
                            }

                            // Months below 10 get a leading zero, so "3" becomes "03" while "12"
                            // is sent unchanged.
                            if (Integer.valueOf(month) < 10) {
                                mmonth = "0" + Integer.valueOf(month);
                            }else {
                                mmonth=month;
                            }
                            pb.setVisibility(View.VISIBLE);
                            rechargeRecordPresenter.recharge_lists( mmonth, year);
                        } else {
                            String mday;
                            String mmonth;
                            if (Integer.valueOf(day) < 10) {
                                mday = "0" + Integer.valueOf(day);
                            }
                            if (Integer.valueOf(month) < 10) {
                                mmonth = "0" + Integer.valueOf(month);
                            }else {
                                mmonth=month;
                            }
                            pb.setVisibility(View.VISIBLE);
                            rechargeRecordPresenter.recharge_lists( mmonth, year);
                            myear=year;
                            // Saving here makes later pull-to-refresh requests reuse the picked
                            // month.
                            RechargeRecordActivity.mmonth=mmonth;
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void recharge_lists(RechargeLlistsBean rechargeLlistsBean) {
        testList = new ArrayList<>();
        for (int i = 0; i < rechargeLlistsBean.getData().size(); i++) {

            for (int x = 0; x < rechargeLlistsBean.getData().get(i).getData().size(); x++) {
                RechargeRecordShowBean rechargeRecordShowBean = new RechargeRecordShowBean("" + i, rechargeLlistsBean.getData().get(i).getTime(), rechargeLlistsBean.getData().get(i).getData().get(x));
                testList.add(rechargeRecordShowBean);
            }
        }
        // When no group holds any entry, the list is hidden and the empty-data view is shown
        // instead.
        if (testList.size() > 0) {
            list1 = new ArrayList<>();
            for (int i = 0; i < rechargeLlistsBean.getData().size(); i++) {
                for (int x = 0; x < rechargeLlistsBean.getData().get(i).getData().size(); x++) {
                    RechargeRecordShowBean rechargeRecordShowBean = new RechargeRecordShowBean("" + i, rechargeLlistsBean.getData().get(i).getTime(), rechargeLlistsBean.getData().get(i).getData().get(x));
                    list1.add(rechargeRecordShowBean);
                }

            }
            // The adapter is created once and attached to the list; later responses swap its data
            // and notify it so the ListView redraws.
            if (myAdapter==null) {
                myAdapter = new MyAdapter(RechargeRecordActivity.this, list1);
                lv.setAdapter(myAdapter);
            } else {
                myAdapter.setDate(list1);
                myAdapter.notifyDataSetChanged();
            }
            lv.setVisibility(View.VISIBLE);
            rl_nulldata.setVisibility(View.GONE);
        } else {
            lv.setVisibility(View.GONE);
            rl_nulldata.setVisibility(View.VISIBLE);
        }

        // Runs on both the empty and non-empty paths, so the spinner always stops after a
        // response.
        pb.setVisibility(View.GONE);
    }


    /**
     * Feeds StickyListHeadersListView: getView draws one record row and getHeaderView draws the
     * group title. Rows whose getHeaderId values match share one header, so rows of a group must
     * stay next to each other, which the flattening in recharge_lists ensures.
     */
    public class MyAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        private List<RechargeRecordShowBean> mPlanDetails;
        private LayoutInflater inflater;

        public MyAdapter(Activity context, List<RechargeRecordShowBean> mPlanDetails) {
            inflater = LayoutInflater.from(context);
            this.mPlanDetails = mPlanDetails;
        }
        /**
         * Replaces the backing list without notifying; the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void setDate( List<RechargeRecordShowBean> mPlanDetails) {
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

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_voicerechargerecord, parent, false);
                holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_surplus = (TextView) convertView.findViewById(R.id.tv_surplus);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image loads asynchronously; the logo placeholder shows until it arrives or if
            // loading fails.
            Picasso.with(RechargeRecordActivity.this)
                    .load((mPlanDetails.get(position).getData().getImg_144()))
                    .placeholder(R.mipmap.logo)
                    .into(holder.iv_logo);
            holder.tv_money.setText(""+mPlanDetails.get(position).getData().getTitle());
            holder.tv_time.setText(mPlanDetails.get(position).getData().getCreatetime());
            // Type "0" and "2" show the amount with a plus sign; "1" and any other value show it
            // with a minus sign. getType() must not be null here.
            if (mPlanDetails.get(position).getData().getType().equals("0")) {

                holder.tv_num.setText("+" + mPlanDetails.get(position).getData().getRealmoney());
            } else if (mPlanDetails.get(position).getData().getType().equals("1")) {
                holder.tv_num.setText("-" + mPlanDetails.get(position).getData().getRealmoney());
            } else if (mPlanDetails.get(position).getData().getType().equals("2")) {
                holder.tv_num.setText("+" + mPlanDetails.get(position).getData().getRealmoney());
            } else {
                holder.tv_num.setText("-" + mPlanDetails.get(position).getData().getRealmoney());
            }
            // The balance is shown as a fixed label followed by the amount and a currency unit.
            holder.tv_surplus.setText("余额：" + mPlanDetails.get(position).getData().getSurplus_money() + "元");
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
            String headerText = mPlanDetails.get(position).getTitelname();
            holder.text.setText(headerText);
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            return Long.parseLong(mPlanDetails.get(position).getTitelid());
        }

        class HeaderViewHolder {
            TextView text;
        }

        class ViewHolder {
            public ImageView iv_logo;
            public TextView tv_money;
            public  TextView tv_time;
            public TextView tv_num;
            public TextView tv_surplus;
        }
    }
}
