/*
 * Shows an about screen whose text carries the app version read from PackageManager. A back row
 * finishes the activity, and an info row opens WebUrlActivity with a privacy page address and
 * title.
 */
package com.misatia.mpsj.ui.activity.meabout;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.ui.activity.WebUrlActivity;
import com.misatia.mpsj.utils.ClickUtils;

public class MeAboutActivity extends BaseCompatActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // If the version lookup fails, the label shows getVersion's fallback text after the V.
        tv.setText("版本技术支持©示例工作室 \nV" + getVersion());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meabout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /*
* 获取版本号
*/
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            // Flag 0 asks for no extra package data, since only versionName is read. A lookup
            // failure such as NameNotFoundException lands in the catch.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "未知版本";
        }
    }

    @OnClick({R.id.ll_back, R.id.rl_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Both rows act only when ClickUtils.isFastClick() returns true and ignore the
                // click otherwise.
                if (!ClickUtils.isFastClick())
                    return;
                finish();
                break;
            case R.id.rl_info:
                if (!ClickUtils.isFastClick())
                    return;
                Intent intent = new Intent(MeAboutActivity.this, WebUrlActivity.class);
                // Extras are passed by key string, so a key renamed here must also be renamed
                // wherever these extras are read.
                intent.putExtra("url", "https://shop.example/web/index.php?c=index&a=info&form=privacy");
                intent.putExtra("titel", "隐私政策");
                startActivity(intent);
                break;
        }
    }
}
