/*
 * Groups the interfaces of the review screen: the model uploads an image file and submits a review
 * with callbacks, the presenter exposes the same two operations without them, and the view
 * receives an error message, the uploaded image result or submission success.
 */
package com.misatia.mpsj.ui.activity.evaluate;

import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpUpDataPicCallBack;

public class EvaluateContract {
    public interface IEvaluateModel{
        void updataPic(String filePath, OnHttpUpDataPicCallBack callBack);

        /**
         * Every value travels as a string, including the star rating and the show flag.
         */
        void submit(String isShow, String content, String goodsId, String imgUrl, String star, String orderId, OnHttpCallBack callBack);
    }

    interface IEvaluateView{
        void showErrorMsg(String msg);

        void updataPic(UpDataPic upDataPic);

        void submit();
    }

    interface IEvaluatePresenter{
        void updataPic(String filePath);

        void submit(String isShow, String content, String goodsId, String imgUrl, String star, String orderId);
    }
}
