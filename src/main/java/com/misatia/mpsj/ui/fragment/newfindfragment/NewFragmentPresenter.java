/*
 * Connects the fragment to NewFragmentModel: each page request is passed on with a callback that
 * casts the model's result to H5Bean for the view or hands the error text to showErrorMsg.
 */
package com.misatia.mpsj.ui.fragment.newfindfragment;

import com.misatia.mpsj.bean.H5Bean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class NewFragmentPresenter implements NewFragmentContract.INewFragmentPresenter {
    private final NewFragmentContract.INewFragmentView mNewFragmentView;
    private final NewFragmentContract.INewFragmentModel mNewFragmentModel;

    public NewFragmentPresenter(NewFragmentContract.INewFragmentView view) {
        mNewFragmentView = view;
        // Each presenter creates its own model, so cancelRequests here stops only this presenter's
        // requests.
        mNewFragmentModel = new NewFragmentModel();
    }

    @Override
    public void articleLists(String page,String type) {
        mNewFragmentModel.articleLists(page, type,new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                mNewFragmentView.articleLists((H5Bean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mNewFragmentView.showErrorMsg(errorMsg);
            }
        });
    }

    public void cancelRequests() {
        mNewFragmentModel.cancelRequests();
    }
}
