/*
 * Declares the three roles of the invite-code screen: the presenter starts the fetch, the model
 * performs it and reports through OnHttpObjectCallBack, and the view receives the bean or an error
 * message.
 */
package com.misatia.mpsj.ui.activity.invitationcode;

import com.misatia.mpsj.bean.InviteCodeBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class invitationcodeContract {
    public interface invitationcodePresenter {
        void get_invite_code();
    }
    public interface invitationcodeModel {
        void get_invite_code(OnHttpObjectCallBack callBack);
    }
    public interface invitationcodeView {
        void showErrorMsg(String msg);

        void get_invite_code(InviteCodeBean inviteCodeBean);
    }
}
