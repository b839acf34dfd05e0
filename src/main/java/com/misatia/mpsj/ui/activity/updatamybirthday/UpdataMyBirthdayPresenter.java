/*
 * Links the birthday view to an UpdataMyBirthdayModel it creates in the constructor, passing day,
 * month and year through unchanged. Success calls the view's userbirthday with no data, and
 * failure hands the error text to showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.updatamybirthday;

import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class UpdataMyBirthdayPresenter implements UpdataMyBirthdayContract.UpdataMyBirthdayPresenter{
    private final UpdataMyBirthdayContract.UpdataMyBirthdayView mUpdataMyBirthdayView;
    private  final UpdataMyBirthdayContract.UpdataMyBirthdayModel mUpdataMyBirthdayModel;
    public UpdataMyBirthdayPresenter(UpdataMyBirthdayContract.UpdataMyBirthdayView mUpdataMyBirthdayView){
        this.mUpdataMyBirthdayView = mUpdataMyBirthdayView;
        mUpdataMyBirthdayModel = new UpdataMyBirthdayModel();
    }
    @Override
    public void userbirthday(String day, String month, String year) {
        // The order day, month, year here matches the model's method signature, not the order the
        // model uses for the API call.
        mUpdataMyBirthdayModel.userbirthday(day, month, year, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                mUpdataMyBirthdayView.userbirthday();
            }

            @Override
            public void onFaild(String errorMsg) {
                mUpdataMyBirthdayView.showErrorMsg(errorMsg);
            }
        });
    }
}
