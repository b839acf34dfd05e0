/*
 * Declares the model, view and presenter roles for the logistics lookup: the presenter takes
 * goodsid and orderid, the model reports through OnHttpExpressInfoCallBack, and the view receives
 * an ExpressInfoBean or an error message.
 */
package com.misatia.mpsj.ui.activity.checkthelogistics;

import com.misatia.mpsj.bean.ExpressInfoBean;
import com.misatia.mpsj.callback.OnHttpExpressInfoCallBack;

public interface CheckTheLogIsTicsContract {
    interface  ICheckTheLogIsTicsModel{
        void expressInfo(String goodsid, String orderid, OnHttpExpressInfoCallBack onHttpExpressInfoCallBack);
    }

    interface ICheckTheLogIsTicsView{
        void expressInfo(ExpressInfoBean expressInfoBean);
        void showErrorMsg(String errorMsg);

    }

    interface  ICheckTheLogIsTicsPresenter{
        void expressInfo(String goodsid, String orderid);
    }
}
