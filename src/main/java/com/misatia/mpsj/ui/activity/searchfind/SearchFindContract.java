/*
 * Declares the article search roles: the view shows H5Bean results or an error message, the
 * presenter accepts a keyword, and the model requests and reports through a callback.
 */
package com.misatia.mpsj.ui.activity.searchfind;

import com.misatia.mpsj.bean.H5Bean;
import com.misatia.mpsj.callback.OnHttpFindSearchCallBack;

public class SearchFindContract {
    interface ISearchFindPresenter {
        void articlesearch(String search);
    }

    interface ISearchFindView {

        void showErrorMsg(String errorMsg);

        void articlesearch(H5Bean mH5Bean);
    }

    public interface ISearchFindModel {
        void articlesearch(String search, OnHttpFindSearchCallBack mOnHttpFindSearchCallBack);

    }
}
