/*
 * Loads the news list for one channel and hands it to the view as parsed News objects. The start
 * of the requested time range comes from a timestamp stored in preferences under the channel code,
 * and a successful reply replaces that timestamp with the current time. Each item's content string
 * is parsed with Gson into a News object. Both success and failure end in a call on mView.
 */
package com.misatia.mpsj.ui.fragment.findfragment.presenter;

import com.google.gson.Gson;
import com.misatia.mpsj.base.BasePresenter;
import com.misatia.mpsj.bean.News;
import com.misatia.mpsj.bean.NewsData;
import com.misatia.mpsj.response.NewsResponse;
import com.misatia.mpsj.ui.fragment.findfragment.findfragment.lNewsListView;
import com.misatia.mpsj.utils.ListUtils;
import com.misatia.mpsj.utils.PreUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class NewsListPresenter extends BasePresenter<lNewsListView> {
    private long lastTime;//最后一次的请求时间
    public NewsListPresenter(lNewsListView mvpView) {
        super(mvpView);
    }

    public void getNewsList(final String channelCode) {
        // A stored value of 0 means no reply has yet been received for this channel, so the start
        // time falls back to now.
        lastTime = PreUtils.getLong(channelCode, 0);
        if (lastTime == 0) {
            lastTime = System.currentTimeMillis() / 1000;//第一次进入界面的时候，大于的时间为当前的时间戳除以1000
        }
        // Both bounds are Unix seconds. For example, if the last success was stored as 1000 and
        // now is 1060, the request covers 1000 to 1060.
        addSubscription(mApiService.getNewsList(channelCode, lastTime, System.currentTimeMillis() / 1000),
                new Subscriber<NewsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                      mView.onError();
                    }

                    @Override
                    public void onNext(NewsResponse newsResponse) {
                        // The stored time advances only on a reply, so after a failed request the
                        // next call asks again from the same start.
                        lastTime = System.currentTimeMillis() / 1000;
                        PreUtils.putLong(channelCode, lastTime);//分类名称为key
                        List<NewsData> dataBeans = newsResponse.data;
                        List<News> data = new ArrayList<>();  //初始化数据
                        // When ListUtils treats the data as empty, the view still gets
                        // onGetNewsListSuccess, with an empty list.
                        if (!ListUtils.isEmpty(dataBeans)) {
                            for (NewsData newsData : dataBeans) {
                                String json = newsData.content;//从每条数据中取出content
                                News newsData1 = new Gson().fromJson(json, News.class);
                                data.add(newsData1);  //将content转成model；
                            }
                        }
                        mView.onGetNewsListSuccess(data, newsResponse.tips.display_info);
                    }
                });
    }
}
