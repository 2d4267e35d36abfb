/*
 * Collects a URL path, method, parameters, headers, file parts and an optional signer, then
 * build() turns them into an OkHttp Request wrapped in a RequestHolder. In build(), the method
 * picks how parameters are applied. GET appends them as a query string and DELETE ignores them.
 * POST sends them as a form, or as a multipart body once any file part is added, and PUT sends a
 * form. setUrlPath must be called before build(), which otherwise throws. Signer data reaches the
 * holder only for GET and DELETE.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import android.content.Context;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import app.http.ProgressRequestBody;
import app.http.UploadFile;
import app.http.RequestHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpRequestBuilder {
    private String url;
    private HttpMethod method;
    private boolean multipart;
    /**
     * Files sent as multipart parts; only the POST path reads them, so PUT, GET and DELETE ignore
     * added parts.
     */
    private List<UploadFile> parts;
    private boolean signed;
    private String signerKey;
    private String signerValue;
    /**
     * HashMap iteration order is unspecified, so the order of query or form fields is not fixed.
     */
    private HashMap<String, String> params;
    /**
     * Public and shared with the fluent methods, so headers, tags and JSON bodies land here
     * immediately rather than at build() time.
     */
    public Request.Builder requestBuilder;
    private Context context;

    public HttpRequestBuilder(Context app) {
        this.params = new HashMap();
        this.requestBuilder = new Request.Builder();
        this.multipart = false;
        this.parts = new ArrayList();
        this.context = app;
    }

    private void applyDelete(RequestHolder requestHolder) {
        if (this.signed) {
            // The signer key goes into the holder's tag and the signer value into its key, exactly
            // as passed to signWith.
            requestHolder.setTag(this.signerKey);
            requestHolder.setKey(this.signerValue);
        }

        this.markDelete();
    }

    private void applyGet(RequestHolder requestHolder) {
        if (this.signed) {
            requestHolder.setTag(this.signerKey);
            requestHolder.setKey(this.signerValue);
        }

        // Replaces url with the encoded query form, e.g. params {a=1} turn "base/x" into
        // "base/x?a=1".
        this.url = this.appendQueryParams(this.url, this.params);
    }

    private void applyPost() {
        if (!this.multipart) {
            this.applyFormPost(this.requestBuilder, this.params);
        } else {
            this.buildMultipartBody();
        }

    }

    private void applyPut() {
        this.applyFormPut(this.requestBuilder, this.params);
    }

    private void markDelete() {
        this.requestBuilder.delete();
    }

    /**
     * The path is appended to the lender base as is, so "loan/apply" gives
     * ".../sdk_api/loan/apply". A leading slash would produce a double slash. The base is the
     * setting shop.lender.base (system property), by default the lender on this machine.
     */
    public HttpRequestBuilder setUrlPath(String path) {
        String url = System.getProperty("shop.lender.base", "http://localhost:8080/sdk_api/");
        this.url = url + path;
        return this;
    }

    private static void addPartToBuilder(MultipartBuilder builder, UploadFile part) {
        // Each file body gets the part's content type and is wrapped so the part's listener can
        // observe upload progress.
        RequestBody requestBody = RequestBody.create(MediaType.parse(part.getContentType()), part.getFile());
        ProgressRequestBody progressReqBody = new ProgressRequestBody(requestBody, part.getListener());
        builder.addFormDataPart(part.getFieldName(), part.getName(), progressReqBody).type(MultipartBuilder.FORM).build();
    }

    private String appendQueryParams(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        } else {
            Set<String> set = params.keySet();
            StringBuffer sb = new StringBuffer();
            sb.append(url);
            sb.append("?");
            Iterator keyIterator = set.iterator();

            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                sb.append(encodeQueryPart(key));
                sb.append("=");
                sb.append(encodeQueryPart(params.get(key)));
                sb.append("&");
            }

            // drop the trailing '&' (or the '?' when there are no params)
            return sb.subSequence(0, sb.length() - 1).toString();
        }
    }

    private static String encodeQueryPart(String s) {
        try {
            // Form-encodes the text, so a space becomes '+', and a null key or value becomes an
            // empty string. UTF-8 is always available in Java, so the catch is not expected to
            // run.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void buildMultipartBody() {
        // Files are added first and text parameters after them, all as form-data fields of a
        // single multipart/form-data body.
        MultipartBuilder builder = new MultipartBuilder();
        builder.type(MultipartBuilder.FORM);
        Iterator partIterator = this.parts.iterator();

        while (partIterator.hasNext()) {
            UploadFile part = (UploadFile) partIterator.next();
            addPartToBuilder(builder, part);
        }

        if (this.params == null) {
            return;
        }

        Set<String> set = this.params.keySet();
        Iterator keyIterator = set.iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            String value = this.params.get(key);
            value = value == null ? "" : value;
            builder.addFormDataPart(key, value);
        }

        RequestBody multipartBody = builder.build();
        this.requestBuilder.post(multipartBody);
    }

    /**
     * Sets a form body only when there is at least one parameter; with none, the builder keeps
     * whatever method and body it already had, such as a body from postJson.
     */
    private void applyFormPost(Request.Builder reqBuilder, Map<String, String> params) {
        FormEncodingBuilder feBuilder = new FormEncodingBuilder();
        if (params != null && params.size() != 0) {
            Iterator keyIterator = params.keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                feBuilder.add(key, params.get(key) == null ? "" : params.get(key));
            }

            reqBuilder.post(feBuilder.build());
        }
    }

    private void applyFormPut(Request.Builder reqBuilder, Map<String, String> params) {
        FormEncodingBuilder feBuilder = new FormEncodingBuilder();
        if (params != null && params.size() != 0) {
            Iterator keyIterator = params.keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                feBuilder.add(key, params.get(key) == null ? "" : params.get(key));
            }

            // Same form encoding as the POST path, null values sent as "", but attached with PUT.
            reqBuilder.put(feBuilder.build());
        }
    }

    public HttpRequestBuilder addPart(UploadFile part) {
        this.parts.add(part);
        // Any single part switches POST to the multipart path for this builder.
        this.multipart = true;
        return this;
    }

    public HttpRequestBuilder addHeader(String key, String value) {
        this.requestBuilder.addHeader(key, value);
        return this;
    }

    public HttpRequestBuilder addJsonHeaders() {
        // Adds rather than replaces, so calling this twice sends each header twice.
        this.requestBuilder.addHeader("Accept", "application/json").addHeader("Content-Type", "application/json; charset=UTF-8");
        return this;
    }

    public HttpRequestBuilder addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    public RequestHolder build() {
        RequestHolder requestHolder = new RequestHolder();
        if (this.url == null) {
            throw new IllegalArgumentException("url is null");
        } else {
            // A builder with no method chosen is treated as GET.
            if (this.method == null) {
                this.method = HttpMethod.GET;
            }

            if (this.method.name().equals(HttpMethod.GET.name())) {
                this.applyGet(requestHolder);
            } else if (this.method.equals(HttpMethod.POST)) {
                this.applyPost();
            } else if (this.method.equals(HttpMethod.DELETE)) {
                this.applyDelete(requestHolder);
            } else if (this.method.equals(HttpMethod.PUT)) {
                this.applyPut();
            }

            // The URL is set last because applyGet may have rewritten it with the query string.
            requestHolder.setRequest(this.requestBuilder.url(this.url).build());
            return requestHolder;
        }
    }

    /**
     * Marks the request as signed; the key and value are copied into the holder only when build()
     * runs the GET or DELETE path.
     */
    public HttpRequestBuilder signWith(String key, String value) {
        this.signed = true;
        this.signerKey = key;
        this.signerValue = value;
        return this;
    }

    public HttpRequestBuilder method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public HttpRequestBuilder postBody(RequestBody req_body) {
        // Attaches the body at once; if method POST is also chosen and parameters exist,
        // applyFormPost later replaces it with a form body.
        this.requestBuilder.post(req_body);
        return this;
    }

    public HttpRequestBuilder postJson(JSONObject json_body) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body;
        // A null object leaves the request unchanged rather than sending an empty body.
        if (json_body != null) {
            body = RequestBody.create(JSON, json_body.toString());
            this.requestBuilder.post(body);
        }

        return this;
    }

    public HttpRequestBuilder putJson(JSONObject json_body) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body;
        if (json_body != null) {
            body = RequestBody.create(JSON, json_body.toString());
            this.requestBuilder.put(body);
        }

        return this;
    }

    public HttpRequestBuilder tag(Object tag) {
        this.requestBuilder.tag(tag);
        return this;
    }

    public static enum HttpMethod {
        GET,
        POST,
        DELETE,
        PUT;

        private HttpMethod() {
        }
    }
}
