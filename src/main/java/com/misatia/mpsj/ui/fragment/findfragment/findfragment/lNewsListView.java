/*
 * Receives the result of a news list load: the items with a tip text, or an error.
 */
package com.misatia.mpsj.ui.fragment.findfragment.findfragment;

import com.misatia.mpsj.bean.News;

import java.util.List;

public interface lNewsListView {
    void onGetNewsListSuccess(List<News> newsList, String tipInfo);

    void onError();
}
