/*
 * Declares the three roles of the bonus screen. The view receives results or an error text, the
 * model issues network calls that report through OnHttpObjectCallBack, and the presenter joins the
 * two with methods of matching names.
 */
package com.misatia.mpsj.ui.activity.mybonus;

import com.misatia.mpsj.bean.MyBonusBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

import java.io.IOException;

import okhttp3.ResponseBody;

public class MyBonusContract {
    //view
    public interface IMyBonusView {
        void get_award_price(MyBonusBean myBonusBean);

        void userSetPwd();

        void userShareurl(ResponseBody responseBody) throws IOException;

        void showErrorMsg(String errorMsg);
    }

    //model
    public interface IMyBonusModel {
        void userShareurl(OnHttpObjectCallBack onHttpObjectCallBack);

        /**
         * str is the new password, sent together with the token.
         */
        void userSetPwd(String str,OnHttpObjectCallBack onHttpObjectCallBack);

        void get_award_price(OnHttpObjectCallBack onHttpObjectCallBack);

    }

    //Presenter
    public interface IMyBonusPresenter {
        void userShareurl();

        void userSetPwd(String str);

        void get_award_price();

    }
}
