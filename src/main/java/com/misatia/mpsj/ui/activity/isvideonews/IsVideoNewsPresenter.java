/*
 * Links the video-article view to an IsVideoNewsModel that it creates itself. Each operation
 * forwards its arguments to the model together with an anonymous callback. On success that
 * callback casts the returned Object to the bean the model method produces and hands it to the
 * matching view method; every failure goes to showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.isvideonews;

import com.misatia.mpsj.bean.ArticleBean;
import com.misatia.mpsj.bean.ArticleInfoBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class IsVideoNewsPresenter implements IsVideoNewsContract.mIsVideoNewsPresenter {
    private final IsVideoNewsContract.mIsVideoNewsView isVideoNewsView;
    /**
     * Built in the constructor rather than passed in, so each presenter owns its own model.
     */
    private final IsVideoNewsModel isVideoNewsModel;

    public IsVideoNewsPresenter(IsVideoNewsContract.mIsVideoNewsView isVideoNewsView) {
        this.isVideoNewsView = isVideoNewsView;
        this.isVideoNewsModel = new IsVideoNewsModel();
    }

    //最新数据
    @Override
    public void articleInfo(String id) {
        isVideoNewsModel.articleInfo(id, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast depends on the model's articleInfo delivering an ArticleInfoBean. Any
                // other type would throw ClassCastException here, on the main thread.
                isVideoNewsView.articleInfo((ArticleInfoBean)object);
            }

            @Override
            public void onFaild(String errorMsg) {
                isVideoNewsView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void initarticleComment(String id, String page) {
        isVideoNewsModel.initarticleComment(id, page, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                isVideoNewsView.initarticleComment((ArticleBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                isVideoNewsView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void userArticleCom(String content, String id, String source) {

        isVideoNewsModel.userArticleCom(content,id,source, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                isVideoNewsView.userArticleCom((TestBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                isVideoNewsView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void userArticleLike(String id, String status) {
        isVideoNewsModel.userArticleLike(id,status, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The GoodYesBean from the model is dropped; the view only learns that the like
                // succeeded.
                isVideoNewsView.userArticleLike();
            }

            @Override
            public void onFaild(String errorMsg) {
                isVideoNewsView.showErrorMsg(errorMsg);
            }
        });
    }
}
