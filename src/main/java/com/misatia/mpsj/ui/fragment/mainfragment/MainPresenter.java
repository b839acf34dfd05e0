/*
 * Each method asks MainModel for one part of the home tab and forwards the answer to the matching
 * IMainView method. Failures go to showErrorMsg, except those of the update check. The stored
 * token is read again on every call, so a sign-in or sign-out between calls is picked up.
 * cancelRequests lets the owner stop pending answers from reaching a view that is going away.
 */
package com.misatia.mpsj.ui.fragment.mainfragment;

import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.BannerBean;
import com.misatia.mpsj.bean.GxBean;
import com.misatia.mpsj.bean.MainPageBean;
import com.misatia.mpsj.bean.MsgCount;
import com.misatia.mpsj.callback.OnHttpBannerCallBack;
import com.misatia.mpsj.callback.OnHttpMainSuccessCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.utils.PrefUtils;

/**
 * Loads the home tab through MainModel and hands each result to the view.
 */
public class MainPresenter implements MainContract.IMainPresenter {
    private final MainContract.IMainView mMainView;
    private final MainContract.IMainModel mMainModel = new MainModel();

    public MainPresenter(MainContract.IMainView mainView) {
        mMainView = mainView;
    }

    public void cancelRequests() {
        mMainModel.cancelRequests();
    }

    private static String token() {
        // Gives an empty string when no token is stored, and the model then sends an empty
        // access_token.
        return PrefUtils.getString(GlobalApplication.getContext(), "token", "");
    }

    @Override
    public void initBanner() {
        mMainModel.banner(new OnHttpBannerCallBack() {
            @Override
            public void onSuccessful(BannerBean bean) {
                mMainView.initBanner(bean);
            }

            @Override
            public void onFaild(String error) {
                mMainView.showErrorMsg(error);
            }
        });
    }

    @Override
    public void initMain() {
        mMainModel.mainPage(token(), new OnHttpMainSuccessCallBack() {
            @Override
            public void onSuccessful(MainPageBean bean) {
                mMainView.initMain(bean);
            }

            @Override
            public void onFaild(String error) {
                mMainView.showErrorMsg(error);
            }
        });
    }

    @Override
    public void messageCount() {
        mMainModel.messageCount(token(), new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object data) {
                // The cast assumes the model's message-count answer is a MsgCount; any other type
                // makes it throw.
                mMainView.messageCount((MsgCount) data);
            }

            @Override
            public void onFaild(String error) {
                mMainView.showErrorMsg(error);
            }
        });
    }

    @Override
    public void gx(String version) {
        mMainModel.gx(version, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object data) {
                mMainView.gx((GxBean) data);
            }

            @Override
            public void onFaild(String error) {
            }
        });
    }
}
