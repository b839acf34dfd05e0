/*
 * Shows the signed-in user's avatar, nickname and ID, and links to the account, team,
 * company-profile and feedback screens, plus logout. Values first come from intent extras in
 * initView; then each onResume asks SettingPresenter for fresh user info, which overwrites them
 * through userinfo. Logout clears the local login state, sends the server logout with the old
 * token and moves to the login screen. Clicks pass through ClickUtils.isFastClick before they act.
 */
package com.misatia.mpsj.ui.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.misatia.mpsj.EventBus.ChangeFragmentMainEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MeBean;
import com.misatia.mpsj.ui.activity.WebUrlActivity;
import com.misatia.mpsj.ui.activity.idmanage.IdManageActivity;
import com.misatia.mpsj.ui.activity.login.LoginActivity;
import com.misatia.mpsj.ui.activity.myteam.MyTeamActivity;
import com.misatia.mpsj.ui.activity.suggest.SuggestActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.PrefUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseCompatActivity implements SettingContract.ISettingView {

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
    @BindView(R.id.civ_headpic)
    CircleImageView civHeadpic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.rl_exitlogin)
    RelativeLayout rlExitlogin;
    @BindView(R.id.rl_settingpic)
    RelativeLayout rlSettingpic;
    @BindView(R.id.rl_idmanage)
    RelativeLayout rlIdmanage;
    @BindView(R.id.rl_myteam)
    RelativeLayout rlMyteam;
    @BindView(R.id.rl_enterpriseprofile)
    RelativeLayout rlEnterpriseprofile;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.rl_grade)
    RelativeLayout rlGrade;
    private SettingPresenter settingPresenter;
    /**
     * Intent extras kept from launch; they only feed the initial header display.
     */
    private String logo;
    private String name;
    private String id;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Any exception here is swallowed, so a problem with the extras or the image load leaves
        // the header partly filled instead of ending the activity.
        try {
            logo = getIntent().getStringExtra("logo");
            name = getIntent().getStringExtra("name");
            id = getIntent().getStringExtra("id");
            Picasso.with(GlobalApplication.getContext()).load(logo).error(R.mipmap.myheaddefault).placeholder(R.mipmap.myheaddefault).into(civHeadpic);
            // getStringExtra returns null for a missing extra, which the "" prefix prints as
            // "null"; a missing id shows "ID:null".
            tvName.setText("" + name);
            tvId.setText("ID:" + id);
        } catch (Exception e) {

        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so the presenter made there exists; asking here means
        // that returning from a child screen reloads the header.
        settingPresenter.userinfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Made here so it exists before the first onResume uses it.
        settingPresenter = new SettingPresenter(this);
    }

    @OnClick({R.id.ll_back, R.id.rl_idmanage, R.id.rl_myteam, R.id.rl_enterpriseprofile, R.id.rl_feedback, R.id.rl_exitlogin,R.id.rl_grade,R.id.rl_settingpic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.rl_idmanage:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intentIdManageActivity = new Intent(SettingActivity.this, IdManageActivity.class);
                startActivity(intentIdManageActivity);
                break;
            case R.id.rl_myteam:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intentMyTeamActivity = new Intent(SettingActivity.this, MyTeamActivity.class);
                startActivity(intentMyTeamActivity);
                break;
            case R.id.rl_enterpriseprofile:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent1 = new Intent(SettingActivity.this, WebUrlActivity.class);
                // Opens the company profile page in WebUrlActivity, passing the page address and a
                // title as extras.
                intent1.putExtra("url","https://dc.mall-backend.example/web/index.php?c=index&a=info&form=copyInfo");
                intent1.putExtra("titel","企业简介");
                startActivity(intent1);
                break;
            case R.id.rl_feedback:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intentSuggestActivity = new Intent(SettingActivity.this, SuggestActivity.class);
                startActivity(intentSuggestActivity);
                break;
            case R.id.rl_exitlogin:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Order matters: the stored token is read for the logout request before it is
                // blanked, or the server would receive an empty token. isLogin is cleared first,
                // so the app is marked signed out whatever the request's outcome.
                PrefUtils.putBoolean(GlobalApplication.getContext(), "isLogin", false);
                settingPresenter.exitlogin(PrefUtils.getString(GlobalApplication.getContext(), "token", ""));
                PrefUtils.putString(GlobalApplication.getContext(), "token", "");

                // Posts ChangeFragmentMainEvent so subscribers elsewhere can react to the logout,
                // then replaces this screen with the login screen.
                EventBus.getDefault().post(new ChangeFragmentMainEvent());
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void exitlogin() {

    }

    @Override
    public void userinfo(MeBean meBean) {
        // Fills the header from the server response, replacing the intent values; Picasso shows
        // the default head image while loading and if the avatar fails to load.
        Picasso.with(GlobalApplication.getContext()).load(meBean.getData().getAvatar()).error(R.mipmap.myheaddefault).placeholder(R.mipmap.myheaddefault).into(civHeadpic);
        tvName.setText("" + meBean.getData().getNickname());
        tvId.setText("ID:" + meBean.getData().getId());
    }


    @OnClick(R.id.rl_settingpic)
    public void onViewClicked() {

    }
    private void exitLogin() {
        // Builds a confirmation dialog whose confirm button clears login state, sends logout and
        // opens the login screen; the cancel button has a null listener, so it only dismisses the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(GlobalApplication.getContext());
        builder.setMessage("确认退出当前账号?退出后将无法进行查看订单等操作");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
                PrefUtils.putBoolean(GlobalApplication.getContext(), "isLogin", false);
                PrefUtils.putString(GlobalApplication.getContext(), "token", "");
                settingPresenter.exitlogin(PrefUtils.getString(GlobalApplication.getContext(), "token", ""));
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
