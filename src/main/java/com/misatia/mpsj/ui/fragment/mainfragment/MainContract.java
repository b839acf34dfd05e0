package com.misatia.mpsj.ui.fragment.mainfragment;

import com.misatia.mpsj.bean.BannerBean;
import com.misatia.mpsj.bean.GxBean;
import com.misatia.mpsj.bean.MainPageBean;
import com.misatia.mpsj.bean.MsgBean;
import com.misatia.mpsj.bean.MsgCount;
import com.misatia.mpsj.bean.RoomListBean;
import com.misatia.mpsj.callback.OnHttpBannerCallBack;
import com.misatia.mpsj.callback.OnHttpMainSuccessCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

/**
 * The home tab's view, presenter and model.
 */
public class MainContract {

    public interface IMainView {
        void showErrorMsg(String msg);

        void initCommodityList(RoomListBean roomListBean);

        void initBanner(BannerBean bannerBean);

        void initMain(MainPageBean mainPageBean);

        void initMsg(MsgBean msgBean);

        void messageCount(MsgCount msgCount);

        void gx(GxBean bean);
    }

    interface IMainPresenter {
        void initBanner();

        void initMain();

        void messageCount();

        void gx(String version);
    }

    interface IMainModel {
        void banner(OnHttpBannerCallBack callBack);

        void mainPage(String token, OnHttpMainSuccessCallBack callBack);

        void messageCount(String token, OnHttpObjectCallBack callBack);

        /** Answers the update notice only; a failed check stays silent. */
        void gx(String version, OnHttpObjectCallBack callBack);

        /** Cancels the running requests, so that no answer reaches views that are gone. */
        void cancelRequests();
    }
}
