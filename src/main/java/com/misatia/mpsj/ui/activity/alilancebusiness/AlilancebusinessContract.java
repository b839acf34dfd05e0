package com.misatia.mpsj.ui.activity.alilancebusiness;

import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpUpDataPicCallBack;

/**
 * Contracts between the alliance-application view, presenter and model.
 */
public class AlilancebusinessContract {
    interface IAlilancebusinessView {
        /**
         * 错误信息
         *
         * @param msg
         */
        void showErrorMsg(String msg);
        /**
         * 申请加入联盟
         */
        void pull_apply_shop();
        /**
         * 上传图片
         * @param upDataPic
         */
        void updataPic(UpDataPic upDataPic);

    }

    /**
     * Model calls report through callbacks. updataPic receives a local file path and returns the
     * uploaded URL in UpDataPic.
     */
    public interface IAlilancebusinessModel {
        /**
         * 申请联盟
         * @param idcard
         * @param phone
         * @param name
         * @param url
         * @param callback
         */
        void pull_apply_shop(String idcard, String phone, String name, String url, OnHttpObjectCallBack callback);
        /**
         * 上传图片
         * @param url
         * @param callback
         */
        void updataPic(String url, OnHttpUpDataPicCallBack callback);
    }

    /**
     * Two methods: one submits the application, one uploads the picture taken from a local path.
     */
    interface IAlilancebusinessPresenter {
        /**
         * 申请联盟
         * @param idcard
         * @param phone
         * @param name
         * @param url
         */
        void pull_apply_shop(String idcard, String phone, String name, String url);
        /**
         * 上传图片
         * @param path
         */
        void updataPic(String path);
    }
}
