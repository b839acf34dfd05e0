/*
 * Connects the payment-password view to an EditPayPwdModel it creates itself, and turns model
 * callbacks into view calls. Failures from either request go to showErrorMsg; a successful
 * password change calls the view's userPwd, while success of the code request changes nothing on
 * screen.
 */
package com.misatia.mpsj.ui.activity.editpaypwd;

import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class EditPayPwdPresenter implements EditPayPwdContract.IEditPayPwdPresenter{

    private final EditPayPwdContract.IEditPayPwdView mIEditPayPwdView;
    private final EditPayPwdContract.IEditPayPwdModel mEditPayPwdModel;

    public EditPayPwdPresenter(EditPayPwdContract.IEditPayPwdView IEditPayPwdView) {
        this.mIEditPayPwdView=IEditPayPwdView;
        mEditPayPwdModel=new EditPayPwdModel();
    }

    @Override
    public void yzm(String phont) {
        mEditPayPwdModel.yzm(phont, new OnHttpCallBack<String>() {
            @Override
            public void onSuccessful() {

            }

            @Override
            public void onFaild(String errorMsg) {
                mIEditPayPwdView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void userPwd(String code, String passwd) {
        // The object handed to onSuccessful is ignored; only the fact of success reaches the view.
        mEditPayPwdModel.userPwd(code, passwd, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                mIEditPayPwdView.userPwd();
            }

            @Override
            public void onFaild(String errorMsg) {
                mIEditPayPwdView.showErrorMsg(errorMsg);
            }
        });
    }
}
