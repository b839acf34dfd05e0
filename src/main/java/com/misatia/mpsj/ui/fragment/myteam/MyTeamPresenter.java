/*
 * Passes the page and type from the view to MyTeamModel and hands the answer back to the view: a
 * MyTeamBean on success, or the error text otherwise.
 */
package com.misatia.mpsj.ui.fragment.myteam;

import com.misatia.mpsj.bean.MyTeamBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class MyTeamPresenter implements MyTeamContract.IMyTeamPresenter {
    private final MyTeamContract.IMyTeamModel mTeamModel;
    private final MyTeamContract.IMyTeamView mTeamView;

    /**
     * Builds its own MyTeamModel; only the view is supplied from outside.
     */
    public MyTeamPresenter(MyTeamContract.IMyTeamView teamView) {
        this.mTeamView = teamView;
        mTeamModel = new MyTeamModel();
    }

    @Override
    public void get_member_commission_people(String page, String type) {
        mTeamModel.get_member_commission_people(page, type, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object o) {
                // The cast holds because MyTeamModel passes only a MyTeamBean to onSuccessful.
                mTeamView.get_member_commission_people((MyTeamBean) o);
            }

            @Override
            public void onFaild(String errorMsg) {
                mTeamView.showErrorMsg(errorMsg);
            }
        });
    }
}
