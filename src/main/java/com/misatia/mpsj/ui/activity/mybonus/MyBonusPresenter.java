/*
 * Connects the bonus view to MyBonusModel. Each presenter method starts the matching model call
 * and turns its callback into a view call, casting the untyped result to the type the view
 * expects. Every failure text is routed to showErrorMsg. The model is created here rather than
 * passed in.
 */
package com.misatia.mpsj.ui.activity.mybonus;

import com.misatia.mpsj.bean.MyBonusBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

import java.io.IOException;

import okhttp3.ResponseBody;

public class MyBonusPresenter implements MyBonusContract.IMyBonusPresenter {

    private final MyBonusContract.IMyBonusView myBonusView;
    /**
     * Created in the constructor, so each presenter owns its own model.
     */
    private final MyBonusContract.IMyBonusModel mMainModel;

    public MyBonusPresenter(MyBonusContract.IMyBonusView myBonusView) {
        this.myBonusView = myBonusView;
        mMainModel = new MyBonusModel();
    }

    @Override
    public void get_award_price() {
        mMainModel.get_award_price(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // For this call the model only passes a MyBonusBean, so the cast holds.
                myBonusView.get_award_price((MyBonusBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                myBonusView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void userSetPwd(String str) {
        mMainModel.userSetPwd(str,new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The reply body is dropped, and the view is only told that the password was set.
                myBonusView.userSetPwd();
            }

            @Override
            public void onFaild(String errorMsg) {
                myBonusView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void userShareurl() {
        mMainModel.userShareurl(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {

                // An IOException from reading the body is printed. The view then gets an error
                // message.
                try {
                    myBonusView.userShareurl((ResponseBody) object);
                } catch (IOException e) {
                    e.printStackTrace();
                    myBonusView.showErrorMsg(e.getMessage());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                myBonusView.showErrorMsg(errorMsg);
            }
        });
    }
}
