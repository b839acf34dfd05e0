/*
 * Connects the suggestion view with a SuggestModel it creates itself. It forwards the trimmed text
 * to the model, then maps success to the view's feedback call, ignoring the result object, and
 * failure to showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.suggest;

import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class SuggestPresenter implements SuggestContract.ISuggestPresenter{
    private final SuggestContract.ISuggestView mSuggestView;
    private  final SuggestContract.ISuggestModel mSettingModel;
    public SuggestPresenter(SuggestContract.ISuggestView mSuggestView){
        this.mSuggestView = mSuggestView;
        mSettingModel = new SuggestModel();
    }

    @Override
    public void feedback(String trim) {
        mSettingModel.feedback(trim, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                mSuggestView.feedback();
            }

            @Override
            public void onFaild(String errorMsg) {
                mSuggestView.showErrorMsg(errorMsg);
            }
        });
    }
}
