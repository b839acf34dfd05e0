/*
 * Connects the store-evaluation screen to StoreEvaliateInfoModel. Each call goes to the model with
 * an anonymous callback. On success the callback calls the view's updataPic or submit, and on
 * failure it sends the message to showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.storeevaluate;

import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpUpDataPicCallBack;

public class StoreEvaliateInfoPresenter implements EvaluateStoreContract.IEvaluateStorePresenter {
    private EvaluateStoreContract.IEvaluateStoreView mEvaliateInfoView;
    private EvaluateStoreContract.IEvaluateStoreModel mEvaliateInfoModel;

    public StoreEvaliateInfoPresenter(EvaluateStoreContract.IEvaluateStoreView mEvaliateInfoView) {
        this.mEvaliateInfoView = mEvaliateInfoView;
        // Each presenter builds its own model, so the model's image fields are not shared between
        // presenters.
        mEvaliateInfoModel=new StoreEvaliateInfoModel();
    }

    @Override
    public void updataPic(String path) {
        mEvaliateInfoModel.updataPic(path, new OnHttpUpDataPicCallBack() {
            @Override
            public void onSuccessful(UpDataPic upDataPic) {
                // The whole UpDataPic response is handed to the view.
                mEvaliateInfoView.updataPic(upDataPic);
            }

            @Override
            public void onFaild(String errorMsg) {
                mEvaliateInfoView.showErrorMsg(errorMsg);
            }
        });
    }


    @Override
    public void submit(String content, String images, String level, String storeid) {
        mEvaliateInfoModel.submit(content, images, level, storeid, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The returned object is dropped; the view is only told that the submit succeeded.
                mEvaliateInfoView.submit();
            }

            @Override
            public void onFaild(String errorMsg) {
                mEvaliateInfoView.showErrorMsg(errorMsg);
            }
        });

    }
}
