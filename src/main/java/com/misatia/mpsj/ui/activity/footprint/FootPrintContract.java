/*
 * Declares the three roles of the browsing-history screen. The view shows loaded data, deletion
 * results and errors; the presenter receives the view's load and delete requests; the model
 * performs them and reports back through callbacks.
 */
package com.misatia.mpsj.ui.activity.footprint;

import com.misatia.mpsj.bean.FavoriteListBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpFavoriteListCallBack;

public class FootPrintContract {
    interface IFootPrintPresenter {

        void initFavorite();

        void historydel(String id);
    }

    interface IFootPrintView {

        void initFavorite(FavoriteListBean favoriteListBean);

        void historydel();

        void showErrorMsg(String msg);
    }

    public interface IFootPrintModel {

        void initFavorite(OnHttpFavoriteListCallBack callBack);

        void historydel(String id, OnHttpCallBack callBack);
    }
}
