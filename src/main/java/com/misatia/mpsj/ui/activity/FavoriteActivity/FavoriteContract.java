/*
 * Declares the favorites model, view and presenter interfaces. The presenter loads the list and
 * sends favorite changes as an id string plus a value. The view receives the list, a change notice
 * or an error text.
 */
package com.misatia.mpsj.ui.activity.FavoriteActivity;

import com.misatia.mpsj.bean.FavoriteListBean;
import com.misatia.mpsj.callback.OnHttpFavoriteCallBack;
import com.misatia.mpsj.callback.OnHttpFavoriteListCallBack;

public class FavoriteContract {

    public interface IFavoriteModel {
        void initFavorite(OnHttpFavoriteListCallBack onHttpFavoriteListCallBack);
        void favorite(String id,String val,OnHttpFavoriteCallBack onHttpFavoriteCallBack);


    }

    interface IFavoriteView {
        void showErrorMsg(String msg);
        void initFavorite(FavoriteListBean favoriteListBean);
        void favorite();
    }

    interface IFavoritePresenter {
        void initFavorite();
        void favorite(String id,String val);

    }

}
