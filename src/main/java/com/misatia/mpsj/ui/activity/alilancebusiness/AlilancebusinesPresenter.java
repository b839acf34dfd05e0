/*
 * Links the shop-application view to AlilancebusinesModel: each view request is passed to the
 * model, and the model's callback is turned into a view call, with failure text going to
 * showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.alilancebusiness;

import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpUpDataPicCallBack;

public class AlilancebusinesPresenter implements AlilancebusinessContract.IAlilancebusinessPresenter {

    private final AlilancebusinessContract.IAlilancebusinessView mAlilancebusinessView;
    private final AlilancebusinessContract.IAlilancebusinessModel mAlilancebusinessModel;

    public AlilancebusinesPresenter(AlilancebusinessContract.IAlilancebusinessView mAlilancebusinessView) {
        this.mAlilancebusinessView = mAlilancebusinessView;
        // The model is created here rather than passed in, so each presenter owns its own model
        // and that model's upload fields.
        mAlilancebusinessModel  = new AlilancebusinesModel();
    }

    @Override
    public void pull_apply_shop(String cardNo, String mobile, String name, String paymoneyimage) {
        mAlilancebusinessModel.pull_apply_shop(cardNo, mobile, name, paymoneyimage, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The returned object is discarded; the view is only told that the application
                // went through.
                mAlilancebusinessView.pull_apply_shop();
            }

            @Override
            public void onFaild(String errorMsg) {
                mAlilancebusinessView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void updataPic(String path) {
        mAlilancebusinessModel.updataPic(path,new OnHttpUpDataPicCallBack() {
            @Override
            public void onSuccessful(UpDataPic upDataPic) {
                mAlilancebusinessView.updataPic(upDataPic);
            }

            @Override
            public void onFaild(String errorMsg) {
                // ""+errorMsg turns a null message into the text null before it reaches the view.
                mAlilancebusinessView.showErrorMsg(""+errorMsg);
            }
        });
    }
}
