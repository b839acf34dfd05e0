/*
 * Forwards an address form from the view to a model it creates itself and routes the model's
 * asynchronous reply back: success calls the view's addAddress() with no data, and failure passes
 * the error text to showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.AddAddressActivity;

import com.misatia.mpsj.bean.AddAddressBean;
import com.misatia.mpsj.callback.OnHttpAddAddressCallBack;

public class AddAddressPresenter implements AddAddressContract.IAddAddressPresenter {

    private final AddAddressContract.IAddAddressView mAddAddressView;
    private final AddAddressContract.IAddAddressModel mAddAddressPhoneModel;

    public AddAddressPresenter(AddAddressContract.IAddAddressView mAddAddressView) {
        this.mAddAddressView = mAddAddressView;
        // The model is built here rather than injected, so each presenter owns its own model
        // instance.
        this.mAddAddressPhoneModel = new AddAddressModel();
    }

    @Override
    public void addAddress(String id, String isdefault, String realname, String mobile, String province, String city, String area, String address) {
        mAddAddressPhoneModel.addAddress(id, isdefault, realname,
                mobile, province, city, area, address, new OnHttpAddAddressCallBack() {
                    @Override
                    public void onSuccessful(AddAddressBean addAddressBean) {

                        // The returned AddAddressBean is dropped here; the view only learns that
                        // the request succeeded.
                        mAddAddressView.addAddress();
                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        mAddAddressView.showErrorMsg(errorMsg);
                    }
                });
    }

}
