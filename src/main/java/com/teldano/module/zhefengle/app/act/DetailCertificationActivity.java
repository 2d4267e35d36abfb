/*
 * Collects a name, ID number, phone and two ID card photos, then saves them as a new real-name
 * record or updates an existing one, depending on the "mode" extra. initData reads the mode and
 * record id, and in edit mode initView loads the record through getRealName. Tapping a card image
 * opens an option dialog. Its camera or gallery result comes back in onActivityResult. makePhoto
 * decodes and JPEG-encodes the image on a pool thread, then a handler on the main looper shows the
 * bitmap and starts upLoadFile. upLoadFile fetches a token before upload stores the bytes under a
 * random key. The keys kept in idCartFront and idCartBack are what save sends, and the static
 * photoSelectFlag records which card side the current pick is for.
 */
package com.teldano.module.zhefengle.app.act;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.bumptech.glide.Glide;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.CertificationPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.EmptyMessageCallback;
import com.teldano.module.zhefengle.app.view.EmptyMessageHandler;
import com.teldano.module.zhefengle.app.view.GLUploadIdCardOptionDialog;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import app.share.ActivityNavigator;
import app.common.util.PermissionHelper;
import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import concurrent.future.ThreadPool;
import app.util.ActivityTracker;
import app.util.DialogUtil;
import app.util.FastClickGuard;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.RoundCornerTransformation;
import app.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 实名认证详细信息页面
 */
public class DetailCertificationActivity extends GLParentActivity {
    /**
     * Read trimmed by the validation, change-detection and save methods; none of them checks the
     * format of the ID number or phone, only that the text is non-empty.
     */
    private EditText etName, etIdCard, etPhone;
    //根据不同的requestCode来获得不同的图片
    private final int MEDIA_CAMERA_REQUEST_CODE = 29;
    /**
     * Both request codes lead to the same makePhoto call; they differ only in where the Uri comes
     * from.
     */
    private final int MEDIA_IMAGE_REQUEST_CODE = 28;
    private ImageFilterView ivFont;
    private ImageFilterView ivBackGround;
    private TextView tvFontUpload;
    private TextView tvBackUpload;
    private LinearLayout linFontUnUpload;
    private LinearLayout linBackUnUpload;
    /**
     * Written on the pool thread in makePhoto and shown by emptyMessageHandler on the main thread;
     * the message is sent only after the field is assigned.
     */
    private Bitmap zmphoto;
    private Bitmap fmphoto;
    /**
     * Storage key of the front image; empty means no front image. It is set by
     * setCardLoadingProgress after an upload, by getRealName from the loaded record, and cleared
     * by dialog option 2, and save sends it as idCardFront.
     */
    private String idCartFront = "";
    private String idCartBack = "";
    /**
     * Message codes carried to emptyMessageHandler; each tells it which side's bitmap and bytes
     * are ready.
     */
    private final static int COMPRESS_ZM_OK = 1;
    private final static int COMPRESS_FM_OK = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * messages posted from the pool thread are handled there.
     */
    private Handler compressHandler = new Handler();
    /**
     * JPEG bytes produced by makePhoto and handed to upLoadFile unchanged.
     */
    private byte[] zmData;
    private byte[] fmData;
    /** 0-新增 */
    public final static int MODE_INSERT = 0;
    /** 1-修改 */
    public final static int MODE_EDIT = 1;
    /** 1-正面 */
    public final static int CARD_ZM = 1;
    /** 2-反面 */
    public final static int CARD_FM = 2;
    /**
     * Taken from the "idcardId" extra with 0 as the default, and sent as "id" by getRealName and
     * updateRealName.
     */
    private long certificationId;
    /**
     * Filled only by a successful getRealName; the form fields and both image keys are copied from
     * it at that point.
     */
    private CertificationPOJO certificationPOJO;
    /**
     * Comes from the "mode" extra; a value other than MODE_INSERT or MODE_EDIT makes both
     * backOperate and saveOperate do nothing.
     */
    private int currentMode = MODE_INSERT;
    /**
     * Built on the first getPhoto call and reused after that; onPhotoOptionSelected dismisses it
     * after any option.
     */
    private GLUploadIdCardOptionDialog dialog;
    /**
     * Static, so it is shared by every instance of this activity. onNoFastClick sets it before the
     * dialog opens, and the camera intent, onActivityResult and option 2 read it to know which
     * side to act on.
     */
    public static int photoSelectFlag;
    /**
     * A new random UUID is the storage key for each upload, so repeated picks for one side never
     * reuse a key. Any other code, such as the -1 makePhoto leaves for an unknown type, is
     * ignored.
     */
    private EmptyMessageHandler emptyMessageHandler = new EmptyMessageHandler() {
        @Override
        public void handleMessage(int what) {
            switch (what) {
                case COMPRESS_ZM_OK:
                    ivFont.setImageBitmap(zmphoto);
                    upLoadFile(zmData, UUID.randomUUID().toString(), true);
                    break;
                case COMPRESS_FM_OK:
                    ivBackGround.setImageBitmap(fmphoto);
                    upLoadFile(fmData, UUID.randomUUID().toString(), false);
                    break;
            }
        }
    };
    /**
     * Made visible in onActivityResult before decoding starts and hidden again by
     * setCardLoadingProgress. While a spinner is visible, taps on that card are ignored.
     */
    private ImageView zmLoading;
    private ImageView fmLoading;
    /**
     * In insert mode the page closes at once when nothing has been entered; in edit mode it closes
     * at once when nothing differs from the loaded record. In every other case the confirm dialog
     * decides.
     */
    private void backOperate() {
        if(currentMode == MODE_INSERT) {
            if(!checkAddInfo()) {
                ActivityNavigator.getInstance().finishActivity(DetailCertificationActivity.this);
            } else {
                backTip();
            }
        } else if(currentMode == MODE_EDIT) {
            if(!checkInfoChange()) {
                ActivityNavigator.getInstance().finishActivity(DetailCertificationActivity.this);
            } else {
                backTip();
            }
        }
    }

    /**
     * The click listener passed here is the only path in this method that finishes the page.
     */
    private void backTip() {
        DialogUtil.showConfirmDialog(mContext, "", "若继续返回，修改的信息将不会进行保存，是否继续？",
                view -> ActivityNavigator.getInstance().finishActivity(DetailCertificationActivity.this));
    }

    /**
     * Returns true as soon as any of the three fields or either image key is non-empty. Example: a
     * user who only uploaded the front photo gets true, so backOperate asks for confirmation.
     */
    private boolean checkAddInfo() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if(!TextUtils.isEmpty(name)) {
            return true;
        } else if(!TextUtils.isEmpty(idCard)) {
            return true;
        } else if(!TextUtils.isEmpty(phone)) {
            return true;
        } else if(!TextUtils.isEmpty(idCartFront)) {
            return true;
        } else if(!TextUtils.isEmpty(idCartBack)) {
            return true;
        }
        return false;
    }

    /**
     * Passes when both keys are set or both are empty, so photos are optional as a pair. Example:
     * front key set and back empty gives the back-photo toast and false; the reverse gives the
     * front-photo toast.
     */
    private boolean checkIdCardUpload() {
        boolean zm = !TextUtils.isEmpty(idCartFront);
        boolean fm = !TextUtils.isEmpty(idCartBack);
        if(zm) {
            if(!fm) {
                ToastUtils.show("请上传身份证反面照片");
                return false;
            }
        } else {
            if(fm) {
                ToastUtils.show("请上传身份证正面照片");
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in the order name, ID number, phone, and only the first empty one gets a toast.
     */
    private boolean checkInfo(String name, String idCard, String phone) {
        if(TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入您的姓名");
            return false;
        } else if(TextUtils.isEmpty(idCard)){
            ToastUtils.show("请输入您的身份证");
            return false;
        } else if(TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入您的手机号");
            return false;
        }
        return true;
    }

    /**
     * Edit mode only, and it reads certificationPOJO, which getRealName fills. Until that record
     * has loaded, anything entered counts as a change, as in insert mode. An image key counts
     * as changed only when it is non-empty and differs from the loaded one, so a cleared image
     * alone does not trigger the confirm dialog.
     */
    private boolean checkInfoChange() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if(certificationPOJO == null) {
            return checkAddInfo();
        }
        String oldName = certificationPOJO.getName();
        String oldIdCard = certificationPOJO.getIdCard();
        String oldPhone = certificationPOJO.getPhone();
        String oldIdCartFront = certificationPOJO.getIdCardFront();
        String oldIdCartBack = certificationPOJO.getIdCardBack();
        // Comparisons run against the stored values, and the first difference found returns true.
        if(!name.equals(oldName)) {
            return true;
        } else if(!idCard.equals(oldIdCard)) {
            return true;
        } else if(!phone.equals(oldPhone)) {
            return true;
        } else if(!TextUtils.isEmpty(idCartFront) && !idCartFront.equals(oldIdCartFront)) {
            return true;
        }
        return !TextUtils.isEmpty(idCartBack) && !idCartBack.equals(oldIdCartBack);
    }

    /**
     * Option 1 asks for storage read permission and then opens the gallery picker. Option 0 asks
     * for camera permission and then opens GLCardCameraActivity. Option 2 clears the image of the
     * side in photoSelectFlag. The dialog is dismissed right away, before any permission answer
     * arrives.
     */
    private void onPhotoOptionSelected(int selected){
        switch (selected){
            case 1:
                new PermissionHelper().requestPermission(DetailCertificationActivity.this,
                PermissionHelper.getPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE), Manifest.permission.READ_EXTERNAL_STORAGE,
                        false, 0, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void work() {
                                Intent intentImg = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // The picked image returns to onActivityResult under
                                // MEDIA_IMAGE_REQUEST_CODE.
                                startActivityForResult(intentImg, MEDIA_IMAGE_REQUEST_CODE);
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                break;
            case 0:
                new PermissionHelper().requestPermission(DetailCertificationActivity.this,
                        PermissionHelper.getPermissionRationale(Manifest.permission.CAMERA),Manifest.permission.CAMERA,
                        false, 0, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void work() {
                                gotoCamera();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                break;
            case 2:
                if(photoSelectFlag == CARD_ZM) {
                    // Clearing only one side makes checkIdCardUpload reject a later save until the
                    // other side is cleared or re-uploaded as well.
                    idCartFront = "";
                    ivFont.setImageResource(R.drawable.bg_new_idcard_font);
                } else if(photoSelectFlag == CARD_FM) {
                    idCartBack = "";
                    ivBackGround.setImageResource(R.drawable.bg_new_idcard_background);
                }
                // Called with false, so the not-uploaded hint shows for the cleared side.
                showUploadIdCardBottomTextInfo(photoSelectFlag, false);
                break;
        }
        dialog.dismiss();
    }

    /**
     * The keyboard is hidden before either action; ids other than 10001 and 10005 do nothing.
     */
    private void onHeaderMenuClick(int menuId) {
        ActivityTracker.hideKeyboard(DetailCertificationActivity.this);
        switch (menuId) {
            case 10001:
                backOperate();
                break;
            case 10005:
                saveOperate();
                break;
        }
    }

    /**
     * The side to act on is not taken from the argument but from photoSelectFlag, which the caller
     * sets first.
     */
    private void getPhoto(int selectFlag) {
        if(dialog == null) {
            dialog = new GLUploadIdCardOptionDialog(mContext, new GLUploadIdCardOptionDialog.OnidCardOptionClickListener() {
                @Override
                public void onClick(int mode) {
                    onPhotoOptionSelected(mode);
                }
            });
        }
        dialog.show();
    }

    private void gotoCamera() {
        Intent intent = new Intent(mContext, GLCardCameraActivity.class);
        // The camera activity gets the current side as "selectFlag", and its result comes back
        // under MEDIA_CAMERA_REQUEST_CODE.
        intent.putExtra("selectFlag", photoSelectFlag);
        startActivityForResult(intent, MEDIA_CAMERA_REQUEST_CODE);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("实名认证");
        mToolbarLogic.setRightText("保存");
        mToolbarLogic.setRightTextColor(R.color.zfl_dark_grey);
        mToolbarLogic.setRightTextSize(15);
        // Every toolbar click goes through onHeaderMenuClick.
        mToolbarLogic.setOnViewClickListener(menuId -> onHeaderMenuClick(menuId));
    }

    /**
     * Both loading views must have an AnimationDrawable background, or the cast throws. Calling
     * stop before start restarts each animation from its first frame. Both animations keep running
     * while their views are hidden.
     */
    private void initLoadingAnimation() {
        AnimationDrawable zmAnimationDrawable = (AnimationDrawable) zmLoading.getBackground();
        zmAnimationDrawable.stop();
        zmAnimationDrawable.start();

        AnimationDrawable fumAnimationDrawable = (AnimationDrawable) fmLoading.getBackground();
        fumAnimationDrawable.stop();
        fumAnimationDrawable.start();
    }

    /**
     * Runs on the pool from mApp.getDataManager. ImageUtil decodes a bitmap sampled against width
     * and height, and the JPEG bytes are stored in the side's fields before the message is posted,
     * so the handler reads finished data.
     */
    private void makePhoto(final int type, final Uri uri, final int width, final int height) {
        ThreadPool threadHelper = mApp.getDataManager();
        threadHelper.execute(new ThreadPool.Job<Void>() {

            @Override
            public Void run() {
                Bitmap photo = ImageUtil.decodeSampledUri(mApp, uri, width, height);
                // Logs whether decoding returned null.
                Log.e("tag", "null=" + (photo == null));
                // Stays -1 when type is neither card constant, and the handler then ignores the
                // message.
                int what = -1;
                if(type == CARD_ZM) {
                    what = COMPRESS_ZM_OK;
                    zmphoto = photo;
                    zmData = ImageUtil.bitmapToJpegBytes(zmphoto);
                } else if(type == CARD_FM) {
                    what = COMPRESS_FM_OK;
                    fmphoto = photo;
                    fmData = ImageUtil.bitmapToJpegBytes(fmphoto);
                }
                EmptyMessageCallback ecb = new EmptyMessageCallback(what, emptyMessageHandler);
                // Message.obtain with a Runnable makes compressHandler run ecb on delivery instead
                // of its own handleMessage; ecb is built from the code and emptyMessageHandler.
                Message msg = Message.obtain(compressHandler, ecb);
                compressHandler.sendMessage(msg);
                return null;
            }

        });
    }

    /**
     * Validation order: required fields first, then the photo pair, then insert or update by mode.
     * The first failure stops the save with its own toast.
     */
    private void saveOperate() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if(!checkInfo(name, idCard, phone)) {
            return;
        }
        if(!checkIdCardUpload()) {
            return;
        }
        if(currentMode == MODE_INSERT) {
            addRealName();
        } else if(currentMode == MODE_EDIT) {
            updateRealName();
        }
    }

    /**
     * Called with the uploaded key on success and with "" on every failure path, so a failed
     * re-upload also drops a key stored earlier for that side. In both cases the spinner is hidden
     * and the hint follows whether the key is empty.
     */
    private void setCardLoadingProgress(String key, boolean isZmcard) {
        if(isZmcard) {
            this.idCartFront = key;
            zmLoading.setVisibility(View.GONE);
            showUploadIdCardBottomTextInfo(CARD_ZM, !TextUtils.isEmpty(idCartFront));
        } else {
            this.idCartBack = key;
            fmLoading.setVisibility(View.GONE);
            showUploadIdCardBottomTextInfo(CARD_FM, !TextUtils.isEmpty(idCartBack));
        }

    }

    /**
     * For each side, exactly one of the two views is visible. INVISIBLE rather than GONE keeps
     * their space, so the card area does not shift when they swap. Other card types change
     * nothing.
     */
    private void showUploadIdCardBottomTextInfo(int cardType, boolean hasFile) {
        if(cardType == CARD_ZM) {
            if(hasFile) {
                tvFontUpload.setVisibility(View.VISIBLE);
                linFontUnUpload.setVisibility(View.INVISIBLE);
            } else {
                tvFontUpload.setVisibility(View.INVISIBLE);
                linFontUnUpload.setVisibility(View.VISIBLE);
            }
        } else if(cardType == CARD_FM) {
            if(hasFile) {
                tvBackUpload.setVisibility(View.VISIBLE);
                linBackUnUpload.setVisibility(View.INVISIBLE);
            } else {
                tvBackUpload.setVisibility(View.INVISIBLE);
                linBackUnUpload.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * First requests an upload token from user_info.html with the user id and op 1. On success the
     * response model is passed to upload as the token. Timeout, connection failure, server failure
     * and token expiry each reset the side with an empty key before the base handling runs.
     */
    private void upLoadFile(final byte[] data, final String key, final boolean isZM) {
        Map<String, Object> map = new LinkedHashMap<String, Object> ();
        map.put("userId", UserSession.getUserId(this));
        map.put("op", 1);
        addSubscription(RetrofitClient.getService().postString("user_info.html",
                RetrofitClient.buildParams(mContext, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> data1) {
                        super.success(data1);
                        String token = data1.getModel();
                        upload(token, data, key, isZM);
                    };
                    @Override
                    public void connectFailed() {
                        setCardLoadingProgress("", isZM);
                        super.connectFailed();
                    };
                    @Override
                    public void failure(GsonResult<String> result) {
                        setCardLoadingProgress("", isZM);
                        super.failure(result);
                    };
                    @Override
                    public void requestTimeout() {
                        setCardLoadingProgress("", isZM);
                        super.requestTimeout();
                    };
                    @Override
                    public void tokenExpired() {
                        setCardLoadingProgress("", isZM);
                        super.tokenExpired();
                    };
                }));
    }

    private void upload(String token, byte[] data, final String key, final boolean isZM) {
        // The manager comes from UploadManagers.create, and put sends the raw JPEG bytes under the
        // given key with the token. The last argument passes no upload options.
        UploadManager uploader = app.util.UploadManagers.create();
        uploader.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                // The key here is the one the completion callback receives, which shadows the
                // outer parameter.
                AppLog.debug("key__", key);
                // Only a successful result stores the key; any other result clears it. Both hide
                // the spinner.
                if(responseInfo.isOK()) {
                    //上传成功
                    setCardLoadingProgress(key, isZM);
                } else {
                    setCardLoadingProgress("", isZM);
                }
            }
        }, null);
    }

    /**
     * 添加实名信息
     */
    public void addRealName() {
        // The loading overlay is dismissed in the failure and success overrides.
        LoadingUtil.showLoading(this);
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();

        Map<String,Object> paramsMap = new LinkedHashMap<String, Object>();
        paramsMap.put("idCardNum", idCard);
        paramsMap.put("name", name);
        paramsMap.put("phone", phone);
        // Both keys may be empty strings, since checkIdCardUpload allows saving without photos.
        paramsMap.put("idCardFront", idCartFront);
        paramsMap.put("idCardBack", idCartBack);
        addSubscription(RetrofitClient.getService()
                .postResult("user/realname/add_real_name.html",RetrofitClient.buildParams(mContext, paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(mContext){

                    @Override
                    public void failure(GsonResult result) {
                        LoadingUtil.dismissLoading(DetailCertificationActivity.this.mContext);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult data) {
                        super.success(data);
                        LoadingUtil.dismissLoading(DetailCertificationActivity.this.mContext);
                        ToastUtils.showSuccess("保存成功");
                        // RESULT_OK goes to the activity that started this one.
                        // NameCertificationActivity is opened only when it is not already tracked,
                        // and then this page finishes.
                        setResult(RESULT_OK);
                        if(!ActivityNavigator.getInstance().isActivityExist(NameCertificationActivity.class)) {
                            ActivityNavigator.getInstance().startActivity(mContext, NameCertificationActivity.class, false);
                        }
                        ActivityNavigator.getInstance().finishActivity(DetailCertificationActivity.this);
                    }

                }));
    }

    /**
     * 查询实名信息
     */
    public void getRealName() {
        LoadingUtil.showLoading(this);
        Map<String,Object> paramsMap = new LinkedHashMap<String, Object>();
        // certificationId is 0 when the "idcardId" extra was absent.
        paramsMap.put("id", certificationId);
        addSubscription(RetrofitClient.getService()
                .postCertification("user/realname/get_real_name.html",RetrofitClient.buildParams(mContext, paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CertificationPOJO>(mContext){

                    @Override
                    public void failure(GsonResult<CertificationPOJO> result) {
                        LoadingUtil.dismissLoading(DetailCertificationActivity.this.mContext);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<CertificationPOJO> data) {
                        super.success(data);
                        LoadingUtil.dismissLoading(DetailCertificationActivity.this.mContext);
                        // Replaces both image keys with the loaded values, and Glide loads those
                        // values directly as image sources. An empty key leaves the placeholder
                        // drawable in place.
                        certificationPOJO = data.getModel();
                        etName.setText(certificationPOJO.getName());
                        etPhone.setText(certificationPOJO.getPhone());
                        etIdCard.setText(certificationPOJO.getIdCard());
                        idCartFront = certificationPOJO.getIdCardFront();
                        idCartBack = certificationPOJO.getIdCardBack();
                        if(!TextUtils.isEmpty(idCartFront)) {
                            Glide.with(mContext).load(idCartFront).apply(GlideLoader.defaultRequestOptions()
                                    .transform(new RoundCornerTransformation(mContext)))
                                    .into(ivFont);
                        }
                        if(!TextUtils.isEmpty(idCartBack)) {
                            Glide.with(mContext).load(idCartBack).apply(GlideLoader.defaultRequestOptions()
                                    .transform(new RoundCornerTransformation(mContext)))
                                    .into(ivBackGround);
                        }
                        // Shows the uploaded or not-uploaded hint for each side to match the
                        // loaded keys.
                        showUploadIdCardBottomTextInfo(CARD_ZM, !TextUtils.isEmpty(idCartFront));
                        showUploadIdCardBottomTextInfo(CARD_FM, !TextUtils.isEmpty(idCartBack));
                    }

                }));
    }

    @Override
    public void initData() {
        // When the intent is missing, the field defaults of insert mode and id 0 stay in place.
        Intent intent = getIntent();
        if(intent != null) {
            this.currentMode = intent.getIntExtra("mode", MODE_INSERT);
            this.certificationId = intent.getLongExtra("idcardId", 0L);
        }
    }

    @Override
    public void initView() {
        // Reads currentMode as set in initData to choose between loading a record and showing the
        // empty-state hints.
        setContentView(R.layout.activity_detail_certification);
        initHeaderBar();
        etName = findView(R.id.etName);
        etIdCard = findView(R.id.etIdCard);
        etPhone = findView(R.id.etPhone);
        ivFont = findView(R.id.ivFont);
        ivBackGround = findView(R.id.ivBackGround);
        tvFontUpload = findView(R.id.tvFontUpload);
        linFontUnUpload = findView(R.id.linFontUnUpload);
        tvBackUpload = findView(R.id.tvBackUpload);
        linBackUnUpload = findView(R.id.linBackUnUpload);
        zmLoading = findView(R.id.zm_loading);
        fmLoading = findView(R.id.fm_loading);
        // Starts both spinner animations even though the loading views are only made visible once
        // a photo is picked.
        initLoadingAnimation();
        if(currentMode == MODE_EDIT) {
            getRealName();
        } else {
            showUploadIdCardBottomTextInfo(CARD_ZM, !TextUtils.isEmpty(idCartFront));
            showUploadIdCardBottomTextInfo(CARD_FM, !TextUtils.isEmpty(idCartBack));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled pick leaves the keys, images
        // and spinners as they were.
        if (resultCode == RESULT_OK) {
            //获取根据不同的requestCode来获得不同的图片
            if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
                Uri uri = data.getData();
                //根据 flag 知道是哪个图片控件
                switch (photoSelectFlag) {
                    case CARD_ZM:
                        zmLoading.setVisibility(View.VISIBLE);
                        // Both sides are decoded against a 960 by 960 target. The spinner is shown
                        // first so that further taps on that card are ignored until the upload
                        // ends.
                        makePhoto(CARD_ZM, uri, 960, 960);
                        break;
                    case CARD_FM:
                        fmLoading.setVisibility(View.VISIBLE);
                        makePhoto(CARD_FM, uri, 960, 960);
                        break;
                }
            } else if ((requestCode == MEDIA_IMAGE_REQUEST_CODE) && (data != null)) {
                // The gallery branch runs only when data is non-null.
                Uri uri = data.getData();
                switch (photoSelectFlag) {
                    case CARD_ZM:
                        zmLoading.setVisibility(View.VISIBLE);
                        makePhoto(CARD_ZM, uri, 960, 960);
                        break;
                    case CARD_FM:
                        fmLoading.setVisibility(View.VISIBLE);
                        makePhoto(CARD_FM, uri, 960, 960);
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        ActivityTracker.hideKeyboard(DetailCertificationActivity.this);
        backOperate();
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        ActivityTracker.hideKeyboard(DetailCertificationActivity.this);
        switch (v.getId()) {
            case R.id.ivFont:
                if(zmLoading.getVisibility() == View.VISIBLE) {
                    return;
                }
                photoSelectFlag = CARD_ZM;
                getPhoto(CARD_ZM);
                break;
            case R.id.ivBackGround:
                if(fmLoading.getVisibility() == View.VISIBLE) {
                    return;
                }
                photoSelectFlag = CARD_FM;
                getPhoto(CARD_FM);
                break;
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Only the two card images are registered here; toolbar clicks reach onHeaderMenuClick
        // through the listener set in initHeaderBar.
        FastClickGuard.setOnNoFastClickListener(ivFont, this);
        FastClickGuard.setOnNoFastClickListener(ivBackGround, this);
    }

    /**
     * 修改实名信息
     */
    public void updateRealName() {
        LoadingUtil.showLoading(this);
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        Map<String,Object> paramsMap = new LinkedHashMap<String, Object>();
        // Unlike addRealName, this sends the record id so the server updates that record.
        paramsMap.put("id", certificationId);
        paramsMap.put("idCardNum", idCard);
        paramsMap.put("name", name);
        paramsMap.put("phone", phone);
        paramsMap.put("idCardFront", idCartFront);
        paramsMap.put("idCardBack", idCartBack);
        addSubscription(RetrofitClient.getService()
                .postResult("user/realname/update_real_name.html",RetrofitClient.buildParams(mContext, paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(mContext){

                    @Override
                    public void failure(GsonResult result) {
                        LoadingUtil.dismissLoading(DetailCertificationActivity.this.mContext);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult data) {
                        super.success(data);
                        LoadingUtil.dismissLoading(DetailCertificationActivity.this.mContext);
                        ToastUtils.showSuccess("修改成功");
                        // After RESULT_OK, this page simply finishes without opening
                        // NameCertificationActivity.
                        setResult(RESULT_OK);
                        ActivityNavigator.getInstance().finishActivity(DetailCertificationActivity.this);
                    }

                }));
    }
}
