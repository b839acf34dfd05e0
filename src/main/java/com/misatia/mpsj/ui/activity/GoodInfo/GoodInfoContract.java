/*
 * Defines the three roles of the goods detail screen. The view shows results, the presenter is
 * called by the view with plain arguments, and the model performs the requests and answers through
 * callbacks. Each presenter method has a model counterpart that takes the same arguments plus a
 * callback, except orderStatus, whose presenter form takes no order id. Every view method except
 * showErrorMsg is a success target, and showErrorMsg receives all failures.
 */
package com.misatia.mpsj.ui.activity.GoodInfo;

import com.misatia.mpsj.bean.GoodsInfoBean;
import com.misatia.mpsj.bean.GoodsInfoShareBean;
import com.misatia.mpsj.bean.IsGoodsInfoBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpFavoriteCallBack;
import com.misatia.mpsj.callback.OnHttpGoodsInfoCallBack;
import com.misatia.mpsj.callback.OnHttpIsGoodsInfoCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class GoodInfoContract {
    /**
     * The view and presenter interfaces are package-private, so only classes in this package can
     * use them. IGoodInfoModel is public.
     */
    interface IGoodInfoView {
        void initInfo(GoodsInfoBean goodsInfo);

        void addshopcar();

        void favorite();

        void isgoodsInfo(IsGoodsInfoBean isGoodsInfo);

        void showErrorMsg(String errorMsg);

        void orderFinish();

        void orderStatus();

        void userShareGoods(GoodsInfoShareBean goodsInfoShare);
    }

    interface IGoodInfoPresenter {
        void initInfo(String goodsid);

        /**
         * The caller supplies access_token here. In the other calls, GoodsInfoModel reads the
         * token from preferences itself.
         */
        void addshopcar(String total, String goods_id, String optionid, String access_token);

        void favorite(String goods_ids, String type);

        void isgoodsInfo(String goods_ids);

        void orderFinish(String orderid);

        void orderStatus();

        void userShareGoods(String id);
    }

    public interface IGoodInfoModel {
        void initInfo(String goodsid, OnHttpGoodsInfoCallBack callBack);

        void addshopcar(String total, String goods_id, String optionid, String access_token, OnHttpCallBack callBack);

        void favorite(String goods_ids, String type, OnHttpFavoriteCallBack callBack);

        void isgoodsInfo(String goods_ids, OnHttpIsGoodsInfoCallBack callBack);

        void orderFinish(String orderid, OnHttpCallBack onHttpCallBack);

        void orderStatus(String orderid, OnHttpCallBack onHttpCallBack);

        void userShareGoods(String id, OnHttpObjectCallBack callBack);
    }
}
