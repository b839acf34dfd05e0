/*
 * Shows a paged, grouped list of award records under three status tabs and an optional year/month
 * filter, with summary totals for each tab. Every request goes through MyAwardPresenter.get_list
 * with the shared fields mmonth, page, status and myear. The presenter answers through
 * get_list(MyAwardBean) or showErrorMsg. The response handler updates the totals, flattens the
 * grouped records into MyAwardShowBean rows carrying a header id, and either replaces or extends
 * list1 in MyAdapter, a sticky-header adapter. Pull-to-refresh, load-more, the tab clicks and the
 * date picker all change page, status or the date fields before asking again, and a row tap opens
 * a dimmed popup with that record's alert text.
 */
package com.misatia.mpsj.ui.activity.myward;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.misatia.mpsj.bean.MyAwardBean;
import com.misatia.mpsj.bean.MyAwardShowBean;
import com.misatia.mpsj.popwindow.ChangeDatePopwindow;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyWardActivity extends BaseCompatActivity implements MyAwardContract.IMyAwardView {
    /**
     * Created in initView and used for every list request.
     */
    private MyAwardPresenter myAwardPresenter;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_titel)
    TextView tvTitel;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_showdatapop)
    TextView tvShowdatapop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.rl_havemoney)
    RelativeLayout rlHavemoney;
    @BindView(R.id.tv_havemoney)
    TextView tvHavemoney;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.mynum)
    TextView mynum;
    @BindView(R.id.mymoney)
    TextView mymoney;
    @BindView(R.id.rl_show)
    RelativeLayout rlShow;
    @BindView(R.id.v_show)
    View vShow;
    @BindView(R.id.tv_havemoneynum)
    TextView tvHavemoneynum;
    @BindView(R.id.rl_moneyroad)
    RelativeLayout rlMoneyroad;
    @BindView(R.id.tv_moneyroad)
    TextView tvMoneyroad;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.tv_moneyroadnum)
    TextView tvMoneyroadnum;
    @BindView(R.id.rl_fail)
    RelativeLayout rlFail;
    @BindView(R.id.tv_fail)
    TextView tvFail;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.failnum)
    TextView failnum;
    @BindView(R.id.lv)
    StickyListHeadersListView lv;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rlNulldata;
    /**
     * Full-screen popup built anew by each showEnter call; it is set to null once dismissed.
     */
    private PopupWindow popwindowTextpopWindow;
    private View popwindowText;
    private TextView tv_money;
    private RelativeLayout rl_printno;
    private TextView actionyes;
    /**
     * Zero-based page index, sent as a string. It is reset to 0 on refresh, tab or date change,
     * raised by load-more, and stepped back when a later page fails or comes back empty.
     */
    private int page = 0;
    /**
     * Filter sent as the status argument: the first tab sends "3", the second "1" and the third
     * "-1".
     */
    private String status = "3";
    private int select = 1;//1.已提现的  2.在路上的   3.不予提现的
    /**
     * Year and month stay empty until a date is picked and are then sent unchanged with every
     * later request; the month is zero-padded to two digits.
     */
    private String myear = "";
    private String mmonth = "";
    /**
     * Last successful response. Tab clicks are ignored while it is still null.
     */
    private MyAwardBean myAwardBean;
    private ChangeDatePopwindow mChangeBirthDialog;//时间选择器
    /**
     * Created on the first response that has rows; later responses only swap its data.
     */
    private MyAdapter creditlistAdapter;
    /**
     * Rebuilt from each response and only checked for emptiness.
     */
    private ArrayList<MyAwardShowBean> testList;
    /**
     * Rows currently displayed, shared with the adapter by reference and extended in place by
     * later pages.
     */
    private ArrayList<MyAwardShowBean> list1;

    private boolean isStart = true;

    /**
     * Styles the first tab as selected, then requests page 0 with status "3" and no date, and
     * wires the refresh and load-more gestures.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        myAwardPresenter = new MyAwardPresenter(this);
        // The selected tab gets the red background with white text and a visible marker icon; the
        // other two get a white background, black and grey text and a hidden icon, the same as the
        // first-tab click.
        rlHavemoney.setBackgroundColor(Color.parseColor("#d9372d"));
        tvHavemoney.setTextColor(Color.parseColor("#ffffff"));
        tvHavemoneynum.setTextColor(Color.parseColor("#ffffff"));
        iv1.setVisibility(View.VISIBLE);
        rlMoneyroad.setBackgroundColor(Color.parseColor("#ffffff"));
        tvMoneyroad.setTextColor(Color.parseColor("#000000"));
        tvMoneyroadnum.setTextColor(Color.parseColor("#585858"));
        iv2.setVisibility(View.GONE);
        rlFail.setBackgroundColor(Color.parseColor("#ffffff"));
        tvFail.setTextColor(Color.parseColor("#000000"));
        failnum.setTextColor(Color.parseColor("#585858"));
        iv3.setVisibility(View.GONE);
        select = 1;
        pb.setVisibility(View.VISIBLE);
        status = "3";
        myAwardPresenter.get_list(mmonth, "" + page, status, myear);
        // A refresh reloads page 0 under the current status and date. It re-enables load-more,
        // which an empty page may have turned off. finishRefresh(2000) closes the indicator after
        // 2000 ms, whether or not the response has arrived.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                refreshLayout.setEnableLoadMore(true);
                refreshlayout.finishRefresh(2000);
                try {
                    page = 0;
                    pb.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                myAwardPresenter.get_list(mmonth, "" + page, status, myear);
            }
        });

        // The page is raised before the request. If that page fails or comes back empty,
        // showErrorMsg or get_list steps it back, so the next load-more asks for the same number
        // again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page = page + 1;
                myAwardPresenter.get_list(mmonth, "" + page, status, myear);
                refreshlayout.finishLoadMore(2000);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myaward;
    }

    /**
     * Failure callback from the presenter: hides the progress bar and undoes a load-more
     * increment. For example, if page 2 fails, page returns to 1; a failure on page 0 leaves it at
     * 0.
     */
    @Override
    public void showErrorMsg(String msg) {
        pb.setVisibility(View.GONE);
        if (page > 0) {
            page = page - 1;
        }
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    /**
     * Success callback from the presenter. It fills the totals, shows the summary row for the
     * selected tab, and turns the response into rows for the list.
     */
    @Override
    public void get_list(MyAwardBean myAwardBean) {
        this.myAwardBean = myAwardBean;

        // The three tab totals come from the same response, whichever tab is selected.
        tvHavemoneynum.setText(myAwardBean.getData().getOrdermoney3() + "元");

        tvMoneyroadnum.setText(myAwardBean.getData().getOrderwaitmoney() + "元");

        failnum.setText(myAwardBean.getData().getOrderfailcount()+"个");

        // The summary row shows the count and sum for tab 1 or tab 2 and is hidden for tab 3.
        if (select == 1) {
            rlShow.setVisibility(View.VISIBLE);
            vShow.setVisibility(View.VISIBLE);
            mynum.setText(myAwardBean.getData().getOrdercount3() + "份奖励");
            mymoney.setText("共" + myAwardBean.getData().getOrdermoney3() + "元");
        } else if (select == 2) {
            rlShow.setVisibility(View.VISIBLE);
            vShow.setVisibility(View.VISIBLE);
            mynum.setText(myAwardBean.getData().getOrderwaitcount() + "份奖励");
            mymoney.setText("共" + myAwardBean.getData().getOrderwaitmoney() + "元");
        } else {
            rlShow.setVisibility(View.GONE);
            vShow.setVisibility(View.GONE);
        }
        // Each group i in the response adds one row per entry, with header id "i" and the group's
        // time. For example, groups A with two entries and B with one entry give rows (0,A),
        // (0,A), (1,B).
        testList = new ArrayList<>();
        for (int i = 0; i < myAwardBean.getData().getList().size(); i++) {
            for (int x = 0; x < myAwardBean.getData().getList().get(i).getData().size(); x++) {
                testList.add(new MyAwardShowBean("" + i, myAwardBean.getData().getList().get(i).getTime(), myAwardBean.getData().getList().get(i).getData().get(x)));
            }
        }
        if (testList.size() > 0) {
            rlNulldata.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            // The first non-empty response builds list1 and attaches a new adapter, so no change
            // notification is needed on this path.
            if (creditlistAdapter == null) {
                list1 = new ArrayList<>();
                for (int i = 0; i < myAwardBean.getData().getList().size(); i++) {
                    for (int x = 0; x < myAwardBean.getData().getList().get(i).getData().size(); x++) {
                        list1.add(new MyAwardShowBean("" + i, myAwardBean.getData().getList().get(i).getTime(), myAwardBean.getData().getList().get(i).getData().get(x)));
                    }
                }
                creditlistAdapter = new MyAdapter(this, list1);
                lv.setAdapter(creditlistAdapter);
            } else {
                // Page 0 replaces every row, as after a refresh, a tab switch or a date change.
                if (page == 0) {
                    list1 = new ArrayList<>();
                    for (int i = 0; i < myAwardBean.getData().getList().size(); i++) {
                        for (int x = 0; x < myAwardBean.getData().getList().get(i).getData().size(); x++) {
                            list1.add(new MyAwardShowBean("" + i, myAwardBean.getData().getList().get(i).getTime(), myAwardBean.getData().getList().get(i).getData().get(x)));
                        }
                    }
                    creditlistAdapter.setDate(list1);
                } else {
                    // A later page is appended to list1, so earlier rows stay. Appended groups
                    // continue numbering after the last header id already shown, and a
                    // first group with the same time as the last row shown stays under its header.
                    long base = list1.isEmpty() ? 0 : Long.parseLong(list1.get(list1.size() - 1).getTitelid()) + 1;
                    if (!list1.isEmpty() && String.valueOf(myAwardBean.getData().getList().get(0).getTime()).equals(list1.get(list1.size() - 1).getTitelname())) {
                        base = base - 1;
                    }
                    for (int i = 0; i < myAwardBean.getData().getList().size(); i++) {
                        for (int x = 0; x < myAwardBean.getData().getList().get(i).getData().size(); x++) {
                            list1.add(new MyAwardShowBean("" + (base + i), myAwardBean.getData().getList().get(i).getTime(), myAwardBean.getData().getList().get(i).getData().get(x)));
                        }
                    }
                    creditlistAdapter.setDate(list1);
                }
                // setDate only swaps the list reference, so the list redraws only after this
                // notification.
                creditlistAdapter.notifyDataSetChanged();
            }

        } else {
            // An empty later page means no more data: the page step is undone, load-more is turned
            // off and the rows already shown stay. An empty page 0 swaps the list for the
            // empty-data placeholder.
            if (page > 0) {
                page -= 1;
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(false);
                rlNulldata.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            }
        }
        // Reached on every success, so the progress bar shown by the request is always cleared
        // here.
        pb.setVisibility(View.GONE);
    }

    /**
     * Dims the activity, then shows a full-screen popup with the given text centred over the title
     * bar. Tapping the confirm text or the rl_printno area dismisses it, and the dismiss listener
     * restores brightness.
     */
    private void showEnter(String text) {
        PopwinToggleBright.toggleBright(this, false);
        popwindowText = null;
        popwindowText = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.popwindow_text, null);
        popwindowTextpopWindow = new PopupWindow(popwindowText, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        tv_money = (TextView) popwindowText.findViewById(R.id.tv_money);
        rl_printno = (RelativeLayout) popwindowText.findViewById(R.id.rl_printno);
        actionyes = (TextView) popwindowText.findViewById(R.id.actionyes);
        tv_money.setText(text + "");
        actionyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The field is set to null on dismiss, so a second tap would reach null here;
                    // the empty catch swallows that.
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
                PopwinToggleBright.toggleBright(MyWardActivity.this, true);
                // Clearing the field lets the next showEnter call build a fresh popup.
                popwindowTextpopWindow = null;
            }
        });
        try {
            popwindowTextpopWindow.dismiss();
        } catch (Exception e) {
        }
        popwindowTextpopWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable, so the popup takes key and touch input while it is
        // shown.
        popwindowTextpopWindow.setFocusable(true);
        popwindowTextpopWindow.showAtLocation(llTitleRoot, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler after the base class has run its
        // onCreate.
        ButterKnife.bind(this);
    }

    /**
     * Every case first needs ClickUtils.isFastClick() to return true; otherwise the click is
     * dropped. The three tab cases also do nothing until a first response has been stored.
     */
    @OnClick({R.id.ll_back, R.id.tv_showdatapop,  R.id.rl_havemoney, R.id.rl_moneyroad, R.id.rl_fail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) return;
                finish();
                break;
            case R.id.tv_showdatapop:
                if (!ClickUtils.isFastClick()) return;
                // A new picker is built on each tap and preset to today. Calendar.MONTH counts
                // from 0, so 1 is added to get the calendar month.
                final String[] str = new String[10];
                mChangeBirthDialog = new ChangeDatePopwindow(this);
                Calendar now = Calendar.getInstance();
                mChangeBirthDialog.setDate(now.get(Calendar.YEAR) + "", (now.get(Calendar.MONTH) + 1) + "", now.get(Calendar.DAY_OF_MONTH) + "");

                View contentView1 = LayoutInflater.from(this).inflate(R.layout.activity_rechargerecord, null);
                // Shown at the bottom of the screen, anchored on a view inflated from another
                // layout.
                mChangeBirthDialog.showAtLocation(contentView1,
                        Gravity.BOTTOM, 0, 0);
                mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {

                    // Receives the picked date as strings. It toasts it, restarts paging at page 0
                    // and requests the list for that year and month under the current status.
                    @Override
                    public void onClick(String year, String month, String day) {
                        Toast.makeText(GlobalApplication.getContext(), year + "-" + month + "-" + day, Toast.LENGTH_LONG).show();


                        StringBuilder sb = new StringBuilder();
                        sb.append((year.substring(0, year.length() - 1))).append("-")
                                .append((month.substring(0, day.length() - 1))).append("-")
                                .append((day));

                        str[0] = year + "-" + month + "-" + day;
                        str[1] = sb.toString();

                        page = 0;
                        refreshLayout.setEnableLoadMore(true);
                        if (isStart) {
                            // Day and month below 10 are zero-padded, so "3" becomes "03".
                            // Integer.valueOf throws NumberFormatException if the picker ever
                            // returns a non-numeric string.
                            if (Integer.valueOf(day) < 10) {
                                day = "0" + Integer.valueOf(day);
                            }
                            if (Integer.valueOf(month) < 10) {
                                month = "0" + Integer.valueOf(month);
                            }
                            pb.setVisibility(View.VISIBLE);
                            // Only year and month are sent; the day is not part of the request.
                            myAwardPresenter.get_list(month, "" + page, status, year);
                        } else {
                            if (Integer.valueOf(day) < 10) {
                                day = "0" + Integer.valueOf(day);
                            }
                            if (Integer.valueOf(month) < 10) {
                                month = "0" + Integer.valueOf(month);
                            }
                            pb.setVisibility(View.VISIBLE);
                            myAwardPresenter.get_list(month, "" + page, status, year);
                        }
                        // Stored after the request so that refresh, load-more and tab clicks keep
                        // the same year and the padded month.
                        myear = year;
                        mmonth = month;
                    }
                });
                break;

             // First tab: restyles all three tabs, fills the summary from the last response, then
             // reloads page 0 with status "3" under the current date.
             case R.id.rl_havemoney:
                if (!ClickUtils.isFastClick()) return;
                if (myAwardBean == null)
                    return;
                rlHavemoney.setBackgroundColor(Color.parseColor("#d9372d"));
                tvHavemoney.setTextColor(Color.parseColor("#ffffff"));
                tvHavemoneynum.setTextColor(Color.parseColor("#ffffff"));
                iv1.setVisibility(View.VISIBLE);
                rlMoneyroad.setBackgroundColor(Color.parseColor("#ffffff"));
                tvMoneyroad.setTextColor(Color.parseColor("#000000"));
                tvMoneyroadnum.setTextColor(Color.parseColor("#585858"));
                iv2.setVisibility(View.GONE);
                rlFail.setBackgroundColor(Color.parseColor("#ffffff"));
                tvFail.setTextColor(Color.parseColor("#000000"));
                failnum.setTextColor(Color.parseColor("#585858"));
                iv3.setVisibility(View.GONE);
                select = 1;
                // select was just set to 1, so only the first branch runs here.
                if (select == 1) {
                    rlShow.setVisibility(View.VISIBLE);
                    vShow.setVisibility(View.VISIBLE);
                    mynum.setText(myAwardBean.getData().getOrdercount3() + "份奖励");
                    mymoney.setText("共" + myAwardBean.getData().getOrdermoney3() + "元");
                } else if (select == 2) {
                    rlShow.setVisibility(View.VISIBLE);
                    vShow.setVisibility(View.VISIBLE);
                    mynum.setText(myAwardBean.getData().getOrderwaitcount() + "份奖励");
                    mymoney.setText("共" + myAwardBean.getData().getOrderwaitmoney() + "元");
                } else {
                    rlShow.setVisibility(View.GONE);
                    vShow.setVisibility(View.GONE);
                }
                pb.setVisibility(View.VISIBLE);
                // The list is fetched again under the new filter from the first page.
                page = 0;
                refreshLayout.setEnableLoadMore(true);
                status = "3";
                myAwardPresenter.get_list(mmonth, "" + page, "3", myear);
                break;
            // Second tab: same steps as the first tab, but with status "1" and the pending count
            // and sum in the summary.
            case R.id.rl_moneyroad:
                if (!ClickUtils.isFastClick()) return;
                if (myAwardBean == null)
                    return;
                rlHavemoney.setBackgroundColor(Color.parseColor("#ffffff"));
                tvHavemoney.setTextColor(Color.parseColor("#000000"));
                tvHavemoneynum.setTextColor(Color.parseColor("#585858"));
                iv1.setVisibility(View.GONE);
                rlMoneyroad.setBackgroundColor(Color.parseColor("#d9372d"));
                tvMoneyroad.setTextColor(Color.parseColor("#ffffff"));
                tvMoneyroadnum.setTextColor(Color.parseColor("#ffffff"));
                iv2.setVisibility(View.VISIBLE);
                rlFail.setBackgroundColor(Color.parseColor("#ffffff"));
                tvFail.setTextColor(Color.parseColor("#000000"));
                failnum.setTextColor(Color.parseColor("#585858"));
                iv3.setVisibility(View.GONE);

                select = 2;

                // select is 2 at this point, so only the second branch runs.
                if (select == 1) {
                    rlShow.setVisibility(View.VISIBLE);
                    vShow.setVisibility(View.VISIBLE);
                    mynum.setText(myAwardBean.getData().getOrdercount3() + "份奖励");
                    mymoney.setText("共" + myAwardBean.getData().getOrdercount3() + "元");
                } else if (select == 2) {
                    rlShow.setVisibility(View.VISIBLE);
                    vShow.setVisibility(View.VISIBLE);
                    mynum.setText(myAwardBean.getData().getOrderwaitcount() + "份奖励");
                    mymoney.setText("共" + myAwardBean.getData().getOrderwaitmoney() + "元");
                } else {
                    rlShow.setVisibility(View.GONE);
                    vShow.setVisibility(View.GONE);
                }
                pb.setVisibility(View.VISIBLE);
                page = 0;
                refreshLayout.setEnableLoadMore(true);
                status = "1";
                myAwardPresenter.get_list(mmonth, "" + page, "1", myear);
                break;
            // Third tab: same steps, but with status "-1" and the summary row hidden.
            case R.id.rl_fail:
                if (!ClickUtils.isFastClick()) return;
                if (myAwardBean == null)
                    return;
                rlHavemoney.setBackgroundColor(Color.parseColor("#ffffff"));
                tvHavemoney.setTextColor(Color.parseColor("#000000"));
                tvHavemoneynum.setTextColor(Color.parseColor("#585858"));
                iv1.setVisibility(View.GONE);
                rlMoneyroad.setBackgroundColor(Color.parseColor("#ffffff"));
                tvMoneyroad.setTextColor(Color.parseColor("#000000"));
                tvMoneyroadnum.setTextColor(Color.parseColor("#585858"));
                iv2.setVisibility(View.GONE);
                rlFail.setBackgroundColor(Color.parseColor("#d9372d"));
                tvFail.setTextColor(Color.parseColor("#ffffff"));
                failnum.setTextColor(Color.parseColor("#ffffff"));
                iv3.setVisibility(View.VISIBLE);

                select = 3;
                // select is 3 at this point, so only the last branch runs and the summary row is
                // hidden.
                if (select == 1) {
                    rlShow.setVisibility(View.VISIBLE);
                    vShow.setVisibility(View.VISIBLE);
                    mynum.setText(myAwardBean.getData().getOrdercount3() + "份奖励");
                    mymoney.setText("共" + myAwardBean.getData().getOrdercount3() + "元");
                } else if (select == 2) {
                    rlShow.setVisibility(View.VISIBLE);
                    vShow.setVisibility(View.VISIBLE);
                    mynum.setText(myAwardBean.getData().getOrderwaitcount() + "份奖励");
                    mymoney.setText("共" + myAwardBean.getData().getOrderwaitmoney() + "元");
                } else {
                    rlShow.setVisibility(View.GONE);
                    vShow.setVisibility(View.GONE);
                }
                pb.setVisibility(View.VISIBLE);
                page = 0;
                refreshLayout.setEnableLoadMore(true);
                status = "-1";
                myAwardPresenter.get_list(mmonth, "" + page, "-1", myear);
                break;

        }
    }

    /**
     * Adapter for the sticky-header list over the shared row list. Adjacent rows with the same
     * header id are drawn under one header, which shows the title name of the row it is asked
     * about.
     */
    public class MyAdapter extends BaseAdapter implements
            StickyListHeadersAdapter {
        private List<MyAwardShowBean> mPlanDetails;
        private LayoutInflater inflater;

        public MyAdapter(Activity context, List<MyAwardShowBean> mPlanDetails) {
            inflater = LayoutInflater.from(context);
            this.mPlanDetails = mPlanDetails;
        }

        /**
         * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
         * redraw.
         */
        public void setDate(List<MyAwardShowBean> mPlanDetails) {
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

        /**
         * Reuses a recycled row through its ViewHolder tag and fills the date, amount and hint
         * text of the record at this position. The time field is always blank.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_myaward, parent,
                        false);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.tv_tishi = (TextView) convertView.findViewById(R.id.tv_tishi);
                holder.iv_tishi = (ImageView) convertView.findViewById(R.id.iv_tishi);
                holder.rl_main = (RelativeLayout) convertView.findViewById(R.id.rl_main);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.date.setText(""+ mPlanDetails.get(position).getData().getCreatetime());
            holder.time.setText("");

            holder.money.setText(mPlanDetails.get(position).getData().getCommission() + "元");
            holder.tv_tishi.setText("" +  mPlanDetails.get(position).getData().getMsg());
            // A new listener is set on every bind, so a recycled row opens the alert of the record
            // it currently shows.
            holder.rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEnter("" +  mPlanDetails.get(position).getData().getAlert());
                }
            });

            return convertView;
        }

        /**
         * The header text is the title name of the row at the given position; the library calls
         * this for the first row of each header id.
         */
        @Override
        public View getHeaderView(final int position, View convertView,
                                  ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.item_voicerechargerecordheader, parent, false);
                holder.text = (TextView) convertView
                        .findViewById(R.id.text);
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
            // items of the same group share the group index as header id
            return Long.parseLong(mPlanDetails.get(position).getTitelid());
        }

        class HeaderViewHolder {
            TextView text;
        }

        /**
         * Caches the row's child views so that rebinding a recycled row skips findViewById.
         */
        class ViewHolder {
            public TextView date;
            public TextView time;
            public TextView money;
            public RelativeLayout rl_main;
            ImageView iv_tishi;
            public TextView tv_tishi;
        }
    }
}
