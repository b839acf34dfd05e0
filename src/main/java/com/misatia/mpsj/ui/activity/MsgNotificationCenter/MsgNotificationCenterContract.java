/*
 * Declares the three roles of the per-type message screen. The model fetches one page by token,
 * page and type and reports through OnHttpMsgCenterCallBack, and the presenter relays that result
 * to the view's initMsg or showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.MsgNotificationCenter;

import com.misatia.mpsj.bean.MsgCenterBean;
import com.misatia.mpsj.callback.OnHttpMsgCenterCallBack;

public class MsgNotificationCenterContract {
    public interface IMsgNotificationModel{
        /**
         * page and type arrive as text. The view turns its int page into a String before calling.
         */
        void initMsg(String token,String page,String type, OnHttpMsgCenterCallBack onHttpMsgCallBack);
    }
    interface IMsgNotificationView{
        void showErrorMsg(String error);
        void initMsg(MsgCenterBean allMsgBean);
    }
    interface IMsgNotificationPresenter{
        void initMsg(String token,String page,String type);
    }
}
