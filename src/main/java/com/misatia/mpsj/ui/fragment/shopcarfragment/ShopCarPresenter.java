/*
 * Connects the shopping-cart view to its model: each public action forwards to the ShopCarModel
 * the presenter builds itself and passes an anonymous callback that routes the reply back to the
 * view. On success the matching view method is called: initShopCar and initAddress receive the
 * parsed bean, while favorite, delCart and submitCart get no data. On failure the model's error
 * text goes to showErrorMsg. The presenter keeps no state beyond its two references, so its
 * actions can be called in any order.
 */
package com.misatia.mpsj.ui.fragment.shopcarfragment;

import com.misatia.mpsj.bean.FavoriteBean;
import com.misatia.mpsj.bean.InitAddressBean;
import com.misatia.mpsj.bean.ShopCarListBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpFavoriteCallBack;
import com.misatia.mpsj.callback.OnHttpShopCarCallBack;
import com.misatia.mpsj.callback.OnHttpShopCarInfoCallBack;

public class ShopCarPresenter implements ShopCarContract.IShopCarPresenter {
    /**
     * Every callback below reports back into this view when the model delivers its reply.
     */
    private final ShopCarContract.IShopCarView mShopCarView;
    private final ShopCarContract.IShopCarModel mShopCarModel;

    public ShopCarPresenter(ShopCarContract.IShopCarView mShopCarView) {
        this.mShopCarView = mShopCarView;
        // The model is created here rather than passed in, so each presenter has its own model and
        // its own pending requests.
        this.mShopCarModel = new ShopCarModel();
    }


    @Override
    public void initShopCar() {
        mShopCarModel.initShopCar(new OnHttpShopCarCallBack() {

            @Override
            public void onSuccessful(ShopCarListBean shopCarListBean) {
                mShopCarView.initShopCar(shopCarListBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mShopCarView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void initAddress() {
        mShopCarModel.initAddress(new OnHttpShopCarInfoCallBack() {

            @Override
            public void onSuccessful(InitAddressBean initAddressBean) {
                mShopCarView.initAddress(initAddressBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mShopCarView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void favorite(String goods_ids, String type) {
        mShopCarModel.favorite(goods_ids, type, new OnHttpFavoriteCallBack() {
            @Override
            public void onSuccessful(FavoriteBean favoriteBean) {
                mShopCarView.favorite();
            }

            @Override
            public void onFaild(String errorMsg) {
                mShopCarView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void delCart(String id) {
        mShopCarModel.delCart(id, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mShopCarView.delCart();
            }

            @Override
            public void onFaild(String errorMsg) {
                mShopCarView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void submitCart(String id) {
        mShopCarModel.submitCart(id, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mShopCarView.submitCart();
            }

            @Override
            public void onFaild(String errorMsg) {
                mShopCarView.showErrorMsg(errorMsg);
            }
        });
    }

    /**
     * Forwards to the model so the owner can stop the requests the model has in flight, for
     * example when the view is torn down.
     */
    public void cancelRequests() {
        mShopCarModel.cancelRequests();
    }
}
