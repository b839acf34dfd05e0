package com.misatia.mpsj.ui.fragment.mefragment;

import com.misatia.mpsj.bean.MeBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

/**
 * 我的页面
 */
public class MeContract {
    /**
     * The view's is_sign and set_sign take no arguments, so the presenter hands them no response
     * data.
     */
    interface IMePresenter{
        void userinfo();
        void is_sign();
        void set_sign();
    }
    interface IMeView{
        void userinfo(MeBean bean);
        void is_sign();
        void set_sign();
        void showmsg(String msg);
    }
    /**
     * Model calls report through OnHttpObjectCallBack: the parsed bean as an Object on success, a
     * text message on failure.
     */
    public  interface IMeModel{
        void userinfo(OnHttpObjectCallBack callBack);
        void is_sign(OnHttpObjectCallBack callBack);
        void set_sign(OnHttpObjectCallBack callBack);
        /** Cancels the running requests, so that no answer reaches views that are gone. */
        void cancelRequests();
    }
}
