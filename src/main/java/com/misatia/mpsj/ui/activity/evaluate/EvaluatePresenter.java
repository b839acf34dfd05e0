/*
 * Connects the review screen to EvaluateModel. Each request from the view is passed to the model
 * together with a callback. That callback routes success to the matching view method and any
 * failure text to showErrorMsg. The callbacks arrive on the main thread because the model observes
 * there.
 */
package com.misatia.mpsj.ui.activity.evaluate;

import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpUpDataPicCallBack;

public class EvaluatePresenter implements EvaluateContract.IEvaluatePresenter {
    private final EvaluateContract.IEvaluateView mEvaluateView;
    private final EvaluateModel mEvaluateModel;

    /**
     * Each presenter creates its own EvaluateModel and keeps the view for every later callback.
     */
    public EvaluatePresenter(EvaluateContract.IEvaluateView evaluateView) {
            mEvaluateView =evaluateView;
            mEvaluateModel=new EvaluateModel();
    }
    @Override
    public void updataPic(String photo) {
        mEvaluateModel.updataPic(photo, new OnHttpUpDataPicCallBack() {
            @Override
            public void onSuccessful(UpDataPic upDataPic) {
                // The upload result bean goes to the view unchanged.
                mEvaluateView.updataPic(upDataPic);
            }

            @Override
            public void onFaild(String errorMsg) {
                mEvaluateView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void submit(String anonymous, String content, String goodsid, String images, String level, String orderid) {
        mEvaluateModel.submit(anonymous, content, goodsid, images, level, orderid, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                // Review submission returns no data, so the view is only told that it succeeded.
                mEvaluateView.submit();
            }

            @Override
            public void onFaild(String errorMsg) {
                mEvaluateView.showErrorMsg(errorMsg);
            }
        });
    }

}
