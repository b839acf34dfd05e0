/*
 * Three interfaces split the store screen: the presenter asks the model for data, the model
 * answers through an OnHttpObjectCallBack, and the presenter forwards the typed result or the
 * error text to the view.
 */
package com.misatia.mpsj.ui.fragment.fjsjfragment;

import com.misatia.mpsj.bean.StoreListsBean;
import com.misatia.mpsj.bean.StoreTypeBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class FjsjContract {
    public interface IFjsjView{
        void storeType(StoreTypeBean storeTypeBean);
        void storeLists(StoreListsBean bean);
        void showErrorMsg(String errorMsg);
    }

    /**
     * Unlike the other two interfaces, this one has package access, so only classes in this
     * package can use it as a type.
     */
    interface IFjsjPresenter{
        void storeType();
        void storeLists(String area,String categoryid,String city,String keyword,String lat,String lng,String province);
    }

    public interface IFjsjModel{
        void storeType(OnHttpObjectCallBack callBack);
        void storeLists(String area, String categoryid, String city, String keyword, String lat, String lng, String province,
                        OnHttpObjectCallBack callBack);
        /** Cancels the running requests, so that no answer reaches views that are gone. */
        void cancelRequests();
    }
}
