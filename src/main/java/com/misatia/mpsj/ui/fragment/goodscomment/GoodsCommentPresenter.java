/*
 * Connects the comment view to its model. It owns a GoodsCommentModel created in the constructor,
 * passes each page request through unchanged, and forwards the model's success or failure to the
 * matching view method.
 */
package com.misatia.mpsj.ui.fragment.goodscomment;

import com.misatia.mpsj.bean.GoodsCommentBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class GoodsCommentPresenter implements GoodsCommentContract.IGoodsCommentPresenter {
    private final GoodsCommentContract.IGoodsCommentModel mGoodsCommentModel;
    private final GoodsCommentContract.IGoodsCommentView mGoodsCommentView;

    public GoodsCommentPresenter(GoodsCommentContract.IGoodsCommentView mGoodsCommentView) {
        this.mGoodsCommentView = mGoodsCommentView;
        this.mGoodsCommentModel = new GoodsCommentModel();
    }

    @Override
    public void goods_comment(String goods_id, String page, String type) {
        mGoodsCommentModel.goods_comment(goods_id, page,type, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The model hands over the parsed response as an Object, so it is cast back to
                // GoodsCommentBean before reaching the view. Because the model delivers results on
                // the main thread, the view can update its widgets in this call.
                GoodsCommentBean bean = (GoodsCommentBean) object;
                mGoodsCommentView.goods_comment(bean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mGoodsCommentView.showErrorMsg(errorMsg);
            }
        });

    }
}
