/*
 * Declares the model, presenter and view interfaces for the refund application screen. The
 * presenter methods match the model's without the callback argument, while the view receives
 * outcomes through showErrorMsg, initRefund, updataPic and initRefundapplication.
 */
package com.misatia.mpsj.ui.activity.applicationfordrawback;

import com.misatia.mpsj.bean.RefundInfoBean;
import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpRefundInfoCallBack;
import com.misatia.mpsj.callback.OnHttpUpDataPicCallBack;

public class ApplicationfordrawContract {
    public interface IapplicationfordrawModel {
        void initRefund(String goodsid, String orderid, OnHttpRefundInfoCallBack onHttpRefundInfoCallBack);
        /**
         * In the activity's submission, form is the description, images the comma-joined URLs,
         * receiver the phone number and refundtype "1" or "0".
         */
        void initRefundapplication(String form, String goodsid, String images, String orderid, String receiver, String refundtype, OnHttpCallBack onHttpCallBack);
        void updataPic(String pic, OnHttpUpDataPicCallBack onHttpUpDataPicCallBack);
    }
    interface IapplicationfordrawPresenter {
        void initRefund(String goodsid,String orderid);
        void initRefundapplication(String form, String goodsid, String images, String orderid, String receiver, String refundtype);
        /**
         * pic is a single image in string form; its result comes back to the view as one UpDataPic
         * at a time.
         */
        void updataPic(String pic);
    }

    interface IApplicationfordrawView{
        void showErrorMsg(String msg);
        void initRefund(RefundInfoBean refundInfoBean);
        void updataPic(UpDataPic s);
        void initRefundapplication();
    }

}
