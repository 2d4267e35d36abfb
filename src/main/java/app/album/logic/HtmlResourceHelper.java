/*
 * Turns a web URL into a file path for a locally cached copy of its page. loadHtmlUrl posts the
 * encoded URL to a transform endpoint on a background thread. The reply on the main thread goes to
 * handleHtmlResources, which checks whether the static and change resource zips are already on
 * disk. When nothing needs downloading, it builds a file URI to the cached index.html plus suffix
 * and cookie query and reports it through onPathReady. Otherwise it reports onFailed and starts
 * the downloads. A callback must be set before loading to receive any result.
 */
package app.album.logic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.api.CookieUtil;
import app.common.DownloadUtils;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.FileUtils;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.WebTextUtil;

import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.pojo.HtmlResourcePOJO;
import com.teldano.module.zhefengle.app.pojo.UrlToHtmlPOJO;
import com.teldano.module.zhefengle.app.pojo.UrlToHtmlResPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.util.download.GLDownloadFileCacheUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlResourceHelper {
    private static final String TAG = "GLHtmlResLogic";

    private final Context context;
    /**
     * Null until setResourceCallback is called; every notification checks it, so results are
     * dropped silently while it is unset.
     */
    private HtmlResourceCallback resourceCallback = null;

    /**
     * onTitle fires before onPathReady, or before the onFailed that a pending download triggers,
     * whenever the reply held both resource entries.
     */
    public interface HtmlResourceCallback {
        void onPathReady(String path);

        void onFailed();

        void onTitle(String title);
    }

    public HtmlResourceHelper(Context context) {
        this.context = context;
    }

    /**
     * Also dismisses the loading indicator, so each failure path ends it even when no callback is
     * set.
     */
    private void notifyFailed() {
        LoadingUtil.dismissLoading(context);
        if (resourceCallback != null) {
            resourceCallback.onFailed();
        }
    }

    private void handleHtmlResources(UrlToHtmlPOJO htmlPOJO) {
        LoadingUtil.dismissLoading(context);
        if (htmlPOJO == null) {
            notifyFailed();
            return;
        }
        UrlToHtmlResPOJO resZipStatic = htmlPOJO.getResZipStatic();
        UrlToHtmlResPOJO resZipChange = htmlPOJO.getResZipChange();
        if (resZipStatic == null || resZipChange == null) {
            notifyFailed();
            return;
        }

        String resZipStaticUrl = resZipStatic.getUrl();
        String resZipChangeUrl = resZipChange.getUrl();
        String strResZipStaticFileName = WebTextUtil.getFileName(resZipStaticUrl);
        String strResZipChangeFileName = WebTextUtil.getFileName(resZipChangeUrl);

        //打印
        AppLog.debug(TAG, "resZipStaticUrl:  " + resZipStaticUrl);
        AppLog.debug(TAG, "resZipChangeUrl:  " + resZipChangeUrl);
        // 判断下载文件名称
        AppLog.debug(TAG, "strResZipStaticFileName:  " + strResZipStaticFileName);
        AppLog.debug(TAG, "strResZipChangeFileName:  " + strResZipChangeFileName);

        GLDownloadFileCacheUtil downloadFileCacheUtil = GLDownloadFileCacheUtil.getInstance();
        // The two checks differ: the static zip is needed when its download is incomplete, the
        // change zip only when it has not been downloaded.
        boolean isDownloadStaticRes = downloadFileCacheUtil.isDownloadIncomplete(strResZipStaticFileName);
        boolean isDownloadChangeRes = downloadFileCacheUtil.isNotDownloaded(strResZipChangeFileName);

        //打印
        AppLog.debug(TAG, "isDownloadStaticRes:  " + isDownloadStaticRes);
        AppLog.debug(TAG, "isDownloadChangeRes:  " + isDownloadChangeRes);

        String strHtmlFilePath = DownloadUtils.getHtmlResDir(context) + "index.html";

        //打印
        AppLog.debug(TAG, "strHtmlFilePath:  " + strHtmlFilePath);

        // Without a cached index.html the static zip is forced; the change flag is cleared because
        // the static branch queues the change zip anyway.
        if (!FileUtils.isExistingFile(strHtmlFilePath)) {
            isDownloadStaticRes = true;
            isDownloadChangeRes = false;
        }

        List<UrlToHtmlResPOJO> downloadResList = new ArrayList<>();
        // A static download always brings the change zip along, queued after the static one.
        if (isDownloadStaticRes) {
            downloadResList.add(resZipStatic);
            downloadResList.add(resZipChange);
        }

        if (!isDownloadStaticRes && isDownloadChangeRes) {
            downloadResList.add(resZipChange);

            // In the change-only case the change URL replaces resZipStaticUrl, so the emptiness
            // check below tests the zip that is actually needed.
            resZipStaticUrl = resZipChangeUrl;
        }

        //通知页面标题
        if (resourceCallback != null) {
            resourceCallback.onTitle(htmlPOJO.getTitle());
        }

        // An empty URL fails here, before onPathReady or any download starts.
        if (TextUtils.isEmpty(resZipStaticUrl)) {
            notifyFailed();
            return;
        }

        // Any pending download is reported as a failure at once; this class gets no notice when
        // the downloads finish.
        if (isDownloadStaticRes || isDownloadChangeRes) {
            AppLog.debug(TAG, "要下载资源，使用原url加载");
            notifyFailed();
            DownloadUtils.downloadHtmlResources(context, downloadResList);
        } else {
            //没有要下载的资源 则使用本地资源加载
            AppLog.debug(TAG, "使用本地资源加载");

            // 拼接url后的文件路径
            String suffix = htmlPOJO.getSuffix();
            if (!TextUtils.isEmpty(suffix)) {
                strHtmlFilePath += suffix;
            }
            // The suffix is appended before conversion to a file URI and decoding; the cookie
            // query is added after decoding, so its text stays as CookieUtil built it.
            strHtmlFilePath = WebTextUtil.toFileUri(strHtmlFilePath);
            strHtmlFilePath = Uri.decode(strHtmlFilePath);
            String param = CookieUtil.buildQuery(context);
            if (!TextUtils.isEmpty(param)) {
                strHtmlFilePath = strHtmlFilePath + param;
            }

            //打印
            AppLog.debug(TAG, "strHtmlFilePath： " + strHtmlFilePath);

            if (resourceCallback != null) {
                resourceCallback.onPathReady(strHtmlFilePath);
            }
        }
    }

    public void addSubscription(Subscription subscription) {
        // The request is tracked only when the context is one of the two parent activity types;
        // for any other context the subscription is not registered anywhere.
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(subscription);
        } else if (context instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) context).addSubscription(subscription);
        }
    }

    /**
     * Uses find, so a pattern matches anywhere in the URL; for example, regex "item" matches
     * "/shop/item/1". Patterns are compiled again on each call, and a missing or empty list gives
     * false.
     */
    public boolean matchesUrlRegex(String url) {
        HtmlResourcePOJO resourcePOJO = GLStaticResourceUtil.getInstance().getHtmlResource();
        if (resourcePOJO == null || CollectionUtils.isCollectionEmpty(resourcePOJO.getUrlRegex())) {
            return false;
        }
        for (String regex : resourcePOJO.getUrlRegex()) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            boolean matches = matcher.find();
            if (matches) {
                return true;
            }
        }
        return false;
    }

    public void setResourceCallback(HtmlResourceCallback resourceCallback) {
        this.resourceCallback = resourceCallback;
    }

    /**
     * The URL is percent-encoded into a one-entry map that RetrofitClient signs. The network call
     * runs on the io scheduler and results arrive on the main thread, so handleHtmlResources and
     * the callback methods run on the UI thread. Every error outcome handled here maps to
     * notifyFailed.
     */
    public void loadHtmlUrl(String url) {
        LoadingUtil.showLoading(context);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("url", Uri.encode(url));
        addSubscription(RetrofitClient.createFallbackService().postUrlToHtml("transform/url_to_html.html", RetrofitClient.signParams(context, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UrlToHtmlPOJO>(context) {

            @Override
            public void success(GsonResult<UrlToHtmlPOJO> t) {
                handleHtmlResources(t.getModel());
            }

            @Override
            public void failure(GsonResult<UrlToHtmlPOJO> t) {
                notifyFailed();
            }

            @Override
            public void tokenExpired() {
                notifyFailed();
            }

            @Override
            public void requestTimeout() {
                notifyFailed();
            }

            @Override
            public void connectFailed() {
                notifyFailed();
            }

        }));
    }
}
