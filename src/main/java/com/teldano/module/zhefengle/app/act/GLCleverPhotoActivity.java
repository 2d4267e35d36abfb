/*
 * Runs a photo-editing screen that takes a list of image paths, shows them in a thumbnail strip,
 * and lets the user pick a filter and add up to three tags for each image. The state of each image
 * (filter code, filter-list position, scroll offsets and tag views) is kept in a map keyed by the
 * image's path. Each time the strip checks an image, onChanged either creates the edit fragment
 * (on the first check) or restores that image's saved state into it. Sticky broadcasts add or
 * remove photos while the screen is open. The next button renders filtered copies on a background
 * job into a temp directory, and toNext then routes them by the open type.
 */
package com.teldano.module.zhefengle.app.act;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.GLCleverPhotoFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.ImagePOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanImageTagPOJO;
import com.teldano.module.zhefengle.app.view.GLCleverThumPhotoView;
import com.teldano.module.zhefengle.app.view.GLJunTuanImageTagView;
import com.teldano.module.zhefengle.app.view.GLPopUpList;

import app.share.ActivityNavigator;
import app.album.logic.FilterHelper;
import app.common.DialogUtils;
import app.common.NetworkToastUtil;
import concurrent.future.ThreadPool;
import concurrent.future.FutureListener;
import concurrent.future.ManagedFuture;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.LoadingUtil;
import app.util.FileUtils;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;
import org.lasque.tusdk.core.view.TuSdkTouchImageView;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;

/**
 * Serves as the crop fragment's delegate, the edit fragment's listener and the thumbnail strip's
 * check listener, so every user action on the screen comes back through this class.
 */
public class GLCleverPhotoActivity extends GLParentActivity
        implements TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate, GLCleverPhotoFragment.EditListener, GLCleverThumPhotoView.OnCheckedChangeListener {
    private final static String TAG = "GLCleverPhotoActivity";

    /**
     * 扩展Fragment
     */
    private GLCleverPhotoFragment mFilterFragment = null;
    /**
     * Created in initData; openTueditTurnAndCut later uses it to build the edit fragment with its
     * filter list.
     */
    private FilterHelper mTusdkLogic = null;

    private SVProgressHUD svProgressHUD;
    private ImageView ivLeft = null;
    private GLCleverThumPhotoView llImageThum = null;
    private TextView tvNextText = null;

    /**
     * Falls back to 1000 when the extra is missing; toNext sends 1000, 1001 and 1003 to the post
     * page and 1002 to a broadcast plus finish, while any other value only hides the loading
     * indicator.
     */
    private int mOpenType = 1000;

    /**
     * Passed to tracking and to every page model built for the screens launched from here.
     */
    private String mPageName = "编辑照片页";
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Output of nextPost's background job; it is cleared, and its files deleted, at the start of
     * each nextPost and when the user abandons the screen.
     */
    private ArrayList<ImagePOJO> mFilterUrlsList = null;
    /**
     * Filled in onChanged with the thumbnail position of each path the strip checks.
     */
    private LinkedHashMap<String, Integer> mTempUrlsPositionMap = null;
    /**
     * Per-path edit state; the entry for a path is merged, never replaced, by putUrlAndFilterCode
     * and putUrlAndImageTag.
     */
    private LinkedHashMap<String, UrlFilterEntity> mTempUrlsFilterMap = null;

    /**
     * Async callbacks capture the path they started with and compare it to this field, so results
     * for an image that is no longer shown are not drawn.
     */
    private String mCurrentUrl = null;
    private int mCurrentPosition = 0;
    /**
     * Set in initView so that the first checked image creates the edit fragment instead of
     * restoring saved state.
     */
    private boolean isFristLoading = false;

    private String mSaveTempFilterPath = null;
    /**
     * Tag views of the current image; after a restore in onChanged it is the same list object as
     * that image's entity list, so edits land in the saved state directly.
     */
    private List<GLJunTuanImageTagView> mTagViewList;
    /**
     * The tag being added or edited; null means the next tap in the image starts a new tag.
     */
    private GLJunTuanImageTagView mCurrentTagView;

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
        // When the fragment shows no result preview, the progress hub is closed at once; otherwise
        // the result is only logged.
        if (!fragment.isShowResultPreview()) fragment.hubDismissRightNow();

        TLog.d("onTuEditTurnAndCutFragmentEdited: %s", result);
    }

    @Override
    public boolean onTuEditTurnAndCutFragmentEditedAsync(
            TuEditTurnAndCutFragment fragment, TuSdkResult result) {

        TLog.d("onTuEditTurnAndCutFragmentEditedAsync: %s", result);
        return false;
    }

    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
    }

    /**
     * Working image paths; these are the files deleted on finish and the files read when
     * rendering.
     */
    private ArrayList<String> mUrls = null;
    /**
     * Paths kept next to mUrls; removeUrls uses the same index into both lists.
     */
    private ArrayList<String> mOrgUrls = null;
    /**
     * The album's current selection, handed back to the album and forward to the next page.
     */
    private ArrayList<String> mOrgSelectedUrls = null;

    /**
     * 添加选择的图片
     *
     * @param selectUrls 添加选择的图片
     */
    private void addOrgSelectedUrls(ArrayList<String> selectUrls) {
        if (mOrgSelectedUrls == null) mOrgSelectedUrls = new ArrayList<>();
        // Contents are replaced only when the incoming list is non-empty; a null or empty list
        // keeps the previous selection.
        if (!CollectionUtils.isCollectionEmpty(selectUrls)) {
            mOrgSelectedUrls.clear();
            mOrgSelectedUrls.addAll(selectUrls);
        }
    }

    /**
     * 添加选择的图片
     *
     * @param newUrls 添加选择的图片
     */
    private void addOrgUrls(ArrayList<String> newUrls) {
        if (mOrgUrls == null) mOrgUrls = new ArrayList<>();
        // Appends without removing duplicates, in step with addUrls so that indexes stay aligned.
        mOrgUrls.addAll(newUrls);
    }

    /**
     * 添加选择的图片
     *
     * @param newUrls 添加选择的图片
     */
    private void addUrls(ArrayList<String> newUrls) {
        if (mUrls == null) mUrls = new ArrayList<>();
        mUrls.addAll(newUrls);
    }

    /**
     * Deletes every working file, then empties the list; called from finish so working copies do
     * not outlive the screen.
     */
    private void removeUrls() {
        if (mUrls != null) {
            for (String url : mUrls) {
                FileUtils.deleteRecursively(url);
            }
            mUrls.clear();
        }
    }

    /**
     * Deletes the rendered outputs of an earlier run and empties the list, so repeated taps on
     * next do not pile up duplicate outputs.
     */
    private void removeAllFilterUrl() {
        if (mFilterUrlsList != null) {
            for (ImagePOJO pojo : mFilterUrlsList) {
                FileUtils.deleteRecursively(pojo.getUrl());
            }
            mFilterUrlsList.clear();
        }
    }

    /**
     * Deletes the file first and then drops its entry; the entries after it shift down by one
     * index.
     */
    private void removeUrl(int position) {
        FileUtils.deleteRecursively(getCurrentUrl(position));
        mUrls.remove(position);
    }

    private void removeFilterCodeForUrl(String url) {
        if (mTempUrlsFilterMap == null) mTempUrlsFilterMap = new LinkedHashMap<>();
        mTempUrlsFilterMap.remove(url);
    }

    /**
     * Returns null for a path that has never had a filter or a tag saved.
     */
    private UrlFilterEntity getFilterCodeForUrl(String key) {
        if (mTempUrlsFilterMap == null) mTempUrlsFilterMap = new LinkedHashMap<>();
        return mTempUrlsFilterMap.get(key);
    }

    /**
     * Reuses the existing entity so that saved tag views survive a filter change; for example,
     * switching filter on an image with two tags keeps both tags and only updates the code,
     * position and offsets.
     */
    private void putUrlAndFilterCode(String key, String code, int seletedPosition, int offsetX, int offsetY) {
        if (mTempUrlsFilterMap == null) mTempUrlsFilterMap = new LinkedHashMap<>();
        UrlFilterEntity entity = getFilterCodeForUrl(key);
        if (entity == null) entity = new UrlFilterEntity();
        entity.mFilterCode = code;
        entity.mUrl = key;
        entity.mSelectedPosition = seletedPosition;
        entity.mScrollX = offsetX;
        entity.mScrollY = offsetY;
        mTempUrlsFilterMap.put(key, entity);
    }

    private void putUrlAndImageTag(String key, List<GLJunTuanImageTagView> value) {
        if (mTempUrlsFilterMap == null) mTempUrlsFilterMap = new LinkedHashMap<>();
        UrlFilterEntity entity = getFilterCodeForUrl(key);
        if (entity == null) entity = new UrlFilterEntity();
        // The copy is needed because value may be entity.mTagViewList itself (onChanged shares
        // that list); clearing it without a copy would empty the source before addAll.
        List<GLJunTuanImageTagView> mTagValues = new ArrayList<>();
        mTagValues.addAll(value);
        entity.mTagViewList.clear();
        entity.mTagViewList.addAll(mTagValues);
        mTempUrlsFilterMap.put(key, entity);
    }

    private void removeUrlAndPos(String url) {
        if (mTempUrlsPositionMap == null) mTempUrlsPositionMap = new LinkedHashMap<>();
        mTempUrlsPositionMap.remove(url);
    }

    private void putUrlAndPos(String key, int value) {
        if (mTempUrlsPositionMap == null) mTempUrlsPositionMap = new LinkedHashMap<>();
        mTempUrlsPositionMap.put(key, value);
    }

    /**
     * Returns the position that onChanged last stored for the path.
     */
    public int getUrlAndPos(String key) {
        if (mTempUrlsPositionMap == null) mTempUrlsPositionMap = new LinkedHashMap<>();
        return mTempUrlsPositionMap.get(key);
    }

    /**
     * 移除图片
     */
    private void removeUrls(ArrayList<String> selectUrls) {
        for (String selectUrl : selectUrls) {
            int position = 0;
            Iterator<String> it = mOrgUrls.iterator();
            while (it.hasNext()) {
                String url = it.next();
                if (selectUrl.equals(url)) {
                    String removeUrl = getCurrentUrl(position);
                    removeUrlAndPos(removeUrl);
                    removeFilterCodeForUrl(removeUrl);
                    removeUrl(position);
                    it.remove();
                }
                position++;
            }
            llImageThum.removeThumDisplayImage(selectUrl);
        }
    }

    @Override
    public IntentFilter getStickyIntentFilter() {
        // Listens for two actions: cropped results after adding more photos, and photos deselected
        // in the album.
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.cn.on_cutPhotoForClever_action");
        filter.addAction("module.zhefengle.cn.on_choosePhotoForUnSlected_action");
        return filter;
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        String action = intent.getAction();
        if ("module.zhefengle.cn.on_cutPhotoForClever_action".equals(action)) {
            // 处理添加更多照片后的来自剪切页面的结果
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ArrayList<String> urls = bundle.getStringArrayList("param-value");
                ArrayList<String> orgUrls = bundle.getStringArrayList("param-value1");
                ArrayList<String> orgSelectedUrls = bundle.getStringArrayList("param-value2");
                // Working and source lists are appended only when the working list is non-empty,
                // and both together, so their indexes keep matching; the selection is updated in
                // either case.
                if (!CollectionUtils.isCollectionEmpty(urls)) {
                    addUrls(urls);
                    addOrgUrls(orgUrls);
                    llImageThum.addImageUrls(urls, orgUrls);
                }
                addOrgSelectedUrls(orgSelectedUrls);
            }
        } else if ("module.zhefengle.cn.on_choosePhotoForUnSlected_action".equals(action)) {
            // 处理选择完图片后的来自选择页面的结果
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ArrayList<String> removeUrls = bundle.getStringArrayList("param-value");
                ArrayList<String> orgSelectedUrls = bundle.getStringArrayList("param-value1");
                // Removal runs only for a non-empty list, while the selection is always refreshed
                // from the extras.
                if (!CollectionUtils.isCollectionEmpty(removeUrls)) {
                    removeUrls(removeUrls);
                }
                addOrgSelectedUrls(orgSelectedUrls);
            }
        }
    }

    /**
     * 根据当前的位置标记获取具体的路径
     *
     * @param position 位置
     * @return 路径
     */
    private String getCurrentUrl(int position) {
        return mUrls.get(position);
    }

    /**
     * 根据位置返回当前的原图
     *
     * @param position 位置
     * @return 原图
     */
    private String getOrgUrl(int position) {
        return mUrls.get(position);
    }

    /**
     * Returns zero when the list was never set.
     */
    private int getPhotoCount() {
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public void finish() {
        // Working files are deleted before the activity closes.
        removeUrls();
        super.finish();
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, every list stays null and the open type stays 1000.
        if (bundle != null) {
            mUrls = bundle.getStringArrayList("param-value");
            mOpenType = bundle.getInt("param-value1", 1000);
            mOrgUrls = bundle.getStringArrayList("param-value2");
            mOrgSelectedUrls = bundle.getStringArrayList("param-value3");
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        mTusdkLogic = new FilterHelper(mContext);

        // 当滤镜管理器加载完成后会回调这个方法 可选
        mTusdkLogic.checkFilterManager(new FilterManager.FilterManagerDelegate() {
            @Override
            public void onFilterManagerInited(FilterManager manager) {
                AppLog.debug(TAG, "初始化完成");
            }
        });
        // Rendered outputs are written here; getSaveFilePath adds a trailing slash if it is
        // missing.
        mSaveTempFilterPath = FileUtils.getTempFilterDir(mContext);
        mTagViewList = new ArrayList<>();
    }

    @Override
    public void initView() {
        setContentView( R.layout.activity_clever_photo_layout);

        svProgressHUD = new SVProgressHUD(mContext);

        ivLeft = (ImageView) findView( R.id.ivLeft);
        llImageThum = (GLCleverThumPhotoView) findView( R.id.llImageThum);
        tvNextText = (TextView) findView( R.id.tvNextText);

        // Set before the strip receives this activity as its listener, so that the first check,
        // whenever it arrives, creates the edit fragment.
        isFristLoading = true;
        llImageThum.addImageUrls(mUrls, mOrgUrls, this);

        // 打开页面的信息
        setSenDataProperties();
    }

    /**
     * 打开页面的信息
     */
    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel( mContext, mPageName, mViewPageDataModel);
    }

    @Override
    public void setListener() {
        // Both views go through the repeat-click guard, and their clicks land in onNoFastClick.
        FastClickGuard.setOnNoFastClickListener( ivLeft, this);
        FastClickGuard.setOnNoFastClickListener( tvNextText, this);
    }

    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.tvNextText:
                nextPost();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        String content = ResUtil.getString( R.string.want_to_cancel_display);
        String btnText = ResUtil.getString( R.string.cancel_with_pain);
        String cancelText = ResUtil.getString( R.string.do_not_cancel);
        DialogUtils.createCustomDialog(this, ResUtil.getString( R.string.dialog_title_tips), content, btnText, cancelText, true, new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delFileAndPop();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }

    private void delFileAndPop() {
        removeAllFilterUrl();
        ActivityNavigator.getInstance().finishActivity(this);
    }

    /**
     * 跳转到下一步
     */
    private void nextPost() {
        LoadingUtil.showLoading(mContext);
        removeAllFilterUrl();
        mApp.getDataManager().submit(new ThreadPool.Job<Void>() {
            @Override
            public Void run() {
                // Outputs are added in the order of mUrls, so the next page receives them in
                // thumbnail order.
                for (String url : mUrls) {
                    UrlFilterEntity entity = getFilterCodeForUrl(url);
                    Bitmap bitmap;
                    // Images with no entity or an empty filter code are saved unfiltered.
                    if (entity == null || TextUtils.isEmpty(entity.mFilterCode)) {
                        bitmap = BitmapHelper.getBitmap(new File(url));
                    } else {
                        String filterCode = entity.mFilterCode;
                        bitmap = FilterHelper.applyFilter(BitmapHelper.getBitmap(new File(url)), filterCode);
                    }
                    String saveFilePath = getSaveFilePath(url);
                    BitmapHelper.saveBitmap(new File(saveFilePath), bitmap, 100);
                    ImagePOJO pojo = new ImagePOJO();
                    pojo.setUrl(saveFilePath);
                    List<JunTuanImageTagPOJO> tagPOJOList = new ArrayList<>();
                    // Tags are attached only when the image has an entity; otherwise the image tag
                    // list is left unset.
                    if (entity != null) {
                        for (GLJunTuanImageTagView tagView : entity.mTagViewList) {
                            tagPOJOList.add(tagView.getImageTag());
                        }
                        pojo.setImgTag(tagPOJOList);
                    }
                    // Width and height are both set to the screen width, so every output is
                    // described as square.
                    float screenWidth = DeviceUtils.getScreenWidth();
                    pojo.setWidth(screenWidth);
                    pojo.setHeight(screenWidth);
                    putFilterUrl(pojo);
                }
                return null;
            }
        }, new FutureListener<Void>() {
            @Override
            public void onFutureDone(ManagedFuture<Void> future) {
                toNext();
            }
        });

    }

    @NonNull
    private String getSaveFilePath(String url) {
        String fileName = "";
        int lastIndexOf = url.lastIndexOf("/");
        if (lastIndexOf != -1) {
            fileName = System.currentTimeMillis() + "_" + url.substring(lastIndexOf + 1, url.length());
        }
        if (!mSaveTempFilterPath.endsWith("/")) {
            mSaveTempFilterPath = mSaveTempFilterPath + "/";
        }
        return mSaveTempFilterPath + fileName;
    }

    private void toNext() {
        // Loading is hidden before routing, whatever the open type.
        LoadingUtil.dismissLoading(mContext);
        ArrayList<ImagePOJO> urls = getTempUrls();
        switch (mOpenType) {
            case 1000:
            case 1001:
            case 1003: {
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                // Opens the post page with the outputs, the source paths and the selection.
                ActivityLauncher.openPostDisplayGoods( mContext, urls, mOrgUrls, mOrgSelectedUrls, true, viewPageDataModel);
            }
            break;
            case 1002: {
                // For type 1002, the results go back by broadcast and this screen closes.
                Intent intent = new Intent();
                intent.setAction("module.zhefengle.cn.on_choosePhotoForPost_action");
                intent.putExtra("param-value", urls);
                intent.putStringArrayListExtra("param-value1", mOrgUrls);
                intent.putStringArrayListExtra("param-value2", mOrgSelectedUrls);
                this.sendBroadcast(intent);
                ActivityNavigator.getInstance().finishActivity(this);
            }
            break;
        }
    }

    /**
     * Returns the live list, which is null if nextPost has never run.
     */
    public ArrayList<ImagePOJO> getTempUrls() {
        return mFilterUrlsList;
    }

    public int getFilterUrlLength() {
        return mFilterUrlsList == null ? 0 : mFilterUrlsList.size();
    }

    public void putFilterUrl(ImagePOJO url) {
        // The list is created even when the argument is null, which is then ignored.
        if (mFilterUrlsList == null) mFilterUrlsList = new ArrayList<>();
        if (url == null) return;
        mFilterUrlsList.add(url);
    }

    @Override
    public void onChanged(final int position, boolean isChecked) {
        mCurrentPosition = position;
        if (isChecked) {
            mCurrentUrl = getCurrentUrl(position);
            if (isFristLoading) {
                isFristLoading = false;
                openTueditTurnAndCut();
            } else {
                UrlFilterEntity entity = getFilterCodeForUrl(mCurrentUrl);
                if (entity != null && !TextUtils.isEmpty(entity.mFilterCode)) {
                    String orgUrl = getOrgUrl(position);
                    Bitmap bitmap = BitmapHelper.getBitmap(new File(orgUrl));
                    final String filterCode = entity.mFilterCode;
                    final String url = mCurrentUrl;
                    mFilterFragment.setImage(bitmap);
                    mApp.getDataManager().submit(new ThreadPool.Job<Bitmap>() {
                        @Override
                        public Bitmap run() {
                            return FilterHelper.applyFilter(BitmapHelper.getBitmap(new File(url)), filterCode);
                        }
                    }, new FutureListener<Bitmap>() {
                        @Override
                        public void onFutureDone(ManagedFuture<Bitmap> future) {
                            // Drawn only if the user has not switched to another image in the
                            // meantime.
                            if (url.equals(mCurrentUrl)) drawFilterImage(mFilterFragment, future.get());
                        }
                    });
                    mFilterFragment.restoreFilterState(entity.mSelectedPosition, bitmap, entity.mScrollX, entity.mScrollY);
                } else {
                    Bitmap bitmap = BitmapHelper.getBitmap(new File(mCurrentUrl));
                    if (bitmap != null) {
                        drawImage(mFilterFragment, bitmap);
                        mFilterFragment.restoreFilterState(0, bitmap, 0, 0);
                    }
                }
                FrameLayout container = mFilterFragment.getTagsContainer();
                // The previous image's tag views are removed before this image's views are added.
                container.removeAllViews();
                mTagViewList = null;
                if (entity != null && !CollectionUtils.isCollectionEmpty(entity.mTagViewList)) {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The saved list itself is shared, so tags added or deleted later change the
                    // entity without a separate save.
                    mTagViewList = entity.mTagViewList;
                    Iterator it = mTagViewList.iterator();
                    while (it.hasNext()) {
                        GLJunTuanImageTagView tagView = (GLJunTuanImageTagView) it.next();
                        container.addView(tagView, lp);
                    }
                } else {
                    mTagViewList = new ArrayList<>();
                }
            }
            // The position is recorded on every checked event, including the first one.
            putUrlAndPos(mCurrentUrl, position);
        }
    }

    @Override
    public void onTagSelected() {

    }

    @Override
    public void onFilterSelected() {

    }

    private void openTueditTurnAndCut() {
        // Builds the filter fragment with its two layouts, gives it the current image, registers
        // this activity as both delegate and listener, and puts it in the image container; every
        // later use of mFilterFragment depends on this having run.
        mFilterFragment = (GLCleverPhotoFragment) mTusdkLogic.createEditFragmentWithFilters(
                GLCleverPhotoFragment.class, GLCleverPhotoFragment.getLayoutId(),GLCleverPhotoFragment.getFilterItemLayoutId());

        File file = new File(mCurrentUrl);

        mFilterFragment.setImage(BitmapHelper.getBitmap(file));
        mFilterFragment.setDelegate(this);
        // 设置监听器监听结果返回

        mFilterFragment.setListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flImageContainer, mFilterFragment);
        fragmentTransaction.commit();
    }

    private void drawFilterImage(TuEditTurnAndCutFragment fragment, Bitmap bitmap) {
        // A null filter result is ignored; only the large view is updated, with zoom reset, so
        // onSwitchFilter redraws the thumbnail on its own.
        if(bitmap==null)return;
        TuSdkTouchImageView imageView = (TuSdkTouchImageView) fragment.getImageView();
        if (imageView != null) {
            imageView.resetZoom();
            imageView.resetZoomToCenter();
            imageView.setImageBitmap(bitmap, ImageOrientation.Up);
            imageView.invalidateTargetView();
        }
    }

    private void drawImage(TuEditTurnAndCutFragment fragment, Bitmap bitmap) {
        // Unlike drawFilterImage, this also sets the fragment's image and the thumbnail.
        if (bitmap == null) return;
        fragment.setImage(bitmap);
        drawThumImage(bitmap);

        TuSdkTouchImageView imageView = (TuSdkTouchImageView) fragment.getImageView();
        if (imageView != null) {
            imageView.resetZoom();
            imageView.resetZoomToCenter();
            imageView.setImageBitmap(bitmap, ImageOrientation.Up);
            imageView.invalidateTargetView();
        }
    }

    private void drawThumImage(Bitmap bitmap) {
        if (bitmap == null) return;
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        llImageThum.setThumDisplayImage(drawable);
    }

    @Override
    public void onClickChooseGoods() {
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
        // Hides the tag-type chooser and opens the goods picker with request code 1, whose result
        // is handled in onActivityResult.
        mFilterFragment.setTagTypeVisibility(View.GONE);
        ActivityLauncher.openJunTuanShowGoods( mContext, 1, viewPageDataModel);
    }

    @Override
    public void onClickAddDesc() {
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
        // Request code 2 leads to the description branch in onActivityResult.
        mFilterFragment.setTagTypeVisibility(View.GONE);
        ActivityLauncher.openJunTuanAddDesc( mContext, 2, viewPageDataModel);
    }

    @Override
    public void onClickAddImage() {
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
        // Results from the album come back through the sticky broadcasts, not through
        // onActivityResult.
        ActivityLauncher.openAlbumWithList( mContext, 1001, mOrgSelectedUrls, viewPageDataModel);
    }

    @Override
    public void onClickTagView(final FrameLayout fl_image_container, MotionEvent me) {
        // With no pending tag, a tap starts a new one if fewer than three exist: its position is
        // computed from the tap point and the container size, and the type chooser is shown. The
        // view is added to the container only later, in setTagView.
        if (mCurrentTagView == null) {  // 添加标签
            if (mTagViewList.size() < 3) {
                mFilterFragment.setTagTypeVisibility(View.VISIBLE);
                mCurrentTagView = new GLJunTuanImageTagView(mContext);
                JunTuanImageTagPOJO imageTag = new JunTuanImageTagPOJO();
                imageTag.setContainer(fl_image_container.getWidth(), fl_image_container.getHeight());
                imageTag.setActualX(me.getX(), mCurrentTagView.getWidth());
                imageTag.setActualY(me.getY(), mCurrentTagView.getHeight());
                mCurrentTagView.setImageTag(imageTag, fl_image_container.getWidth(), fl_image_container.getHeight());
            } else {
                NetworkToastUtil.showToast(mContext, "最多只能添加3个标签");
            }
        } else {  // 取消添加标签
            // A pending tag is removed from the container only when its tag type is 0; in either
            // case the pending tag is dropped and the chooser is hidden.
            if (mCurrentTagView.getImageTag().getType() == 0) {
                fl_image_container.removeView(mCurrentTagView);
            }
            mCurrentTagView = null;
            mFilterFragment.setTagTypeVisibility(View.GONE);
        }
    }

    private void setPopUp(GLJunTuanImageTagView junTuanImageTagView) {
        // Builds a three-item menu (reverse, edit, delete) in that order; its positions 0 to 2
        // match the cases below.
        List<String> titles = new ArrayList<String>();
        titles.add(ResUtil.getString( R.string.reverse));
        titles.add(ResUtil.getString( R.string.edit));
        titles.add(ResUtil.getString( R.string.delete));
        new GLPopUpList().init(mContext, junTuanImageTagView, titles, junTuanImageTagView, new GLPopUpList.OnPopupListClickListener() {

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                mCurrentTagView = (GLJunTuanImageTagView) contextView;
                switch (position) {
                    case 0: // 切换朝向
                        mCurrentTagView.toggleDirection();
                        break;
                    case 1: // 编辑
                        toEditImageTag();
                        break;
                    case 2: // 删除
                        // Deleting removes the view from the container and from the list, then
                        // saves the shortened list for the current path.
                        mFilterFragment.getTagsContainer().removeView(mCurrentTagView);
                        mTagViewList.remove(mCurrentTagView);
                        putUrlAndImageTag(mCurrentUrl, mTagViewList);
                        mCurrentTagView = null;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void toEditImageTag() {
        // Type 1 reopens the goods picker and type 2 reopens the description screen, both with the
        // existing tag; any other type does nothing.
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
        JunTuanImageTagPOJO imageTag = mCurrentTagView.getImageTag();
        if (imageTag.getType() == 1) {
            ActivityLauncher.openJunTuanShowGoods( mContext, 1, imageTag, viewPageDataModel);
        } else if (imageTag.getType() == 2) {
            ActivityLauncher.openJunTuanAddDesc( mContext, 2, imageTag, viewPageDataModel);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result drops the pending tag. A new tag was never added to the container, so it
        // is discarded, while a tag being edited keeps its old data.
        if (resultCode == Activity.RESULT_OK) {
            JunTuanImageTagPOJO imageTag;
            switch (requestCode) {
                case 1:  // 选择商品后返回
                    // The tag data is replaced with the one returned by the picker, while code 2
                    // only changes the description of the existing tag.
                    imageTag = (JunTuanImageTagPOJO) data.getSerializableExtra("DisplayGoods");
                    if (mCurrentTagView != null) {
                        mCurrentTagView.setImageTag(imageTag);
                        setTagView();
                    }
                    break;
                case 2:  // 编辑文字描述后返回
                    if (mCurrentTagView != null) {
                        mCurrentTagView.getImageTag().setDesc(data.getStringExtra("desc"));
                        setTagView();
                    }
                    break;
                default:
                    break;
            }
        } else {
            mCurrentTagView = null;
        }
    }

    private void setTagView() {
        // Refreshes the tag view and makes it draggable. A tag not yet in the list is added to the
        // list and container, given its menu and click handler, and saved for the current path.
        // The pending tag is then cleared so the next tap starts fresh.
        mFilterFragment.setTagTypeVisibility(View.GONE);
        mCurrentTagView.setValues();
        mCurrentTagView.isCanDrag(true);
        if (!mTagViewList.contains(mCurrentTagView)) {
            mTagViewList.add(mCurrentTagView);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mFilterFragment.getTagsContainer().addView(mCurrentTagView, lp);
            setPopUp(mCurrentTagView);
            // This is the view just added; it is captured as a final variable because
            // mCurrentTagView is cleared before any click can arrive.
            final GLJunTuanImageTagView tagView = mTagViewList.get(mTagViewList.size() - 1);
            tagView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // A tap that ends a drag does not open the editor.
                    if (!tagView.isOnMove) {
                        mCurrentTagView = tagView;
                        toEditImageTag();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            putUrlAndImageTag(mCurrentUrl, mTagViewList);
        }
        mCurrentTagView = null;
    }

    @Override
    public void onSwitchFilter(final String filterCode, final int position, final int offsetX, final int offsetY) {
        final String url = mCurrentUrl;
        mApp.getDataManager().submit(new ThreadPool.Job<Bitmap>() {
            @Override
            public Bitmap run() {
                return FilterHelper.applyFilter(BitmapHelper.getBitmap(new File(url)), filterCode);
            }
        }, new FutureListener<Bitmap>() {
            @Override
            public void onFutureDone(ManagedFuture<Bitmap> future) {
                Bitmap bitmap = future.get();
                if (url.equals(mCurrentUrl)) {
                    drawThumImage(bitmap);
                    drawFilterImage(mFilterFragment, bitmap);
                }
                putUrlAndFilterCode(url, filterCode, position, offsetX, offsetY);
            }
        });
    }

    /**
     * Per-image edit state; the private constructor means only this activity creates it, and the
     * tag list starts non-null so putUrlAndImageTag can clear it directly.
     */
    public static class UrlFilterEntity implements Serializable {
        public List<GLJunTuanImageTagView> mTagViewList = new ArrayList<>();

        private UrlFilterEntity() {
            super();
        }

        public String mFilterCode;
        public String mUrl;
        public int mSelectedPosition;
        public int mScrollX;
        public int mScrollY;

    }
}
