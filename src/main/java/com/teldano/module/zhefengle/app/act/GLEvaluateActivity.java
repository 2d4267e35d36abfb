/*
 * Lets the user write a review, or a follow-up review, for one product of an order, with a star
 * rating, text and up to six photos. initData reads the order number, SKU id and image URL from
 * the launching intent. initView binds the views and builds the photo grid, then fetches the
 * comment detail; the server reply decides between new and follow-up mode. Picked photos are
 * shrunk into temp files and kept in mImagePOJOS, where real photos always come before an optional
 * trailing "add" placeholder. On submit, the photos are uploaded with a fetched token under random
 * keys, and the comment is posted with the keys that succeeded.
 */
package com.teldano.module.zhefengle.app.act;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.EvaluateImageAdapter;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CommentDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.ShareImagePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.mivonor.moyu.uikit.common.util.SpanUtils;
import com.teldano.module.zhefengle.app.view.GLStarGradeView;
import com.teldano.module.zhefengle.app.view.MaxLineTextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import app.common.util.UserSession;
import app.common.util.PermissionHelper;
import app.album.logic.TitleBar;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import concurrent.future.ThreadPool;
import app.share.ActivityNavigator;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.DeviceUtils;
import app.util.ToastUtils;
import app.util.ImageUtil;
import app.util.DialogUtil;
import app.util.LoadingUtil;
import app.util.FileUtils;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen state lives in fields shared by the callbacks below. mImagePOJOS drives the grid adapter,
 * and mUploadImages collects the upload keys that uploadEvaluate sends with the comment.
 */
public class GLEvaluateActivity extends GLParentActivity {

    /**
     * Request code for the image preview screen. Its result may carry a "page" index for
     * onActivityResult to remove.
     */
    public static final int REQUEST_IMG_PREVIEW = 0X01;
    /**
     * Request code for the system gallery picker started from onItemViewClick.
     */
    public static final int REQUEST_PICK_IMAGE = 0X02;
    private ConstraintLayout mCtlEvaluate;
    private ConstraintLayout mCtvAppendEvaluate;
    private TextView mTvAppendExpand;
    private MaxLineTextView mTvAppendEvaluate;
    private TextView mTvRatingTxt;
    private TextView mTvInputCount;
    private EditText mEvaluateInput;
    private ImageView mIvAppendGoodsLogo;
    private ImageView mIvGoodsImage;
    private TextView mTvGoodsName;
    private TextView mTvAppendDate;
    private TextView mTvGoodsSku;
    private GLStarGradeView mGlStarView;
    private GLStarGradeView mLlAppendStarView;
    private RecyclerView mRvImageChoose;
    /**
     * Grid model: real photos (type IMAGE_REAL) in the order shown, then one IMAGE_ADD placeholder
     * while fewer than MAX_IMG_COUNT photos are present. getDataSize, addData, removeData and the
     * drag callback all rely on that order.
     */
    private List<ShareImagePOJO> mImagePOJOS;
    // add Image dimension params.
    private LinearLayout.LayoutParams mImageLayoutParams;
    /**
     * Character budget shown in the counter under the input. The watcher subtracts the current
     * length from it.
     */
    private static final int MAX_INPUT = 300;
    private static final String TAG_ADD_IMAGE = "addImageTag";
    private SVProgressHUD svProgressHUD;
    private ImageView mAddImage;
    private EvaluateImageAdapter mAddImgAdapter;
    private String mPageName = "评价页";
    private GLViewPageDataModel mViewPageDataModel = null;
    private String mOrderNum;
    private long mSkuId;
    private String mGoodsImageUrl;
    private boolean isAppend;
    /**
     * Upload keys of the photos in the current submit attempt. Keys whose upload failed are
     * removed before the comment is posted.
     */
    private List<String> mUploadImages;
    /**
     * Indexed directly by the star rating, so it needs six entries for ratings 0 to 5.
     */
    private final String[] RATING_LEVEL = {"没有评价", "非常差", "差", "一般", "好", "非常好"};
    private LinearLayout llBotPoster;
    private LinearLayout llExpand;
    private TextView tvChoiceCommentTips;
    private LinearLayout mBotImgRoot;
    /**
     * Cap on real photos. Once it is reached the "add" placeholder is dropped from the grid.
     */
    private final int MAX_IMG_COUNT = 6;

    /**
     * Last comment detail returned by the server, stored by setCommentDetail.
     */
    private CommentDetailPOJO mCommentDetailPOJO = null;

    @Override
    public void initData() {
        // The intent extras are read here. If there are none, the fields keep their defaults: null
        // strings, skuId 0 and isAppend false.
        Bundle savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            mViewPageDataModel = (GLViewPageDataModel) savedInstanceState.get("param-value-viewpage");
            mGoodsImageUrl = savedInstanceState.getString(INTENT_IMAGE);
            mOrderNum = savedInstanceState.getString(INTENT_ORDER_NUM);
            mSkuId = savedInstanceState.getLong(INTENT_SKU_ID);
            isAppend = savedInstanceState.getBoolean(INTENT_IS_APPEND, false);
        }
        // Created empty here; checkEvaluateContent clears it again before each submit.
        mUploadImages = new ArrayList<>();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_evaluate_layout);
        svProgressHUD = new SVProgressHUD(mContext);
        mCtlEvaluate = findView(R.id.ctl_evaluate);
        mIvGoodsImage = findView(R.id.iv_goods_image);
        mTvGoodsName = findView(R.id.tv_good_name);
        mTvGoodsSku = findView(R.id.tv_good_sku);
        mGlStarView = findView(R.id.llStarGradeView);
        mTvRatingTxt = findView(R.id.tv_rating_text);
        mCtvAppendEvaluate = findView(R.id.ctl_append_evaluate);
        mIvAppendGoodsLogo = findView(R.id.iv_append_goods_logo);
        mLlAppendStarView = findView(R.id.llStarAppend);
        mTvAppendDate = findView(R.id.tv_append_date);
        mTvAppendExpand = findView(R.id.tv_append_expand);
        mTvAppendEvaluate = findView(R.id.tv_appended_txt);
        mEvaluateInput = findView(R.id.evaluate_input);
        mTvInputCount = findView(R.id.tv_input_count);
        mRvImageChoose = findView(R.id.rv_image_choose);
        llBotPoster = findView(R.id.llBotPoster);
        llExpand = findView(R.id.llExpand);
        tvChoiceCommentTips = findView(R.id.tvChoiceCommentTips);
        mBotImgRoot = findView(R.id.llImgRoot);

        // Sets up the title bar, counter, grid, tile sizes and analytics first, then starts the
        // detail request. The request's success callback then fills these views.
        initHeaderBar();
        initEditInput();
        initImageRv();
        initImage();
        setSenDataProperties();
        fetchOrderEvaluate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMG_PREVIEW:
                    // The preview screen returns the index of the photo to drop. The -1 default
                    // means nothing was removed.
                    int page = data.getIntExtra("page", -1);
                    if (page >= 0) {
                        removeData(page);
                    }
                    break;
                case REQUEST_PICK_IMAGE:
                    if (data == null) return;
                    // The picked content URI is turned into a file path. getImageBuffer then
                    // writes a scaled JPEG copy and adds it to the grid.
                    String path = ImageUtil.getSdPathFromUri(data.getData(), mContext);
                    getImageBuffer(path);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when there is no text and no real photo; the placeholder is not
        // counted. Otherwise a confirm dialog is shown, and it finishes the screen through
        // onLeaveConfirmClick.
        if (mEvaluateInput.getText().toString().isEmpty() && getDataSize() == 0) {
            ActivityNavigator.getInstance().finishActivity(this);
        } else {
            mEvaluateInput.clearFocus();
            DialogUtil.showConfirmDialog(mContext, "", "您已编写评价内容，返回后将清空内容是否继续返回？", v -> onLeaveConfirmClick(v));
        }

    }

    /**
     * Removes a photo and keeps the grid model valid. If the list now ends with a real photo and
     * is below the cap, the placeholder is added back. Example: six photos and no placeholder;
     * removing index 2 leaves five real items, the last is real, so a placeholder is appended at
     * index 5.
     */
    public void removeData(int position) {
        mImagePOJOS.remove(position);
        mAddImgAdapter.notifyItemRemoved(position);
        // Rebinds every item from the removed position onward so their positions stay current.
        mAddImgAdapter.notifyItemRangeChanged(position, mImagePOJOS.size() - position);
        // The check on the last item keeps a second placeholder from being added when one is
        // already at the end.
        if (getDataSize() < MAX_IMG_COUNT && mImagePOJOS.get(mImagePOJOS.size() - 1).getImageType() != 0) {
            ShareImagePOJO addItem = new ShareImagePOJO(0);
            addItem.setDrawableRes(R.drawable.ic_add_evaluate_img);
            mImagePOJOS.add(addItem);
            mAddImgAdapter.notifyItemInserted(mImagePOJOS.size() - 1);
        }
    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(mAddImage, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                startActivityForResult(i, 1);
            }
        });
    }

    /**
     * Routes taps from the adapter. The clear icon removes that photo. A tap on the tile either
     * opens the gallery (placeholder) or opens the preview (real photo).
     */
    private void onItemViewClick(View clickView, int position) {
        if (clickView.getId() == R.id.iv_clear_img) {
            removeData(position);
        } else if (clickView.getId() == R.id.item_multi_share_img) {
            int imageType = mImagePOJOS.get(position).getImageType();
            if (imageType == IMAGE_ADD) {
                // Storage permission is requested before the gallery is opened. If the user
                // refuses, a toast explains that photos can't be uploaded.
                PermissionHelper permissionHelper = new PermissionHelper();
                permissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void cancel() {
                        ToastUtils.showMessage("请您务必允许权限,否则无法上传照片");
                    }

                    @Override
                    public void work() {
                        Intent chooseImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(chooseImageIntent, REQUEST_PICK_IMAGE);
                    }
                });
            } else if (imageType == IMAGE_REAL) {
                // The preview receives only the real photos, in grid order. A local temp path is
                // preferred, and the item's URL is used when the path is empty.
                ArrayList<String> updateList = new ArrayList<>();
                int realDataSize = getDataSize();
                for (int i = 0; i < realDataSize; ++i) {
                    ShareImagePOJO sharePOJO = mImagePOJOS.get(i);
                    String imgPath = sharePOJO.getImagePath();
                    if (!TextUtils.isEmpty(imgPath)) {
                        updateList.add(imgPath);
                    } else {
                        updateList.add(sharePOJO.getImageUrl());
                    }
                }
                // The tapped position is passed on so the preview opens at that photo; its result
                // comes back as REQUEST_IMG_PREVIEW.
                ActivityLauncher.openImagePreviewForResult(GLEvaluateActivity.this, updateList, position, REQUEST_IMG_PREVIEW);
            }
        }
    }

    private void checkEvaluateContent() {
        // A star rating is required only for a first review. Follow-ups send no score, so they
        // skip this check.
        if (!isAppend && mGlStarView.getRating() == 0) {
            svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.please_selected_rating));
            NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.please_selected_rating));
        } else {
            LoadingUtil.showLoading(mContext);
            // With no images the comment goes straight out. Keys left in mUploadImages from an
            // earlier attempt are cleared, so the current images are always the ones uploaded.
            // Otherwise a token is fetched first.
            mUploadImages.clear();
            if (getDataSize() == 0) {
                uploadEvaluate();
            } else {
                fetchUpLoadToken();
            }
        }
    }

    /**
     * File deletion runs as a task on the data manager rather than inline, over a copy of the list.
     */
    private void deleteTempImages() {
        if (!CollectionUtils.isCollectionEmpty(mImagePOJOS)) {
            final List<ShareImagePOJO> images = new ArrayList<>(mImagePOJOS);
            ZFLApplication.getApplication().getDataManager().execute(new ThreadPool.Job<Void>() {
                @Override
                public Void run() {
                    for (ShareImagePOJO image : images) {
                        FileUtils.deleteRecursively(image.getImagePath());
                    }
                    return null;
                }
            });
        }
    }


    @SensorsDataInstrumented
    private void onLeaveConfirmClick(View view) {
        ActivityNavigator.getInstance().finishActivity(GLEvaluateActivity.this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Loads the comment detail for this order number and SKU. setCommentDetail then shows the root
     * layout and picks the mode. On failure the server message is shown and the loading dialog is
     * dismissed.
     */
    private void fetchOrderEvaluate() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("orderNum", mOrderNum);
        params.put("skuId", mSkuId);
        LoadingUtil.showLoading(mContext);
        // Network work runs on the io scheduler and callbacks on the main thread. The subscription
        // is registered with addSubscription.
        addSubscription(RetrofitClient.createFallbackService().postCommentDetail("comment/comment_detail.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CommentDetailPOJO>(mContext) {
                    @Override
                    public void failure(GsonResult<CommentDetailPOJO> gsonResult) {
                        svProgressHUD.showErrorWithStatus(gsonResult.getMessage(), SVProgressHUD.SVProgressHUDMaskType.None);
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void success(GsonResult<CommentDetailPOJO> gsonResult) {
                        CommentDetailPOJO body = gsonResult.getModel();
                        setCommentDetail(body);
                        LoadingUtil.dismissLoading(mContext);
                    }
                }));
    }


    /**
     * Requests an upload token for the current user with op 1. The returned model string is used
     * as the token for every photo upload in uploadImage.
     */
    private void fetchUpLoadToken() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getUserId(this));
        params.put("op", 1);
        addSubscription(RetrofitClient.createFallbackService().postString("user_info.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    // Only success is handled here; any failure is handled by ApiSubscriber's own
                    // handling.
                    @Override
                    public void success(GsonResult<String> gsonResult) {
                        uploadImage(gsonResult.getModel());
                    }
                }));
    }

    /**
     * Passed to the follow-up text view as a callback; it shows the "expand" link for the earlier
     * review.
     */
    private void showAppendExpand() {
        mTvAppendExpand.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the full budget at first, then the remaining count after each edit. The number is
     * drawn in the highlight colour between two spaces.
     */
    private void initEditInput() {
        mTvInputCount.setText(new SpanUtils(this)
                .append(getString(R.string.evaluate_edit_count_tips))
                .appendSpace(2)
                .append(String.valueOf(MAX_INPUT))
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_E61128))
                .appendSpace(2)
                .append(getString(R.string.word))
                .create());
        mEvaluateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining = MAX_INPUT - length; for example, 120 typed characters show 180.
                int length = s.length();
                mTvInputCount.setText(new SpanUtils(GLEvaluateActivity.this)
                        .append(getString(R.string.evaluate_edit_count_tips))
                        .appendSpace(2)
                        .append(String.valueOf(MAX_INPUT - length))
                        .setForegroundColor(ContextCompat.getColor(GLEvaluateActivity.this, R.color.color_E61128))
                        .appendSpace(2)
                        .append(getString(R.string.word))
                        .create());
            }
        });
    }

    /**
     * The back icon hides the keyboard before calling onBackPressed, so the confirm dialog appears
     * without the keyboard. The right-hand text submits the review.
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.goods_evaluate));
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewType) {
                switch (viewType) {
                    case TitleBar.CLICK_LEFT_ICON:
                        hideInput(mEvaluateInput);
                        onBackPressed();
                        break;
                    case TitleBar.CLICK_RIGHT_TEXT:
                        checkEvaluateContent();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Tile size for five square images in a row with six equal gaps. Example: a 1080 px screen
     * with a 30 px margin gives (1080 - 180) / 5 = 180 px per side.
     */
    private void initImage() {
        int screenWidth = DeviceUtils.getScreenWidth();
        int margin = DeviceUtils.dpToPx(10);
        int width = (screenWidth - margin * 6) / 5;
        mImageLayoutParams = new LinearLayout.LayoutParams(width, width);
        mImageLayoutParams.setMarginStart(margin);
        // A standalone "add" image tagged TAG_ADD_IMAGE. setListener attaches a gallery picker to
        // it.
        mAddImage = new ImageView(mContext);
        mAddImage.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_add_picture));
        mAddImage.setTag(TAG_ADD_IMAGE);
    }

    /**
     * Starts the grid model with only the placeholder and shows it in three columns. Item taps go
     * to onItemViewClick, and an ItemTouchHelper lets real photos be reordered by drag.
     */
    private void initImageRv() {
        mImagePOJOS = new ArrayList<>();
        ShareImagePOJO addItem = new ShareImagePOJO(IMAGE_ADD);
        addItem.setDrawableRes(R.drawable.ic_add_evaluate_img);
        // The list is empty here, so the placeholder is always added.
        if (mImagePOJOS.size() < MAX_IMG_COUNT) {
            mImagePOJOS.add(addItem);
        }
        mAddImgAdapter = new EvaluateImageAdapter(mContext, mImagePOJOS);
        mRvImageChoose.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRvImageChoose.setAdapter(mAddImgAdapter);
        mAddImgAdapter.setOnImageActionListener(new EvaluateImageAdapter.OnImageActionListener() {
            @Override
            public void onItemClicked(View clickView, int position) {
                onItemViewClick(clickView, position);
            }
        });

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            private boolean mIsUp;

            @Override
            public int getMovementFlags(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int manualAdapterPosition = viewHolder.getAdapterPosition();
                int imageType = mImagePOJOS.get(manualAdapterPosition).getImageType();
                if (imageType == 0) {
                    return makeMovementFlags(0, 0);
                }
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                int sourcePosition = source.getAdapterPosition();
                int targetPosition = target.getAdapterPosition();
                ShareImagePOJO targetImage = mImagePOJOS.get(targetPosition);
                // A drop onto the placeholder is refused, so the placeholder stays last.
                if (targetImage.getImageType() == 0) {
                    return false;
                }
                ShareImagePOJO sourceImage = mImagePOJOS.get(sourcePosition);
                // Moves the item in the list to match the drag. Moving up removes first, then
                // inserts at the target. Moving down inserts after the target before removing the
                // source, whose index is still valid. Example: [A,B,C,D] with source 0 and target
                // 2 becomes [A,B,C,A,D], then [B,C,A,D].
                if (sourcePosition > targetPosition) {
                    mImagePOJOS.remove(sourcePosition);
                    mImagePOJOS.add(targetPosition, sourceImage);
                } else {
                    mImagePOJOS.add(targetPosition + 1, sourceImage);
                    mImagePOJOS.remove(sourcePosition);
                }
                mAddImgAdapter.notifyItemMoved(sourcePosition, targetPosition);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                // While an item is dragged it is enlarged by 5%; clearView resets it to full size
                // when the drag ends.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setScaleX(1.05F);
                    viewHolder.itemView.setScaleY(1.05F);
                }
            }


            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                mIsUp = false;
                viewHolder.itemView.setScaleX(1.0f);
                viewHolder.itemView.setScaleY(1.0f);
            }

            @Override
            public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                mIsUp = true;
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            }
        });

        itemTouchHelper.attachToRecyclerView(mRvImageChoose);
    }

    /**
     * Maps the star count to its label, e.g. rating 3 gives RATING_LEVEL[3].
     */
    private void updateRatingText(int rating) {
        String s = RATING_LEVEL[rating];
        mTvRatingTxt.setText(s);
    }

    /**
     * Tells listeners of this action that order data changed, with extra "param-value1" set to 5.
     * It is sent only after a review is posted.
     */
    private void sendOrderBroadcastRefresh() {
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.on_order_list_action");
        intent.putExtra("param-value1", 5);
        mContext.sendBroadcast(intent);
    }


    /**
     * Applies the server reply. Having commentInfo switches to follow-up mode and overrides any
     * isAppend from the intent. The mode chooses which layout is visible, the input hint, the
     * submit label, and which image view shows the product thumbnail.
     */
    private void setCommentDetail(CommentDetailPOJO body) {
        mCommentDetailPOJO = body;
        findView(R.id.ll_root).setVisibility(View.VISIBLE);
        isAppend = body.getCommentInfo() != null;
        setStarGradeView();
        if (!isAppend) {
            mCtlEvaluate.setVisibility(View.VISIBLE);
            mCtvAppendEvaluate.setVisibility(View.GONE);
            mEvaluateInput.setHint(new SpanUtils(this)
                    .appendSpace(5)
                    .appendImage(R.drawable.ic_evaluate_edit_tag)
                    .setAlign(Layout.Alignment.ALIGN_CENTER)
                    .appendSpace(5)
                    .append(getString(R.string.evaluate_edit_hint))
                    .create());
            mToolbarLogic.setRightText(ResUtil.getString(R.string.submit_evaluate));
        } else {
            mCtlEvaluate.setVisibility(View.GONE);
            mCtvAppendEvaluate.setVisibility(View.VISIBLE);
            mEvaluateInput.setHint(new SpanUtils(this)
                    .appendSpace(5)
                    .appendImage(R.drawable.ic_evaluate_edit_tag)
                    .setAlign(Layout.Alignment.ALIGN_CENTER)
                    .appendSpace(5)
                    .append(getString(R.string.evaluate_edit_hint_append))
                    .create());
            mToolbarLogic.setRightText(ResUtil.getString(R.string.submit_append_evaluate));
        }

        CommentDetailPOJO.CommentItemBean commentItem = body.getCommentItem();
        if (commentItem != null) {
            String mainThumbImgUrl = commentItem.getMainThumbImgUrl();
            // An empty thumbnail URL in the reply falls back to the image URL from the intent.
            ImageLoaderHelper.displayDefault(TextUtils.isEmpty(mainThumbImgUrl) ? mGoodsImageUrl : mainThumbImgUrl, isAppend ? mIvAppendGoodsLogo : mIvGoodsImage);
            mTvGoodsSku.setText(commentItem.getSku());
            mTvGoodsName.setText(commentItem.getShareName());
        }

        CommentDetailPOJO.CommentInfoBean commentInfo = body.getCommentInfo();
        // In follow-up mode the earlier review is shown read-only with its date and score. Empty
        // content shows a placeholder text, and long content shows the expand link through the
        // callback.
        if (commentInfo != null) {
            mLlAppendStarView.setAllowClickStar(false);
            mTvAppendEvaluate.setVisibility(View.VISIBLE);
            mTvAppendDate.setVisibility(View.VISIBLE);
            mTvAppendDate.setText(commentInfo.getCreateTime());
            mLlAppendStarView.setRating(commentInfo.getScore());
            if (!WebTextUtil.isBlank(commentInfo.getCommentContent())) {
                mTvAppendEvaluate.setTextStr(commentInfo.getCommentContent(), () -> showAppendExpand());
            } else {
                mTvAppendEvaluate.setTextStr("未填写评价内容",null);
            }
            mTvAppendExpand.setOnClickListener(v -> onAppendExpandClick(v));
        }
        CommentDetailPOJO.BotPosterBean botPoster = body.getBotPoster();
        if (botPoster != null) {
            llBotPoster.setVisibility(View.VISIBLE);
            //底部标题
            String content = botPoster.getContent();
            // An empty poster text falls back to the bundled tips string.
            if (TextUtils.isEmpty(content)) {
                content = ResUtil.getString(R.string.choice_comment_tips);
            }
            tvChoiceCommentTips.setText(content);
            // Without a poster URL the method ends here, leaving only the text visible.
            if (botPoster.getUrl()==null||botPoster.getUrl().isEmpty()){
                return;
            }
            //底部推荐图片
            int width = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20);
            // Height follows the poster's width-to-height proportion. Example: width 1020 px and
            // proportion 2.0 give height 510 px.
            int height = (int) (width * 1.0f /botPoster.getProportion());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
            ImageView img = new ImageView(mContext);
            img.setLayoutParams(layoutParams);
            ImageUtil.setImageViewScale(width, height, img);
            ImageLoaderHelper.displayDefault(botPoster.getUrl(), img);
            mBotImgRoot.addView(img);
        } else {
            llBotPoster.setVisibility(View.GONE);
        }

    }

    @SensorsDataInstrumented
    private void onAppendExpandClick(View view) {
        mTvAppendExpand.setVisibility(View.GONE);
        mTvAppendEvaluate.refreshStatus();
        mTvAppendEvaluate.setMaxLines(Integer.MAX_VALUE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reports the page view under mPageName with the model passed in by the launching intent.
     */
    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    private void setStarGradeView() {
        // A new review gets clickable 21 dp stars that start at 5 with RATING_LEVEL[5]; later
        // changes update the label. A follow-up gets a read-only row of 15 dp stars, and
        // setCommentDetail fills in the earlier score.
        if (!isAppend) {
            mGlStarView.setAllowClickStar(true);
            mGlStarView.setStarOnResId(R.drawable.icon_star_on);
            mGlStarView.setStarOffResId(R.drawable.icon_star_off);
            mGlStarView.setAllowClickStar(true);
            mGlStarView.setWeight(false);
            mGlStarView.initStar(DeviceUtils.dpToPx(21), DeviceUtils.dpToPx(21));
            mGlStarView.setRating(5);
            mTvRatingTxt.setText(RATING_LEVEL[5]);
            mGlStarView.setStarRatingChangeListener(new GLStarGradeView.StarRatingChangeListener() {
                @Override
                public void onStarRatingChanged(int currentStarRating) {
                    updateRatingText(currentStarRating);
                }
            });
        } else {
            mLlAppendStarView.setStarOnResId(R.drawable.icon_star_on);
            mLlAppendStarView.setStarOffResId(R.drawable.icon_star_off);
            mLlAppendStarView.setAllowClickStar(false);
            mLlAppendStarView.setWeight(false);
            mLlAppendStarView.initStar(DeviceUtils.dpToPx(15), DeviceUtils.dpToPx(15));
        }
    }

    /**
     * Posts the review text, the image keys if any, and, for a new review, the star score. The
     * follow-up and new-review endpoints differ. On success the temp images are deleted, the order
     * list is told to refresh, and the screen closes.
     */
    private void uploadEvaluate() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("orderNum", mOrderNum);
        params.put("skuId", mSkuId);
        params.put("commentContent", mEvaluateInput.getText().toString());
        if (!CollectionUtils.isCollectionEmpty(mUploadImages)) {
            // Joins the keys with commas and drops the trailing comma; ["k1","k2"] becomes
            // "k1,k2". When every upload failed the list is empty, and the comment is posted
            // without images.
            StringBuilder sb = new StringBuilder();
            for (String s : mUploadImages) {
                sb.append(s).append(",");
            }
            params.put("commentImages", sb.substring(0, sb.length() - 1));
        }
        // 追评
        String relativeUrl;
        if (isAppend) {
            relativeUrl = "comment/add_item_recomment.html";
        } else {
            params.put("commentScore", mGlStarView.getRating());
            relativeUrl = "comment/add_new_item_comment.html";
        }
        addSubscription(RetrofitClient.createFallbackService().postString(relativeUrl, RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void failure(GsonResult<String> gsonResult) {
                        // The base handler runs first, then the loading dialog is dismissed so the
                        // user can try again.
                        super.failure(gsonResult);
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void success(GsonResult<String> gsonResult) {
                        super.success(gsonResult);
                        svProgressHUD.showSuccessWithStatus("评论发布成功！");
                        LoadingUtil.dismissLoading(mContext);
                        deleteTempImages();
                        sendOrderBroadcastRefresh();
                        finish();
                    }
                }));
    }

    /**
     * Starts one upload per real photo, each under a new random UUID key that is recorded in
     * mUploadImages first. Each completion callback decrements a shared counter; the callback that
     * brings it to zero posts the comment. Example: three photos start the counter at 3, and only
     * the third completion calls uploadEvaluate.
     */
    private void uploadImage(String token) {
        int realDataSize = getDataSize();
        AtomicInteger count = new AtomicInteger(realDataSize);
        for (int i = 0; i < realDataSize; ++i) {
            UploadManager uploader = app.util.UploadManagers.create();
            String fileId = UUID.randomUUID().toString();
            mUploadImages.add(fileId);
            UpCompletionHandler uploadCallback = new UpCompletionHandler() {
                @Override
                public void complete(String fileId, ResponseInfo response, JSONObject jsonObject) {
                    if (!response.isOK()) {
                        // The key passed to the callback is the one from put, so a failed photo's
                        // key is removed and the post leaves it out.
                        mUploadImages.remove(fileId);
                    }
                    if (count.decrementAndGet() < 1) {
                        uploadEvaluate();
                    }
                }
            };
            // Index i always points at a real photo here, because real photos precede the
            // placeholder.
            uploader.put(mImagePOJOS.get(i).getImagePath(), fileId, token, uploadCallback, null);
        }
    }

    /**
     * Makes a downscaled JPEG copy of a picked image in the app's temp directory and adds it to
     * the grid. The size is limited by a 960 by 960 box, with the axes swapped when computing the
     * height. If the size can't be read, the path has no '/', or saving fails, nothing is added.
     */
    private void getImageBuffer(String path) {
        Point pointReal = ImageUtil.getImageSize(path);
        String tempDir = FileUtils.getTempDir(mContext);
        if (pointReal != null) {
            int dstWidth = ImageUtil.computeScaledWidth(960, 960, pointReal.x, pointReal.y);
            int dstHeight = ImageUtil.computeScaledWidth(960, 960, pointReal.y, pointReal.x);
            int index = path.lastIndexOf("/");
            if (index == -1) {
                return;
            }
            // The name is the current millisecond time, an underscore and the source file name,
            // e.g. "<millis>_a.jpg", so picking the same file twice makes two files.
            String savePath = tempDir + System.currentTimeMillis() + "_" + path.substring(index + 1, path.length());
            if (ImageUtil.saveBitmapToPath(path, savePath, dstWidth, dstHeight, Bitmap.CompressFormat.JPEG)) {
                ShareImagePOJO addItem = new ShareImagePOJO(IMAGE_REAL);
                addItem.setImagePath(savePath);
                addData(addItem);
            }
        }
    }

    /**
     * Inserts a photo just before the placeholder and drops the placeholder once the cap is
     * reached. Example: five photos plus the placeholder insert at index 5; the count becomes 6,
     * so the item at index 6 is removed. At the cap the call returns without change.
     */
    public void addData(ShareImagePOJO image) {
        int size = getDataSize();
        if (size >= MAX_IMG_COUNT) return;
        mImagePOJOS.add(size, image);
        mAddImgAdapter.notifyItemInserted(size);
        // Rebinds the new item and the placeholder that moved behind it.
        mAddImgAdapter.notifyItemRangeChanged(size, 2);
        if (getDataSize() >= MAX_IMG_COUNT) {
            int lastIndex = mImagePOJOS.size() - 1;
            mImagePOJOS.remove(lastIndex);
            mAddImgAdapter.notifyItemRemoved(lastIndex);
        }
    }

    /**
     * Counts real photos by subtracting one when the last item is the placeholder. Callers rely on
     * the list never being empty.
     */
    public int getDataSize() {
        int size = mImagePOJOS.size();
        // the trailing "add" placeholder is not counted as an image
        int offsetValue = mImagePOJOS.get(size - 1).getImageType() == 0 ? 1 : 0;
        return size - offsetValue;
    }


    /**
     * Extra keys read in initData; callers must use them when starting this screen.
     */
    public static final String INTENT_IMAGE = "goodsImage";
    public static final String INTENT_ORDER_NUM = "orderNum";
    public static final String INTENT_SKU_ID = "skuId";

    public static final String INTENT_IS_APPEND = "isAppend";

    /**
     * Image type codes for ShareImagePOJO; several checks above compare against the literal 0 for
     * IMAGE_ADD.
     */
    public static final int IMAGE_ADD = 0;
    public static final int IMAGE_REAL = 1;
}
