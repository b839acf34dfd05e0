package com.misatia.mpsj.ui.activity.bind;

import com.misatia.mpsj.callback.OnHttpBindSuccessCallBack;

/**
 * Pairs view, presenter and model interfaces for the invitation-code binding screen, with the
 * model reporting through OnHttpBindSuccessCallBack.
 */
public class BindContract {

    interface IBindView {

        void showErrorMsg(String errorMsg);

        void toLogin();
    }


    interface IBindPresenter {

        void bind(String phone,String share);

    }


    public interface IBindModel {

        void bind(String phone,String share ,OnHttpBindSuccessCallBack listener);
    }
}
