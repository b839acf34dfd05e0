/*
 * Declares the three roles of the video-article screen. The model runs each request and reports
 * through an OnHttpObjectCallBack. The presenter offers the same four operations without a
 * callback. The view receives either the parsed bean or an error text.
 */
package com.misatia.mpsj.ui.activity.isvideonews;

import com.misatia.mpsj.bean.ArticleBean;
import com.misatia.mpsj.bean.ArticleInfoBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class IsVideoNewsContract {

    public interface mIsVideoNewsModel{
        void initarticleComment(String id, String page, OnHttpObjectCallBack callBack);

        void userArticleCom(String content, String id, String source, OnHttpObjectCallBack callBack);

        void userArticleLike(String id, String status, OnHttpObjectCallBack callBack);

        void articleInfo(String id, OnHttpObjectCallBack callBack);
    }

    public interface mIsVideoNewsPresenter{

        void initarticleComment(String id, String page);

        void userArticleCom(String content, String id, String source);

        void userArticleLike(String id, String status);

        void articleInfo(String id);
    }

    public interface mIsVideoNewsView{
        void initarticleComment(ArticleBean articleBean);

        void userArticleCom(TestBean testBean);

        /**
         * Takes no argument, so the like reply itself never reaches the view.
         */
        void userArticleLike();

        void showErrorMsg(String msg);

        void articleInfo(ArticleInfoBean articleInfoBean);//获取最新数据
    }
}
