/*
 * Declares the Retrofit endpoints the UI kit calls, each returning an RxJava Observable of a
 * GsonResult whose payload type matches the endpoint. Most calls post a caller-built map as a
 * url-encoded form, so the caller decides field names and whether to sign. The two uploads send
 * multipart parts instead. The two callback endpoints use GET with the map as the query string.
 * The paths are relative and resolve against the base URL of whichever Retrofit instance builds
 * the interface.
 */
package com.mivonor.moyu.uikit.http.helper;

import com.mivonor.im.protocal.common.MOYUImagePayload;
import com.mivonor.im.protocal.common.MOYUUnReadMsg;
import com.mivonor.im.protocal.common.MOYUVideoPayload;
import com.mivonor.moyu.uikit.http.pojo.CmInfo;
import com.mivonor.moyu.uikit.http.pojo.OfflineMsgPOJO;
import com.mivonor.moyu.uikit.http.pojo.SessionMenuPOJO;
import com.mivonor.moyu.uikit.http.pojo.SuggestQuestionPOJO;
import com.mivonor.moyu.uikit.http.pojo.SystemConfigPOJO;
import com.mivonor.moyu.uikit.http.pojo.UserRegisterPOJO;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface Api {

    /**
     * Kept as constants because annotation values must be compile-time constants.
     */
    String USER_REGISTER = "user/user_register";
    String SESSION_MENU_LIST = "session/session_menu_list";
    String UPLOAD_IMG = "upload/img_upload";
    String UPLOAD_VIDEO = "upload/video_upload";
    String OFFLINE_MSG = "message/get_offline_msg";
    String SYSTEM_CONFIG = "config/get_system_config";
    String SEND_MSG = "message/send_message";
    String MSG_PAYLOAD = "message/get_msg_payload";
    String UNREAD_MSG = "message/get_un_read_message";
    String SEND_EVALUATE_MSG = "message/send_evaluation_message";
    String CM_INFO = "cm/cm_info";
    String SUGGEST_QUESTION = "message/suggest_question";
    String MOYUCALLBACK_ORDER = "moyuCallback/order?";
    String MOYUCALLBACK_USER = "moyuCallback/user?";

    @FormUrlEncoded
    @POST(SUGGEST_QUESTION)
    Observable<GsonResult<ArrayList<SuggestQuestionPOJO>>> suggestQuestion(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(CM_INFO)
    Observable<GsonResult<CmInfo>> cmInfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(SEND_EVALUATE_MSG)
    Observable<GsonResult<Long>> sendEvaluateMsg(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(USER_REGISTER)
    Observable<GsonResult<UserRegisterPOJO>> userRegister(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(SESSION_MENU_LIST)
    Observable<GsonResult<ArrayList<SessionMenuPOJO>>> sessionMenus(@FieldMap Map<String, Object> map);

    /**
     * appKey, namespace and sign go as separately named text parts. The file part is unnamed here
     * because a MultipartBody.Part carries its own form name, file name and content type.
     */
    @Multipart
    @POST(UPLOAD_IMG)
    Observable<GsonResult<MOYUImagePayload>> imgUpload(
            @Part("appKey") RequestBody appKey,
            @Part("namespace") RequestBody namespace,
            @Part("sign") RequestBody sign,
            @Part MultipartBody.Part file);

    @Multipart
    @POST(UPLOAD_VIDEO)
    Observable<GsonResult<MOYUVideoPayload>> videoUpload(
            @Part("appKey") RequestBody appKey,
            @Part("namespace") RequestBody namespace,
            @Part("sign") RequestBody sign,
            @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST(OFFLINE_MSG)
    Observable<GsonResult<OfflineMsgPOJO>> getOfflineMsg(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST(SYSTEM_CONFIG)
    Observable<GsonResult<SystemConfigPOJO>> systemConfig(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST(SEND_MSG)
    Observable<GsonResult<String>> sendMessage(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST(MSG_PAYLOAD)
    Observable<GsonResult<String>> getMessagePayLoad(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST(UNREAD_MSG)
    Observable<GsonResult<MOYUUnReadMsg>> getUnReadMsg(@FieldMap Map<String, Object> map);

    /**
     * Each map entry is appended to the path as a query parameter.
     */
    @GET(MOYUCALLBACK_ORDER)
    Observable<GsonResult<String>> getOrders(@QueryMap Map<String, Object> map);

    @GET(MOYUCALLBACK_USER)
    Observable<GsonResult<String>> getUserInfo(@QueryMap Map<String, Object> map);
}
