/*
 * Declares the model, view and presenter interfaces for the review screen. The presenter calls the
 * model with a callback, and the view receives either the bean or an error text.
 */
package com.misatia.mpsj.ui.activity.EvaliateInfo;

import com.misatia.mpsj.bean.EvaliateInfoBean;
import com.misatia.mpsj.callback.OnHttpEvaliateInfoCallBack;

public class EvaliateInfoContract {
    public interface IEvaliateInfoModel {
        void userGoodsCom(String goodsid,String orderid ,OnHttpEvaliateInfoCallBack onHttpEvaliateInfoCallBack);
    }

    interface IEvaliateInfoView {
        void showErrorMsg(String msg);
        void userGoodsCom(EvaliateInfoBean evaliateInfoBean);
    }

    interface IEvaliateInfoPresenter {
        void userGoodsCom(String goodsid,String orderid );
    }

}
