/*
 * Links the settings view to SettingModel. userinfo forwards a successful MeBean to the view and
 * failures to showErrorMsg. exitlogin fires the logout request and handles neither outcome, so the
 * activity carries on without waiting for it.
 */
package com.misatia.mpsj.ui.activity.setting;

import com.misatia.mpsj.bean.MeBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class SettingPresenter implements SettingContract.ISettingPresenter {
    private final SettingContract.ISettingView  mSettingView;
    private final SettingModel mSettingModel;
    /**
     * Each presenter creates and owns its model and keeps the view reference for its whole
     * lifetime.
     */
    public SettingPresenter(SettingContract.ISettingView mSettingView) {
        this.mSettingView = mSettingView;
        mSettingModel=new SettingModel();
    }

    @Override
    public void exitlogin(String access_token) {
        mSettingModel.exitlogin(access_token, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {

            }

            @Override
            public void onFaild(String errorMsg) {

            }
        });
    }

    @Override
    public void userinfo() {
        mSettingModel.userinfo(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast holds because SettingModel.userinfo only passes MeBean instances to
                // onSuccessful.
                mSettingView.userinfo((MeBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mSettingView.showErrorMsg(errorMsg);
            }
        });
    }
}
