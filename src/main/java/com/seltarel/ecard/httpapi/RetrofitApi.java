/*
 * Declares the server endpoints for Retrofit, which generates an implementation whose methods each
 * return a Call; running it sends the map as a form body and parses the reply into LBaseModel.
 * Every method shares that one reply type, so callers tell results apart by the model's contents,
 * and each path is resolved against the base URL given to the Retrofit builder.
 */
package com.seltarel.ecard.httpapi;

import com.seltarel.ecard.model.basemodel.LBaseModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Each method needs exactly one HTTP method annotation; a missing or conflicting one throws when
 * that method is first invoked, not when the interface compiles.
 */
public interface RetrofitApi {
    /**
     * FieldMap sends each entry as a name=value form field; Retrofit throws on a null map, key or
     * value, so absent values must be left out or passed as empty strings.
     */
    @FormUrlEncoded
    @POST("product_center")
    Call<LBaseModel> product_center(@FieldMap Map<String, String> params);
 /**
  * Each returned Call runs once; executing or enqueuing it again throws, so a retry must clone it
  * first.
  */
 @FormUrlEncoded
    @POST("login")
    Call<LBaseModel> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("logout")
    Call<LBaseModel> logout(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("register")
    Call<LBaseModel> register(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("sendACode")
    Call<LBaseModel> sendACode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("unbindcard")
    Call<LBaseModel> unbindcard(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("bindCardByPhone")
    Call<LBaseModel> bindCardByPhone(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("unFreezeAccount")
    Call<LBaseModel> unFreezeAccount(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("freezeAccount")
    Call<LBaseModel> freezeAccount(@FieldMap Map<String, String> params);
    /**
     * Paths are sent exactly as written, so changing one, even its spelling, points the call at a
     * different server endpoint.
     */
    @FormUrlEncoded
    @POST("modfiyPass")
    Call<LBaseModel> modfiyPass(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("modfiyName")
    Call<LBaseModel> modfiyName(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("info_list")
    Call<LBaseModel> info_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getBindedCard")
    Call<LBaseModel> getBindedCard(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("cardDetail")
    Call<LBaseModel> cardDetail(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("getBalance")
    Call<LBaseModel> getBalance(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("chargeDetails")
    Call<LBaseModel> chargeDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bindCardByCardNo")
    Call<LBaseModel> bindCardByCardNo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("cardChargeApply")
    Call<LBaseModel> cardChargeApply(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("getOrders")
    Call<LBaseModel> getOrders(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("refund")
    Call<LBaseModel> refund(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("confirmCardCharge")
    Call<LBaseModel> confirmCardCharge(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getCardTypeModel")
    Call<LBaseModel> getCardTypeModel(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("bindCardByIdentity")
    Call<LBaseModel> bindCardByIdentity(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("cancelApply")
    Call<LBaseModel> cancelApply(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("checkFailCardCharge")
    Call<LBaseModel> checkFailCardCharge(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("findPassBySMS")
    Call<LBaseModel> findPassBySMS(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("type_list")
    Call<LBaseModel> type_list(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("orderAndPay_lh")
    Call<LBaseModel> orderAndPay_lh(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderAndPay")
    Call<LBaseModel> orderAndPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("countAppActivities")
    Call<LBaseModel> countAppActivities(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("newlist")
    Call<LBaseModel> newlist(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("area_list")
    Call<LBaseModel> area_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("comfirmDeleteAccount")
    Call<LBaseModel> comfirmDeleteAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("checkForUpdate")
    Call<LBaseModel> checkForUpdate(@FieldMap Map<String, String> params);

    /**
     * The slash makes this a nested path under the base URL; a leading slash would instead resolve
     * it from the host root, dropping any path in the base URL.
     */
    @FormUrlEncoded
    @POST("signatrue/getPublicKey")
    Call<LBaseModel> getPublicKey(@FieldMap Map<String, String> params);

    /**
     * Unlike the rest, this takes its URL at call time and sends no body, so parameters must
     * already be encoded into the string; a relative string is still resolved against the base
     * URL.
     */
    @GET
    Call<LBaseModel> feedback(@Url String url);
    @FormUrlEncoded
    @POST("comfirmRecommend")
    Call<LBaseModel> comfirmRecommend(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getRecommendReply")
    Call<LBaseModel> getRecommendReply(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("comfirmRecommendReply")
    Call<LBaseModel> comfirmRecommendReply(@FieldMap Map<String, String> params);


    /**
     * Returns a parsed LBaseModel like every other method here, not the raw bytes of a file.
     */
    @FormUrlEncoded
    @POST("downLoadApk")
    Call<LBaseModel> downLoadApk(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getRecommend")
    Call<LBaseModel> getRecommend(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("delRecommend")
    Call<LBaseModel> delRecommend(@FieldMap Map<String, String> params);

}
