/*
 * Routes the goods detail screen's requests to GoodsInfoModel and their results back to the view.
 * Every method except orderStatus passes its arguments to the model method of the same name. It
 * adds a callback whose success calls the view method of the same name and whose failure calls
 * showErrorMsg. The model delivers results on the main thread, so these view calls happen there.
 */
package com.misatia.mpsj.ui.activity.GoodInfo;

import com.misatia.mpsj.bean.FavoriteBean;
import com.misatia.mpsj.bean.GoodsInfoBean;
import com.misatia.mpsj.bean.GoodsInfoShareBean;
import com.misatia.mpsj.bean.IsGoodsInfoBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpFavoriteCallBack;
import com.misatia.mpsj.callback.OnHttpGoodsInfoCallBack;
import com.misatia.mpsj.callback.OnHttpIsGoodsInfoCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class GoodInfoPresenter implements GoodInfoContract.IGoodInfoPresenter {
    /**
     * The field is typed as the interface but is only ever set to GoodsInfoModel, in the
     * constructor. To use another model, change that line.
     */
    private GoodInfoContract.IGoodInfoModel mGoodInfoModel;
    private GoodInfoContract.IGoodInfoView mGoodInfoView;

    public GoodInfoPresenter(GoodInfoContract.IGoodInfoView mGoodInfoView) {
        this.mGoodInfoView = mGoodInfoView;
        this.mGoodInfoModel = new GoodsInfoModel();
    }

    @Override
    public void initInfo(String goodsid) {
        mGoodInfoModel.initInfo(goodsid, new OnHttpGoodsInfoCallBack() {
            @Override
            public void onSuccessful(GoodsInfoBean goodsInfoBean) {
                // The bean reaches the view unchanged. GoodsInfoModel.initInfo passes every parsed
                // reply here, whatever its status.
                mGoodInfoView.initInfo(goodsInfoBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mGoodInfoView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void addshopcar(String total, String goods_id, String optionid, String access_token) {
        mGoodInfoModel.addshopcar(total, goods_id, optionid, access_token, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                // This success carries no data. By the time it runs, the model has already shown
                // its added-to-cart toast.
                mGoodInfoView.addshopcar();
            }

            @Override
            public void onFaild(String errorMsg) {
                mGoodInfoView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void favorite(String goods_ids, String type) {
        mGoodInfoModel.favorite(goods_ids, type, new OnHttpFavoriteCallBack() {
            @Override
            public void onSuccessful(FavoriteBean favoriteBean) {
                // The FavoriteBean is dropped, and the view is only told that the request
                // succeeded.
                mGoodInfoView.favorite();
            }

            @Override
            public void onFaild(String errorMsg) {
                mGoodInfoView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void isgoodsInfo(String goods_ids) {
        mGoodInfoModel.isgoodsInfo(goods_ids, new OnHttpIsGoodsInfoCallBack() {
            @Override
            public void onSuccessful(IsGoodsInfoBean isGoodsInfoBean) {
                // The parsed IsGoodsInfoBean reaches the view only when its status is 0. A nonzero
                // status arrives at onFaild below with the server's msg.
                mGoodInfoView.isgoodsInfo(isGoodsInfoBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mGoodInfoView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void orderFinish(String orderid) {
        mGoodInfoModel.orderFinish(orderid, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mGoodInfoView.orderFinish();
            }

            @Override
            public void onFaild(String errorMsg) {
                mGoodInfoView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void orderStatus() {

    }

    @Override
    public void userShareGoods(String id) {
        mGoodInfoModel.userShareGoods(id, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast holds because GoodsInfoModel.userShareGoods hands a GoodsInfoShareBean
                // to onSuccessful. A model passing another type would throw ClassCastException
                // here.
                mGoodInfoView.userShareGoods((GoodsInfoShareBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mGoodInfoView.showErrorMsg(errorMsg);
            }
        });
    }
}
