/*
 * Connects the product search view to SearchModel. Each keyword goes to the model with a fresh
 * callback that forwards results to the view's tosearch and failures to showErrorMsg. The model
 * delivers these on the main thread.
 */
package com.misatia.mpsj.ui.activity.search;

import com.misatia.mpsj.bean.SearchBean;
import com.misatia.mpsj.callback.OnHttpSearchCallBack;

public class SearchPresenter implements SearchContract.ISearchPresenter {

    /**
     * Fixed for the presenter's lifetime and used only from the callbacks below.
     */
    private final SearchContract.ISearchView mSearchView;
    private final SearchModel mSearchModel;

    public SearchPresenter(SearchContract.ISearchView mSearchView) {
        this.mSearchView = mSearchView;
        mSearchModel = new SearchModel();
    }

    @Override
    public void tosearch(String search) {
        mSearchModel.tosearch(search, new OnHttpSearchCallBack() {
            @Override
            public void onSuccessful(SearchBean searchBean) {
                mSearchView.tosearch(searchBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mSearchView.showErrorMsg(errorMsg);

            }
        });
    }
}
