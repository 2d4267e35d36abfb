/*
 * Declares the Retrofit endpoints for uploads, file checks, address lookup and session menus.
 * Retrofit turns each method into an HTTP call, Gson decodes the JSON reply into a GsonResult
 * wrapper, and the Observable emits once the call runs after subscription. Methods with a {path}
 * placeholder take their endpoint from the caller's uploadType at call time. saveFile and
 * cdnTmpSecret take a whole URL instead of a fixed path under the base URL.
 */
package com.mivonor.wj.http;

import com.mivonor.moyu.uikit.http.helper.GsonResult;

import com.mivonor.wj.pojo.CDNTmpSecretPOJO;
import com.mivonor.wj.pojo.FileMD5POJO;
import com.mivonor.wj.pojo.FileSeqPOJO;
import com.mivonor.moyu.uikit.http.pojo.SessionMenuPOJO;
import com.mivonor.wj.pojo.UploadResult;
import com.mivonor.wj.pojo.UrlsPOJO;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit fills a {path} value in as a path segment, so checkFileMd5, fileSeq and both upload
 * calls can reach different endpoints through one declaration each.
 */
public interface Api {

    /**
     * These are relative paths, resolved against the base URL given to Retrofit when the interface
     * is created; UPLOAD_INIT_URLS is bound to init and SESSION_MENU_LIST to sessionMenus below.
     */
    String UPLOAD_INIT_URLS = "wj/init_sdk";
    String UPLOAD_IMG = "upload/img_upload";
    String UPLOAD_VIDEO = "upload/video_upload";
    String SESSION_MENU_LIST = "session/session_menu_list";

    /**
     * 文件md5检测
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<FileMD5POJO>> checkFileMd5(@Path(value = "path") String uploadType, @FieldMap Map<String, Object> params);

    /**
     * 生产文件上传唯一凭证
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<FileSeqPOJO>> fileSeq(@Path(value = "path") String uploadType, @FieldMap Map<String, Object> params);

    /**
     * 查询SDK依赖内部接口地址
     */
    @GET(UPLOAD_INIT_URLS)
    Observable<GsonResult<UrlsPOJO>> init();

    /**
     * 服务端直传
     */
    @Multipart
    @POST("{path}")
    Observable<GsonResult<UploadResult>> serverUpload(@Path(value = "path") String uploadType,
                                                      @Part("appKey") RequestBody appKey,
                                                      @Part MultipartBody.Part multipartFile,
                                                      @Part("fileName") RequestBody fileName,
                                                      @Part("size") RequestBody size);

    /**
     * 服务端直传(有带有进度效果的）
     */
    @POST("{path}")
    Observable<GsonResult<UploadResult>> serverWithProgressUpload(@Path(value = "path") String uploadType,
                                                                  @Body RequestBody body);

    /**
     * 存文件信息到云平台
     */
    @GET
    Observable<GsonResult<String>> saveFile(@Url String url, @QueryMap() Map<String, Object> upParams);


    /**
     * 获取CDN临时凭证
     */
    @GET
    Observable<GsonResult<CDNTmpSecretPOJO>> cdnTmpSecret(@Url String url);

    /**
     * svr菜单列表
     */
    @FormUrlEncoded
    @POST(SESSION_MENU_LIST)
    Observable<GsonResult<ArrayList<SessionMenuPOJO>>> sessionMenus(@FieldMap Map<String, Object> upParams);

}
