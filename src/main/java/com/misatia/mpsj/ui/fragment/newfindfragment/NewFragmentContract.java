package com.misatia.mpsj.ui.fragment.newfindfragment;

import com.misatia.mpsj.bean.H5Bean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

/**
 * Holds the view, presenter and model interfaces for the channel article list; page and type go
 * out as strings.
 */
public class NewFragmentContract {
    public interface INewFragmentView{
        void showErrorMsg(String msg);
        void articleLists(H5Bean h5Bean);
    }

    interface INewFragmentPresenter{
        void articleLists(String page,String type);
    }

    public interface INewFragmentModel{
        void articleLists(String page, String type,OnHttpObjectCallBack onHttpObjectCallBack);
        /** Cancels the running requests, so that no answer reaches views that are gone. */
        void cancelRequests();
    }
}
