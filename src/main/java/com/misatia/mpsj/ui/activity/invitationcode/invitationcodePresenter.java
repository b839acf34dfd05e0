/*
 * Connects the view and the model: get_invite_code asks the model to fetch, casts a successful
 * result to InviteCodeBean and hands it to the view, or passes the failure text to showErrorMsg.
 * The view is the one given to the constructor, and the model is always a new invitationcodeModel.
 */
package com.misatia.mpsj.ui.activity.invitationcode;

import com.misatia.mpsj.bean.InviteCodeBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

/**
 * 邀请码
 */
public class invitationcodePresenter implements invitationcodeContract.invitationcodePresenter {
    private final invitationcodeContract.invitationcodeView minvitationcodeView;
    private final invitationcodeContract.invitationcodeModel minvitationcodeModel;

    public invitationcodePresenter(invitationcodeContract.invitationcodeView minvitationcodeView) {
        this.minvitationcodeView = minvitationcodeView;
        minvitationcodeModel = new invitationcodeModel();
    }

    @Override
    public void get_invite_code() {
        minvitationcodeModel.get_invite_code(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast holds because the model's onNext passes only InviteCodeBean objects to
                // onSuccessful.
                minvitationcodeView.get_invite_code((InviteCodeBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                minvitationcodeView.showErrorMsg(errorMsg);
            }
        });

    }

}
