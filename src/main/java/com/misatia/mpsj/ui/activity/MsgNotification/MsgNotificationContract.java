/*
 * Declares the three roles of the message list screen. The model fetches by token and reports
 * through OnHttpMsgCallBack, and the presenter relays that result to the view's initMsg or
 * showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.MsgNotification;

import com.misatia.mpsj.bean.MsgBean;
import com.misatia.mpsj.callback.OnHttpMsgCallBack;

public class MsgNotificationContract {
    public interface IMsgNotificationModel{
        void initMsg(String token, OnHttpMsgCallBack onHttpMsgCallBack);
    }
    interface IMsgNotificationView{
        void showErrorMsg(String error);
        void initMsg(MsgBean allMsgBean);
    }
    interface IMsgNotificationPresenter{
        void initMsg(String token);
    }
}
