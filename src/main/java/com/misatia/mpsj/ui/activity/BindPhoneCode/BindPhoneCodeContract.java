package com.misatia.mpsj.ui.activity.BindPhoneCode;

import com.misatia.mpsj.bean.IsRegisterBean;
import com.misatia.mpsj.bean.WxDetailBean;
import com.misatia.mpsj.callback.OnHttpBindSuccessCallBack;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

/**
 * 描述: MVP
 */
public class BindPhoneCodeContract {
    //View接口
    public interface IBindView {

        //显示错误信息
        void showErrorMsg(String msg);

        //登录成功 跳转到主页
        void toLogin();

        //手机号是否已注册的结果
        void is_register(IsRegisterBean isRegisterBean);
    }

    //Model接口
    public interface IBindModel {

        //发起验证码
        void yzm(String phone, OnHttpCallBack onHttpCallBack);

        //绑定手机号
        void login(String phone, String pwd, String share, WxDetailBean wxDetailBean, OnHttpBindSuccessCallBack onHttpBindSuccessCallBack);

        //检查手机号是否已注册
        void is_register(String phone,OnHttpObjectCallBack onHttpObjectCallBack);
    }

    //Presenter接口
    interface IBindPresenter {

        //发起验证码
        void yzm(String phone);

        //绑定手机号
        void login(String phone, String pwd, String share, WxDetailBean wxDetailBean);

        //检查手机号是否已注册
        void is_register(String phone);
    }
}
