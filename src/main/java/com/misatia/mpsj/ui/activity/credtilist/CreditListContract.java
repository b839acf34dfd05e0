/*
 * Declares the view, presenter and model roles for a credit list page fetched by month, page and
 * year. The model answers through an object callback, and the view gets either a CreditListBean or
 * error text.
 */
package com.misatia.mpsj.ui.activity.credtilist;

import com.misatia.mpsj.bean.CreditListBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class CreditListContract {
    interface ICreditListView {
        void credit_list(CreditListBean creditListBean);
        void showErrorMsg(String msg);
    }

    interface IConfirmanorderPresenter {
        void credit_list(String month,String page,String year );
    }

    public interface IConfirmanorderModel {

        void credit_list(String month, String page,String year,OnHttpObjectCallBack httpObjectCallBack);
    }
}
