/*
 * Connects the comment-list view to its model. Each orderComGoods call starts a fetch and forwards
 * the outcome: a parsed bean goes to the view's orderComGoods, and an error text goes to
 * showErrorMsg. The presenter creates its own model and keeps no state between calls.
 */
package com.misatia.mpsj.ui.activity.commentlist;

import com.misatia.mpsj.bean.CommentListBean;
import com.misatia.mpsj.callback.OnHttpConfirmanListCallBack;

public class CommentlistPresenter implements CommentlistContract.ICommentlistPresenter {
    private final CommentlistContract.ICommentlistView mCommentlistView;
    private final CommentlistModel mCommentlistModel;

    public CommentlistPresenter(CommentlistContract.ICommentlistView mCommentlistView) {
        this.mCommentlistView = mCommentlistView;
        mCommentlistModel = new CommentlistModel();
    }

    @Override
    public void orderComGoods(String oderid) {
        mCommentlistModel.orderComGoods(oderid, new OnHttpConfirmanListCallBack() {
            @Override
            public void onSuccessful(CommentListBean commentListBean) {
                mCommentlistView.orderComGoods(commentListBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mCommentlistView.showErrorMsg(errorMsg);
            }
        });
    }
}
