/*
 * Groups the interfaces of the payment-password screen: the model makes the network calls with
 * callbacks, the presenter takes the same calls without them, and the view receives the outcomes.
 */
package com.misatia.mpsj.ui.activity.editpaypwd;

import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class EditPayPwdContract {
    public interface IEditPayPwdModel{
        void yzm(String phont, OnHttpCallBack callBack);

        void userPwd(String code, String passwd, OnHttpObjectCallBack callBack);
    }

    interface IEditPayPwdView{
        void showErrorMsg(String msg);

        void userPwd();
    }

    interface IEditPayPwdPresenter{
        void yzm(String phont);

        void userPwd(String code, String passwd);
    }
}
