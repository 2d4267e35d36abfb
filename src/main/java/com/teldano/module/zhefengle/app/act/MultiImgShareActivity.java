/*
 * Lets the user build a grid of up to nine images, reorder them by dragging, drop them on a footer
 * to delete them, and then save them to storage or pass them to another app for sharing.
 * mImagePOJOS is the one list behind the grid. It holds the real images first and, while there are
 * fewer than nine, one trailing add tile. addData, removeData and the drag callbacks keep that
 * tile last, and getDataSize relies on it being there. Each save or share run resets mFileMap,
 * mDownloadFailedCount and, when sharing, uriList, then starts one copy or Glide download per
 * image. Each success or failure calls checkLoadFinish or checkShareLoadFinish, which compare
 * successes plus failures with the image count to decide when the run has ended.
 */
package com.teldano.module.zhefengle.app.act;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.MultiImageShareAdapter;
import app.album.logic.TitleBar;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import com.teldano.module.zhefengle.app.pojo.ImageTextSharePOJO;
import com.teldano.module.zhefengle.app.pojo.ShareImagePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import app.share.ActivityNavigator;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.FileUtils;
import app.util.ImageUtil;
import app.util.LoadingUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 微信分享多张图片
 */
public class MultiImgShareActivity extends GLParentActivity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the preview
     * reply carries the index of an image to remove.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_PICK_IMAGE = 2;
    public static final int REQUEST_IMG_PREVIEW = 3;//删除图片之类的标记
    /**
     * Request code for PicActivity, whose answer comes back as result code 10000 for the camera or
     * 20000 for the gallery instead of RESULT_OK.
     */
    public static final int REQUEST_QUEDE=800;
    /**
     * Folder at the root of shared external storage, used for saved images below API 29;
     * makeDirectory creates it on demand.
     */
    public static final String IMAGE_DIRECTORY =
            Environment.getExternalStorageDirectory() + File.separator + "海淘免税店";
    /**
     * Subfolder that receives the composite image built by shareImage; onResume empties it.
     */
    public static final String IMAGE_DIRECTORY_TEMP =
            IMAGE_DIRECTORY + File.separator + "temp";
    /**
     * Intent extra keys read by initData: a string list of image URLs, the goods name put into the
     * default text, and a long id sent with the share-data request.
     */
    public static final String DEFAULT_IMAGE = "defaultImage";
    public static final String GOODS_NAME = "goodsName";
    public static final String SHARE_ID = "shareId";
    /**
     * Item types of ShareImagePOJO: IMAGE_ADD marks the add tile, IMAGE_REAL an actual image with
     * a URL or a local path.
     */
    public static final int IMAGE_ADD = 0;
    public static final int IMAGE_REAL = 1;
    /**
     * Cap on real images. The add tile is not counted, so a full grid holds nine images and no add
     * tile.
     */
    public static final int MAX_IMG_COUNT = 9;//图片张数

    // app 分享相关信息
    private ImageView mShareImageView;
    private TextView mShareTitleTextView;
    private TextView mShareContentTextView;
    private ImageView mShareAvatarImageView;

    /**
     * Output file handed to the camera in onActivityResult and read back when the
     * REQUEST_TAKE_PHOTO result arrives.
     */
    private File mTempFile;
    /**
     * Backing list of the grid adapter; each change here is followed by the matching notify call
     * on mAdapter so adapter positions stay in step.
     */
    private List<ShareImagePOJO> mImagePOJOS = new ArrayList<>();
    private LinearLayout mDragFooterLayout;//存放底部的删除
    private TextView mDragNoticeTextView;//去拖动删除的字
    private ImageView mDragNoticeImageView;//底部删除的X
    /**
     * Threshold compared with a dragged item's bottom edge in onChildDraw; at or beyond it the
     * item is over the delete footer.
     */
    private int mFooterLocationInWindow;
    private EditText mEditText;
    private TextView mDownloadTextView;//下载图片
    private TextView mWxShareTextView;//微信
    private RecyclerView mRecyclerView;//分享的图片
    private RelativeLayout mShareAppendLayout;
    /**
     * Single add-tile instance; removeData re-appends this same object when the grid drops below
     * nine images.
     */
    private ShareImagePOJO mAddImagePOJO;
    private MultiImageShareAdapter mAdapter;
    private List<String> mDefaultImageUrls;
    private String mGoodsName;
    private long mShareId;
    /**
     * Maps a grid index to the file written for it. As a TreeMap it iterates in grid order, and
     * headMap(i).size() counts the lower indices already finished, which fixes the insert position
     * in uriList.
     */
    private TreeMap<Integer, String> mFileMap = new TreeMap<>();
    /**
     * Set by the two buttons in onNoFastClick. While it is true, saveImg and checkLoadFinish
     * handle only the first image, and loadFinish goes on to shareImage.
     */
    private boolean mShouldShare;//判断是否需要分享
    /**
     * Failures in the current run; reset together with mFileMap at the start of saveImg and
     * shareImg.
     */
    private int mDownloadFailedCount;
    /**
     * Content URIs collected by shareImg, kept in the same order as the keys of mFileMap.
     */
    public ArrayList<Uri> uriList = new ArrayList<>();


    /**
     * Runs after each image of a saveImg run succeeds or fails. The target is the image count,
     * capped at one while mShouldShare is set. loadFinish runs only when every image succeeded;
     * once successes plus failures reach the target, the dialog closes with a failure count.
     * Example: five images, four saved and one failed gives 5 == 4 + 1, and the toast reports one
     * failed image. While results are still outstanding neither branch matches.
     */
    private void checkLoadFinish() {
        int dataSize = getDataSize();
        if (mShouldShare) {
            dataSize = Math.min(dataSize, 1);
        }
        if (dataSize == mFileMap.size()) {
            loadFinish();
        } else if (dataSize == mFileMap.size() + mDownloadFailedCount) {
            LoadingUtil.dismissLoading(mContext);
            NetworkToastUtil.showToast(mContext, "" + mDownloadFailedCount + "张图片下载失败，请重新下载");
        }
    }


    /**
     * Same completion test for shareImg runs, without the one-image cap. When every image
     * succeeded, uriList goes to GLShareUtil.shareMultipleImages. If any image failed, the dialog
     * just closes and nothing is shared, with no toast. Example: three images, two done and one
     * failed gives 3 == 2 + 1.
     */
    private void checkShareLoadFinish() {
        int dataSize = getDataSize();
        if (dataSize == mFileMap.size()) {
            LoadingUtil.dismissLoading(mContext);
            GLShareUtil.shareMultipleImages(mContext,uriList, "test");
        } else if (dataSize == mFileMap.size() + mDownloadFailedCount) {
            LoadingUtil.dismissLoading(mContext);
        }
    }

    /**
     * Looks up the MediaStore image whose display name equals the part after the last slash,
     * whatever its folder, so "/a/b/c.jpg" searches for "c.jpg". A path with no slash is used
     * whole because lastIndexOf returns -1. The _ID of the first matching row is appended to the
     * images URI, and null is returned when no row matches.
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[] {path.substring(path.lastIndexOf("/") + 1)}, null);
        Uri uri = null;
        if (cursor.moveToFirst()) {
            uri = ContentUris.withAppendedId(mediaUri, cursor
                    .getLong(cursor
                            .getColumnIndex(MediaStore.MediaColumns._ID)));
        }
        cursor.close();
        return uri;
    }
    //获取数据
    private void getShareData() {
        // Loads the share card. The response fills the QR image, title, summary and logo inside
        // mShareAppendLayout, which shareImage later snapshots, and it replaces the edit text.
        LoadingUtil.showLoading(mContext);
        Map<String, Object> map = new HashMap<>();
        // Fixed request parameters; mShareId comes from the SHARE_ID extra and is 0 when the extra
        // is missing.
        map.put("type", 1);
        map.put("shareId", mShareId);
        map.put("shareType", 2);
        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can touch the views directly.
        addSubscription(RetrofitClient.getApiService().postImageTextShare("link/create_image_text.html", RetrofitClient.buildParams(mContext, map)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ImageTextSharePOJO>(mContext) {
            @Override
            public void success(GsonResult<ImageTextSharePOJO> result) {
                super.success(result);
                LoadingUtil.dismissLoading(mContext);
                ImageTextSharePOJO imageTextSharePOJO = result.getModel();
                // A success response without a model only shows an error toast, and the views keep
                // their current contents.
                if (imageTextSharePOJO == null) {
                    NetworkToastUtil.showToast(mContext, "系统错误");
                }else {
                    String qrCodeUrlStr = imageTextSharePOJO.getQrCodeUrl();
                    String summaryTitleStr = imageTextSharePOJO.getSummaryTitle();
                    String summaryContentStr = imageTextSharePOJO.getSummaryContent();
                    String trademarkImgStr = imageTextSharePOJO.getTrademarkImg();
                    String descriptionStr = imageTextSharePOJO.getDescription();

                    Glide.with(mContext).load(qrCodeUrlStr).into(mShareImageView);
                    mShareTitleTextView.setText(null == summaryTitleStr ? "" : summaryTitleStr);
                    mShareContentTextView.setText(null == summaryContentStr ? "" : summaryContentStr);
                    Glide.with(mContext).load(trademarkImgStr).into(mShareAvatarImageView);

                    // This runs after initDefaultData, so the server description overwrites the
                    // default goods-name text, and a null description clears the field.
                    mEditText.setText(null == descriptionStr ? "" : descriptionStr);
                }
            }

            /**
             * token失效的错误回调接口
             */
            @Override
            public void tokenExpired() {
                // Each error callback lets the base class handle the error, then closes the
                // loading dialog opened at the start of the request.
                super.tokenExpired();
                LoadingUtil.dismissLoading(mContext);
            }

            /**
             * 服务器错误接口
             */
            @Override
            public void failure(GsonResult<ImageTextSharePOJO> result) {
                super.failure(result);
                LoadingUtil.dismissLoading(mContext);
            }

            /**
             * 连接服务器失败的错误接口
             */
            @Override
            public void connectFailed() {
                super.connectFailed();
                LoadingUtil.dismissLoading(mContext);
            }

            /**
             * 网络请求超时的接口
             */
            @Override
            public void requestTimeout() {
                super.requestTimeout();
                LoadingUtil.dismissLoading(mContext);
            }
        }));
    }

    /**
     * Broadcasts a media-scan request for the given file or folder so the gallery reflects files
     * that were added or deleted there.
     */
    private void updateGallery(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(FileUtils.getFileUri(mContext, file));
        sendBroadcast(intent);
    }

    //加载默认图片
    private void initDefaultData() {
        // Takes at most the first nine URLs as real tiles. With twelve URLs, nine tiles are
        // created and the add tile is left out because the grid is already full.
        if (!CollectionUtils.isCollectionEmpty(mDefaultImageUrls)) {
            int size = Math.min(MAX_IMG_COUNT, mDefaultImageUrls.size());
            for (int i = 0; i < size; i++) {
                String imageUrl = mDefaultImageUrls.get(i);
                ShareImagePOJO pojo = new ShareImagePOJO(IMAGE_REAL);
                pojo.setImageUrl(imageUrl);
                mImagePOJOS.add(pojo);
            }
        }
        mAddImagePOJO = new ShareImagePOJO(IMAGE_ADD);//最后一张图片
        mAddImagePOJO.setDrawableRes(R.drawable.ic_multi_share);
        // The add tile is appended only when there is room, so it sits last and is absent from a
        // full grid.
        if (mImagePOJOS.size() < MAX_IMG_COUNT) {
            mImagePOJOS.add(mAddImagePOJO);
        }
        // The default text fills the goods name into the multi_share_default format string; the
        // getShareData response may replace it later.
        mEditText.setText(String.format(getString(R.string.multi_share_default), mGoodsName));
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewCode) {
                switch (viewCode) {
                    case TitleBar.CLICK_LEFT_ICON: {
                        ActivityNavigator.getInstance().finishActivity(MultiImgShareActivity.this);
                        break;
                    }
                }
            }
        });
    }

    private void initList() {
        // Raises the grid above its sibling views in drawing order.
        mRecyclerView.bringToFront();
        mAdapter = new MultiImageShareAdapter(mContext, mImagePOJOS);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));//横着放三张图片
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new MultiImageShareAdapter.OnItemClickListener2() {
            @Override
            public void onItemClicked(View view, int position) {
                // The add tile opens PicActivity, whose choice returns through REQUEST_QUEDE; a
                // real tile opens the preview on all real images.
                int imageType = mImagePOJOS.get(position).getImageType();
                switch (imageType) {
                    case IMAGE_ADD: {//点击图片时 添加图片
                        Intent intent = new Intent(mContext, PicActivity.class);
                        ActivityNavigator.getInstance().startActivityForResult(mContext, intent,REQUEST_QUEDE,R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom);
                        break;
                    }
                    case IMAGE_REAL: {//查看大图
                        ArrayList<String> imgList=new ArrayList<>();

                        // Builds one entry per real image, preferring the local path over the URL.
                        // Because the add tile is last and excluded, preview index i equals grid
                        // index i, so the clicked position can be passed unchanged.
                        for (int i = 0; i<getDataSize(); i++){
                            ShareImagePOJO imageData = mImagePOJOS.get(i);
                            String imagePath = imageData.getImagePath();
                            if (!TextUtils.isEmpty(imagePath)){
                                imgList.add(imagePath);
                            }else {
                                imgList.add(imageData.getImageUrl());
                            }
                        }
                        ActivityLauncher.openImagePreviewForResult(MultiImgShareActivity.this, imgList, position, REQUEST_IMG_PREVIEW);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Ends a saveImg run in which every image succeeded. When mShouldShare is set, only the first
     * image was saved, so a hint tells the user about the rest. shareImage then runs, and the flag
     * is cleared so a later download does not share.
     */
    private void loadFinish() {
        NetworkToastUtil.showToast(mContext, "下载完成");
        LoadingUtil.dismissLoading(mContext);
        if (mShouldShare) {
            if (getDataSize() > 1) {
                NetworkToastUtil.showToast(mContext, "剩余图片请点击加号添加");
            }
            shareImage();
            mShouldShare = false;
        }
    }

    /**
     * Creates the public folder first and its temp subfolder second. mkdir does not create missing
     * parents, so the order matters; a failure is only logged.
     */
    private void makeDirectory() {
        File directory = new File(IMAGE_DIRECTORY);
        if (!directory.exists()) {
            boolean mkdir = directory.mkdir();
            if (!mkdir) {
                Log.e("tag", "创建文件夹失败");
            }
        }
        File directoryTemp = new File(IMAGE_DIRECTORY_TEMP);
        if (!directoryTemp.exists()) {
            boolean mkdir = directoryTemp.mkdir();
            if (!mkdir) {
                Log.e("tag", "创建临时文件夹失败");
            }
        }
    }
    /**
     * 保存图片到本地
     */
    private void saveImg() {
        // Clears results from any earlier run before new work is queued, since the completion
        // check compares against mFileMap and mDownloadFailedCount.
        mFileMap.clear();
        LoadingUtil.showLoading(mContext);
        mDownloadFailedCount = 0;
        int dataSize = getDataSize();
        // When sharing, only the first image is saved, matching the cap in checkLoadFinish.
        if (mShouldShare) {
            dataSize = Math.min(dataSize, 1);
        }
        for (int i = 0; i < dataSize; i++) {
            final ShareImagePOJO pojo = mImagePOJOS.get(i);
            String imagePath = pojo.getImagePath();//本地图片路径
            final String fileName;
            // API 29 and up writes into the app's own Pictures folder; older versions use the
            // public folder. The name is the clock reading followed by the index as text, so a
            // reading of 1000 and index 2 give 10002.jpg.
            if(Build.VERSION.SDK_INT>=29){
                fileName = getExternalFilesDir(Environment.DIRECTORY_PICTURES) +File.separator+System.currentTimeMillis()+i+ ".jpg";//图片地址
            }else {
                makeDirectory();
                fileName=IMAGE_DIRECTORY + File.separator + System.currentTimeMillis() +i+ ".jpg";//图片地址
            }
            // The index is copied into a final local so the asynchronous callback records its
            // result under the right grid position.
            final int finalI = i;
            // Images without a local path are downloaded by Glide; the result arrives later
            // through the target, and a failure adds to mDownloadFailedCount.
            if (TextUtils.isEmpty(imagePath)){
                Glide.with(mContext).asBitmap().load(pojo.getImageUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        mDownloadFailedCount++;
                        checkLoadFinish();
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap is written to fileName and passed to compressImageToUri
                        // before the path is recorded and the completion check runs.
                        FileUtils.saveBitmap(fileName, resource);
                        FileUtils.compressImageToUri(MultiImgShareActivity.this, fileName);
                            mFileMap.put(finalI, fileName);
                            String msg = "图片" + finalI + "下载完成:" + fileName;
                            checkLoadFinish();
                    }
                });
            }else {
                // Local images are copied synchronously and recorded at once. Completion is judged
                // against the full count, so a check made inside the loop cannot end the run
                // early.
                FileUtils.copyFile(imagePath,fileName);
                mFileMap.put(i, fileName);
                String msg = "图片" + i + "下载完成;" + fileName;
                checkLoadFinish();
            }
        }
    }

    /**
     * Empty text is not copied; "WXShare" is only the label of the clip.
     */
    private void saveToClipboard(String text) {
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("WXShare", text));
            }
        }
    }

    /**
     * Every image is collected here, with no one-image limit. uriList is kept in grid order,
     * matching the grid indices in mFileMap.
     */
    private void shareImg() {
        // Clears the results of any earlier run, including uriList, before new work is queued.
        mFileMap.clear();
        uriList.clear();
        LoadingUtil.showLoading(mContext);
        mDownloadFailedCount = 0;
        int dataSize = getDataSize();
            for (int i = 0; i < dataSize; i++) {
                final ShareImagePOJO pojo = mImagePOJOS.get(i);
                makeDirectory();
                String imagePath = pojo.getImagePath();//本地图片路径
                final String fileName;
                // API 29 and up uses the root of the first external files directory returned for
                // the app; older versions use the public folder. Names follow the same
                // clock-plus-index pattern as saveImg, with a .jpeg suffix.
                if (Build.VERSION.SDK_INT >= 29) {
                    fileName = ContextCompat.getExternalFilesDirs(ZFLApplication.getApplication(), null)[0].getAbsolutePath()
                            + File.separator + System.currentTimeMillis() + i + ".jpeg";
                } else {
                    fileName = IMAGE_DIRECTORY + File.separator + System.currentTimeMillis()+ i + ".jpeg";//图片地址
                }

                final int finalI = i;
                if (TextUtils.isEmpty(imagePath)){
                    Glide.with(mContext).asBitmap().load(pojo.getImageUrl()).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        mDownloadFailedCount++;
                        checkShareLoadFinish();
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        FileUtils.saveBitmap(fileName, resource);
                        FileUtils.compressImageToUri(MultiImgShareActivity.this, fileName);


                        File baseDir = new File(fileName);
                        Uri beforeUri = FileUtils.getImageContentUri(MultiImgShareActivity.this, baseDir);
                        // Inserting at the count of lower indices already present keeps the list
                        // sorted by grid index whatever order downloads finish in. If indices 0
                        // and 3 are done and index 1 completes, headMap(1) has one key, so the URI
                        // goes in at position 1. The insert comes before mFileMap.put so the index
                        // does not count itself.
                        uriList.add(mFileMap.headMap(finalI).size(), beforeUri);
                        mFileMap.put(finalI, fileName);
                        checkShareLoadFinish();
                    }
                });
            }else {
                    // Local images are looked up in MediaStore by their full path, and added to it
                    // when missing.
                    Uri mediaUriFromPath = FileUtils.getImageContentUri(this, new File(imagePath));
                    // Same ordered insert as in the download callback. Local images complete
                    // synchronously inside the loop, and the mFileMap entry marks this index as
                    // done for the completion count.
                    uriList.add(mFileMap.headMap(i).size(), mediaUriFromPath);
                    mFileMap.put(i, fileName);
                    String msg = "图片" + i + "下载完成;" + fileName;
                    checkShareLoadFinish();
                }
        }
    }

    private void showFooter(boolean show) {
        if (show) {
            mDragFooterLayout.setVisibility(View.VISIBLE);
        } else {
            mDragFooterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inserts just before the add tile, at index getDataSize(), and does nothing once nine images
     * exist. The range change covers the new item and the tile after it. Example: with eight
     * images and the tile, the item goes to index 8, getDataSize becomes nine, and the tile, now
     * at index 9, is removed.
     */
    public void addData(ShareImagePOJO data) {//加入分享里的图片
        int insertPos = getDataSize();
        if (insertPos >= MAX_IMG_COUNT) {
            return;
        }
        mImagePOJOS.add(insertPos, data);
        mAdapter.notifyItemInserted(insertPos);
        mAdapter.notifyItemRangeChanged(insertPos, 2);
        if (getDataSize() >= MAX_IMG_COUNT) {
            int position = mImagePOJOS.size() - 1;
            mImagePOJOS.remove(position);//最后一张图变为真正的图片 需要将添加图片的框移除
            mAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * Counts all items except a trailing add tile. The list must not be empty, since get(size - 1)
     * on an empty list throws; initDefaultData always leaves at least one item in it.
     */
    public int getDataSize() {
        int size = mImagePOJOS.size();
        if (mImagePOJOS.get(size - 1).getImageType() == IMAGE_ADD) {//最后一项为添加按钮时不计入
            return size - 1;
        }
        return size;
    }

    @Override
    public void initData() {
        // The extras read here feed initDefaultData and getShareData, so this must run before
        // initView.
        Intent intent = getIntent();
        mDefaultImageUrls = intent.getStringArrayListExtra(DEFAULT_IMAGE);//获得默认图片的存放地址
        mGoodsName = intent.getStringExtra(GOODS_NAME);
        mShareId = intent.getLongExtra(SHARE_ID, 0L);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_muliti_img_share);
        mRecyclerView = findView(R.id.multi_share_grid);
        mEditText = findView(R.id.multi_share_content);
        mDownloadTextView = findView(R.id.multi_share_download_img);
        mWxShareTextView = findView(R.id.multi_share_wx_share);
        mDragFooterLayout = findView(R.id.multi_share_footer_delete);
        mDragNoticeTextView = findView(R.id.multi_share_footer_delete_txt);
        mDragNoticeImageView = findView(R.id.multi_share_footer_delete_img);
        mShareAppendLayout = findView(R.id.multi_share_self);
        mShareImageView = findView(R.id.multi_share_self_img);
        mShareTitleTextView = findView(R.id.multi_share_self_title);
        mShareContentTextView = findView(R.id.multi_share_self_content);
        mShareAvatarImageView = findView(R.id.multi_share_self_app_img);
        // Usable height minus 60dp minus the status bar. For example, 1920 px minus 180 px (60dp
        // at 3x density) minus a 72 px status bar gives 1668 px.
        mFooterLocationInWindow = DeviceUtils.getAvailableHeight() - DeviceUtils.dpToPx(60.0F) - DeviceUtils.getStatusBarHeight();
        // Default data must exist before initList hands mImagePOJOS to the adapter, and the
        // getShareData response may overwrite the default text.
        initHeaderBar();//顶部栏加条目
        initDefaultData();//加载默认数据
        initList();//初始化图片列表
        getShareData();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, shifted by its scroll offset
     * so the visible part lands at the origin. Null input returns null. The background must be a
     * ColorDrawable for the cast to succeed, and the view must already be laid out, since a zero
     * width or height makes createBitmap throw.
     */
    public Bitmap loadBitmapFromView(View v) {
        if (null == v) {
            return null;
        }
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        ColorDrawable bgDrawable = (ColorDrawable) v.getBackground();
        bgDrawable.draw(canvas);
        v.draw(canvas);
        return screenshot;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera, gallery and preview results count only with RESULT_OK; cancelling any of them
        // leaves the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE: {
                    if (null == data) {
                        return;
                    }
                    Uri uri = data.getData();
                    ShareImagePOJO pojo = new ShareImagePOJO(IMAGE_REAL);
                    // The picked gallery URI is turned into a file path, so the new tile is
                    // treated as a local image.
                    pojo.setImagePath(ImageUtil.getSdPathFromUri(uri, mContext));
                    addData(pojo);
                    break;
                }
                case REQUEST_TAKE_PHOTO: {
                    ShareImagePOJO pojo = new ShareImagePOJO(IMAGE_REAL);
                    // Relies on mTempFile still holding the file set when the camera was launched
                    // in the REQUEST_QUEDE branch.
                    pojo.setImagePath(mTempFile.getAbsolutePath());
                    addData(pojo);
                    break;
                }
                case REQUEST_IMG_PREVIEW: {
                    // The preview returns the page to delete; -1, the default for a missing extra,
                    // means nothing is removed.
                    int page = data.getIntExtra("page", -1);
                    if (page>=0) {
                        removeData(page);
                    }
                }
            }
        }
        // Checked outside the RESULT_OK block because PicActivity answers with its own result
        // codes, 10000 for the camera and 20000 for the gallery.
        if (requestCode==REQUEST_QUEDE){
            switch (resultCode) {
                case 10000:
                    Intent callCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to a timestamped file shared through FileProvider. The
                    // authority packageName + ".FileProvider" must match the provider the app
                    // declares.
                    mTempFile = new File(FileUtils.getZflDir() + "/" + System.currentTimeMillis() + ".jpg");
                    callCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(
                                    mContext,
                                    getPackageName() + ".FileProvider",
                                    mTempFile));
                    startActivityForResult(callCameraIntent, REQUEST_TAKE_PHOTO);
                    break;
                case 20000:
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                    break;
            }
        }
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        int id = v.getId();
        // Download saves every real image with sharing switched off; with no images it does
        // nothing.
        if (id == R.id.multi_share_download_img) {
            if (0 == getDataSize()) {
                return;
            }
            mShouldShare = false;
            saveImg();
        } else if (id == R.id.multi_share_wx_share) {
            // The edit text goes to the clipboard even when there are no images and only the toast
            // appears.
            saveToClipboard(mEditText.getText().toString());
            mShouldShare = true;
            if (0 == getDataSize()) {
                NetworkToastUtil.showToast(mContext, "请选择图片");
            } else {
                shareImg();
            }
        }
    }

    @Override
    public void onResume() {
        // Each return to the foreground empties the temp folder, which removes the composite
        // written by shareImage once the user comes back, and rescans the folder so the gallery
        // drops the deleted files.
        super.onResume();
        File dir = new File(MultiImgShareActivity.IMAGE_DIRECTORY_TEMP);
        if (dir.exists()) {
            FileUtils.clearDirectory(dir);
            updateGallery(dir);
        }
    }



    /**
     * Removes the item at pos and re-appends the shared add tile when the grid holds fewer than
     * nine images and its last item is not already the tile. Example: with nine images, removing
     * one leaves eight, and the tile returns at index 8. The range change refreshes every later
     * item, since each shifted down by one.
     */
    public void removeData(int pos) {
        mImagePOJOS.remove(pos);
        mAdapter.notifyItemRemoved(pos);
        mAdapter.notifyItemRangeChanged(pos, mImagePOJOS.size() - pos);
        if (getDataSize() < MAX_IMG_COUNT && mImagePOJOS.get(mImagePOJOS.size() - 1).getImageType() != IMAGE_ADD) {
            mImagePOJOS.add(mAddImagePOJO);
            mAdapter.notifyItemInserted(mImagePOJOS.size() - 1);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setListener() {
        super.setListener();
        // Both buttons report to onNoFastClick through FastClickGuard.
        FastClickGuard.setOnNoFastClickListener(mDownloadTextView, this);
        FastClickGuard.setOnNoFastClickListener(mWxShareTextView, this);

        // Items drag in all four directions and swipes are disabled. The add tile can neither move
        // nor be a drop target, and releasing an item over the footer removes it.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // True from the moment ItemTouchHelper asks for the settle animation after release
            // until clearView. onChildDraw deletes only while it is set, so merely hovering over
            // the footer deletes nothing.
            private boolean mIsUp;

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                ShareImagePOJO pojo = mImagePOJOS.get(viewHolder.getAdapterPosition());
                if (pojo.getImageType() == IMAGE_ADD) {
                    // The add tile gets no movement flags, so it cannot be dragged.
                    return makeMovementFlags(0, 0);
                }
                int layoutDirection = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(layoutDirection, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                ShareImagePOJO targetPOJO = mImagePOJOS.get(toPos);
                // Refusing moves onto the add tile keeps it last.
                if (targetPOJO.getImageType() == IMAGE_ADD) {
                    return false;
                }
                ShareImagePOJO fromPojo = mImagePOJOS.get(fromPos);
                // Moving up, the item is removed and then inserted at toPos. Moving down, it is
                // first inserted at toPos + 1, which does not disturb fromPos, then removed at
                // fromPos, shifting it back to toPos. Example: [a, b, c, d, e] with b moving from
                // 1 to 3 becomes [a, b, c, d, b, e], then [a, c, d, b, e].
                if (fromPos > toPos) {
                    mImagePOJOS.remove(fromPos);
                    mImagePOJOS.add(toPos, fromPojo);
                } else {
                    mImagePOJOS.add(toPos + 1, fromPojo);
                    mImagePOJOS.remove(fromPos);
                }
                mAdapter.notifyItemMoved(fromPos, toPos);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // A drag start shows the footer and enlarges the item by 5 percent; clearView
                // undoes both.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {//条件符合了
                    showFooter(true);
                    viewHolder.itemView.setScaleX(1.05f);
                    viewHolder.itemView.setScaleY(1.05f);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                mIsUp = false;
                showFooter(false);
                viewHolder.itemView.setScaleX(1.0f);
                viewHolder.itemView.setScaleY(1.0f);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // getBottom() plus the drag offset dY gives where the item's bottom edge is drawn;
                // at or beyond the threshold, the footer switches to release-to-delete. After
                // release, the first frame still over the footer removes the item, and resetting
                // mIsUp makes that happen once.
                if (viewHolder.itemView.getBottom() + dY >= mFooterLocationInWindow) {//对应的是删除的地方
                    mDragNoticeTextView.setText(R.string.release_to_delete);
                    mDragNoticeImageView.setImageResource(R.drawable.ic_multi_share_delete2);
                    if (mIsUp) {
                        viewHolder.itemView.setVisibility(View.INVISIBLE);
                        removeData(viewHolder.getAdapterPosition());
                        mIsUp = false;
                    }
                } else {
                    mDragNoticeTextView.setText(R.string.drag_ot_here_to_delete);
                    mDragNoticeImageView.setImageResource(R.drawable.ic_multi_share_delete);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                // ItemTouchHelper asks for this duration when a dragged item is released to
                // animate it back, so mIsUp marks the release and the footer is hidden.
                mIsUp = true;
                showFooter(false);
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }
        });
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Sends the files of mFileMap, in grid order, through the system chooser to the timeline
     * screen of the WeChat app, after replacing the last image with a composite that adds a
     * snapshot of the share card. Returns with a toast when the app is not installed. mFileMap
     * must not be empty, since the last URI is read with get(size - 1).
     */
    public void shareImage() {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {//测试一下有没安装
            NetworkToastUtil.showToast(mContext, "微信未安装");
            return;
        }
        ArrayList<Uri> arrayList = new ArrayList<>();
        Set<Map.Entry<Integer, String>> entrySet = mFileMap.entrySet();
        for (Map.Entry<Integer, String> entry : entrySet) {
            File file = new File(entry.getValue());
            Uri sdPathFromUri = ImageUtil.getImageUriFromFile(mContext, file);
            arrayList.add(sdPathFromUri);
        }
        Uri detailUri = arrayList.get(arrayList.size() - 1);// 最后一张图使用app自带的应用分享的图片
        try {
            Bitmap bitmap = loadBitmapFromView(mShareAppendLayout);
            // 加载图片uri为bitmap
            Bitmap bmpTest = MediaStore.Images.Media.getBitmap(this.getContentResolver(), detailUri);

            int bitmapTestHeight = bmpTest.getHeight();
            int bitmapTestWidth = bmpTest.getWidth();
            int appendViewWidth = bitmap.getWidth();
            // Scales the image to the snapshot's width while keeping its aspect ratio: a 1080 ×
            // 1440 image and a 720 px wide card give 1440 × 720 / 1080 = 960.
            int scaleParamHeight = bitmapTestHeight * appendViewWidth / bitmapTestWidth;

            Bitmap bmpTestScale = ImageUtil.scaleBitmap(bmpTest, appendViewWidth, scaleParamHeight);

            // Joins the scaled image and the card snapshot vertically and saves the result in the
            // temp folder, which onResume clears later.
            Bitmap t = ImageUtil.appendBitmapVertically(bmpTestScale, bitmap);
            String fileName = IMAGE_DIRECTORY_TEMP + File.separator + System.currentTimeMillis() + ".jpg";
            FileUtils.saveBitmap(fileName, t);

            // 移除最后添加的新图
            arrayList.remove(arrayList.size() - 1);
            // 返回合并图片uri
            arrayList.add(ImageUtil.getImageUriFromFile(mContext, new File(fileName)));
            // The composite's URI now stands in for the last image. The read-permission flag lets
            // the receiving app open the content URIs in EXTRA_STREAM.
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");//设置参数来指定接收数据的类型
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
            // The edit text is also attached under the extra key Kdescription, besides the
            // clipboard copy made in onNoFastClick.
            intent.putExtra("Kdescription", mEditText.getText().toString());
            startActivity(Intent.createChooser(intent, "多图分享"));
        } catch (IOException e) {
            // An IOException while reading the last image shows a generic error toast, and nothing
            // is sent.
            e.printStackTrace();
            NetworkToastUtil.showToast(mContext, "系统异常");
        } finally {
            // Whether sending worked or not, the public folder is rescanned so saved images appear
            // in the gallery.
            File dir = new File(MultiImgShareActivity.IMAGE_DIRECTORY);
            updateGallery(dir);
        }
    }

}
