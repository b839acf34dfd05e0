/*
 * Connects the "me" view to MeModel: each presenter call starts the matching model request and
 * turns the callback into a view call, and every failure goes to showmsg.
 */
package com.misatia.mpsj.ui.fragment.mefragment;

import com.misatia.mpsj.bean.MeBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class MePresenter implements MeContract.IMePresenter {
    private final MeContract.IMeModel mMeModel;
    private final MeContract.IMeView mIMeView;

    /**
     * Creates its own MeModel, so each presenter owns a separate set of requests.
     */
    public MePresenter(MeContract.IMeView mIMeView) {
        this.mIMeView = mIMeView;
        mMeModel = new MeModel();
    }

    @Override
    public void userinfo() {
        mMeModel.userinfo(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object o) {
                // The cast holds because MeModel.userinfo passes only a MeBean to onSuccessful.
                mIMeView.userinfo((MeBean)o);
            }

            @Override
            public void onFaild(String errorMsg) {
                mIMeView.showmsg(errorMsg);
            }
        });
    }

    @Override
    public void is_sign() {
        mMeModel.is_sign(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object o) {
                mIMeView.is_sign();
            }

            @Override
            public void onFaild(String errorMsg) {
                mIMeView.showmsg(errorMsg);
            }
        });
    }

    @Override
    public void set_sign() {
        mMeModel.set_sign(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object o) {
                mIMeView.set_sign();
            }

            @Override
            public void onFaild(String errorMsg) {
                mIMeView.showmsg(errorMsg);
            }
        });
    }

    /**
     * Call this when the view goes away, so pending answers never reach it. It is not part of
     * IMePresenter, so callers need the concrete type.
     */
    public void cancelRequests() {
        mMeModel.cancelRequests();
    }
}
