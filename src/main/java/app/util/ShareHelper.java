/*
 * Builds a share poster inside an activity and shares it as a PNG once all of its parts have
 * finished loading. bindSharePoster inflates the poster stub, resets the static flags and
 * counters, fills the logo, header, QR code, descriptions and goods grid, and starts loads whose
 * callbacks each set a readiness flag or add to a counter. Each completing callback calls
 * checkAndShare, which proceeds only when all four flags are true: it captures the poster view to
 * imagePath, rescans the file and hands it to GLShareUtil. All state is static, so one poster is
 * tracked at a time.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.pojo.ActiveSharePOJO;
import com.teldano.module.zhefengle.app.pojo.DescPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.GoodsView;

import app.common.util.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    /**
     * Used only as a counter: each finished goods-item load appends one entry, and the grid is
     * ready when the size reaches the number of shares.
     */
    private static List<Boolean> shareLoadResults = new ArrayList();
    /**
     * Counts finished description-image loads, successful or failed, and is compared against
     * descImageCount.
     */
    private static List<Boolean> descLoadResults = new ArrayList();
    /**
     * The four readiness gates that shareIfReady checks together; bindSharePoster resets all of
     * them before it queues any load.
     */
    private static boolean qrCodeReady = false;
    private static boolean shareListReady = false;
    private static boolean descReady = false;
    private static boolean posterReady = false;
    /**
     * Number of description entries with a non-null image, counted before any load starts, so each
     * completion is compared against the full total.
     */
    private static int descImageCount = 0;
    /**
     * Path of the PNG the poster is saved to; it is set when the stub is inflated and read by the
     * save, scan, delete and share steps.
     */
    private static String imagePath = null;


    /**
     * Each setter stores the flag and returns the same value.
     */
    public static boolean setPosterReady(boolean isOk) {
        posterReady = isOk;
        return isOk;
    }

    public static String getImagePath() {
        return imagePath;
    }

    public static void checkAndShare(Activity act, String imagePath, GLShareUtil shareUtil, int viewId) {
        shareIfReady(act, imagePath, shareUtil, viewId);
    }

    public static boolean setQrCodeReady(boolean isOk) {
        qrCodeReady = isOk;
        return isOk;
    }

    /**
     * Returns the live list, so entries added by callers change the shared count.
     */
    public static List getDescLoadResults() {
        return descLoadResults;
    }

    public static int getDescImageCount() {
        return descImageCount;
    }

    public static boolean setDescReady(boolean isOk) {
        descReady = isOk;
        return isOk;
    }

    public static List getShareLoadResults() {
        return shareLoadResults;
    }

    public static boolean setShareListReady(boolean isOk) {
        shareListReady = isOk;
        return isOk;
    }


    public static void captureAndSave(Activity act, int viewId) {
        saveViewBitmap(act, viewId);
    }

    /**
     * Does nothing when no path is set or the path is not an existing regular file; the media
     * rescan only follows a successful delete.
     */
    public static void deleteImage(Activity act) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        File imageFile = new File(imagePath);
        if (!imageFile.exists() || !imageFile.isFile()) {
            return;
        }
        boolean hasDelete = imageFile.delete();
        if (hasDelete) {
            scanMediaFile(act);
        }
    }

    /**
     * Expects the stub's layout to contain the share_* views looked up below; they are found on
     * the activity after inflation.
     */
    public static void bindSharePoster(final Activity act, @IdRes int stubId, ActiveSharePOJO vo, final GLShareUtil shareUtil) {
        ViewStub shareVS = (ViewStub) act.findViewById(stubId);
        // After its first inflate a ViewStub leaves the hierarchy, so this branch and the new
        // timestamped path run only once per activity; later calls reuse the earlier imagePath.
        if (shareVS != null) {
            shareVS.inflate();
            imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
        }

        ImageView shareAvaterIv = (ImageView) act.findViewById(R.id.share_avatar);
        ImageView shareHeaderImgIv = (ImageView) act.findViewById(R.id.share_header_img);
        TextView shareGoodsNumTv = (TextView) act.findViewById(R.id.share_goods_num);
        final LinearLayout sharImgTextParent = (LinearLayout) act.findViewById(R.id.share_layout_img_text);
        final GridLayout goodsItemGl = (GridLayout) act.findViewById(R.id.share_layout_goods);
        final ImageView qrCodeImg = (ImageView) act.findViewById(R.id.share_qr_code);
        TextView shareWarningTextTv = act.findViewById(R.id.shareWarningText);
        // Reset all shared state before any load is queued, so the readiness checks count only
        // this poster's loads.
        shareLoadResults.clear();
        descLoadResults.clear();
        qrCodeReady = false;
        shareListReady = false;
        descReady = false;
        posterReady = false;
        descImageCount = 0;
        ViewGroup.LayoutParams pram = shareAvaterIv.getLayoutParams();
        // The logo height keeps the configured ratio to the screen width; for example, a 1080 px
        // screen with a proportion of 2.0 gives 540 px.
        pram.height = (int) (DeviceUtils.getScreenWidth() / vo.getLogoProportion());
        shareAvaterIv.setLayoutParams(pram);
        Glide.with(act).load(vo.getShopLogo()).into(shareAvaterIv);//店家Logo：宽为屏幕宽度，高度按自定义比例显示
        shareGoodsNumTv.setText(vo.getActShareNum());
        String qrCodeUrl = vo.getQrCodeUrl();
        // Append the session token to the QR code URL unless it already carries one.
        if (!qrCodeUrl.contains("&token=")) {
            qrCodeUrl = qrCodeUrl + "&token=" + UserSession.getToken(act);
        }
        // The QR code load sets posterReady on both success and failure, so a broken image never
        // blocks sharing.
        Glide.with(act).load(qrCodeUrl).into(new DrawableImageViewTarget(qrCodeImg){
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                setPosterReady(true);
                checkAndShare(act,imagePath,shareUtil,R.id.share_layout);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                setPosterReady(true);
                checkAndShare(act,imagePath,shareUtil,R.id.share_layout);
            }
        });
        shareWarningTextTv.setText(vo.getShareWarningText());
        pram = shareHeaderImgIv.getLayoutParams();
        pram.height = (int) (DeviceUtils.getScreenWidth() / vo.getProportion());
        shareHeaderImgIv.setLayoutParams(pram);
        // The header image bypasses the disk cache; its load, successful or failed, sets
        // qrCodeReady.
        Glide.with(act).load(vo.getImage()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(new DrawableImageViewTarget(shareHeaderImgIv) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        setQrCodeReady(true);
                        checkAndShare(act,imagePath,shareUtil,R.id.share_layout);
                    }
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        setQrCodeReady(true);
                        checkAndShare(act,imagePath,shareUtil,R.id.share_layout);
                    }
                });
        // Clear earlier description views so that rebinding does not stack entries.
        sharImgTextParent.removeAllViews();

        List<DescPOJO> descApps = vo.getDescApp();
        if (!CollectionUtils.isCollectionEmpty(descApps)) {
            //先计算出有几张页面描述是图片的
            for (int i = 0; i < descApps.size(); i++) {
                DescPOJO descPOJO = descApps.get(i);
                if (descPOJO.getImage() != null) {
                    descImageCount++;
                }
            }
            // With no image entries, no callback would ever set descReady, so it is set here.
            if (descImageCount == 0) {
                descReady = true;
            }
            //逐条写入描述内容
            for (int i = 0; i < descApps.size(); i++) {
                DescPOJO descPOJO = descApps.get(i);
                String image = descPOJO.getImage();
                if (image != null) {
                    final ImageView imageView = new ImageView(act);
                    // The height follows the entry's ratio applied to the screen width minus 20
                    // dp; for example, if dpToPx(20) is 60, a 1080 px screen at ratio 1.5 gives
                    // (1080 - 60) / 1.5 = 680 px.
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.MATCH_PARENT,
                            (int) ((DeviceUtils.getScreenWidth() - DeviceUtils
                                    .dpToPx(20)) / descPOJO.getProportion())
                    );
                    params.bottomMargin = DeviceUtils.dpToPx(10);
                    imageView.setLayoutParams(params);
                    // FIT_XY stretches the image to fill the precomputed box exactly.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(act).load(image).into(new DrawableImageViewTarget(imageView) {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // A failed description image counts as finished, and only the report
                            // that brings the list up to the full image count marks descriptions ready.
                            getDescLoadResults().add(new Boolean(true));
                            if (getDescLoadResults().size() == getDescImageCount()) {
                                setDescReady(true);
                                checkAndShare(act,imagePath,shareUtil,R.id.share_layout);
                            }
                        }
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            getDescLoadResults().add(new Boolean(true));
                            // Same counting as the failure path: only the completion that reaches
                            // the full count triggers the share check.
                            if (getDescLoadResults().size() == getDescImageCount()) {
                                setDescReady(true);
                                checkAndShare(act,imagePath,shareUtil,R.id.share_layout);
                            }
                        }
                    });
                    sharImgTextParent.addView(imageView);
                } else {
                    // Text entries need no loading, so they never affect descReady.
                    TextView desTv = new TextView(act);
                    desTv.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    desTv.setTextColor(act.getResources().getColor(R.color.standard_text_black));
                    desTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    desTv.setPadding(0, 0, 0, DeviceUtils.dpToPx(10));
                    desTv.setLineSpacing(DeviceUtils.dpToPx(4), 1);
                    desTv.setText(descPOJO.getText());
                    sharImgTextParent.addView(desTv);
                }
            }
        } else {
            // A missing or empty description list counts as ready.
            descReady = true;
        }

        goodsItemGl.removeAllViews();
        final List<USAListPOJO> shares = vo.getShares();
        if (!CollectionUtils.isCollectionEmpty(shares)) {
            GoodsView view = null;
            for (int i = 0; i < shares.size(); i++) {
                view = new GoodsView(act);
                // Each GoodsView reports one finish; the grid becomes ready when the report count
                // equals the number of shares, and only that report triggers the share check.
                view.setOnImgLoadFinishCallBack(new GoodsView.OnImgLoadFinishCallBack() {
                    @Override
                    public void onLoadFinish() {

                        getShareLoadResults().add(new Boolean(true));
                        if (getShareLoadResults().size() == shares.size()) {
                            setShareListReady(true);
                            checkAndShare(act,imagePath,shareUtil,R.id.share_layout);
                        }
                    }
                });
                view.setValue(shares.get(i));
                // The grid has two columns, so each item is half the screen width.
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        DeviceUtils.getScreenWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
                int padding = DeviceUtils.dpToPx(9);
                // Even indexes fill the left column, with full padding on the outer left edge and
                // half on the inner edge; odd indexes mirror this. With 27 px, left items get
                // 27/13 and right items 13/27, because 27/2 truncates to 13.
                if (i % 2 == 0) {
                    view.setPadding(padding, 0, padding / 2, 0);
                } else {
                    view.setPadding(padding / 2, 0, padding, 0);
                }
                goodsItemGl.addView(view);
            }
        } else {
            // With no goods, no callback will ever fire, so mark the grid ready and run the check
            // now.
            setShareListReady(true);
            checkAndShare(act, imagePath, shareUtil, R.id.share_layout);
        }
    }

    /**
     * Returns null for a null view. The view must already have a nonzero size, because
     * createBitmap rejects zero dimensions; RGB_565 keeps no alpha channel.
     */
    private static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Shift by the scroll offset so the drawn content matches what the view currently shows.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Asks the media scanner to index the file at imagePath, using a URI from
     * FileUtils.getFileUri.
     */
    public static void scanMediaFile(Activity act) {
        File imageFile = new File(imagePath);
        Uri uri = FileUtils.getFileUri(ZFLApplication.getApplication().getApplicationContext(), imageFile);
        act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }


    /**
     * Synchronized to serialize the checks coming from the load callbacks; only when all four
     * flags are true does it show the loading indicator and post the capture.
     */
    private static synchronized void shareIfReady(final Activity act, final String imagePath, final GLShareUtil shareUtil, final int viewId) {
        if (qrCodeReady && shareListReady && descReady && posterReady) {
            LoadingUtil.showLoading(act);
            // Posting to the poster view runs the capture from the view's message queue, after the
            // UI work already queued there.
            act.findViewById(viewId).post(new Runnable() {
                @Override
                public void run() {
                    captureAndSave(act, viewId);
                    //如果加载好了，拉起分享窗口
                    File file = new File(imagePath);
                    // Share only if saving actually produced a file.
                    if (file.exists()) {
                        shareUtil.shareImageFile(file);
                    }
                }
            });
        }
    }

    /**
     * Writes the captured bitmap to imagePath and rescans it; nothing is written when the view is
     * not found.
     */
    private static void saveViewBitmap(Activity act, int viewId) {
        Bitmap bitmap = captureView(act.findViewById(viewId));
        if (bitmap != null) {
            FileUtils.saveBitmap(ShareHelper.imagePath, bitmap);
            scanMediaFile(act);
        }
    }

}
