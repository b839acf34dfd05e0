/*
 * Groups the three roles used by the VIP power screen: the view receives results or error text,
 * the model makes the network calls and reports through OnHttpObjectCallBack, and the presenter
 * connects the two.
 */
package com.misatia.mpsj.ui.activity.vipprerogative;

import com.misatia.mpsj.bean.VipPrerogativeBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class VipPrerogativeContract {
    public interface VipPrerogativeView{
        void showErrorMsg(String msg);
        void get_power(VipPrerogativeBean vipPrerogativeBean);
        void coupon_receive();
    }
    public interface VipPrerogativeModel{
        void get_power(OnHttpObjectCallBack callBack);
        void coupon_receive(String c_id,OnHttpObjectCallBack callBack);
    }
    public interface VipPrerogativePresenter{
        void get_power();
        void coupon_receive(String c_id);
    }
}
