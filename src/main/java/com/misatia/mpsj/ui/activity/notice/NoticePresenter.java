/*
 * Connects the notice view to a NoticeModel that it creates itself, turning each request into a
 * model call with a callback. Successful results are cast to NoticeBean or NoticeDetailBean and
 * handed to the matching view method. Every failure from either request goes to showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.notice;

import com.misatia.mpsj.bean.NoticeBean;
import com.misatia.mpsj.bean.NoticeDetailBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class NoticePresenter implements NoticeContract.mNoticePresenter {
    private final  NoticeContract.mNoticeView myNoticeView;
    private  final NoticeContract.mNoticeModel myNoticeModel;

    public NoticePresenter(NoticeContract.mNoticeView myNoticeView) {
        this.myNoticeView = myNoticeView;
        myNoticeModel = new NoticeModel();
    }

    @Override
    public void notice_lists(String page) {
        myNoticeModel.notice_lists(page, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast relies on the model passing a NoticeBean for list requests; any other
                // type would throw a ClassCastException here.
                myNoticeView.notice_lists((NoticeBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                myNoticeView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void notice_detail(String id) {
        myNoticeModel.notice_detail(id, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // Likewise expects a NoticeDetailBean from the detail request, which the view
                // turns into a WebUrlActivity launch.
                myNoticeView.notice_detail((NoticeDetailBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                myNoticeView.showErrorMsg(errorMsg);
            }
        });
    }
}
