/*
 * Declares the product search roles: the view shows results or errors, the presenter accepts a
 * keyword, and the model requests and reports through a callback.
 */
package com.misatia.mpsj.ui.activity.search;

import com.misatia.mpsj.bean.SearchBean;
import com.misatia.mpsj.callback.OnHttpSearchCallBack;

public class SearchContract {
    interface ISearchPresenter {
        void tosearch(String search);
    }

    interface ISearchView {

        void showErrorMsg(String errorMsg);

        void tosearch(SearchBean searchBean);
    }

    public interface ISearchModel {
        void tosearch(String search, OnHttpSearchCallBack onHttpCallBack);

    }
}
