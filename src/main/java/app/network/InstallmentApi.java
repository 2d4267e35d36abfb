/*
 * Sends each installment-payment operation to the server as a POST of a JSON body through the
 * shared HttpClient, and delivers the parsed response to a typed ResponseCallback. Every public
 * request method first writes its endpoint name into apiName and then calls buildCall, which reads
 * that field as the URL path, so the two steps must stay in that order. The built request carries
 * the caller's tag, which cancel later hands to HttpClient to drop pending calls with that tag. A
 * single instance is reached through getInstance.
 */
package app.network;

import android.content.Context;

import com.jalrevio.installmentpay.beans.LLApproveInfo;
import com.jalrevio.installmentpay.beans.LLBaseInfo;
import com.jalrevio.installmentpay.beans.LLCardBinInfo;
import com.jalrevio.installmentpay.beans.LLConfirmInfo;
import com.jalrevio.installmentpay.beans.LLFourElementInfo;
import com.jalrevio.installmentpay.beans.LLInitInfo;
import com.jalrevio.installmentpay.beans.LLQueryApproveInfo;
import com.jalrevio.installmentpay.http.okhttp.util.HttpRequestBuilder;

import app.http.listener.ResponseCallback;
import app.http.HttpClient;
import app.http.RequestHolder;

import org.json.JSONObject;

public class InstallmentApi {
    /**
     * Holds the request most recently built by buildCall; each new call replaces it.
     */
    private RequestHolder lastCall;

    /**
     * Endpoint name for the request about to be built; each public method sets it just before
     * buildCall reads it, so it reflects whichever request method ran last.
     */
    private String apiName;

    private InstallmentApi() {
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call rather than when InstallmentApi loads.
         */
        private static InstallmentApi instance = new InstallmentApi();

        public static InstallmentApi getInstance() {
            return instance;
        }
    }

    public static InstallmentApi getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The tag given here must match the tag passed to a request method for that request to be
     * cancelled.
     */
    public void cancel(Object tag) {
        HttpClient.getInstance().cancel(tag);
    }

    public void queryBankCard(String tag, Context context, JSONObject body, ResponseCallback<LLCardBinInfo> callback) {
        this.apiName = "bankcard_query";
        HttpClient.getInstance().enqueueResponse(
                buildCall(tag, context, body), callback);
    }

    /**
     * Shares the LLConfirmInfo response type with resultQuery.
     */
    public void pay(String tag, Context context, JSONObject body, ResponseCallback<LLConfirmInfo> callback) {
        this.apiName = "pay";
        HttpClient.getInstance().enqueueResponse(
                buildCall(tag, context, body), callback);
    }

    /**
     * supplementCustInfo, creditApply and ocrCheck all parse their responses as LLBaseInfo.
     */
    public void supplementCustInfo(String tag, Context context, JSONObject body, ResponseCallback<LLBaseInfo> callback) {
        this.apiName = "cust_info_supple";
        HttpClient.getInstance().enqueueResponse(
                buildCall(tag, context, body), callback);
    }

    public void fourElementVerify(String tag, Context context, JSONObject body, ResponseCallback<LLFourElementInfo> callback) {
        this.apiName = "four_element_verify";
        HttpClient.getInstance().enqueueResponse(
                buildCall(tag, context, body), callback);
    }

    public void init(String tag, Context context, JSONObject body, ResponseCallback<LLInitInfo> callback) {
        this.apiName = "init";
        HttpClient.getInstance().enqueueResponse(
                buildCall(tag, context, body), callback);
    }

    public void creditApply(String tag, Context context, JSONObject body, ResponseCallback<LLBaseInfo> callback) {
        this.apiName = "credit_apply";
        HttpClient.getInstance().enqueueResponse(
                buildCall(tag, context, body), callback);
    }

    public void creditApprove(String tag, Context context, JSONObject body, ResponseCallback<LLApproveInfo> callback) {
        this.apiName = "credit_approve";
        HttpClient.getInstance().enqueueResponse(
                buildCall(tag, context, body), callback);
    }

    public void ocrCheck(String tag, Context context, JSONObject body, ResponseCallback<LLBaseInfo> callback) {
        this.apiName = "ocr_check";
        HttpClient.getInstance().enqueueResponse(
                buildCall(tag, context, body), callback);
    }

    public void creditResultQuery(String tag, Context context, JSONObject body, ResponseCallback<LLQueryApproveInfo> callback) {
        this.apiName = "credit_result_query";
        HttpClient.getInstance().enqueueResponse(
                buildCall(tag, context, body), callback);
    }

    public void resultQuery(String tag, Context context, JSONObject body, ResponseCallback<LLConfirmInfo> callback) {
        this.apiName = "result_query";
        HttpClient.getInstance().enqueueResponse(
                buildCall(tag, context, body), callback);
    }

    /**
     * Chains the builder settings in one pass: JSON headers, the current apiName as the path, POST
     * with the given body, and the tag used for cancelling. The result is stored in lastCall
     * before it is returned.
     */
    private RequestHolder buildCall(String tag, Context context, JSONObject body) {
        lastCall = new HttpRequestBuilder(context)
                .addJsonHeaders()
                .setUrlPath(apiName)
                .method(HttpRequestBuilder.HttpMethod.POST)
                .postJson(body)
                .tag(tag)
                .build();

        return lastCall;
    }
}
