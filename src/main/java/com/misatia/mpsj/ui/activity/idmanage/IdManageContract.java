/*
 * Declares the three roles of the account screen's MVP split: the view callbacks, the requests a
 * presenter accepts, and the model calls that take HTTP callbacks. Each presenter request has a
 * model method and a view callback of the same name; the view callback reports the result.
 */
package com.misatia.mpsj.ui.activity.idmanage;

import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.bean.UserAccountBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpUpDataPicCallBack;

public class IdManageContract {

    interface IdManageView {
        void showErrorMsg(String msg);

        void userAccount(UserAccountBean userAccountBean);

        void updataPic(UpDataPic upDataPic);

        void userGender();

        void userAvatar();

        void bindwx();

        void nobindwx();
    }

    interface IdManagePresenter {
        void userAccount();

        void updataPic(String filePath);

        /**
         * The activity passes the label text 男 or 女 here.
         */
        void userGender(String gander);

        void userAvatar(String avatar);

        void bindwx();

        void nobindwx();
    }

    public interface IdManageModel {

        void userAccount(OnHttpObjectCallBack onHttpObjectCallBack);

        void updataPic(String filePath, OnHttpUpDataPicCallBack onHttpUpDataPicCallBack);

        void userGender(String gander, OnHttpObjectCallBack onHttpObjectCallBack);

        void userAvatar(String avatar, OnHttpObjectCallBack onHttpObjectCallBack);

        void bindwx(OnHttpObjectCallBack onHttpObjectCallBack);

        /**
         * Unbinding takes the plain OnHttpCallBack; the other calls take object callbacks, except
         * upload, which has its own picture callback.
         */
        void nobindwx(OnHttpCallBack onHttpCallBack);
    }
}
