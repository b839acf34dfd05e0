/*
 * Groups the view, presenter and model interfaces for saving the user's birthday; day, month and
 * year travel as strings, and the model reports through OnHttpObjectCallBack.
 */
package com.misatia.mpsj.ui.activity.updatamybirthday;

import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class UpdataMyBirthdayContract {
    interface UpdataMyBirthdayView {

        void showErrorMsg(String msg);

        void userbirthday();
    }

    interface UpdataMyBirthdayPresenter {

        void userbirthday(String day, String month, String year);
    }

    public interface UpdataMyBirthdayModel {

        void userbirthday(String day, String month, String year, OnHttpObjectCallBack registerObjectCallBack);
    }
}
