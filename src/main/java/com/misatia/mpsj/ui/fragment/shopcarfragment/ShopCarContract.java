/*
 * Defines the three roles of the shopping-cart screen: the view receives cart lists, address data,
 * error text and bare notices that a favourite, delete or submit succeeded; the presenter exposes
 * the user actions; the model performs each request with its own callback type and can cancel all
 * running ones.
 */
package com.misatia.mpsj.ui.fragment.shopcarfragment;

import com.misatia.mpsj.bean.InitAddressBean;
import com.misatia.mpsj.bean.ShopCarListBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpFavoriteCallBack;
import com.misatia.mpsj.callback.OnHttpShopCarCallBack;
import com.misatia.mpsj.callback.OnHttpShopCarInfoCallBack;

public class ShopCarContract {
    public interface IShopCarView {
        void showErrorMsg(String msg);

        void initShopCar(ShopCarListBean shopCarListBean);

        /**
         * Takes no arguments: the view learns only that the action succeeded, not what the server
         * sent back.
         */
        void favorite();

        void delCart();

        void submitCart();

        void initAddress(InitAddressBean initAddressBean);
    }

    interface IShopCarPresenter {
        void initShopCar();

        void favorite(String goods_ids, String type);

        void delCart(String id);

        void submitCart(String id);

        void initAddress();
    }

    public interface IShopCarModel {
        void initShopCar(OnHttpShopCarCallBack onHttpShopCarCallBack);

        void favorite(String goods_ids, String type, OnHttpFavoriteCallBack onHttpFavoriteCallBack);

        void delCart(String id, OnHttpCallBack onHttpCallBack);

        void submitCart(String id, OnHttpCallBack onHttpCallBack);

        void initAddress(OnHttpShopCarInfoCallBack onHttpShopCarInfoCallBack);

        /** Cancels the running requests, so that no answer reaches views that are gone. */
        void cancelRequests();
    }
}
