/*
 * Connects the refund application view to ApplicationForDrawModel: each presenter method passes
 * its arguments straight to the model and forwards the result to the matching view method. Every
 * failure message goes to showErrorMsg. Callbacks arrive on the Android main thread because the
 * model observes there, so the view methods can update the UI directly.
 */
package com.misatia.mpsj.ui.activity.applicationfordrawback;

import com.misatia.mpsj.bean.RefundInfoBean;
import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpRefundInfoCallBack;
import com.misatia.mpsj.callback.OnHttpUpDataPicCallBack;

public class ApplicationForDrawPresenter implements ApplicationfordrawContract.IapplicationfordrawPresenter {

    private final ApplicationfordrawContract.IApplicationfordrawView mApplicationfordrawView;
    private final ApplicationfordrawContract.IapplicationfordrawModel mApplicationForDrawModel;

    /**
     * Each presenter creates and keeps its own model, so the model's bitmap and result fields are
     * tied to this presenter's instance.
     */
    public ApplicationForDrawPresenter(ApplicationfordrawContract.IApplicationfordrawView mApplicationfordrawView) {
        this.mApplicationfordrawView = mApplicationfordrawView;
        mApplicationForDrawModel = new ApplicationForDrawModel();
    }

    @Override
    public void initRefund(String orderid, String goodsid) {
        mApplicationForDrawModel.initRefund(orderid, goodsid, new OnHttpRefundInfoCallBack() {
            @Override
            public void onSuccessful(RefundInfoBean refundInfoBean) {
                mApplicationfordrawView.initRefund(refundInfoBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mApplicationfordrawView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void updataPic(String path) {
        mApplicationForDrawModel.updataPic(path, new OnHttpUpDataPicCallBack() {
            @Override
            public void onSuccessful(UpDataPic upDataPic) {
                mApplicationfordrawView.updataPic(upDataPic);
            }

            @Override
            public void onFaild(String errorMsg) {
                mApplicationfordrawView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void initRefundapplication(String content, String goodsid,String img, String orderid, String phone, String rtype) {
        // The view's initRefundapplication takes no arguments because the model reports success
        // without passing the response on.
        mApplicationForDrawModel.initRefundapplication(content, goodsid,img, orderid, phone, rtype, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mApplicationfordrawView.initRefundapplication();
            }

            @Override
            public void onFaild(String errorMsg) {
                mApplicationfordrawView.showErrorMsg(errorMsg);
            }
        });
    }
}
