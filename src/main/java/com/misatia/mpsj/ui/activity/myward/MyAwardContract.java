/*
 * Groups the interfaces of the award list screen: the presenter takes month, page, status and year
 * and passes them with a callback to the model. The view then receives either the parsed
 * MyAwardBean or an error text.
 */
package com.misatia.mpsj.ui.activity.myward;

import com.misatia.mpsj.bean.MyAwardBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class MyAwardContract {

    public interface IMyAwardView {
        void get_list(MyAwardBean object);
        void showErrorMsg(String errorMsg);
    }

    public interface IMyAwardPresenter {
        void get_list(String month, String page,String status,String year );
    }

    public interface IMyAwardModel {
        void get_list(String month, String page,String status,String year , OnHttpObjectCallBack callBack);
    }
}
