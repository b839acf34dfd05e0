/*
 * Groups the view, presenter and model interfaces for submitting a suggestion; the model reports
 * through OnHttpObjectCallBack, and the presenter turns that into view calls.
 */
package com.misatia.mpsj.ui.activity.suggest;

import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class SuggestContract {
    interface ISuggestView {

        void showErrorMsg(String msg);

        void feedback();
    }

    interface ISuggestPresenter {
        
        void feedback(String trim);
    }

    public interface ISuggestModel {

        void feedback(String trim, OnHttpObjectCallBack registerObjectCallBack);
    }
}
