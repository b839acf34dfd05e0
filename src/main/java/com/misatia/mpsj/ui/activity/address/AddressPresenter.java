/*
 * Connects the address screen to its model: each of the three operations is forwarded to
 * AddressModel with an anonymous callback, and that callback turns the outcome into a view call.
 * Success calls the view method of the same name, and initAddress also hands over the loaded bean.
 * Any failure message goes to showErrorMsg, so the view has a single place for errors.
 */
package com.misatia.mpsj.ui.activity.address;

import com.misatia.mpsj.bean.InitAddressBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpShopCarInfoCallBack;

public class AddressPresenter implements AddressContract.IAddressPresenter {

    private final AddressContract.IAddressView mAddressView;
    private final AddressContract.IAddressModel mAddressPhoneModel;

    public AddressPresenter(AddressContract.IAddressView mAddressView) {
        this.mAddressView = mAddressView;
        // Each presenter creates its own model, so the view only has to pass itself in.
        mAddressPhoneModel = new AddressModel();
    }



    @Override
    public void defaultAddress(String id) {
        mAddressPhoneModel.defaultAddress(id, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mAddressView.defaultAddress();
            }

            @Override
            public void onFaild(String errorMsg) {
                mAddressView.showErrorMsg(errorMsg);

            }
        });
    }

    @Override
    public void initAddress() {
        mAddressPhoneModel.initAddress(new OnHttpShopCarInfoCallBack() {
            @Override
            public void onSuccessful(InitAddressBean initAddressBean) {
                mAddressView.initAddress(initAddressBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mAddressView.showErrorMsg(errorMsg);

            }
        });
    }

    @Override
    public void delAddress(String id) {
        // The id is passed through unchanged; what to reload after a delete is left to the view's
        // delAddress callback.
        mAddressPhoneModel.delAddress(id, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mAddressView.delAddress();
            }

            @Override
            public void onFaild(String errorMsg) {
                mAddressView.showErrorMsg(errorMsg);
            }
        });
    }

}
