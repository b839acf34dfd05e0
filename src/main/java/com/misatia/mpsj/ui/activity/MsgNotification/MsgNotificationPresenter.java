/*
 * Connects the message list view to its model. initMsg passes the token to the model and sends
 * success to the view's initMsg and failure to showErrorMsg, without changing either value. Each
 * presenter creates its own model, and it keeps the view reference for its whole lifetime.
 */
package com.misatia.mpsj.ui.activity.MsgNotification;

import com.misatia.mpsj.bean.MsgBean;
import com.misatia.mpsj.callback.OnHttpMsgCallBack;

public class MsgNotificationPresenter implements MsgNotificationContract.IMsgNotificationPresenter {
    private final MsgNotificationContract.IMsgNotificationView mMainView;
    private final MsgNotificationModel mMainModel;
    public MsgNotificationPresenter(MsgNotificationContract.IMsgNotificationView mainView){
        this.mMainView=mainView;
        this.mMainModel=new MsgNotificationModel();
    }
    @Override
    public void initMsg(String token) {
        // A new callback is made for each request, so overlapping requests each report back to the
        // same view on their own.
        mMainModel.initMsg(token, new OnHttpMsgCallBack() {
            @Override
            public void onSuccessful(MsgBean allMsgBean) {
                mMainView.initMsg(allMsgBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMainView.showErrorMsg(errorMsg);
            }
        });
    }
}
