/*
 * Declares the app's HTTP contract as a Retrofit interface. Each method maps one server endpoint,
 * and Retrofit generates the implementation that encodes the arguments and decodes the reply.
 * Almost all calls are form-encoded POSTs whose String parameters become body fields; where a
 * session is needed, the token travels as the access_token field rather than as a header. The
 * open/ endpoints identify the caller by phone number or WeChat ids instead. Each method returns
 * an RxJava 1 Observable, so nothing is sent until a subscriber attaches, and replies are decoded
 * into the named bean types or returned raw as ResponseBody.
 */
package com.misatia.mpsj.api;

import com.misatia.mpsj.bean.AddAddressBean;
import com.misatia.mpsj.bean.AliPayBean;
import com.misatia.mpsj.bean.AllBean;
import com.misatia.mpsj.bean.ArticleBean;
import com.misatia.mpsj.bean.ArticleInfoBean;
import com.misatia.mpsj.bean.BannerBean;
import com.misatia.mpsj.bean.BindSueccess;
import com.misatia.mpsj.bean.BindWxBean;
import com.misatia.mpsj.bean.CommentListBean;
import com.misatia.mpsj.bean.ConfirmanorderBean;
import com.misatia.mpsj.bean.ConfirmanorderMoreBean;
import com.misatia.mpsj.bean.CreditListBean;
import com.misatia.mpsj.bean.DefaultAddressBean;
import com.misatia.mpsj.bean.DelShopcar;
import com.misatia.mpsj.bean.EvaliateInfoBean;
import com.misatia.mpsj.bean.FavoriteBean;
import com.misatia.mpsj.bean.FavoriteListBean;
import com.misatia.mpsj.bean.GetPayLogBean;
import com.misatia.mpsj.bean.GoodYesBean;
import com.misatia.mpsj.bean.GoodsCommentBean;
import com.misatia.mpsj.bean.GoodsInfoBean;
import com.misatia.mpsj.bean.GoodsInfoShareBean;
import com.misatia.mpsj.bean.GxBean;
import com.misatia.mpsj.bean.H5Bean;
import com.misatia.mpsj.bean.InitAddressBean;
import com.misatia.mpsj.bean.InviteCodeBean;
import com.misatia.mpsj.bean.IsRegisterBean;
import com.misatia.mpsj.bean.MainPageBean;
import com.misatia.mpsj.bean.MeBean;
import com.misatia.mpsj.bean.MsgBean;
import com.misatia.mpsj.bean.MsgCenterBean;
import com.misatia.mpsj.bean.MsgCount;
import com.misatia.mpsj.bean.MyAwardBean;
import com.misatia.mpsj.bean.MyBonusBean;
import com.misatia.mpsj.bean.MyTeamBean;
import com.misatia.mpsj.bean.MycouponBean;
import com.misatia.mpsj.bean.NoticeBean;
import com.misatia.mpsj.bean.NoticeDetailBean;
import com.misatia.mpsj.bean.OderCancelBean;
import com.misatia.mpsj.bean.OderRefundBean;
import com.misatia.mpsj.bean.OrderBean;
import com.misatia.mpsj.bean.PullApplyShopBean;
import com.misatia.mpsj.bean.RechargeAmountBean;
import com.misatia.mpsj.bean.RechargeBalanceBean;
import com.misatia.mpsj.bean.RechargeLlistsBean;
import com.misatia.mpsj.bean.RefundInfoBean;
import com.misatia.mpsj.bean.SearchBean;
import com.misatia.mpsj.bean.SelectBankBean;
import com.misatia.mpsj.bean.ShopCarListBean;
import com.misatia.mpsj.bean.StoreComLists;
import com.misatia.mpsj.bean.StoreInfoBean;
import com.misatia.mpsj.bean.StoreListsBean;
import com.misatia.mpsj.bean.StoreTypeBean;
import com.misatia.mpsj.bean.SubmitSayBean;
import com.misatia.mpsj.bean.SubmitorderBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.bean.UseDiscouncouponBean;
import com.misatia.mpsj.bean.UsedCouponCountBean;
import com.misatia.mpsj.bean.UserAccountBean;
import com.misatia.mpsj.bean.VipPrerogativeBean;
import com.misatia.mpsj.bean.WxPayBean;
import com.misatia.mpsj.bean.YzmLoginSuccess;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface XtxApi {
    String XTXHOST = "https://api.shop-two.example/saas/app_v1/";
    /**
     * Constant on a different host from XTXHOST, holding only a root path. Because it already ends
     * in a slash, concatenating a relative name such as a.jpg gives a single separator and not a
     * double slash. A name that starts with a slash would produce two.
     */
    String PICHOST = "http://pics.shop-one.example/";
    String SELECTBANK = "http://bank.shop-one.example/wallet/bank_info_get/access_token/";
    /**
     * Host-only value with no path and no trailing slash. Retrofit still accepts it as a base URL,
     * because a bare host parses with an empty last path segment. The gx method's path starts with
     * a slash, and Retrofit resolves such a path against the host root of the instance's base URL,
     * dropping that base's own path. The update check therefore reaches the same path on whichever
     * host the instance was built with.
     */
    String GX = "https://m.shop-one.example";
    /**
     * 验证码登陆
     *
     * @param phone
     * @param code
     */
    @FormUrlEncoded
    @POST("open/login")
    Observable<YzmLoginSuccess> yzmLogin(@Field("phone") String phone, @Field("code") String code);

    /**
     * 发送验证码
     *
     * @param phone
     */
    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded; charset=UTF-8",
            "Accept: application/x-www-form-urlencoded; charset=UTF-8"})
    @POST("open/sendCode")
    Observable<ResponseBody> yzm(@Field("phone") String phone);

    /**
     * 获取用户资料
     *
     * @param access_token
     */
    @FormUrlEncoded
    @POST("user/info")
    Observable<MeBean> userinfo(@Field("access_token") String access_token);

    /**
     * 微信登陆
     *
     * @param openid
     * @param unionid
     */
    @FormUrlEncoded
    @POST("open/wxLogin")
    Observable<ResponseBody> repaiLogin(@Field("openid") String openid, @Field("unionid") String unionid);

    /**
     * 编辑用户头像
     *
     * @param token
     * @param avatar
     */
    @FormUrlEncoded
    @POST("user/avatar")
    Observable<ResponseBody> userAvatar(@Field("access_token") String token, @Field("url") String avatar);

    /**
     * 编辑微信名
     *
     * @param token
     * @param wechat
     */
    @FormUrlEncoded
    @POST("user/wechat")
    Observable<ResponseBody> userWechat(@Field("access_token") String token, @Field("weixin") String wechat);

    /**
     * 编辑性别
     *
     * @param token
     * @param gender
     */
    @FormUrlEncoded
    @POST("user/gender")
    Observable<TestBean> userGender(@Field("access_token") String token, @Field("gender") String gender);

    /**
     * 编辑生日
     *
     * @param token
     * @param year
     * @param month
     * @param day
     */
    @FormUrlEncoded
    @POST("user/birthday")
    Observable<TestBean> userbirthday(@Field("access_token") String token, @Field("year") String year, @Field("month") String month, @Field("day") String day);

    /**
     * 分享链接
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("user/share_url")
    Observable<ResponseBody> userShareurl(@Field("access_token") String token);

    /**
     * 用户的账号信息
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("user/account")
    Observable<UserAccountBean> userAccount(@Field("access_token") String token);

    /**
     * 充值规则
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("recharge/recharge_rule")
    Observable<ResponseBody> rechargeRechargeRule(@Field("") String token);

    /**
     * 充值金额列表
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("recharge/recharge_amount")
    Observable<RechargeAmountBean> rechargeAmount(@Field("access_token") String token);

    /**
     * 余额
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("recharge/balance")
    Observable<RechargeBalanceBean> rechargeBalance(@Field("access_token") String token);

    /**
     * 充值
     *
     * @param token
     * @param money_id
     * @param pay_type
     */
    @FormUrlEncoded
    @POST("recharge/payment")
    Observable<ResponseBody> payment(@Field("access_token") String token, @Field("money_id") String money_id, @Field("pay_type") String pay_type);

    /**
     * 充值记录列表
     *
     * @param token
     * @param month
     * @param year
     */
    @FormUrlEncoded
    @POST("recharge/recharge_lists")
    Observable<RechargeLlistsBean> recharge_lists(@Field("access_token") String token, @Field("month") String month, @Field("year") String year);

    /**
     * 佣金额度
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("commission/get_award_price")
    Observable<MyBonusBean> get_award_price(@Field("access_token") String token);

    /**
     * 获取邀请码
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("commission/get_invite_code")
    Observable<InviteCodeBean> get_invite_code(@Field("access_token") String token);

    /**
     * VIP 特权
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("commission/get_power")
    Observable<VipPrerogativeBean> get_power(@Field("access_token") String token);

    /**
     * 团队佣金转入帐户申请
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("commission/pull_apply_shop")
    Observable<PullApplyShopBean> pull_apply_shop(@Field("access_token") String token, @Field("cardNo") String cardNo, @Field("mobile") String mobile, @Field("name") String name,@Field("paymoneyimage") String paymoneyimage);

    /**
     * 佣金提现申请
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("commission/pull_commission_pay_info")
    Observable<ResponseBody> pull_commission_pay_info(@Field("access_token") String token, @Field("account") String account, @Field("bank") String bank,
                                                      @Field("bankNo") String bankNo, @Field("cardNo") String cardNo,
                                                      @Field("code") String code, @Field("money") String money, @Field("name") String name,
                                                      @Field("type") String type);

    /**
     * 佣金列表
     *
     * @param token
     * @param status
     * @param month
     * @param year
     * @param page
     */
    @FormUrlEncoded
    @POST("commission/get_list")
    Observable<MyAwardBean> get_list(@Field("access_token") String token, @Field("month") String month, @Field("page") String page, @Field("status") String status, @Field("year") String year);

    /**
     * 提现记录列表
     *
     * @param token
     * @param status
     * @param month
     * @param year
     * @param page
     */
    @FormUrlEncoded
    @POST("commission/get_pay_log")
    Observable<GetPayLogBean> get_pay_log(@Field("access_token") String token, @Field("month") String month, @Field("page") String page, @Field("status") String status, @Field("year") String year);

    /**
     * 提现记录详情
     *
     * @param token
     * @param id
     */
    @FormUrlEncoded
    @POST("commission/get_pay_log_detail")
    Observable<ResponseBody> get_pay_log_detail(@Field("access_token") String token, @Field("id") String id);

    /**
     * 会员团队
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("commission/get_member_commission_people")
    Observable<MyTeamBean> get_member_commission_people(@Field("access_token") String token, @Field("page") String page, @Field("type") String type);

    /**
     * 积分流水
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("user/credit_list")
    Observable<CreditListBean> credit_list(@Field("access_token") String token, @Field("month") String month, @Field("page") String page, @Field("year") String year);

    /**
     * 文章详情
     *
     * @param id
     */
    @FormUrlEncoded
    @POST("article/info")
    Observable<ArticleInfoBean> articleInfo(@Field("access_token") String accessToken, @Field("id") String id);

    /**
     * 文章列表
     *
     * @param type
     */
    @FormUrlEncoded
    @POST("article/lists")
    Observable<H5Bean> articleLists(@Field("access_token") String accessToken, @Field("page") String page, @Field("type") String type);

    /**
     * 文章评论
     *
     * @param id
     * @param page
     */
    @FormUrlEncoded
    @POST("article/comment")
    Observable<ArticleBean> articleComment(@Field("access_token") String accessToken, @Field("id") String id, @Field("page") String page);

    /**
     * 文章点赞
     *
     * @param access_token
     * @param id
     * @param status
     */
    @FormUrlEncoded
    @POST("user/article_like")
    Observable<GoodYesBean> userArticleLike(@Field("access_token") String access_token, @Field("id") String id, @Field("status") String status);

    /**
     * 文章评论
     *
     * @param access_token
     * @param content
     * @param id
     */
    @FormUrlEncoded
    @POST("user/article_com")
    Observable<TestBean> userArticleCom(@Field("access_token") String access_token, @Field("content") String content, @Field("id") String id, @Field("source") String source);

    /**
     * 文章搜索
     *
     * @param accessToken
     * @param content
     */
    @FormUrlEncoded
    @POST("article/search")
    Observable<H5Bean> articlesearch(@Field("access_token") String accessToken, @Field("keyword") String content);

    /**
     * 微信app支付
     *
     * @param token
     * @param ordersn
     */
    @FormUrlEncoded
    @POST("pay/wx_unifiedorder")
    Observable<WxPayBean> wxPay(@Field("access_token") String token, @Field("ordersn") String ordersn);

    /**
     * 余额支付
     *
     * @param token
     * @param ordersn
     * @param passwd
     */
    @FormUrlEncoded
    @POST("pay/balance")
    Observable<TestBean> payBalance(@Field("access_token") String token, @Field("ordersn") String ordersn, @Field("passwd") String passwd);

    /**
     * 支付宝支付
     *
     * @param token
     * @param ordersn
     */
    @FormUrlEncoded
    @POST("pay/ali")
    Observable<AliPayBean> aliPay(@Field("access_token") String token, @Field("ordersn") String ordersn);

    /**
     * 商城
     */
    @FormUrlEncoded
    @POST("shop/goods")
    Observable<MainPageBean> mainPage(@Field("access_token") String token);

    /**
     * 商品详情
     *
     * @param access_token
     * @param goodsid
     */
    @FormUrlEncoded
    @POST("shop/info")
    Observable<GoodsInfoBean> goodsInfo(@Field("access_token") String access_token, @Field("goods_id") String goodsid);

    /**
     * 判断商品是否属于特定的代理商
     *
     * @param access_token
     * @param goodsid
     */
    @FormUrlEncoded
    @POST("user/goodsInfo")
    Observable<ResponseBody> isgoodsInfo(@Field("access_token") String access_token, @Field("goods_id") String goodsid);

    /**
     * 分享商品
     *
     * @param access_token
     * @param goodsId
     */
    @FormUrlEncoded
    @POST("shop/share_goods")
    Observable<GoodsInfoShareBean> userShareGoods(@Field("access_token") String access_token, @Field("goods_id") String goodsId);

    /**
     * 加入购物车
     */
    @FormUrlEncoded
    @POST("user/add_cart")
    Observable<TestBean> shopcaradd(@Field("total") String total, @Field("goods_id") String goodsId, @Field("optionid") String optionid, @Field("access_token") String token);

    /**
     * 购物车列表
     */
    @FormUrlEncoded
    @POST("user/cartList")
    Observable<ShopCarListBean> shoplist(@Field("access_token") String token);

    /**
     * 删除购物车商品
     */
    @FormUrlEncoded
    @POST("user/del_cart")
    Observable<DelShopcar> del_cart(@Field("access_token") String token, @Field("ids") String ids);

    /**
     * 购物车修改数量
     */
    @FormUrlEncoded
    @POST("user/save_cart")
    Observable<TestBean> save_cart(@Field("access_token") String token, @Field("total") String total, @Field("id") String id);

    /**
     * 购物车提交
     *
     * @param access_token
     * @param ids
     */
    @FormUrlEncoded
    @POST("user/submit_cart")
    Observable<TestBean> submitcart(@Field("access_token") String access_token, @Field("ids") String ids);

    /**
     * 获取修改地址的地址
     *
     * @param access_token
     */
    @FormUrlEncoded
    @POST("user/address")
    Observable<InitAddressBean> addressInfo(@Field("access_token") String access_token);

    /**
     * 生成地址
     *
     * @param access_token
     * @param realname
     * @param mobile
     * @param province
     * @param city
     * @param area
     * @param address
     * @param explain
     */
    @FormUrlEncoded
    @POST("user/save_address")
    Observable<ResponseBody> buildAddressInfo(@Field("access_token") String access_token, @Field("realname") String realname, @Field("mobile") String mobile, @Field("province") String province, @Field("city") String city,
                                              @Field("area") String area, @Field("address") String address, @Field("explain") String explain);

    /**
     * 修改地址
     *
     * @param access_token
     * @param id
     * @param isdefault
     * @param realname
     * @param mobile
     * @param province
     * @param city
     * @param area
     * @param address
     */
    @FormUrlEncoded
    @POST("user/save_address")
    Observable<AddAddressBean> editAddressInfo(@Field("access_token") String access_token, @Field("id") String id, @Field("isdefault") String isdefault, @Field("realname") String realname, @Field("mobile") String mobile, @Field("province") String province, @Field("city") String city,
                                               @Field("area") String area, @Field("address") String address);

    /**
     * 设置默认地址
     *
     * @param access_token
     * @param id
     */
    @FormUrlEncoded
    @POST("user/default_address")
    Observable<DefaultAddressBean> defaultAddressInfo(@Field("access_token") String access_token, @Field("id") String id);

    /**
     * 删除地址
     *
     * @param access_token
     * @param id
     */
    @FormUrlEncoded
    @POST("user/del_address")
    Observable<DefaultAddressBean> delAddressInfo(@Field("access_token") String access_token, @Field("id") String id);

    /**
     * 优惠券
     *
     * @param access_token
     */
    @FormUrlEncoded
    @POST("user/coupon_list")
    Observable<ResponseBody> coupon_list(@Field("access_token") String access_token);

    /**
     * 我的优惠券
     *
     * @param access_token
     */
    @FormUrlEncoded
    @POST("user/my_coupon")
    Observable<MycouponBean> my_coupon(@Field("access_token") String access_token);

    /**
     * 领取优惠券
     *
     * @param access_token
     * @param coupon_id
     */
    @FormUrlEncoded
    @POST("user/coupon_receive")
    Observable<TestBean> coupon_receive(@Field("access_token") String access_token, @Field("coupon_id") String coupon_id);

    /**
     * 拉取优惠券
     *
     * @param access_token
     * @param goods_ids
     * @param money
     */
    @FormUrlEncoded
    @POST("order/coupon_lists")
    Observable<UseDiscouncouponBean> coupon_lists(@Field("access_token") String access_token, @Field("goods_ids") String goods_ids, @Field("money") String money);

    /**
     * 可用优惠券数量
     *
     * @param access_token
     * @param goods_ids
     * @param money
     */
    @FormUrlEncoded
    @POST("order/used_coupon_count")
    Observable<UsedCouponCountBean> used_coupon_count(@Field("access_token") String access_token, @Field("goods_ids") String goods_ids, @Field("money") String money);

    /**
     * 确认订单
     *
     * @param access_token
     * @param goods_id
     * @param total
     */
    @FormUrlEncoded
    @POST("order/confirm")
    Observable<ConfirmanorderBean> confirmanorder(@Field("access_token") String access_token, @Field("address_id") String address_id, @Field("goods_id") String goods_id, @Field("optionid") String optionid, @Field("total") String total);

    /**
     * 确认订单多个
     *
     * @param access_token
     * @param goods_id
     * @param total
     */
    @FormUrlEncoded
    @POST("order/confirm")
    Observable<ConfirmanorderMoreBean> confirmanorders(@Field("access_token") String access_token, @Field("address_id") String address_id, @Field("goods_id") String goods_id, @Field("optionid") String optionid, @Field("total") String total);

    /**
     * 立即下单
     *
     * @param access_token
     * @param address_id
     * @param goods_id
     * @param is_cart
     * @param money
     * @param remark
     * @param total
     */
    @FormUrlEncoded
    @POST("order/submit")
    Observable<SubmitorderBean> submitordercart(@Field("access_token") String access_token, @Field("address_id") String address_id, @Field("coupon_id") String coupon_id, @Field("goods_id") String goods_id, @Field("is_cart") String is_cart,
                                                @Field("money") String money, @Field("optionid") String optionid, @Field("order_recharge") String order_recharge, @Field("remark") String remark, @Field("total") String total);

    /**
     * 立即下单
     *
     * @param access_token
     * @param address_id
     * @param goods_id
     * @param is_cart
     * @param money
     * @param remark
     * @param total
     */
    @FormUrlEncoded
    @POST("order/submit")
    Observable<ResponseBody> submitorder(@Field("access_token") String access_token, @Field("address_id") String address_id, @Field("coupon_id") String coupon_id,
                                         @Field("dispatch_id") String dispatch_id,
                                         @Field("goods_id") String goods_id,
                                         @Field("is_cart") String is_cart,
                                         @Field("money") String money,
                                         @Field("optionid") String optionid,
                                         @Field("order_recharge") String order_recharge,
                                         @Field("remark") String remark,
                                         @Field("total") String total);

    /**
     * 收藏列表
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("user/favori_lists")
    Observable<FavoriteListBean> favoritelist(@Field("access_token") String token);

    /**
     * 历史记录列表
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("user/history_lists")
    Observable<FavoriteListBean> historylists(@Field("access_token") String token);

    /**
     * 绑定微信
     *
     * @param token
     * @param openid
     */
    @FormUrlEncoded
    @POST("user/binding")
    Observable<BindWxBean> userBinding(@Field("access_token") String token, @Field("city") String city,
                                       @Field("country") String country, @Field("headimgurl") String headimgurl, @Field("nickname") String nickname
            , @Field("openid") String openid, @Field("province") String province, @Field("sex") String sex,
                                       @Field("unionid") String unionid
    );

    /**
     * 收藏
     *
     * @param token
     * @param goods_ids
     * @param type
     */
    @FormUrlEncoded
    @POST("user/favorite")
    Observable<FavoriteBean> favorite(@Field("access_token") String token, @Field("goods_ids") String goods_ids, @Field("type") String type);

    /**
     * 是否签到
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("user/is_sign")
    Observable<ResponseBody> is_sign(@Field("access_token") String token);

    /**
     * 签到
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("user/set_sign")
    Observable<TestBean> set_sign(@Field("access_token") String token);


    /**
     * 搜索
     *
     * @param access_token
     * @param keyword
     */
    @FormUrlEncoded
    @POST("shop/search")
    Observable<SearchBean> search(@Field("access_token") String access_token, @Field("keyword") String keyword);

    /**
     * 订单状态
     *
     * @param access_token
     * @param orderid
     */
    @FormUrlEncoded
    @POST("order/status")
    Observable<TestBean> orderStatus(@Field("access_token") String access_token, @Field("orderid") String orderid);

    /**
     * 反馈
     *
     * @param access_token
     * @param content
     */
    @FormUrlEncoded
    @POST("user/feedback")
    Observable<TestBean> feedback(@Field("access_token") String access_token, @Field("content") String content);

    /**
     * 获取公司公告列表
     *
     * @param access_token
     */
    @FormUrlEncoded
    @POST("shop/notice_lists")
    Observable<NoticeBean> notice_lists(@Field("access_token") String access_token, @Field("page") String page);

    /**
     * 公司公告详情
     *
     * @param access_token
     * @param id
     */
    @FormUrlEncoded
    @POST("shop/notice_detail")
    Observable<NoticeDetailBean> notice_detail(@Field("access_token") String access_token, @Field("id") String id);

    /**
     * 订单详情
     *
     * @param access_token
     * @param orderid
     */
    @FormUrlEncoded
    @POST("order/info")
    Observable<ResponseBody> orderInfo(@Field("access_token") String access_token, @Field("id") String orderid);

    /**
     * 查看物流
     *
     * @param access_token
     * @param goodsid
     * @param orderid
     */
    @FormUrlEncoded
    @POST("order/express")
    Observable<ResponseBody> orderexpress(@Field("access_token") String access_token, @Field("goodsid") String goodsid, @Field("orderid") String orderid);

    /**
     * 评论订单中的所有商品
     *
     * @param access_token
     * @param id
     */
    @FormUrlEncoded
    @POST("order/com_goods")
    Observable<CommentListBean> orderComGoods(@Field("access_token") String access_token, @Field("orderid") String id);

    /**
     * 评论
     *
     * @param access_token
     * @param goodsid
     * @param anonymous
     * @param content
     * @param level
     * @param images
     * @param orderid
     */
    @FormUrlEncoded
    @POST("order/comment")
    Observable<SubmitSayBean> ordercomment(@Field("access_token") String access_token, @Field("anonymous") String anonymous,
                                           @Field("content") String content,
                                           @Field("goodsid") String goodsid,
                                           @Field("images") String images,
                                           @Field("level") String level,
                                           @Field("orderid") String orderid);

    /**
     * 退款列表
     *
     * @param access_token
     * @param page
     */
    @FormUrlEncoded
    @POST("order/refund_list")
    Observable<OderRefundBean> refund_list(@Field("access_token") String access_token, @Field("page") String page);

    /**
     * 退款 退货 详情
     *
     * @param access_token
     * @param orderid
     * @param goodsid
     */
    @FormUrlEncoded
    @POST("refund/details")
    Observable<ResponseBody> refunddetails(@Field("access_token") String access_token, @Field("orderid") String orderid, @Field("goodsid") String goodsid);

    /**
     * 退款信息
     *
     * @param access_token
     * @param orderid
     * @param goodsid
     */
    @FormUrlEncoded
    @POST("refund/info")
    Observable<RefundInfoBean> refundinfo(@Field("access_token") String access_token, @Field("orderid") String orderid, @Field("goodsid") String goodsid);

    /**
     * 退款申请
     *
     * @param access_token
     * @param orderid
     * @param goodsid
     * @param rType
     * @param phone
     * @param content
     * @param img
     */
    @FormUrlEncoded
    @POST("refund/application")
    Observable<TestBean> refundapplication(@Field("access_token") String access_token, @Field("orderid") String orderid, @Field("goodsid") String goodsid,
                                           @Field("rtype") String rType,
                                           @Field("phone") String phone,
                                           @Field("content") String content,
                                           @Field("img") String img);

    /**
     * 取消订单
     *
     * @param access_token
     * @param id
     */
    @FormUrlEncoded
    @POST("order/cancel")
    Observable<OderCancelBean> orderCancel(@Field("access_token") String access_token, @Field("orderid") String id);

    /**
     * 删除订单
     *
     * @param access_token
     * @param id
     */
    @FormUrlEncoded
    @POST("order/delete")
    Observable<OderCancelBean> orderDel(@Field("access_token") String access_token, @Field("orderid") String id);

    /**
     * 提醒发货
     *
     * @param access_token
     * @param orderid
     */
    @FormUrlEncoded
    @POST("order/reminder")
    Observable<OderCancelBean> orderReminder(@Field("access_token") String access_token, @Field("orderid") String orderid);

    /**
     * 确认收货
     *
     * @param access_token
     * @param orderid
     */
    @FormUrlEncoded
    @POST("order/finish")
    Observable<TestBean> orderFinish(@Field("access_token") String access_token, @Field("orderid") String orderid);

    /**
     * 再次购买
     *
     * @param access_token
     * @param orderid
     */
    @FormUrlEncoded
    @POST("order/again")
    Observable<TestBean> orderAgain(@Field("access_token") String access_token, @Field("orderid") String orderid);

    /**
     * 订单列表
     *
     * @param access_token
     * @param page
     * @param type
     */
    @FormUrlEncoded
    @POST("order/lists")
    Observable<OrderBean> orderlist(@Field("access_token") String access_token, @Field("page") String page, @Field("type") String type);

    /**
     * 是否注册
     *
     * @param phone
     */
    @FormUrlEncoded
    @POST("open/is_register")
    Observable<IsRegisterBean> is_register(@Field("phone") String phone);

    /**
     * 绑定用户信息
     *
     * @param phone
     */
    @FormUrlEncoded
    @POST("open/binding")
    Observable<BindSueccess> bindphone(@Field("phone") String phone, @Field("code") String code, @Field("openid") String openid,
                                       @Field("shareCode") String shareCode, @Field("nickname") String nickname, @Field("sex") String sex,
                                       @Field("province") String province, @Field("city") String city, @Field("country") String country, @Field("headimgurl") String headimgurl, @Field("unionid") String unionid);

    /**
     * 编辑手机号
     *
     * @param access_token
     * @param phone
     * @param code
     */
    @FormUrlEncoded
    @POST("user/phone")
    Observable<TestBean> userPhone(@Field("access_token") String access_token, @Field("mobile") String phone, @Field("code") String code);

    /**
     * 评论店铺
     *
     * @param access_token
     * @param content
     * @param images
     * @param level
     * @param storeid
     */
    @FormUrlEncoded
    @POST("user/store_com")
    Observable<TestBean> userStoreCom(@Field("access_token") String access_token, @Field("content") String content, @Field("images") String images,
                                      @Field("level") String level, @Field("storeid") String storeid);

    /**
     * 商品评论详情
     *
     * @param access_token
     * @param goodsid
     * @param orderid
     */
    @FormUrlEncoded
    @POST("user/goods_com")
    Observable<EvaliateInfoBean> userGoodsCom(@Field("access_token") String access_token, @Field("goodsid") String goodsid, @Field("orderid") String orderid);

    /**
     * 编辑用户密码
     *
     * @param access_token
     * @param pwd
     * @param code
     */
    @FormUrlEncoded
    @POST("user/pwd")
    Observable<TestBean> userPwd(@Field("access_token") String access_token, @Field("passwd") String pwd, @Field("code") String code);

    /**
     * 设置密码
     *
     * @param access_token
     * @param pwd
     */
    @FormUrlEncoded
    @POST("user/set_pwd")
    Observable<TestBean> userSetPwd(@Field("access_token") String access_token, @Field("passwd") String pwd);

    /**
     * 获取消息的数量
     *
     * @param access_token
     */
    @FormUrlEncoded
    @POST("message/count")
    Observable<MsgCount> messageCount(@Field("access_token") String access_token);

    /**
     * 解绑微信
     *
     * @param access_token
     */
    @FormUrlEncoded
    @POST("user/relieve_wx")
    Observable<AllBean> noBind(@Field("access_token") String access_token);


    /**
     * 轮播图
     */
    @FormUrlEncoded
    @POST("shop/thumbs")
    Observable<BannerBean> banner(@Field("") String token);

    /**
     * 银行列表
     */
    @FormUrlEncoded
    @POST("type/bank")
    Observable<SelectBankBean> selectbank(@Field("") String token);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("user/logout")
    Observable<ResponseBody> exitlogin(@Field("access_token") String token);

    /**
     * 获取消息列表
     */
    @FormUrlEncoded
    @POST("message/lists")
    Observable<MsgBean> msg(@Field("access_token") String token);

    /**
     * 获取消息中心
     */
    @FormUrlEncoded
    @POST("message/news")
    Observable<MsgCenterBean> msgList(@Field("access_token") String access_token, @Field("page") String page, @Field("type") String type);

    /**
     * 绑定邀请码
     */
    @FormUrlEncoded
    @POST("open/inviteCode")
    Observable<BindSueccess> bind(@Field("phone") String phone, @Field("shareCode") String shareCode);


    /**
     * Fetches a single store by id. It sends no access_token, so no session is needed to call it.
     * The reply is decoded into StoreInfoBean by the converter installed on the Retrofit instance.
     */
    @FormUrlEncoded
    @POST("store/info")
    Observable<StoreInfoBean> storeInfo(@Field("id") String id);

    /**
     * Store search with seven form fields, written to the body in parameter order: area,
     * categoryid, city, keyword, lat, lng, province. Coordinates travel as strings, so the caller
     * formats them; for example, String.valueOf(31.2) gives 31.2. A null argument is left out of
     * the body, so a caller can filter by keyword alone or by location alone. An empty string is
     * still sent as a field with no value.
     */
    @FormUrlEncoded
    @POST("store/lists")
    Observable<StoreListsBean> storeLists(@Field("area") String area,
                                          @Field("categoryid") String categoryid, @Field("city") String city, @Field("keyword") String keyword, @Field("lat") String lat, @Field("lng") String lng, @Field("province") String province);

    /**
     * Fetches the store category list. Like banner and selectbank, it takes a single String
     * argument and no access_token, and its reply is decoded into StoreTypeBean.
     */
    @FormUrlEncoded
    @POST("store/type")
    Observable<StoreTypeBean> storeType(@Field("") String token);

    /**
     * Paged comment list for one store, keyed by id with no access_token. page and type are plain
     * strings, so a caller holding an int converts it first; for example, String.valueOf(2) gives
     * 2. This interface defines no type values; whatever string is passed goes into the body
     * unchanged apart from form encoding.
     */
    @FormUrlEncoded
    @POST("store/com_lists")
    Observable<StoreComLists> storeComLists(@Field("id") String id, @Field("page") String page, @Field("type") String type);

    /**
     * Uploads an image as an ordinary form field next to access_token, not as a multipart part.
     * Retrofit form-URL-encodes the img string, so characters such as +, / and = become %2B, %2F
     * and %3D. The request body therefore grows at least as large as the string itself. The reply
     * is decoded into UpDataPic.
     */
    @FormUrlEncoded
    @POST("img/push")
    Observable<UpDataPic> upDataPic(@Field("access_token") String token, @Field("img") String img);

    /**
     * Paged comments for one product, keyed by goods_id and sent without access_token. Like
     * storeComLists, it takes page and type as strings, and a null for either is dropped from the
     * body. The reply is decoded into GoodsCommentBean.
     */
    @FormUrlEncoded
    @POST("shop/goods_comment")
    Observable<GoodsCommentBean> goods_comment(@Field("goods_id") String goodsId, @Field("page") String page, @Field("type") String type);

    /**
     * 检查更新
     *
     * @param app_id
     * @param app_oid
     * @param app_version
     * @param app_channel
     */
    @GET("/s_cloud/load_alert/alert_api.php")
    Observable<GxBean> gx(@Query("app_id") String app_id, @Query("app_oid") String app_oid, @Query("app_version") String app_version, @Query("app_channel") String app_channel);

    /**
     * Sends ids to user/history_del next to access_token. ids is a single form field, so several
     * entries travel as one string, and the caller and server must agree on its separator, as with
     * del_cart and submitcart. A null ids drops the field, leaving only the token in the body. The
     * reply is decoded into TestBean, the type returned by many other write endpoints in this
     * interface.
     */
    @FormUrlEncoded
    @POST("user/history_del")
    Observable<TestBean> historydel(@Field("access_token") String access_token, @Field("ids") String ids);
}
