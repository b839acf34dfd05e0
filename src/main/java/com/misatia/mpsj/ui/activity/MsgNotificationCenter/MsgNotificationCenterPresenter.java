/*
 * Connects the per-type message view to its model. initMsg passes token, page and type to the
 * model unchanged and sends success to the view's initMsg and failure to showErrorMsg. Each
 * presenter creates its own model and keeps the view reference for its whole lifetime.
 */
package com.misatia.mpsj.ui.activity.MsgNotificationCenter;

import com.misatia.mpsj.bean.MsgCenterBean;
import com.misatia.mpsj.callback.OnHttpMsgCenterCallBack;

public class MsgNotificationCenterPresenter implements MsgNotificationCenterContract.IMsgNotificationPresenter {
    private final MsgNotificationCenterContract.IMsgNotificationView mMainView;
    private final MsgNotificationCenterModel mMainModel;
    public MsgNotificationCenterPresenter(MsgNotificationCenterContract.IMsgNotificationView mainView){
        this.mMainView=mainView;
        this.mMainModel=new MsgNotificationCenterModel();
    }
    @Override
    public void initMsg(String token, String page, String type) {
        // A new callback is made for each page request. A late answer for an earlier page still
        // goes to the same view, which reads its current page value at that moment.
        mMainModel.initMsg(token, page, type, new OnHttpMsgCenterCallBack() {
            @Override
            public void onSuccessful(MsgCenterBean allMsgBean) {
                mMainView.initMsg(allMsgBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMainView.showErrorMsg(errorMsg);
            }
        });
    }
}
