/*
 * Declares the settings screen's roles: a model with logout and user-info requests, a presenter
 * that triggers them, and a view that receives user info, errors and logout completion. Only the
 * model interface is public; the other two are package-private.
 */
package com.misatia.mpsj.ui.activity.setting;

import com.misatia.mpsj.bean.MeBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class SettingContract {
    public  interface ISettingModel{
        void exitlogin(String access_token,OnHttpCallBack callBack);
        void userinfo(OnHttpObjectCallBack callBack);
    }
    interface ISettingView{
        void showErrorMsg(String msg);
        void exitlogin();
        void userinfo(MeBean meBean);
    }
    interface ISettingPresenter{
    void exitlogin(String access_token);
    void userinfo();
    }
}
