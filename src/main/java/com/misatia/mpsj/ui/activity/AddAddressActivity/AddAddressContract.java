/*
 * Declares the three roles for saving an address. The model takes the eight address strings plus a
 * callback, the presenter takes the same strings without one, and the view only receives an error
 * message or a success signal.
 */
package com.misatia.mpsj.ui.activity.AddAddressActivity;

import com.misatia.mpsj.callback.OnHttpAddAddressCallBack;

public class AddAddressContract {

    public interface IAddAddressModel {
        void addAddress(String id, String isdefault, String realname, String mobile, String province, String city, String area, String address, OnHttpAddAddressCallBack onHttpAddAddressCallBack);
    }

    interface IAddAddressView {
        void showErrorMsg(String msg);
        void addAddress();
    }

    interface IAddAddressPresenter {
        void addAddress(String id, String isdefault, String realname, String mobile, String province, String city, String area, String address);
    }
}
