/*
 * Shows review images full screen in a swipeable pager and lets the user save the current one to
 * the gallery. The first step is initData, which reads the image URL lists, start position,
 * picture type and counter mode from the intent extras. Next, initView builds the adapter and
 * chooses a dot indicator or a "n/total" text counter. The indicator relays page changes back to
 * onPageSelected. A tap closes the screen, and a long press opens an action sheet whose save item
 * first asks for storage permission. On Android Q and later it saves through a Glide-loaded bitmap
 * and a content URI; on older releases it copies the image from the disk cache into a shared
 * folder and asks the media scanner to index it.
 */
package com.teldano.module.zhefengle.app.act;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLReviewImageAdapter;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.photoview.HackyViewPager;
import com.teldano.module.zhefengle.app.view.ActionSheet;
import com.viewpagerindicator.CirclePageIndicator;

import app.album.logic.ActionSheetHelper;
import app.common.util.PermissionHelper;
import app.share.ActivityNavigator;
import app.util.ImageUtil;
import app.util.ImageLoaderHelper;
import app.util.FileUtils;
import app.util.FontUtils;
import android.graphics.BitmapFactory;
import app.util.AppLog;
import app.util.ResUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查看评论图片
 */
public class GLReviewImageActivity extends GLParentActivity implements ViewPager.OnPageChangeListener {

    /**
     * Extra key for a boolean: true shows the text page counter, false or absent shows the dot
     * indicator.
     */
    public static final String KEY_CURRETN_PAGER_IS_NUM = "key-current-is-num";

    public static final String KEY_REVIEW_PIC_TYPE = "key-pic-type";

    public static final String KEY_REVIEW_PIC_THUM_URLS = "key-pic-thumUrls";

    public static final String KEY_REVIEW_PIC_URLS = "key-pic-urls";
    public static final String KEY_REVIEW_PIC_POSITION = "key-pic-position";

    /**
     * HEADER图片
     */
    public static final int TYPE_PIC_HEADER = 10001;
    /**
     * 其他
     */
    public static final int TYPE_PIC_OTHER = 10002;
    /**
     * Thumbnail and full-size URL lists from the extras, handed unchanged to the adapter; either
     * may stay null when the extra is absent.
     */
    private ArrayList<String> mThumUrls = null;
    private ArrayList<String> mUrls = null;
    private int mSelectedPosition = 0;
    private int mPicType = TYPE_PIC_OTHER;
    private boolean isPagerNum = false;

    private CirclePageIndicator indicatorPoster = null;
    private TextView tvPage = null;
    private HackyViewPager hvpPager = null;
    private GLReviewImageAdapter mAdapter = null;

    /**
     * Image count shown after the slash in the text counter; 0 when no URL list was passed.
     */
    private int mTotalSize = 0;
    private ActionSheetHelper mActionSheetLogic = null;

    /**
     * Holds the JPEG most recently written by downloadImage; the save pipeline reads it when it is
     * subscribed.
     */
    public File mFile;
    private SVProgressHUD svProgressHUD;
    /**
     * Static reference to the live instance, set in initView and cleared in onDestroy.
     */
    public static Activity mActivity;

    @Override
    public void onDestroy() {
        // Cleared only when it still points at this instance, so a newer instance that has already
        // replaced it keeps its reference when an older one is destroyed.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        // 1. 取值
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mThumUrls = bundle.getStringArrayList(KEY_REVIEW_PIC_THUM_URLS);
            mUrls = bundle.getStringArrayList(KEY_REVIEW_PIC_URLS);
            mSelectedPosition = bundle.getInt(KEY_REVIEW_PIC_POSITION);
            // Bundle.getInt returns 0 for a missing key, so when extras exist but carry no type,
            // mPicType becomes 0 rather than keeping TYPE_PIC_OTHER.
            mPicType = bundle.getInt(KEY_REVIEW_PIC_TYPE);

            isPagerNum = bundle.getBoolean(KEY_CURRETN_PAGER_IS_NUM, false);
        }
        // Computed outside the null check so a missing bundle or URL list gives a counter total of
        // 0 instead of a crash.
        mTotalSize = mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_review_image_layout);
        svProgressHUD = new SVProgressHUD(mContext);
        mActivity=this;
        hvpPager = (HackyViewPager) findView(R.id.hvpPager);
        LinearLayout llPage = (LinearLayout) findView(R.id.llPage);
        tvPage = (TextView) findView(R.id.tvPage);
     tvPage.setTypeface(FontUtils.loadTypeface(mContext));
        indicatorPoster = (CirclePageIndicator) findView(R.id.indicatorPoster);
        mAdapter = new GLReviewImageAdapter(mContext, mUrls, mThumUrls, mPicType, null);
        mAdapter.setTapListener(mClickTapListener);
        mAdapter.setLongClickListener(mLongClickListener);
        hvpPager.setAdapter(mAdapter);
        // The indicator is bound to the pager before its position is set, so setCurrentItem also
        // moves the pager to the requested image.
        indicatorPoster.setViewPager(hvpPager);
        indicatorPoster.setCurrentItem(mSelectedPosition);
        // In counter mode the text is filled once here for the start image; later swipes update it
        // through onPageSelected.
        if (isPagerNum) {
            indicatorPoster.setVisibility(View.GONE);
            llPage.setVisibility(View.VISIBLE);
            setCurrentPager(mSelectedPosition);
        } else {
            indicatorPoster.setVisibility(View.VISIBLE);
            llPage.setVisibility(View.GONE);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature and fullscreen flags are applied before super.onCreate, because
        // window features must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * 点击图片，关闭该页面
     */
    private GLReviewImageAdapter.TapListener mClickTapListener = new GLReviewImageAdapter.TapListener() {

        @Override
        public void onTap() {
            // 直接关闭
            ActivityNavigator.getInstance().finishActivity(GLReviewImageActivity.this);
        }

    };

    /**
     * 长按图片
     */
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            showMoreButton();
            // Returning true consumes the long press, so it is not also handled as a tap or a
            // click.
            return true;
        }
    };

    /**
     * 显示更多按钮
     */
    private void showMoreButton() {
        // The sheet has one item, so index 0 in onOtherButtonClick always means "save picture".
        String[] items = new String[]{
                ResUtil.getString(R.string.save_picture)};
        if (mActionSheetLogic == null) {
            mActionSheetLogic = new ActionSheetHelper(this, getSupportFragmentManager());
        }
        mActionSheetLogic.showSheetWithoutTitle(items, new ActionSheet.ActionSheetListener() {

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                switch (index) {
                    // 保存图片
                    case 0:
                        // Saving runs only inside work(), after the storage permission is granted;
                        // if the user refuses, cancel() just logs.
                        new PermissionHelper().requestPermission(GLReviewImageActivity.this,
                                PermissionHelper.getPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                false, 0, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void cancel() {
                                        AppLog.debug("rrrrrr", "cancel");
                                    }

                                    @Override
                                    public void work() {
                                         AppLog.debug("rrrrrr", mAdapter.getItem(hvpPager.getCurrentItem()));
                                        // On Q and later the image is fetched again through Glide
                                        // and written through the content resolver; older releases
                                        // copy the cached file straight into the shared picture
                                        // folder.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            downloadImage(mAdapter.getItem(hvpPager.getCurrentItem()));
                                        } else {
                                            savePictureToFolder();
                                        }

                                    }
                                });
                        break;
                }
            }

             @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }
        });

    }

    /**
     * Saves an image on Q and later: Glide decodes the URL into a bitmap, the bitmap is written as
     * a JPEG to the app's private Pictures folder, and that file is then written out through a
     * MediaStore content URI. An empty URL returns at once with no message.
     */
    private void downloadImage(String imageUrl) {

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        Glide.with(mContext)
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The file name is the current time in milliseconds plus ".jpg", so
                        // repeated saves of the same image create separate files.
                        String imagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + System.currentTimeMillis() + ".jpg";
                        mFile = new File(imagePath);
                        FileUtils.saveBitmap(imagePath, bitmap);
                        if (TextUtils.isEmpty(imageUrl)) {
                            return;
                        }
                        // The Observable emits mFile once on the io scheduler and delivers it on
                        // the main thread, where the HUD messages can be shown.
                        Observable.create(new Observable.OnSubscribe<File>() {
                            @Override
                            public void call(Subscriber<? super File> subscriber) {
                                File file = mFile;
                                subscriber.onNext(file);
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<File>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                svProgressHUD.showInfoWithStatus("图片下载失败");
                            }

                            @Override
                            public void onNext(File file) {
                                AppLog.debug("onNext", "onNext: " + file.getAbsolutePath());

                                try {
                                    // FileUtils.getImageContentUri turns the private file into a
                                    // MediaStore URI; a null result is reported as a failed
                                    // download and nothing else is written.
                                    Uri loadUri = FileUtils.getImageContentUri(mContext, file);
                                    if (loadUri == null) {
                                        svProgressHUD.showInfoWithStatus("图片下载失败");
                                        return;
                                    }

                                    if (loadUri != null) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            Uri outputImageUri = loadUri;//使用uri保存
                                            if (outputImageUri != null) {
                                                // 输出流
                                                OutputStream outputStream = mContext.getContentResolver().openOutputStream(outputImageUri);
                                                if (outputStream != null) {
                                                    try {
                                                        // The saved file is decoded again and compressed as
                                                        // JPEG at quality 90 into the content URI's stream;
                                                        // the finally block closes the stream even when
                                                        // compress or flush throws.
                                                        BitmapFactory.decodeFile(file.getAbsolutePath()).compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                                                        outputStream.flush();
                                                    } finally {
                                                        outputStream.close();
                                                    }
                                                }
                                            }

                                        } else {
                                            String insertImage = null;
                                            try {
                                                // Before Q, the file is added to the gallery through
                                                // MediaStore.insertImage, and the path behind the
                                                // returned URI is handed to the media scanner.
                                                insertImage = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                                                        file.getAbsolutePath(), file.getName(), null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            File imageFile = new File(ImageUtil.getSdPathFromUri(Uri.parse(insertImage), mContext));
                                            // 通知图库更新
                                            FileUtils.scanMediaFile(imageFile, mContext);

                                        }
                                    }

                                    // The success message is reached only if no exception
                                    // occurred; any exception in the block is caught below and
                                    // shows the failure message instead.
                                    svProgressHUD.showSuccessWithStatus("图片下载成功");
                                } catch (Exception e) {
                                    AppLog.debug("rrrrrr", e.toString());
                                    svProgressHUD.showInfoWithStatus("图片下载失败");
                                    e.printStackTrace();
                                }


                            }


                        });

                    }
                });
    }

    /**
     * Saves an image before Q. It takes the cached file for the current page's URL, copies it into
     * MultiImgShareActivity.IMAGE_DIRECTORY and broadcasts a media-scan request for the copy. Any
     * exception, such as a missing cache file, shows the "save failed" string.
     */
    private void savePictureToFolder() {
        String url = mAdapter.getItem(hvpPager.getCurrentItem());
        try {
            File sourceFile = ImageLoaderHelper.getDiskCacheFile(url);
            byte[] data = ImageUtil.readFileBytes(sourceFile.toString());
            // When the full-size cache entry is empty or unreadable as bytes, the cache key for
            // the 120x120 thumbnail (the URL plus "/w/120/h/120") is used instead; its contents
            // are not checked.
            if ((data == null || data.length == 0)) {
                // 如果没有原始图片，则读取缩略图
                sourceFile = ImageLoaderHelper.getDiskCacheFile(url + "/w/120" + "/h/120");
            }

            String resultPath = null;
            // 如果存放图片的文件夹不存在，则先创建
            makeDirectory();
            // 如果是GIF格式图片文件
            if (url.endsWith("gif")) {
                resultPath = MultiImgShareActivity.IMAGE_DIRECTORY + File.separator
                        + System.currentTimeMillis() + ".gif";
            } else {
                resultPath = MultiImgShareActivity.IMAGE_DIRECTORY + File.separator
                        + System.currentTimeMillis() + ".jpg";
            }
            if (TextUtils.isEmpty(resultPath)) {
                return;
            }
            // 拷贝图片到本地
            FileUtils.copyFile(sourceFile.getAbsolutePath(), resultPath);
            // 更新相册
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast carries a URI built from the application context for the new file
            // in the shared folder.
            Uri uri = FileUtils.getFileUri(ZFLApplication.getApplication().getApplicationContext(), new File(resultPath));
            intent.setData(uri);
            mContext.sendBroadcast(intent);

            String messageInfo = ResUtil.getString(R.string.photo_save_to_PhotoAlbum);
            svProgressHUD.showSuccessWithStatus(messageInfo);
        } catch (Exception e) {
            String messageInfo = ResUtil.getString(R.string.photo_save_to_PhotoAlbum_fail);
            svProgressHUD.showInfoWithStatus(messageInfo);
            e.printStackTrace();
        }
    }

    /**
     * 创建存放图片的文件夹
     */
    private void makeDirectory() {
        // mkdir creates only the last path level, so it fails when the parent folder is missing. A
        // failure is only logged, and the copy that follows then fails and lands in the caller's
        // catch.
        File folder = new File(MultiImgShareActivity.IMAGE_DIRECTORY);
        if (!folder.exists()) {
            if (!folder.mkdir()) {
                Log.e("tag", "创建文件夹失败");
            }
        }
        folder = new File(MultiImgShareActivity.IMAGE_DIRECTORY_TEMP);
        if (!folder.exists()) {
            if (!folder.mkdir()) {
                Log.e("tag", "创建临时文件夹失败");
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
         // The exit animation is set after super.finish: no enter animation, and this screen fades
         // out.
         overridePendingTransition(0, R.anim.anim_fade_out);
    }

    /**
     * 设置当前pager位置
     */
    private void setCurrentPager(int position) {
        // Positions are 0-based and the counter is 1-based, so position 2 of 5 images shows "3/5".
        String currentPager = (position + 1) + "/" + mTotalSize;
        tvPage.setText(currentPager);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The dot indicator tracks the page by itself; only counter mode needs its text rewritten
        // here.
        if (isPagerNum) {
            setCurrentPager(position);
        }
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public void setListener() {

        // The listener is registered on the indicator rather than the pager because the indicator
        // is bound to the pager and forwards its page events.
        indicatorPoster.setOnPageChangeListener(this);
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

}
