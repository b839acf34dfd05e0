package com.misatia.mpsj.ui.activity.allevaluate;

import com.misatia.mpsj.bean.StoreComLists;
import com.misatia.mpsj.bean.StoreInfoBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

/**
 * Contracts for the store review screen.
 */
public class AllEvaluateContract {
    /**
     * The model passes page as a string. Type is one of the filters, "all", "new" or "img".
     */
    public interface IAllEvaluateModel {
        /**
         * 店铺客户评论
         * @param stores_id
         * @param page
         * @param type
         * @param callback
         */
        void storeComLists(String stores_id, String page, String type, OnHttpObjectCallBack callback);
        /**
         * 店铺信息
         * @param id
         * @param callback
         */
        void initstoreInfo(String id, OnHttpObjectCallBack callback);
    }

    /**
     * The presenter takes the store id, a zero-based page number as a string, and the filter type.
     */
    interface IAllEvaluatePresenter {
        /**
         * 店铺客户评论
         * @param stores_id
         */
        void storeComLists(String stores_id, String page, String type);
        /**
         * 店铺信息
         * @param id
         */
        void initstoreInfo(String id);
    }

    public interface IAllEvaluateView {
        /**
         * 错误信息
         *
         * @param msg
         */
        void showErrorMsg(String msg);

        /**
         * Receives store details. The view uses only the star rating.
         */
        void initstoreInfo(StoreInfoBean storeInfoBean);

        /**
         * Receives one page of reviews together with the score, peer comparison and praise rate.
         */
        void storeComLists(StoreComLists storeComLists);

    }
}
