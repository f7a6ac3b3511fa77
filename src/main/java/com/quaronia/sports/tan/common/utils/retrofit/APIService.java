/*
 * Declares the server API as a Retrofit interface, for which Retrofit builds the implementation.
 * Each method is one POST request to a path relative to the base URL. Nearly all of them send
 * form-encoded fields, named by @Field or taken from a @FieldMap. Each call returns an RxJava
 * Observable of BaseResponse<T>, where T is the type the response result is parsed into. That
 * matches the Observer<BaseResponse<T>> that RxObserver implements, so a subscriber can take the
 * result or the error text from there. Nothing is sent until something subscribes. sendSms and
 * uploadImg get their full path from the caller at runtime through @Url.
 */
package com.quaronia.sports.tan.common.utils.retrofit;

import com.quaronia.sports.Beans.AdBean;
import com.quaronia.sports.Beans.RechargeData;
import com.quaronia.sports.Beans.UserBean;
import com.quaronia.sports.Beans.VenueBean;
import com.quaronia.sports.Beans.VenueDetailBean;
import com.quaronia.sports.tan.common.data.ActivityRechargeData;
import com.quaronia.sports.tan.common.data.CollectionTrainerData;
import com.quaronia.sports.tan.common.data.CollectionVenueData;
import com.quaronia.sports.tan.common.data.CommonData;
import com.quaronia.sports.tan.common.data.MemberCardData;
import com.quaronia.sports.tan.common.data.PayVenueOrderData;
import com.quaronia.sports.tan.common.data.RechargeVenueData;
import com.quaronia.sports.tan.common.data.TrainerDetailData;
import com.quaronia.sports.tan.common.data.UserInfoData;
import com.quaronia.sports.tan.common.data.VenueCouponData;
import com.quaronia.sports.tan.common.data.VenueListData;
import com.quaronia.sports.tan.common.data.WeChatData;
import com.quaronia.sports.tan.mvp.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APIService {

    /**
     * 手机号/密码登录
     */
    @FormUrlEncoded
    @POST("interface/member/login.htm")
    Observable<BaseResponse<UserBean>> login(@Field("tel") String tel,
                                        @Field("pwd") String psd);

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST()
    Observable<BaseResponse<String>> sendSms(@Url String url,
                                                  @Field("phone") String tel);

    /**
     * 上传图片
     */
    @FormUrlEncoded
    @POST()
    Observable<BaseResponse<String>> uploadImg(@Url String url,
                                               @Field("image") String image);
    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("interface/member/resetLoginPwd.htm")
    Observable<BaseResponse<String>> findPsd(@Field("tel") String tel,
                                             @Field("pwd") String pwd,
                                             @Field("code") String code);


    /**
     * 广告列表
     */
    @POST("interface/ad/list.htm")
    Observable<BaseResponse<List<AdBean>>> getHomeBanner();

    /**
     * 场馆列表
     */
    @FormUrlEncoded
    @POST("interface/venue/list.htm")
    Observable<BaseResponse<List<VenueBean>>> getVenueList(@Field("mid") String uid,
                                                           @Field("pageNo") String pageNo);

    /**
     * 收藏列表
     */
    @FormUrlEncoded
    @POST("interface/favorite/list.htm")
    Observable<BaseResponse<List<CollectionTrainerData>>> getCollectionTrainerList(@Field("mid") String uid,
                                                           @Field("itemType") String itemType,
                                                           @Field("pageNo") String pageNo);

    /**
     * 收藏列表
     */
    @FormUrlEncoded
    @POST("interface/favorite/list.htm")
    Observable<BaseResponse<List<CollectionVenueData>>> getCollectionVenueList(@Field("mid") String uid,
                                                                               @Field("itemType") String itemType,
                                                                               @Field("pageNo") String pageNo);

    /**
     * 删除收藏
     */
    @FormUrlEncoded
    @POST("interface/favorite/delete.htm")
    Observable<BaseResponse<Object>> removeCollection(@Field("mid") String uid,
                                                      @Field("itemIds") String itemIds,
                                                      @Field("itemType") String itemType);
    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("interface/comment/list.htm")
    Observable<BaseResponse<List<CommonData>>> getCommentData(@FieldMap Map<String, String> map);

    /**
     * 替换支付方式
     */
    @FormUrlEncoded
    @POST("interface/field/changePayMethod.htm")
    Observable<BaseResponse<String>> changePayMethod(@Field("slipNumber") String slipNumber,
                                                             @Field("payMethod") String payMethod);
    /**
     * 订单确认
     */
    @FormUrlEncoded
    @POST("interface/field/order.htm")
    Observable<BaseResponse<String>> getOrderForm(@Field("mid") String uid,
                                                  @Field("fpids") String fpids,
                                                  @Field("date") String date);

    /**
     * 订单详情
     */
    @FormUrlEncoded
    @POST("interface/field/orderDetail.htm")
    Observable<BaseResponse<PayVenueOrderData>> getVenueOrderDetail(@Field("slipNumber") String slipNumber);

    /**
     * 余额支付场地
     */
    @FormUrlEncoded
    @POST("interface/field/buy.htm")
    Observable<BaseResponse<String>> payMoney(@Field("mid") String uid,
                                              @Field("slipNumber") String slipNumber,
                                              @Field("pwd") String pwd,
                                              @Field("payMethod") String payMethod);


    /**
     * 删除订单
     */
    @FormUrlEncoded
    @POST("interface/field/deleteOrder.htm")
    Observable<BaseResponse<String>> deleteOrder(@Field("mid") String uid,
                                                  @Field("id") String id);

    /**
     * 获取余额
     */
    @FormUrlEncoded
    @POST("interface/recharge/choice.htm")
    Observable<BaseResponse<RechargeData>> getBalance(@Field("mid") String uid);


    /**
     * 微信支付
     */
    @FormUrlEncoded
    @POST("interface/field/wxpay.htm")
    Observable<BaseResponse<WeChatData>> wechatPay(@Field("mid") String uid,
                                                   @Field("slipNumber") String slipNumber,
                                                   @Field("payMethod") String payMethod);

    /**
     * 微信充值
     */
    @FormUrlEncoded
    @POST("interface/recharge/wxpay.htm")
    Observable<BaseResponse<WeChatData>> payWechatRecharge(@Field("mid") String uid,
                                                   @Field("money") String money);

    /**
     * 微信支付场地卡
     */
    @FormUrlEncoded
    @POST("interface/ad/venue_card_wxpay.htm")
    Observable<BaseResponse<WeChatData>> payWeChatCard(@Field("vid") String vid,
                                                       @Field("mid") String uid,
                                                       @Field("money") String money,
                                                       @Field("value") String value);

    /**
     * 会员卡列表
     */
    @FormUrlEncoded
    @POST("interface/membership/list.htm")
    Observable<BaseResponse<List<MemberCardData>>> getMemberCardList(@Field("mid") String uid,
                                                                     @Field("pageNo") String pageNo);


    /**
     * 获取场地充值规则列表
     */
    @FormUrlEncoded
    @POST("interface/ad/query_venue_card_rule.htm")
    Observable<BaseResponse<List<ActivityRechargeData>>> getVenueMoney(@Field("vid") String vid);

    /**
     * 查询用户分享状态
     */
    @FormUrlEncoded
    @POST("interface/ad/query_share_state.htm")
    Observable<BaseResponse<String>> queryState(@Field("mid") String uid);

    /**
     * 更新用户分享状态
     */
    @FormUrlEncoded
    @POST("interface/ad/update_share_state.htm")
    Observable<BaseResponse<String>> updateState(@Field("aid") String aid,
                                                 @Field("mid") String uid,
                                                 @Field("share_type") String share_type);

    /**
     * 用户详细信息
     */
    @FormUrlEncoded
    @POST("interface/member/detail.htm")
    Observable<BaseResponse<UserInfoData>> getUserInfo(@Field("id") String uid);

    /**
     * 用户信息修改
     */
    @FormUrlEncoded
    @POST("interface/member/update.htm")
    Observable<BaseResponse<String>> updateUserInfo(@FieldMap Map<String, String> map);



    /**
     * 用户发送相册
     */
    @FormUrlEncoded
    @POST("interface/album/add.htm")
    Observable<BaseResponse<UserInfoData>> addAlbum(@Field("mid") String uid,
                                                    @Field("image") String img);
    /**
     * 删除相册
     */
    @FormUrlEncoded
    @POST("interface/album/delete.htm")
    Observable<BaseResponse<UserInfoData>> deleteAlbum(@Field("mid") String uid,
                                                       @Field("albumId") String albumId);

    /**
     * 获取场地列表
     */
    @FormUrlEncoded
    @POST("interface/field/list.htm")
    Observable<BaseResponse<VenueListData>> getVenueData(@Field("vid") String vid,
                                                         @Field("date") String date);

    /**
     * 场馆详情
     */
    @FormUrlEncoded
    @POST("interface/venue/detail.htm")
    Observable<BaseResponse<VenueDetailBean>> getVenueDetail(@Field("id") String vid,
                                                             @Field("userId") String uid);

    /**
     * 获取充值列表
     */
    @POST("/interface/ad/query_venue.htm")
    Observable<BaseResponse<List<RechargeVenueData>>> adQueryVenue();

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("interface/favorite/add.htm")
    Observable<BaseResponse<String>> collection(@Field("itemId") String itemId,
                         @Field("itemType") String itemType,@Field("mid") String mid);

    /**
     * 教练添加相册
     */
    @FormUrlEncoded
    @POST("interface/album/addAlbum.htm")
    Observable<BaseResponse<String>> addTrainerAlbum(@Field("itemId") String itemId,
                                                     @Field("itemType") String itemType,
                                                     @Field("image") String image);

    /**
     * 删除教练相册
     */
    @FormUrlEncoded
    @POST("interface/album/deleteAlbum.htm")
    Observable<BaseResponse<String>> deleteTrainerAlbum(@Field("itemId") String itemId,
                                                        @Field("albumId") String albumId);
    /**
     * 教练认证
     */
    @FormUrlEncoded
    @POST("interface/trainer/verify.htm")
    Observable<BaseResponse<String>> authTrainer(@FieldMap Map<String, String> map);

    /**
     * 添加课程信息
     */
    @FormUrlEncoded
    @POST("interface/trainer/addCourse.htm")
    Observable<BaseResponse<String>> addCourse(@FieldMap Map<String, String> map);

    /**
     * 教练详情
     */
    @FormUrlEncoded
    @POST("interface/trainer/detail.htm")
    Observable<BaseResponse<TrainerDetailData>> getTrainerDetail(@Field("mid") String uid,
                                                                 @Field("id") String itemId);

    /**
     * 修改教练信息
     */
    @FormUrlEncoded
    @POST("interface/trainer/update.htm")
    Observable<BaseResponse<String>> updateTrainerDetail(@FieldMap Map<String, String> map);

    /**
     * 获取运动卡券券
     */
    @FormUrlEncoded
    @POST("interface/voucher/list.htm")
    Observable<BaseResponse<List<VenueCouponData>>> getCouponList(@Field("method") String method,
                                                                  @Field("slipNumber") String slipNumber);

    /**
     * 使用卡券券
     */
    @FormUrlEncoded
    @POST("interface/voucher/use.htm")
    Observable<BaseResponse<String>> useCoupon(@Field("slipNumber") String slipNumber,
                                                   @Field("serialNumber") String serialNumber);
}
