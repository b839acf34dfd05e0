/*
 * Connects the award view to a MyAwardModel that the presenter creates itself. get_list forwards
 * the query to the model and routes the model's callback to the view, either as a MyAwardBean or
 * as an error string.
 */
package com.misatia.mpsj.ui.activity.myward;

import com.misatia.mpsj.bean.MyAwardBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class MyAwardPresenter implements MyAwardContract.IMyAwardPresenter {
    private final MyAwardContract.IMyAwardView mIMyAwardView;
    private final MyAwardContract.IMyAwardModel mIMyAwardModel;

    public MyAwardPresenter(MyAwardContract.IMyAwardView mIMyAwardView) {
        this.mIMyAwardView = mIMyAwardView;
        this.mIMyAwardModel = new MyAwardModel();
    }


    @Override
    public void get_list(String month, String page,String status,String year  ) {
        mIMyAwardModel.get_list(month, page, status, year,new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast relies on the model passing a MyAwardBean to onSuccessful; any other
                // type would throw ClassCastException here.
                mIMyAwardView.get_list((MyAwardBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mIMyAwardView.showErrorMsg(errorMsg);
            }
        });
    }
}
