/*
 * Passes footprint loading and history deletion from the view to a FootPrintModel created in the
 * constructor. The model's callback then sends success to the matching view method and any failure
 * message to showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.footprint;

import com.misatia.mpsj.bean.FavoriteListBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpFavoriteListCallBack;

public class FootPrintPresenter implements FootPrintContract.IFootPrintPresenter {

    private final FootPrintContract.IFootPrintView mFavoriteView;
    private final FootPrintModel mFavoriteModel;

    public FootPrintPresenter(FootPrintContract.IFootPrintView favoriteView) {
        this.mFavoriteView = favoriteView;
        mFavoriteModel = new FootPrintModel();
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
    public void historydel(String ids) {
        // The ids string goes to the model unchanged. No data comes back on success, only the
        // signal that deletion finished.
        mFavoriteModel.historydel(ids, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mFavoriteView.historydel();
            }

            @Override
            public void onFaild(String errorMsg) {
                mFavoriteView.showErrorMsg(errorMsg);
            }
        });
    }

}
