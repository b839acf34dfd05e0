/*
 * Declares the three roles of the notice screen. The presenter takes page or id requests as
 * strings, and the model performs them and reports through an OnHttpObjectCallBack. The view
 * receives the parsed beans or an error message.
 */
package com.misatia.mpsj.ui.activity.notice;

import com.misatia.mpsj.bean.NoticeBean;
import com.misatia.mpsj.bean.NoticeDetailBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class NoticeContract {

    public interface  mNoticePresenter {
        void notice_lists(String page);
        void notice_detail(String id);
    }

    public interface  mNoticeModel {
        void notice_lists(String page, OnHttpObjectCallBack callBack);
        void notice_detail(String id, OnHttpObjectCallBack callBack);
    }

    public interface  mNoticeView {
        void showErrorMsg(String errorMsg);
        void notice_lists(NoticeBean noticeBean);
        void notice_detail(NoticeDetailBean noticeDetailBean);
    }
}
