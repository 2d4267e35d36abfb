/*
 * Builds the screen for writing a show-off post from text, photos, an optional topic and
 * comma-separated tags, then hands everything to an upload started through LoveshowUtils. Photos
 * arrive from the launching intent and later from sticky broadcasts sent by the album flow. They
 * are kept in imgPathData and redrawn by setPhotoList into a four-column FlowLayout, followed by
 * an add tile while fewer than nine photos exist. mOrgUrls and mOrgSelectedUrls track which album
 * source images belong to the photos and which are ticked, and both broadcasts and the preview
 * result update them. The upload outcome also arrives as a sticky broadcast, which hides the
 * loading indicator and, on success, closes the screen.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.DisplayGoodPOJO;
import com.teldano.module.zhefengle.app.pojo.ImagePOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductHintPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.common.NetworkToastUtil;
import app.common.DialogUtils;
import app.common.LoveshowUtils;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.LoadingUtil;
import app.util.FileUtils;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

import rx.android.schedulers.AndroidSchedulers;

public class PostDisplayGoodsAct extends GLParentActivity {
    private static final String TAG = "PostDisplayGoodsAct";

    /**
     * 数据
     */
    private ArrayList<DisplayGoodPOJO> itemData = new ArrayList<DisplayGoodPOJO>();
    /**
     * Photos to post, in display order; positions in this list are the indices used by
     * setPhotoList, the preview screen and removeImgData. initData replaces it with the intent's
     * "paths" extra, or with an empty list when that extra is absent.
     */
    private ArrayList<ImagePOJO> imgPathData = new ArrayList<ImagePOJO>();
    /**
     * 缓存选中的图片地址
     */
    private ArrayList<String> mOrgUrls = null;
    /**
     * Album entries currently ticked; passed to the album picker when the add tile is tapped so
     * earlier choices reopen as selected.
     */
    private ArrayList<String> mOrgSelectedUrls = null;

    /**
     * 常量
     */
    public static final String DATA_ITEM_LIST = "itemList";
    /**
     * Extra key under which the preview result carries the surviving photo paths; initData reads
     * the same key as a literal.
     */
    public static final String DATA_IMG_PATH = "paths";
    /**
     * 添加话题和标签
     */
    public static final int REQUEST_CODE_CHOOSE_TOPIC = 5;
    public static final int REQUEST_CODE_CHOOSE_TAG = 6;
    private EditText postText;
    private ImageView addPhotoView;

    private FlowLayout photoContainer;
    private int photoWidth;//照片宽度

    private TextView mPostHint;

    private TextView mTopicText;
    private View mTopicDeleteView;
    private View mTopicArrowView;
    private LinearLayout mTagContainer;
    /**
     * null means no topic is chosen; the topic row shows its arrow instead of the delete icon in
     * that state.
     */
    private JunTuanTopicInfoPOJO mSelectedTopic;
    /**
     * Raw tag string from the tag editor; setSelectedTag splits it on ASCII or full-width commas.
     */
    private String mSelectedTag;

    private SVProgressHUD svProgressHUD;
    /**
     * 数据统计
     */
    private String mPageName = "编辑内容页";
    /**
     * Page model taken from the launching intent, used only for the page-view event.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Request code under which onActivityResult reads the preview result and prunes the photo
     * list.
     */
    public static final int REQUEST_CODE_PREVIEW = 4;

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initData() {
        // Reads the photos under "paths", the album source urls under "param-value", the ticked
        // urls under "param-value1" and the analytics page model. getExtras() is dereferenced
        // directly, so the intent must carry extras; only imgPathData gets a default when its
        // extra is missing.
        Intent intent = getIntent();
        imgPathData = (ArrayList<ImagePOJO>) intent.getSerializableExtra("paths");
        mOrgUrls = intent.getStringArrayListExtra("param-value");
        mOrgSelectedUrls = intent.getStringArrayListExtra("param-value1");
        mViewPageDataModel = (GLViewPageDataModel) intent.getExtras().get("param-value-viewpage");
        if (imgPathData == null) {
            imgPathData = new ArrayList<ImagePOJO>();
        }
    }

    @Override
    public void initView() {
        // If auto-login fails, the screen closes before any layout is inflated or views are looked
        // up.
        if (!UserSession.autoLogin()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        setContentView(R.layout.post_display_goods);
        svProgressHUD = new SVProgressHUD(mContext);
        mPostHint = (TextView) findView(R.id.post_hint);
        postText = (EditText) findView(R.id.post_text);
        photoContainer = (FlowLayout) findView(R.id.photo_container);

        mTopicText = (TextView) findView(R.id.joined_topic);
        mTopicDeleteView = findView(R.id.topic_delete);
        mTopicArrowView = findView(R.id.topic_right_arrow);
        mTagContainer = (LinearLayout) findView(R.id.tags_container);

        initHeaderBar();
        // Four tiles per row, and the 38dp includes the three 6dp column gaps. For a 1080px-wide
        // screen at 3x density this is (1080 - 114) / 4 = 241px per tile after integer division.
        photoWidth = (DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(38)) / 4;
        // The hint request is asynchronous, so the hint view keeps its layout default until the
        // response arrives.
        fetchPostHint();
        // Draws the photos from the launch intent before any broadcast adds more.
        setPhotoList();
        setSenDataProperties();
    }

    @Override
    public IntentFilter getStickyIntentFilter() {
        // Lists the four actions handled in onStickyNotify: upload finished, upload failed, photos
        // unticked in the album, and new photos chosen for the post.
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.action.upload_finished");
        filter.addAction("module.zhefengle.action.upload_failed");
        filter.addAction("module.zhefengle.cn.on_choosePhotoForUnSlected_action");
        filter.addAction("module.zhefengle.cn.on_choosePhotoForPost_action");

        return filter;
    }

    @Override
    public void setListener() {
        // These guarded listeners route taps to onNoFastClick, while the photo tiles and the add
        // tile get plain listeners in setPhotoList.
        FastClickGuard.setOnNoFastClickListener(findView(R.id.topic_layout), this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.tags_layout), this);
        FastClickGuard.setOnNoFastClickListener(mTopicDeleteView, this);
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        // Both upload outcomes stop the upload helper and hide the loading indicator shown by
        // postData. Only success closes the screen, so after a failure the text and photos stay
        // and can be sent again.
        String action = intent.getAction();

        if ("module.zhefengle.action.upload_finished".equals(action)) {
            LoveshowUtils.stopLoveshowUpload(mContext);
            LoadingUtil.dismissLoading(mContext);
            AppLog.debug(TAG, "晒单发布成功");
            NetworkToastUtil.showToast(mContext, "菌团发布成功");
            ActivityNavigator.getInstance().finishActivity(this);
        } else if ("module.zhefengle.action.upload_failed".equals(action)) {
            LoveshowUtils.stopLoveshowUpload(mContext);
            LoadingUtil.dismissLoading(mContext);
            NetworkToastUtil.showToast(mContext, "晒单发布失败");
        } else if ("module.zhefengle.cn.on_choosePhotoForUnSlected_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ArrayList<String> intentUrls = bundle.getStringArrayList("param-value");
                ArrayList<String> selectedUrls = bundle.getStringArrayList("param-value1");
                setUnSelectedPhoto(intentUrls);
                addOrgSelectedUrls(selectedUrls);
            }
        } else if ("module.zhefengle.cn.on_choosePhotoForPost_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ArrayList<ImagePOJO> pendingPosts = (ArrayList<ImagePOJO>) bundle.getSerializable("param-value");
                ArrayList<String> orgPaths = bundle.getStringArrayList("param-value1");
                ArrayList<String> orgSelectedPaths = bundle.getStringArrayList("param-value2");
                addOrgSelectedUrls(orgSelectedPaths);
                onChoosePhotoForPost(pendingPosts, orgPaths);
            }
        }
    }

    private void fetchPostHint() {
        // Asks the show_product endpoint with op 9 for the hint text shown above the editor.
        // Parameters are signed by RetrofitClient.signParams, the request runs on the io scheduler
        // and the result is applied on the main thread. A null model leaves the hint unchanged.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("op", 9);
        params.put("userId", UserSession.getUserId(mContext));
        addSubscription(RetrofitClient.getApiService().postShowProductHint("/meiquan/show_product.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ShowProductHintPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ShowProductHintPOJO> data) {
                        super.success(data);
                        ShowProductHintPOJO hintPOJO = data.getModel();
                        if (hintPOJO != null) {
                            mPostHint.setText(hintPOJO.getDocument_1());
                        }
                    }
                }));
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.shai_bao_bei));
        mToolbarLogic.setRightText(ResUtil.getString(R.string.send));
        // The back icon goes through onBackPressed so it gets the same discard confirmation, and
        // the send text posts only after validate passes.
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    onBackPressed();
                } else if (viewId == TitleBar.CLICK_RIGHT_TEXT) {
                    if (validate()) {
                        postData();
                    }
                }
            }
        });
    }

    /**
     * Passes REQUEST_CODE_CHOOSE_TOPIC, which onActivityResult handles by reading the
     * "SelectTopic" extra.
     */
    private void toChooseTopicAct() {
        GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
        ActivityLauncher.openTopicChoose(mContext, REQUEST_CODE_CHOOSE_TOPIC, model);
    }

    /**
     * Opens the tag editor with the current tag string so it can be edited there; the result comes
     * back under "SelectedTags".
     */
    private void toChooseTagAct() {
        GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
        ActivityLauncher.openJunTuanTagEditor(mContext, mSelectedTag, REQUEST_CODE_CHOOSE_TAG, model);
    }

    private boolean validate() {
        // Every check runs even after an earlier one fails, so several messages can be requested
        // in one tap. Returns true only with at least one photo, non-blank text and text no longer
        // than the configured limit; for a limit of 500, 500 characters pass and 501 fail.
        boolean hasError = false;
        if (imgPathData.size() == 0) {
            svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.at_least_one_photo));
            hasError = true;
        }
        String content = postText.getText().toString();
        if (WebTextUtil.isBlank(content)) {
            svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.display_goods_hint));
            hasError = true;
        }
        int limitContent = GLStaticResourceUtil.getInstance().getShowProductContentLimit();
        if (content.length() > limitContent) {
            svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.max_entry_comment));
            hasError = true;
        }
        return !hasError;
    }

    private void postData() {
        // When the network is unavailable, this shows a dialog whose confirm button opens system
        // settings, and nothing is sent. Otherwise it shows loading and starts the upload, whose
        // outcome later arrives as a broadcast in onStickyNotify.
        String content = postText.getText().toString();

        ArrayList<Long> idList = new ArrayList<Long>();
        for (DisplayGoodPOJO item : itemData) {
            idList.add(item.getShareId());
        }
        if (!NetworkToastUtil.isNetworkAvailable(mContext)) {
            DialogUtils.showTwoButtonDialog(mContext, ResUtil.getString(R.string.set_network), ResUtil.getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            NetworkToastUtil.openSystemSettings(mContext);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).isShowing();

            return;
        }
        LoadingUtil.showLoading(mContext);
        // A missing topic is replaced by an empty topic object so getTopicId can be called. That
        // substitute then stays in mSelectedTopic.
        if (mSelectedTopic == null) {
            mSelectedTopic = new JunTuanTopicInfoPOJO();
        }
        LoveshowUtils.startLoveshowUpload(mContext, content, imgPathData, idList, mSelectedTopic.getTopicId(), mSelectedTag);
    }

    @Override
    public void onBackPressed() {
        // Every back press asks first. Confirming deletes the photo files and their image-loader
        // cache entries, then closes the clever-photo screen and this one; declining only
        // dismisses the dialog.
        String confirm = ResUtil.getString(R.string.want_to_cancel_display);
        String do_not_cancel = ResUtil.getString(R.string.do_not_cancel);
        String want_to_cancel = ResUtil.getString(R.string.cancel_with_pain);
        DialogUtils.createCustomDialog(this, ResUtil.getString(R.string.dialog_title_tips), confirm, want_to_cancel, do_not_cancel, true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removeAllFilterUrl();
                        ActivityNavigator.getInstance().finishActivity(GLCleverPhotoActivity.class);
                        ActivityNavigator.getInstance().finishActivity(PostDisplayGoodsAct.this);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tags_layout:
                toChooseTagAct();
                break;
            case R.id.topic_layout:
                toChooseTopicAct();
                break;
            // Clearing the topic and redrawing the row brings the arrow back and hides the delete
            // icon.
            case R.id.topic_delete:
                mSelectedTopic = null;
                setSelectedTopic();
                break;
        }
    }

    private void setSelectedTopic() {
        // The arrow and the delete icon are never shown together: the arrow invites choosing a
        // topic, and the delete icon appears only once one is set.
        if (mSelectedTopic == null) {
            mTopicText.setText("");
            mTopicDeleteView.setVisibility(View.GONE);
            mTopicArrowView.setVisibility(View.VISIBLE);
        } else {
            mTopicText.setText(mSelectedTopic.getTopicName());
            mTopicArrowView.setVisibility(View.GONE);
            mTopicDeleteView.setVisibility(View.VISIBLE);
        }
    }

    private void setSelectedTag() {
        // Rebuilds the tag row from scratch. "a,b，c" yields three tags, and blank pieces such as
        // the empty one in "a,,b" are skipped.
        String[] mTagArr = mSelectedTag.split("，|,");
        ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTagContainer.removeAllViews();
        for (String tag : mTagArr) {
            if (!WebTextUtil.isBlank(tag)) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_juntuan_tag, mTagContainer, false);
                TextView textView = (TextView) ResUtil.findView(v, R.id.tag_name);
                textView.setText(tag);
                mTagContainer.addView(v, wrapParams);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PREVIEW:
                if (resultCode == RESULT_OK) {
                    List<String> paths = data.getStringArrayListExtra(DATA_IMG_PATH);
                    ArrayList<String> orgUrls = data.getStringArrayListExtra("param-value");
                    // Photos are pruned only when the preview returns a different count; any photo
                    // whose url is not among the returned paths is dropped. With photos A, B and C
                    // and a returned list [A, C], B is removed and the grid is redrawn.
                    if (paths != null && paths.size() != imgPathData.size()) {
                        Iterator<ImagePOJO> iter = imgPathData.iterator();
                        while (iter.hasNext()) {
                            ImagePOJO next = iter.next();
                            boolean isMatched = false;
                            for (String path : paths) {
                                if (path.equals(next.getUrl())) {
                                    isMatched = true;
                                    break;
                                }
                            }
                            if (!isMatched) {
                                iter.remove();
                            }
                        }
                        setPhotoList();
                    }
                    // The returned source urls replace mOrgUrls entirely, and the ticked list
                    // keeps only the entries still present among them.
                    if (orgUrls != null) {
                        clearOrgUrls();
                        putOrgUrls(orgUrls);
                        removeOrgSelectedUrls(orgUrls);
                    }
                }
                break;
            case REQUEST_CODE_CHOOSE_TOPIC:
                if (resultCode == RESULT_OK) {
                    mSelectedTopic = (JunTuanTopicInfoPOJO) data.getSerializableExtra("SelectTopic");
                    setSelectedTopic();
                }
                break;
            case REQUEST_CODE_CHOOSE_TAG:
                if (resultCode == RESULT_OK) {
                    mSelectedTag = data.getStringExtra("SelectedTags");
                    setSelectedTag();
                }
                break;
        }
    }

    private void clearOrgUrls() {
        // Makes sure the list exists before emptying it, so a following putOrgUrls always has a
        // target.
        if (mOrgUrls == null) {
            mOrgUrls = new ArrayList<String>();
        }
        mOrgUrls.clear();
    }

    private void putOrgUrls(ArrayList<String> urls) {
        // Appends and never replaces; a null or empty argument leaves the list as it was.
        if (mOrgUrls == null) {
            mOrgUrls = new ArrayList<String>();
        }
        if (!CollectionUtils.isCollectionEmpty(urls)) {
            mOrgUrls.addAll(urls);
        }
    }

    private void addOrgSelectedUrls(ArrayList<String> selectedUrls) {
        // Replaces the ticked list wholesale, but only with a non-empty list; a null or empty
        // argument keeps the previous ticks.
        if (mOrgSelectedUrls == null) {
            mOrgSelectedUrls = new ArrayList<String>();
        }
        if (!CollectionUtils.isCollectionEmpty(selectedUrls)) {
            mOrgSelectedUrls.clear();
            mOrgSelectedUrls.addAll(selectedUrls);
        }
    }

    /**
     * Keeps only the selected urls that are also contained in the given list.
     */
    private void removeOrgSelectedUrls(ArrayList<String> urls) {
        if (mOrgSelectedUrls == null) {
            mOrgSelectedUrls = new ArrayList<String>();
        }
        if (urls == null) {
            return;
        }
        // The result follows the order of urls, not the old ticked order. For example, ticked [B,
        // A] filtered by [A, B, C] becomes [A, B], and a url ticked twice is kept twice.
        ArrayList<String> keptUrls = new ArrayList<String>();
        for (String url : urls) {
            for (String selectedUrl : mOrgSelectedUrls) {
                if (url.equals(selectedUrl)) {
                    keptUrls.add(selectedUrl);
                }
            }
        }
        mOrgSelectedUrls.clear();
        mOrgSelectedUrls.addAll(keptUrls);
    }

    /**
     * 当在编辑页点击“关闭”按钮退出编辑函时，清除已添加的图片缓冲信息
     */
    private void removeAllFilterUrl() {
        if (imgPathData != null) {
            for (ImagePOJO pojo : imgPathData) {
                String path = pojo.getUrl();
                // Each photo's local file is deleted and its cached image evicted before the list
                // is emptied.
                FileUtils.deleteRecursively(path);
                ImageLoaderHelper.removeCache(path);
            }
            imgPathData.clear();
        }
    }

    private void removeImgData(int pos) {
        if (imgPathData == null) {
            imgPathData = new ArrayList<ImagePOJO>();
        }
        // Deletes the photo's file and its image-cache entry before dropping it from the list; pos
        // must be a valid index into imgPathData.
        String path = getImgDataUrl(pos);
        FileUtils.deleteRecursively(path);
        ImageLoaderHelper.removeCache(path);
        imgPathData.remove(pos);
    }


    private String getImgDataUrl(int pos) {
        if (imgPathData == null) {
            imgPathData = new ArrayList<ImagePOJO>();
        }
        ImagePOJO pojo = imgPathData.get(pos);
        return pojo.getUrl();
    }

    private void setUnSelectedPhoto(ArrayList<String> orgUnSelectPaths) {
        // Relies on mOrgUrls lining up index for index with imgPathData, so a url's position in
        // mOrgUrls names the photo to remove. The grid is redrawn once, after all urls are
        // processed.
        if (!CollectionUtils.isCollectionEmpty(orgUnSelectPaths)) {
            for (String url : orgUnSelectPaths) {
                int index = 0;
                for (Iterator<String> iterator = mOrgUrls.iterator(); iterator.hasNext(); ) {
                    String next = iterator.next();
                    if (url.equals(next)) {
                        removeImgData(index);
                        iterator.remove();
                    }
                    index++;
                }
            }
            setPhotoList();
        }
    }

    private ArrayList<String> getImgUrls() {
        // Built at click time, so the preview receives the photo urls in their current grid order.
        ArrayList<String> imgUrls = new ArrayList<>();
        for (ImagePOJO entityURI : imgPathData) {
            imgUrls.add(entityURI.getUrl());
        }
        return imgUrls;
    }

    private void setPhotoList() {
        // Clears and rebuilds the grid with one centre-cropped tile per photo, each opening the
        // preview at its own index. The add tile is created once and reused, so it is detached
        // from its earlier parent before being added again.
        photoContainer.removeAllViews();
        int photoPosition = 0;
        int size = imgPathData == null ? 0 : imgPathData.size();
        DisplayImageOptions options = ImageUtil.optionsWithConfig(R.drawable.album_default, R.drawable.album_default,
                R.drawable.album_default, Bitmap.Config.RGB_565);
        if (imgPathData != null) {
            for (final ImagePOJO entityURI : imgPathData) {
                ImageView photo = new ImageView(this);
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderHelper.displayWithOptions(entityURI.getUrl(), photo, options);
                final int photoPos = photoPosition;
                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.openImagePreview(PostDisplayGoodsAct.this, getImgUrls(), photoPos);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                photo.setLayoutParams(calculatePhotoLayoutParamsMargin(photoPos));
                photoContainer.addView(photo);
                photoPosition++;
            }
        }
        if (addPhotoView == null) {
            addPhotoView = new ImageView(this);
            addPhotoView.setBackgroundResource(R.drawable.shape_dash_border);
            addPhotoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addPhotoView.setImageResource(R.drawable.tu_pian);
            addPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
                    // Opens the album with the current ticked list so earlier choices appear
                    // selected.
                    ActivityLauncher.openAlbumWithList(mContext, 1002, mOrgSelectedUrls, model);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            ViewGroup parent = (ViewGroup) addPhotoView.getParent();
            if (parent != null) {
                parent.removeView(addPhotoView);
            }
        }
        // With nine or more photos the add tile is left out, so no more photos can be added from
        // the grid.
        if (size < 9) {
            addPhotoView.setLayoutParams(calculatePhotoLayoutParamsMargin(photoPosition));
            photoContainer.addView(addPhotoView);
        }
    }

    private FlowLayout.LayoutParams calculatePhotoLayoutParamsMargin(int index) {
        // Lays out grid slot index in four columns. The first column has no left margin and the
        // others have 6dp, and rows from the second on get a 6dp top margin. Index 4 starts the
        // second row with only a top margin, while index 5 gets 6dp on both sides.
        int itemWidth = photoWidth;

        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(itemWidth, itemWidth);
        int lm = index % 4 == 0 ? 0 : DeviceUtils.dpToPx(6);
        int tm = index / 4 > 0 ? DeviceUtils.dpToPx(6) : 0;
        layoutParams.setMargins(lm, tm, 0, 0);
        return layoutParams;
    }

    private void onChoosePhotoForPost(ArrayList<ImagePOJO> pendingPosts, ArrayList<String> orgPaths) {
        // Appends the photos before their source urls so the two lists grow in step, then redraws
        // the grid.
        putImgData(pendingPosts);
        putOrgUrls(orgPaths);
        setPhotoList();
    }


    private void putImgData(ArrayList<ImagePOJO> pendingPosts) {
        // A null or empty argument adds nothing; the list is only created if it is missing.
        if (imgPathData == null) {
            imgPathData = new ArrayList<ImagePOJO>();
        }
        if (!CollectionUtils.isCollectionEmpty(pendingPosts)) {
            imgPathData.addAll(pendingPosts);
        }
    }

    private void setSenDataProperties() {
        // Reports the page view with the page name and the page model from the launching intent.
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }
}
