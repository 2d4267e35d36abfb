/*
 * Shows a shareable card for one goods item and lets the user share it or save it as an image.
 * initView reads the share id from the intent and starts fetchData, which posts it to the server
 * and passes the returned model to setData. setData loads the images with Glide and fills the
 * texts; the QR code is shrunk to a square thumbnail and then made transparent on near-white
 * pixels in ColorFilterTask. The loading indicator shown in fetchData is dismissed only on a
 * failure path, on a null model, or when that task finishes. The footer buttons snapshot
 * mShareLayout to mSavePath, and onResume deletes that file again unless it was downloaded.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.UMShareAPI;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.ImageTextSharePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.CircleImageView;

import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.FastClickGuard;
import app.util.DeviceUtils;
import app.util.LoadingUtil;
import app.util.FileUtils;
import app.common.util.UserSession;
import app.common.NetworkToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class GoodsDetailImgTxtShareActivity extends GLParentActivity {

    /**
     * Created lazily on the first share click and reused for later shares.
     */
    private GLShareUtil mShareUtil;
    /**
     * 商品详情-图文分享UI
     */
    private RelativeLayout mShareLayout;

    private CircleImageView mAvatarImageView;
    private ImageView mGoodsImageView;
    private TextView mGoodsNameTextView;
    private TextView mNewPriceTextView;
    private TextView mOldPriceTextView;

    private ImageView mCodeImageView;

    private TextView mCountryTextView;
    private ImageView mCountryImageView;

    private TextView mScanDetailTitleTextView;
    private TextView mScanDetailTextView;

    private TextView mWxShareTextView;
    private TextView mDownloadTextView;

    /**
     * Id from the launching intent's "shareId" extra; 0 means no id was passed, and the activity
     * finishes.
     */
    private long mShareId;

    /**
     * Fixed once in initView, so every save during this activity's life overwrites the same file.
     */
    private String mSavePath;

    /**
     * Holds the most recent QR processing task.
     */
    private ColorFilterTask mColorFilterTask;

    private String mPageName = "商品详情图文分享";

    @Override
    public boolean needUserLogin() {
        return true;
    }

    /**
     * 将接近白色的像素设为透明，其余像素保持原色
     */
    private Bitmap changeBitmap(Bitmap oldbmp) {
        // Each pixel is copied into pix with its alpha set to 0 or 0xFF. The loops read
        // getPixel(j, i), so the input is expected to be square, as the thumbnail from
        // onResourceReady is.
        int width = oldbmp.getWidth();
        int height = oldbmp.getHeight();
        int pix[] = new int[width * height];
        int index = 0;
        // A channel must be strictly above 240: (250, 245, 241) becomes transparent, while (250,
        // 245, 240) stays opaque.
        int threshold = 240;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pixel = oldbmp.getPixel(j, i);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                int alpha = 0xFF;
                boolean flag = red > threshold && green > threshold && blue > threshold;
                if (flag) {
                    alpha = 0x00;
                }
                pix[index++] = Color.argb(alpha, red, green, blue);
            }
        }
        // Builds a new ARGB_8888 bitmap from the filled array; the source bitmap is left as it
        // was.
        return Bitmap.createBitmap(pix, height, width, Bitmap.Config.ARGB_8888);
    }

    /**
     * Start time of the last conversion; it is set on the background thread and read in
     * onPostExecute to log the elapsed milliseconds.
     */
    private long time;

    /**
     * Runs changeBitmap off the main thread and shows the result in the given ImageView.
     */
    public class ColorFilterTask extends AsyncTask<Bitmap, Void, Bitmap> {

        private ImageView mImageView;

        public ColorFilterTask(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        public Bitmap doInBackground(Bitmap... params) {
            Log.e("tag", "开始转换");
            time = System.currentTimeMillis();
            return changeBitmap(params[0]);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Log.e("tag", "转换完成：" + (System.currentTimeMillis() - time));
            // The QR code is the last item to finish, so the loading indicator started in
            // fetchData is dismissed here.
            LoadingUtil.dismissLoading(mContext);
            // The target view may be null; the loading indicator is still dismissed in that case.
            if (mImageView != null) {
                mImageView.setImageBitmap(bitmap);
            }
        }
    }

    private void setData(ImageTextSharePOJO pojo) {
        // A null model leaves the card empty, but the loading indicator must still be closed.
        if (pojo == null) {
            LoadingUtil.dismissLoading(mContext);
            return;
        }
        Glide.with(mContext).load(pojo.getTrademarkImg()).into(mAvatarImageView);
        Glide.with(mContext).load(pojo.getItemImg()).into(mGoodsImageView);
        Glide.with(mContext).load(pojo.getShopLogo()).into(mCountryImageView);

        String qrCodeUrl = pojo.getQrCodeUrl();
        // The user's token is appended only when the URL has none. The URL is expected to already
        // carry a query string, because the separator added is "&".
        if (!qrCodeUrl.contains("&token=")) {
            qrCodeUrl += "&token=" + UserSession.getToken(mContext);
        }

        // The QR code is loaded as a raw bitmap, not straight into the view, so that it can be
        // resized and filtered first.
        Glide.with(mContext)
                .asBitmap()
                .load(qrCodeUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Without this the loading indicator would stay up when the QR image
                        // cannot be loaded.
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A 73 dp square: on a density of 3.0 that is 219 x 219 px. This keeps the
                        // per-pixel loop in changeBitmap small and square.
                        int imageSize = DeviceUtils.dpToPx(73f);
                        Bitmap mResultBitmap = ThumbnailUtils.extractThumbnail(resource, imageSize, imageSize);

                        mColorFilterTask = new ColorFilterTask(mCodeImageView);
                        mColorFilterTask.execute(mResultBitmap);
                    }
                });

        mGoodsNameTextView.setText(pojo.getItemTitle());
        mCountryTextView.setText(pojo.getShopName());
        mScanDetailTitleTextView.setText(pojo.getSummaryTitle());
        mScanDetailTextView.setText(pojo.getSummaryContent());
        mNewPriceTextView.setText(pojo.getCurPrice());
        mOldPriceTextView.setText(pojo.getOriPrice());
    }

    private void fetchData() {
        // Shown here and dismissed by whichever path ends the request or the QR processing.
        LoadingUtil.showLoading(mContext);
        Map<String, Object> signMap = new HashMap<>();
        // Sent as signed parameters along with shareId to the image-text endpoint.
        signMap.put("type", 1);
        signMap.put("shareId", mShareId);

        // Registered with the activity's subscriptions. The request runs on the io scheduler, and
        // the callbacks are delivered on the main thread.
        addSubscription(
                RetrofitClient.createService()
                        .postImageTextShare("link/create_image_text.html", RetrofitClient.signParams(mContext, signMap))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ImageTextSharePOJO>(mContext) {
                            @Override
                            public void success(GsonResult<ImageTextSharePOJO> result) {
                                super.success(result);
                                // setData takes over the loading indicator from here, including
                                // the case where the model is null.
                                setData(result.getModel());
                            }

                            @Override
                            public void failure(GsonResult<ImageTextSharePOJO> result) {
                                super.failure(result);
                                // The failure callbacks here, on token expiry, timeout and
                                // connection failure, all close the indicator after the base
                                // handling.
                                LoadingUtil.dismissLoading(mContext);
                            }

                            @Override
                            public void tokenExpired() {
                                super.tokenExpired();
                                LoadingUtil.dismissLoading(mContext);
                            }

                            @Override
                            public void requestTimeout() {
                                super.requestTimeout();
                                LoadingUtil.dismissLoading(mContext);
                            }

                            @Override
                            public void connectFailed() {
                                super.connectFailed();
                                LoadingUtil.dismissLoading(mContext);
                            }
                        })
        );
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_goods_detail_img_txt_share);
        mGoodsImageView = findView(R.id.goods_image);
        mAvatarImageView = findView(R.id.avatar);
        mGoodsNameTextView = findView(R.id.goods_name);
        mNewPriceTextView = findView(R.id.new_price);
        mOldPriceTextView = findView(R.id.old_price);
        mCodeImageView = findView(R.id.code_image);
        mCountryTextView = findView(R.id.share_country);
        mCountryImageView = findView(R.id.share_country_img);
        mScanDetailTitleTextView = findView(R.id.scan_detail_title);
        mScanDetailTextView = findView(R.id.scan_detail);

        mShareLayout = findView(R.id.share_layout);

        mWxShareTextView = findView(R.id.footer_left_button);
        mDownloadTextView = findView(R.id.footer_right_button);

        initHeader();

        // Read after initHeader but before fetchData, so the request never goes out with a missing
        // id unless finish is still pending.
        mShareId = getIntent().getLongExtra("shareId", 0);
        if (mShareId == 0) {
            finish();
        }

        // The file name is the current time in milliseconds with ".jpg", placed in the external
        // storage root.
        mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + System.currentTimeMillis() + ".jpg";

        // Posted so that the view has been laid out and getWidth returns its real width.
        mGoodsImageView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mGoodsImageView.getLayoutParams();
                // Height is width / 0.875, so a 700 px wide image becomes 800 px tall.
                layoutParams.height = (int) (mGoodsImageView.getWidth() / 0.875D);
                mGoodsImageView.setLayoutParams(layoutParams);
            }
        });

        // Strikes through the original price. This call replaces the paint flags rather than
        // adding to them.
        mOldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        fetchData();
    }

    @Override
    public void initData() {

    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.image_and_text);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewCode) {
                if (viewCode == TitleBar.CLICK_LEFT_ICON) {
                    ActivityNavigator.getInstance().finishActivity(GoodsDetailImgTxtShareActivity.this);
                }
            }
        });
    }

    private void notifyAlbum() {
        // Broadcasts a media scan for the saved or deleted file so that the gallery picks up the
        // change.
        Uri fileUri = FileUtils.getFileUri(ZFLApplication.getApplication().getApplicationContext(), new File(mSavePath));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
        sendBroadcast(intent);
    }

    private void saveImage() {
        // The cache gives a bitmap of the whole card as currently drawn; it is disabled again
        // afterwards to free it.
        mShareLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = mShareLayout.getDrawingCache();
        if (bitmap != null) {
            // Only reached when a snapshot was produced; otherwise no file is written and the
            // callers report failure.
            FileUtils.saveBitmap(mSavePath, bitmap);

            notifyAlbum();
        }

        mShareLayout.setDrawingCacheEnabled(false);
    }

    /**
     * Set once a download succeeds and never cleared, so from then on onResume keeps the file.
     */
    private boolean mIsSavedImg = false;

    @Override
    public void onNoFastClick(View view) {
        // Both buttons write a fresh snapshot first, then check that the file exists to decide
        // between success and a failure toast.
        switch (view.getId()) {
            case R.id.footer_left_button:
                //微信分享
                saveImage();
                if (mShareUtil == null) {
                    mShareUtil = new GLShareUtil(this);
                }
                // The file, not the bitmap, is handed to the share utility, so a failed save shows
                // "分享失败".
                File shareImgFile = new File(mSavePath);
                if (shareImgFile.exists()) {
                    mShareUtil.shareImageFile(shareImgFile);
                } else {
                    NetworkToastUtil.showToast(mContext, "分享失败");
                }
                break;
            case R.id.footer_right_button:
                saveImage();
                File sharedFile = new File(mSavePath);
                if (sharedFile.exists()) {
                    NetworkToastUtil.showToast(mContext, "已保存在相册");
                    mIsSavedImg = true;
                } else {
                    NetworkToastUtil.showToast(mContext, "下载图片失败");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /* 释放资源 */
        UMShareAPI.get(this).release();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The image written for sharing is only temporary. When the user comes back from the share
        // screen, it is deleted unless a download has kept it. On the first resume no path is set
        // yet, so nothing happens.
        if (!mIsSavedImg && mSavePath != null) {
            /* 删除图片 */
            File sharedFile = new File(mSavePath);
            // The scan is only triggered when a file was actually removed.
            if (sharedFile.exists() && sharedFile.isFile()) {
                sharedFile.delete();

                notifyAlbum();
            }
        }
    }

    @Override
    public void setListener() {
        // Clicks go through FastClickGuard, so rapid repeat taps on either button do not save or
        // share twice.
        FastClickGuard.setOnNoFastClickListener(mWxShareTextView, this);
        FastClickGuard.setOnNoFastClickListener(mDownloadTextView, this);
    }

}
