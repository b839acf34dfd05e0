/*
 * Connects the favorites view to FavoriteModel. Each presenter call starts the matching model
 * request, forwards a success to the view, and sends every failure to showErrorMsg. The presenter
 * creates its own model and keeps the view for its whole life. Since the model delivers results on
 * the main thread, the view is called there.
 */
package com.misatia.mpsj.ui.activity.FavoriteActivity;

import com.misatia.mpsj.bean.FavoriteBean;
import com.misatia.mpsj.bean.FavoriteListBean;
import com.misatia.mpsj.callback.OnHttpFavoriteCallBack;
import com.misatia.mpsj.callback.OnHttpFavoriteListCallBack;

public class FavoritePresenter implements FavoriteContract.IFavoritePresenter {
    private final FavoriteContract.IFavoriteView mFavoriteView;
    private final FavoriteModel mFavoriteModel;

    public FavoritePresenter(FavoriteContract.IFavoriteView mFavoriteView) {
        this.mFavoriteView = mFavoriteView;
        // The model is created here, not injected, so this presenter always uses FavoriteModel.
        mFavoriteModel = new FavoriteModel();
    }

    @Override
    public void initFavorite() {
        mFavoriteModel.initFavorite(new OnHttpFavoriteListCallBack() {
            @Override
            public void onSuccessful(FavoriteListBean favoriteBean) {
                mFavoriteView.initFavorite(favoriteBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mFavoriteView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void favorite(String goods_ids, String type) {
        mFavoriteModel.favorite(goods_ids, type, new OnHttpFavoriteCallBack() {
            @Override
            public void onSuccessful(FavoriteBean favoriteBean) {
                // The returned FavoriteBean is dropped. The view only learns that the request
                // succeeded.
                mFavoriteView.favorite();
            }

            @Override
            public void onFaild(String errorMsg) {
                mFavoriteView.showErrorMsg(errorMsg);
            }
        });
    }
}
