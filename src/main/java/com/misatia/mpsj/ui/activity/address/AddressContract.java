/*
 * Groups the three interfaces of the address screens' model-view-presenter split: the presenter
 * starts requests, the model performs them and answers through callbacks, and the view receives
 * the results.
 */
package com.misatia.mpsj.ui.activity.address;

import com.misatia.mpsj.bean.InitAddressBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpShopCarInfoCallBack;

public class AddressContract {


    public interface IAddressModel {


        /**
         * The address list comes back through an OnHttpShopCarInfoCallBack, whose success carries
         * the response object.
         */
        void initAddress(OnHttpShopCarInfoCallBack onHttpObjectCallBack);

        /**
         * 设置默认地址请求
         */
        void defaultAddress(String id, OnHttpCallBack onHttpCallBack);

        /**
         * 删除地址请求
         */
        void delAddress(String id, OnHttpCallBack onHttpCallBack);

    }

    public interface IAddressView {

        void showErrorMsg(String msg);

        /**
         * defaultAddress and delAddress carry no data; they only signal that the server accepted
         * the change.
         */
        void defaultAddress();

        void delAddress();

        void initAddress(InitAddressBean initAddressBean);

    }

    public interface IAddressPresenter {

        void initAddress();

        /**
         * 设置默认地址请求
         */
        void defaultAddress(String id);

        /**
         * 删除地址请求
         */
        void delAddress(String id);
    }

}
