/*
 * Declares the three roles of the comment-list screen: a model that fetches an order's goods
 * through a callback, a presenter that starts the fetch, and a view that receives the result or an
 * error text.
 */
package com.misatia.mpsj.ui.activity.commentlist;

import com.misatia.mpsj.bean.CommentListBean;
import com.misatia.mpsj.callback.OnHttpConfirmanListCallBack;

public class CommentlistContract {
    public interface ICommentlistModel {
        void orderComGoods(String orderid, OnHttpConfirmanListCallBack callBack);
    }

    interface ICommentlistView {
        void showErrorMsg(String msg);

        void orderComGoods(CommentListBean commentListBean);
    }

    interface ICommentlistPresenter {
        void orderComGoods(String orderid);
    }
}
