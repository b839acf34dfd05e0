/*
 * Sits between the phone-binding activity and UpdataPhoneModel. It hands user input to the model
 * and turns the model's callbacks into calls on the view. Each presenter creates and keeps its own
 * model instance for its whole life.
 */
package com.misatia.mpsj.ui.activity.updataphone;

import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class UpdataPhonePresenter implements UpdataPhoneContract.IBindPresenter {

    // 业务逻辑交互处理层对象,拿 Model 层的数据
    private final UpdataPhoneModel mBindPhoneModel;

    // 将 View 的对象从外面传进来
    private final UpdataPhoneContract.IBindView mBindView;

    /**
     * The view is stored for the callbacks below, and the model is built here rather than
     * injected.
     */
    public UpdataPhonePresenter(UpdataPhoneContract.IBindView mBindView) {
        this.mBindView = mBindView;
        mBindPhoneModel = new UpdataPhoneModel();
    }

    //获取验证码
    @Override
    public void yzm(String phone) {
        // Only a failure reaches the view here, since onSuccessful does nothing.
        mBindPhoneModel.yzm(phone, new OnHttpCallBack<String>() {
            @Override
            public void onSuccessful() {

            }
            @Override
            public void onFaild(String errorMsg) {
                mBindView.showErrorMsg(errorMsg);
            }
        });
    }

    //绑定手机号
    @Override
    public void userPhone(String yzm, String phone) {
        mBindPhoneModel.userPhone(yzm, phone, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The response object is not passed on; the view only learns that binding
                // succeeded.
                mBindView.userPhone();
            }

            @Override
            public void onFaild(String errorMsg) {
                mBindView.showErrorMsg(errorMsg);
            }
        });
    }
}
