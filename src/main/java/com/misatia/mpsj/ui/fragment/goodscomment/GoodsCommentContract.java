/*
 * Declares the contract for the goods comment screen: a view that shows one page of comments or an
 * error, a presenter that requests a page, and a model that fetches it and reports back through a
 * callback.
 */
package com.misatia.mpsj.ui.fragment.goodscomment;

import com.misatia.mpsj.bean.GoodsCommentBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class GoodsCommentContract {
    interface IGoodsCommentView {
        void goods_comment(GoodsCommentBean goodsCommentBean);
        void showErrorMsg(String msg);
    }

    interface IGoodsCommentPresenter {
        void goods_comment(String goods_id,String page,String type);
    }

    public interface IGoodsCommentModel {
        void goods_comment(String goods_id,String page,String type, OnHttpObjectCallBack callBack);
    }
}
