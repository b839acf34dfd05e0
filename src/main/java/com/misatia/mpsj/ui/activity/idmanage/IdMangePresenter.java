/*
 * Connects the account screen to IdManageModel: each view action calls the matching model method
 * with a callback that forwards results to the view's update methods and failure texts to
 * showErrorMsg. It keeps only the view, its own model and a flag for the latest account load.
 */
package com.misatia.mpsj.ui.activity.idmanage;

import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.bean.UserAccountBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpUpDataPicCallBack;

public class IdMangePresenter implements IdManageContract.IdManagePresenter {


    private final IdManageContract.IdManageView mIdManageView;
    private final IdManageContract.IdManageModel mIdManageModel;
    /** Whether the last account load failed; the screen's error handler does not start it again then. */
    boolean accountLoadFailed;

    /**
     * Creates its own model, so each presenter has a separate model with its own stored WeChat
     * callback.
     */
    public IdMangePresenter(IdManageContract.IdManageView idManageView) {
        mIdManageView = idManageView;
        mIdManageModel = new IdManageModel();
    }

    @Override
    public void userAccount() {
        mIdManageModel.userAccount(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // Reset on success and set on failure, so the flag reflects only the latest
                // account load.
                accountLoadFailed = false;
                mIdManageView.userAccount((UserAccountBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                accountLoadFailed = true;
                // Concatenating with "" shows a null message as the text "null".
                mIdManageView.showErrorMsg("" + errorMsg);
            }
        });
    }

    @Override
    public void updataPic(String filePath) {
        mIdManageModel.updataPic(filePath, new OnHttpUpDataPicCallBack() {
            @Override
            public void onSuccessful(UpDataPic upDataPic) {
                mIdManageView.updataPic(upDataPic);
            }

            @Override
            public void onFaild(String errorMsg) {
                mIdManageView.showErrorMsg("" + errorMsg);
            }
        });
    }

    @Override
    public void userGender(String gender) {
        mIdManageModel.userGender(gender, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The response bean is discarded; the view only learns that the change went
                // through.
                mIdManageView.userGender();
            }

            @Override
            public void onFaild(String errorMsg) {
                mIdManageView.showErrorMsg("" + errorMsg);
            }
        });
    }

    @Override
    public void userAvatar(String avatar) {
        mIdManageModel.userAvatar(avatar, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                mIdManageView.userAvatar();
            }

            @Override
            public void onFaild(String s) {
                mIdManageView.showErrorMsg(s);
            }
        });
    }

    @Override
    public void nobindwx() {
        mIdManageModel.nobindwx(new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                // Only the plain success signal reaches nobindwx; the model's success text arrives
                // separately through onFaild and is shown by showErrorMsg.
                mIdManageView.nobindwx();
            }

            @Override
            public void onFaild(String s) {
                mIdManageView.showErrorMsg(s);
            }
        });
    }

    @Override
    public void bindwx() {
        mIdManageModel.bindwx(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The BindWxBean from the model is not passed on; the view is only told that
                // binding succeeded.
                mIdManageView.bindwx();
            }


            @Override
            public void onFaild(String s) {
                mIdManageView.showErrorMsg(s);
            }
        });
    }
}
