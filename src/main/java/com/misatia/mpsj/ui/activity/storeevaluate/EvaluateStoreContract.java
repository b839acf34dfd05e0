/*
 * Groups the view, model and presenter interfaces for rating a store. The presenter hands each
 * call to the model, and the model answers through callbacks that the presenter passes on to the
 * view.
 */
package com.misatia.mpsj.ui.activity.storeevaluate;

import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpUpDataPicCallBack;

public class EvaluateStoreContract {
    interface IEvaluateStoreView{
        void showErrorMsg(String errorMsg);
        void submit();
        void updataPic(UpDataPic upDataPic);
    }
    public interface IEvaluateStoreModel{
        /**
         * Every argument, level included, travels as a String.
         */
        void submit(final String content,String images,String level,String storeid,final OnHttpObjectCallBack callBack);
        void updataPic(String path,final OnHttpUpDataPicCallBack callBack);
    }
    interface IEvaluateStorePresenter{
        void submit(final String content,String images,String level,String storeid);
        void updataPic(String path);
    }
}
