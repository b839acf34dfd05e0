/*
 * Screen that lets the user set a birthday once. The account data arrives as JSON in the
 * userAccountBean intent extra. If year, month and day are all present, the stored date is shown
 * and both the picker and submit are locked. Otherwise a date can be picked from a
 * ChangeDatePopwindow. The picked date is zero-padded, shown, and kept in three fields that the
 * submit click sends through UpdataMyBirthdayPresenter; on success the screen toasts and closes.
 */
package com.misatia.mpsj.ui.activity.updatamybirthday;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.UserAccountBean;
import com.misatia.mpsj.popwindow.ChangeDatePopwindow;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

import java.util.Calendar;

public class updatamybirthday extends BaseCompatActivity implements UpdataMyBirthdayContract.UpdataMyBirthdayView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.tv_birthdayselect)
    TextView tvBirthdayselect;
    @BindView(R.id.tv_bindphone)
    TextView tvBindphone;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.rlrl)
    RelativeLayout rlrl;
    private ChangeDatePopwindow mChangeBirthDialog;
    private UpdataMyBirthdayPresenter updataMyBirthdayPresenter;
    /**
     * The picked year, month and day; null until a date is chosen, and submit does nothing while
     * any of them is null or empty.
     */
    private String myyear;
    private String mymonth;
    private String myday;
    private UserAccountBean userAccountBean;
    /**
     * True when the account already holds a complete birthday; it then blocks both the picker and
     * submit.
     */
    private boolean isupdata;
    private boolean isStart = true;
    @Override
    protected void initView(Bundle savedInstanceState) {
        String userAccountBeanString = getIntent().getStringExtra("userAccountBean");
        // gson comes from the base class. The caller must pass the userAccountBean extra, because
        // a missing extra makes fromJson return null and getData below would throw.
        userAccountBean = gson.fromJson(userAccountBeanString, UserAccountBean.class);
        updataMyBirthdayPresenter = new UpdataMyBirthdayPresenter(this);

        // A birthday counts as set only when all three parts are non-null and non-empty. It is
        // then shown as year-month-day on a gray background, while the red background marks a date
        // that can still be chosen.
        if (userAccountBean.getData().getBirthyear()!=null&&!userAccountBean.getData().getBirthyear().equals("")&&userAccountBean.getData().getBirthmonth()!=null&&!userAccountBean.getData().getBirthmonth().equals("")&&userAccountBean.getData().getBirthday()!=null&&!userAccountBean.getData().getBirthday().equals("")){
            isupdata = true;
            tvBirthdayselect.setText(userAccountBean.getData().getBirthyear()+"-"+userAccountBean.getData().getBirthmonth()+"-"+userAccountBean.getData().getBirthday());
            rlrl.setBackgroundResource(R.drawable.backgroudedittextgray);
        }else{
            isupdata = false;
            rlrl.setBackgroundResource(R.drawable.clickshapered);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mybirthday;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * All three targets are debounced by ClickUtils.isFastClick; a false result drops the click.
     */
    @OnClick({R.id.ll_back, R.id.tv_bindphone, R.id.tv_birthdayselect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.tv_bindphone:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // a birthday that is already set cannot be changed
                if (!isupdata){
                    // If no date has been picked yet, the click silently does nothing.
                    if (myyear!=null&&!myyear.equals("")&&mymonth!=null&&!mymonth.equals("")&&myday!=null&&!myday.equals("")){
                        updataMyBirthdayPresenter.userbirthday(myday,mymonth,myyear);
                    }
                }
                break;
            case R.id.tv_birthdayselect:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (!isupdata){
                    final String[] str = new String[10];
                    mChangeBirthDialog = new ChangeDatePopwindow(updatamybirthday.this);
                    Calendar now = Calendar.getInstance();
                    // Opens the picker on today's date; Calendar.MONTH is zero-based, so 1 is
                    // added, for example January gives 1.
                    mChangeBirthDialog.setDate(now.get(Calendar.YEAR) + "", (now.get(Calendar.MONTH) + 1) + "", now.get(Calendar.DAY_OF_MONTH) + "");
                    // The inflated layout serves only as the anchor view for showAtLocation; the
                    // popup sits at the bottom edge with no offset.
                    View contentView1 = LayoutInflater.from(updatamybirthday.this).inflate(R.layout.activity_rechargerecord, null);
                    mChangeBirthDialog.showAtLocation(contentView1, Gravity.BOTTOM, 0, 0);
                    mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {

                        @Override
                        public void onClick(String year, String month, String day) {

                            // Shows the raw picked values before any padding.
                            Toast.makeText(GlobalApplication.getContext(), year + "-" + month + "-" + day, Toast.LENGTH_LONG).show();

                            StringBuilder sb = new StringBuilder();
                            sb.append(year.substring(0, year.length() - 1)).append("-")
                                    .append(month.substring(0, day.length() - 1)).append("-")
                                    .append(day);

                            str[0] = year+"-"+month+"-"+day;
                            str[1] = sb.toString();
                            // Both branches zero-pad day and month and store the values
                            // identically, so the result does not depend on isStart.
                            if (isStart) {
                                // Integer.valueOf drops any leading zero, and values under 10 get
                                // one zero added. So a day of 7 or 07 becomes 07, while 12 stays
                                // 12. The year is not padded, and a non-numeric value would throw
                                // NumberFormatException.
                                if (Integer.valueOf(day)<10){
                                    day = "0"+Integer.valueOf(day);
                                }
                                if (Integer.valueOf(month)<10){
                                    month = "0"+Integer.valueOf(month);
                                }
                                tvBirthdayselect.setText(year + "-" + month + "-" + day);
                                // These padded strings are what the submit click sends.
                                myyear = year;
                                mymonth = month;
                                myday = day;
                            } else {
                                if (Integer.valueOf(day)<10){
                                    day = "0"+Integer.valueOf(day);
                                }
                                if (Integer.valueOf(month)<10){
                                    month = "0"+Integer.valueOf(month);
                                }
                                tvBirthdayselect.setText(year + "-" + month + "-" + day);
                                myyear = year;
                                mymonth = month;
                                myday = day;
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void userbirthday() {
        // Called from the presenter when the server accepts the date with status 0.
        ToastUtils.showToast(GlobalApplication.getContext(), "修改成功！");
        finish();
    }
}
