/*
 * Connects the article search view to SearchFindModel. Each keyword goes to the model with a fresh
 * callback that forwards results to the view's articlesearch and failures to showErrorMsg. Both
 * reach the view on the main thread, where it hides its progress bar.
 */
package com.misatia.mpsj.ui.activity.searchfind;

import com.misatia.mpsj.bean.H5Bean;
import com.misatia.mpsj.callback.OnHttpFindSearchCallBack;

public class SearchFindPresenter implements SearchFindContract.ISearchFindPresenter {

    /**
     * Fixed for the presenter's lifetime and used only from the callbacks below.
     */
    private final SearchFindContract.ISearchFindView mSearchView;
    private final SearchFindModel mSearchModel;

    public SearchFindPresenter(SearchFindContract.ISearchFindView mSearchView) {
        this.mSearchView = mSearchView;
        mSearchModel = new SearchFindModel();
    }

    @Override
    public void articlesearch(String search) {
        mSearchModel.articlesearch(search, new OnHttpFindSearchCallBack() {
            @Override
            public void onSuccessful(H5Bean searchBean) {
                mSearchView.articlesearch(searchBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mSearchView.showErrorMsg(errorMsg);

            }
        });
    }
}
