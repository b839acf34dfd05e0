/*
 * Titles the screen, then fetches the recharge rule with a signed request that carries the saved
 * token. On status 0 it shows the returned text. Any other status shows the server's message as a
 * toast, and any request or parse failure shows one fixed server-error toast.
 */
package com.misatia.mpsj.ui.activity.accountrechargerule;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.misatia.mpsj.R;
import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;
import com.misatia.mpsj.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Recharge rules: the text the server keeps for recharges (recharge/recharge_rule).
 */
public class AccountrechargeruleActivity extends BaseCompatActivity {
    @BindView(R.id.tv_titel)
    TextView tvTitel;
    @BindView(R.id.tv_rule)
    TextView tvRule;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accountrechargerule;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitel.setText("充值规则");
        // Falls back to an empty token when none is saved, and the request is still sent.
        String token = PrefUtils.getString(GlobalApplication.getContext(), "token", "");
        // The sign header is the MD5 of the action, the current time and the body "=" + token, for
        // example token abc gives "=abc". The request runs on a new thread and its result comes
        // back on the main thread because tvRule is updated there.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "recharge/recharge_rule", TimeUtils.getTime(), "=" + token).create(XtxApi.class)
                .rechargeRechargeRule(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    // The body is read as a character stream and parsed once into a generic
                    // JsonObject, not a bean.
                    JsonObject answer = gson.fromJson(body.charStream(), JsonObject.class);
                    // status 0 means success, with data holding the rule as a plain string; any
                    // other status shows msg instead.
                    if (answer.get("status").getAsInt() == 0) {
                        tvRule.setText(answer.get("data").getAsString());
                    } else {
                        ToastUtils.showToast(GlobalApplication.getContext(), answer.get("msg").getAsString());
                    }
                }, e -> ToastUtils.showToast(GlobalApplication.getContext(), "服务器出错"));
    }

    @OnClick(R.id.ll_back)
    void back() {
        finish();
    }
}
