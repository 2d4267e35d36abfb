/*
 * Lets a logged-in user create or edit a shipping address with name, phone, province, city and
 * district, street detail, ID number, a default flag and, when configured, front and back ID-card
 * photos. initData reads the operation code and decides whether the card section is shown.
 * initView binds the views and, when editing, fills them from the passed AddressListPOJO.
 * setListener wires the clicks and the text watchers that keep the save button's enabled state in
 * step with the fields. A photo goes from the popup menu to the camera or gallery, then through
 * onActivityResult to makePhoto on a worker pool, back to the main thread through compressHandler,
 * then to upLoadFile for a token and to upload, whose key lands in idCartFront or idCartBack.
 * confirmAddress validates the form, posts an insert or an edit, and returns RESULT_CODE_SAVED
 * with the server's model.
 */
package com.teldano.module.zhefengle.app.act;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AddressListPOJO;
import com.teldano.module.zhefengle.app.pojo.AreaAddressPOJO;
import com.teldano.module.zhefengle.app.pojo.AutoAddressPOJO;
import com.teldano.module.zhefengle.app.pojo.StaticResourceAddressPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.AddressChooseDialog;
import com.teldano.module.zhefengle.app.view.EmptyMessageCallback;
import com.teldano.module.zhefengle.app.view.EmptyMessageHandler;
import com.teldano.module.zhefengle.app.view.GLFontTextView;
import com.teldano.module.zhefengle.app.view.PopUpWindow;
import com.teldano.module.zhefengle.app.view.XEditText;
import com.zcw.togglebutton.ToggleButton;

import app.constants.AppConstants;
import app.common.util.AreaAddressUtil;
import app.common.util.PermissionHelper;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.common.DialogUtils;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import concurrent.future.ThreadPool;
import app.share.ActivityNavigator;
import app.util.ActivityTracker;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.FileUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.ToastUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收货地址新增/编辑页
 */
public class AddressDetailAct extends GLParentActivity {
    /**
     * Its change listener copies the state into isDefauleAddress. That flag is sent as isDefault 1
     * or 0 and compared against the original in checkUpdateContent.
     */
    private ToggleButton defautAddressSwitch;
    private boolean isDefauleAddress;
    private EditText addressName, addressDetail, addressIdNum, intelligent_address;
    private XEditText addressPhone;
    private ImageView cardZm, cardFm, zmLoading, fmLoading, intelligent_toggle;
    private GLFontTextView save, intelligent_paste, intelligent_commit, intelligent_clear;
    private LinearLayout mCardLayout, intelligent_content;
    private TextView addressLocation;
    /**
     * Set from the edited address, the choose dialog, the address-select result or auto
     * recognition. checkData requires all three to be non-empty before saving.
     */
    private String province, city, country;
    /**
     * Tracks whether the auto-recognition panel is expanded. Only the intelligent_toggle click
     * handler flips it, together with the panel's visibility and the arrow icon.
     */
    private boolean isIntelligentContentShow = false;
    /**
     * 标识选择的是正面还是反面
     */
    public static int photoSelectFlag;
    /**
     * 正面
     */
    public static final int CARD_ZM = 1;
    /**
     * 反面
     */
    public static final int CARD_FM = 2;
    /**
     * 新增操作
     */
    public static final int OPERATION_INSERT = 1;
    /**
     * 修改操作
     */
    public static final int OPERATION_EDIT = 2;
    /**
     * 默认返回
     */
    public static final int RESULT_CODE_DEFAULT = 0;
    /**
     * 保存成功
     */
    public static final int RESULT_CODE_SAVED = 1;
    public static final int RESULT_CODE_ERROR = 2;
    /**
     * 权限请求码
     */
    public static final int REQUEST_PERMISSON = 1;
    /**
     * 地址选择请求码
     */
    public static final int REQUEST_CODE_ADDRESS_SELECT = 1;
    /**
     * Passed to startActivityForResult for GLCardCameraActivity. onActivityResult handles it only
     * when resultCode is Activity.RESULT_OK.
     */
    private final int MEDIA_CAMERA_REQUEST_CODE = 29;
    /**
     * Request code for the system gallery picker started from the photo menu. onActivityResult
     * handles it only with RESULT_OK and non-null data.
     */
    private final int MEDIA_IMAGE_REQUEST_CODE = 28;

    /**
     * Read from the "op" extra in both initData and initView, and -1 when the extra is absent. Any
     * value other than insert or edit makes initView and confirmAddress finish the page.
     */
    private int OPERATION_CODE;
    private SVProgressHUD svProgressHUD;
    /**
     * Set only in edit mode. It is the baseline for checkUpdateContent and the source of the
     * addressId sent with an edit.
     */
    private AddressListPOJO addressListPOJO;

    /**
     * 正面照
     */
    private byte[] zmData;
    /**
     * 反面照
     */
    private byte[] fmData;
    /**
     * Decoded bitmaps from makePhoto. They are put into the card image views when the matching
     * completion message is handled.
     */
    private Bitmap zmphoto;
    private Bitmap fmphoto;
    //上传之后的身份证地址，由服务器返回
    private String idCartFront = "", idCartBack = "";
    /**
     * Read from the bundle key "param-value-viewpage" and passed to SensorsTracker when the page
     * view is tracked.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    // 弹出菜单
    private PopUpWindow popWindow;
    private ListAdapter lvAdapter;
    private View viewShoot;
    //图片压缩完成回调
    private Handler compressHandler = new Handler();
    /**
     * Message ids carried by EmptyMessageCallback. They tell emptyMessageHandler which side's
     * bitmap to show and which side's bytes to upload.
     */
    private static final int COMPRESS_ZM_OK = 1;
    private static final int COMPRESS_FM_OK = 2;

    /**
     * Each compressed image is shown first and then uploaded under a fresh random UUID key, so
     * repeated picks of the same side never reuse a storage key.
     */
    private EmptyMessageHandler emptyMessageHandler = new EmptyMessageHandler() {
        @Override
        public void handleMessage(final int id) {
            switch (id) {
                case COMPRESS_ZM_OK:
                    cardZm.setImageBitmap(zmphoto);
                    String fileKeyZm = UUID.randomUUID().toString();
                    upLoadFile(zmData, fileKeyZm, true);
                    break;
                case COMPRESS_FM_OK:
                    cardFm.setImageBitmap(fmphoto);
                    String fileKeyFm = UUID.randomUUID().toString();
                    upLoadFile(fmData, fileKeyFm, false);
                    break;
            }
        }
    };
    /**
     * 是否显示身份证(默认不显示)
     */
    private boolean mShowCard;

    /**
     * 城市选择dialog
     */
    private AddressChooseDialog mAddressChooseDialog;

    /**
     * 所有地区
     */
    private List<AreaAddressPOJO.AddressBean> mProvincePOJOS;


    /**
     * Every exit that goes through finish deletes the temp directory first, whether the user
     * saved, backed out or was sent away.
     */
    @Override
    public void finish() {
        //删除临时文件夹
        FileUtils.deleteRecursively(FileUtils.getTempDir(mContext));

        super.finish();
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }

    @Override
    public void initData() {
        // Sets only mShowCard and the tracking model here. Insert mode asks isIdentityVisible,
        // edit mode asks isIdentityEditVisible.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            OPERATION_CODE = getIntent().getIntExtra("op", -1);
            switch (OPERATION_CODE) {
                case OPERATION_INSERT:
                    mShowCard = GLStaticResourceUtil.getInstance().isIdentityVisible();
                    break;
                case OPERATION_EDIT:
                    mShowCard = GLStaticResourceUtil.getInstance().isIdentityEditVisible();
                    break;
            }

        }
    }

    @Override
    public void initView() {
        //未登录
        if (!UserSession.autoLogin()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        // A back press without a save reports RESULT_CODE_DEFAULT (0) to the caller. The insert
        // and edit success paths overwrite it with RESULT_CODE_SAVED.
        setResult(RESULT_CODE_DEFAULT);
        setContentView(R.layout.address_detail);
        svProgressHUD = new SVProgressHUD(mContext);

        initHeaderBar();

        addressName = findView(R.id.address_name);
        addressPhone = findView(R.id.address_phone);
        addressLocation = findView(R.id.iv_address_choose);
        addressDetail = findView(R.id.address_detail);
        addressIdNum = findView(R.id.address_id_num);

        mCardLayout = findView(R.id.identity_card_layout);
        zmLoading = findView(R.id.zm_loading);
        fmLoading = findView(R.id.fm_loading);
        cardZm = findView(R.id.iv_card_zm);
        cardFm = findView(R.id.iv_card_fm);
        save = findView(R.id.save);
        //自动识别所需组件
        intelligent_content = findView(R.id.intelligent_content);
        intelligent_toggle = findView(R.id.intelligent_toggle);
        intelligent_address = findView(R.id.intelligent_address);
        intelligent_paste = findView(R.id.intelligent_paste);
        intelligent_commit = findView(R.id.intelligent_commit);
        intelligent_clear = findView(R.id.intelligent_clear);

        Intent intent = getIntent();

        defautAddressSwitch = findView(R.id.defautAddressSwitch);

        OPERATION_CODE = intent.getIntExtra("op", -1);

        if (mShowCard) {
            // Stopping before starting restarts both loading animations from their first frame.
            // The loading views stay hidden until onActivityResult shows one for the side being
            // processed.
            AnimationDrawable zmAnimationDrawable = (AnimationDrawable) zmLoading.getBackground();
            zmAnimationDrawable.stop();
            zmAnimationDrawable.start();

            AnimationDrawable fmAnimationDrawable = (AnimationDrawable) fmLoading.getBackground();
            fmAnimationDrawable.stop();
            fmAnimationDrawable.start();

            TextView idCardTitle = findView(R.id.idCardTitle);
            TextView idCardInfo = findView(R.id.idCardInfo);

            //修改身份证标题和提示语
            StaticResourceAddressPOJO staticResouceAddressPOJO = GLStaticResourceUtil.getInstance()
                    .getAddress();
            String title = idCardTitle.getText().toString();
            String info = idCardInfo.getText().toString();

            if (staticResouceAddressPOJO != null) {
                title = staticResouceAddressPOJO.getIdCardTitle();
                info = "温馨提示：" + staticResouceAddressPOJO.getIdCardInfo();
            }

            if (title != null) {
                // The color span runs from 0 up to the full-width "（". For "身份证（选填）" the index is
                // 3, so the first three characters are colored. With no bracket, or one at index
                // 0, setText is skipped and the view keeps its layout text, even if a server title
                // was read.
                int romIndex = title.indexOf("（");
                if (romIndex > 0) {
                    SpannableString oSpanableString = new SpannableString(title);

                    oSpanableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, romIndex,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    idCardTitle.setText(oSpanableString);
                }
            }

            // The prefix "温馨提示：" is exactly 5 characters, so the span over 0 to 5 colors only that
            // prefix. For "温馨提示：请上传" (8 characters) the last three keep their default color. Text
            // of 5 characters or fewer is left as it is in the layout.
            if (info.length() > 5) {
                SpannableString ps = new SpannableString(info);
                ps.setSpan(new ForegroundColorSpan(Color.parseColor("#E61128")), 0, 5,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                idCardInfo.setText(ps);
            }

        } else {
            mCardLayout.setVisibility(View.GONE);
        }
        setSenDataProperties();
        switch (OPERATION_CODE) {
            case OPERATION_INSERT:
                mToolbarLogic.setTitle("新增地址");
                break;
            case OPERATION_EDIT:
                // The session phone is written first, and the address's own phone set a few lines
                // later replaces it.
                String userPhone = UserSession.getUserPhone(this);
                if (userPhone != null && userPhone.trim().length() > 0) {
                    addressPhone.setText(userPhone);
                }
                mToolbarLogic.setTitle("编辑地址");
                // Edit mode needs the "addressListPOJO" serializable extra. Its getters are used
                // directly to fill the form and the region fields.
                addressListPOJO = (AddressListPOJO) intent.getSerializableExtra("addressListPOJO");
                province = addressListPOJO.getProvince();
                city = addressListPOJO.getCity();
                country = addressListPOJO.getCountry();
                addressName.setText(addressListPOJO.getName());
                addressPhone.setText(addressListPOJO.getPhone());
                // The region is shown as "province city country" with single spaces.
                // checkUpdateContent rebuilds the same string to detect a change.
                addressLocation.setText(getLastAddressArea(addressListPOJO));
                addressDetail.setText(addressListPOJO.getAddressDetail());
                addressIdNum.setText(addressListPOJO.getIdcardNum());

                if (addressListPOJO.isDefaultAddress()) {
                    isDefauleAddress = true;
                    defautAddressSwitch.setToggleOn();
                } else {
                    isDefauleAddress = false;
                    defautAddressSwitch.setToggleOff();
                }

                //显示身份证且身份证图片不为空才显示
                if (mShowCard) {
                    if (!TextUtils.isEmpty(addressListPOJO.getIdCartFront())) {
                        idCartFront = addressListPOJO.getIdCartFront();
                        ImageLoaderHelper.displayWithOptions(idCartFront, cardZm, ImageUtil.placeholderOptionsRgb565());
                    }
                    if (!TextUtils.isEmpty(addressListPOJO.getIdCartBack())) {
                        idCartBack = addressListPOJO.getIdCartBack();
                        ImageLoaderHelper.displayWithOptions(idCartBack, cardFm, ImageUtil.placeholderOptionsRgb565());
                    }
                }
                break;
            default:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
        }
        // The save button starts enabled only if name, phone, detail and region already have text.
        // In edit mode a complete address therefore enables it at once.
        setSaveBtnClickable(verifyCanSaveAddress());
    }

    /**
     * 初始化HeaderBar
     */
    private void initHeaderBar() {
        // The right title text is cleared. A click hides the keyboard first, and only the left
        // icon then runs backOperation, which may ask for confirmation.
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setRightText("");

        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {

            @Override
            public void onViewClick(int viewId) {
                ActivityTracker.hideKeyboard(AddressDetailAct.this);
                // 左侧返回按钮
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    backOperation();
                }
            }
        });
    }

    @Override
    public void onNoFastClick(View v) {
        // Dispatch for the views registered through FastClickGuard in setListener. Rapid repeat
        // clicks are filtered before reaching here.
        super.onNoFastClick(v);

        switch (v.getId()) {

            case R.id.iv_address_choose://选择所在地区
                getAddress();
                break;
            case R.id.iv_card_zm://正面上传
                // The side is stored before the menu opens because the picked image only comes
                // back later in onActivityResult, which routes it by photoSelectFlag.
                photoSelectFlag = CARD_ZM;
                getPhoto(CARD_ZM);
                break;
            case R.id.iv_card_fm://反面
                photoSelectFlag = CARD_FM;
                getPhoto(CARD_FM);
                break;
            case R.id.save:
                confirmAddress();
                break;
            case R.id.intelligent_clear://自动识别清空
                intelligent_address.setText("");
                break;
            case R.id.intelligent_commit://自动识别确定
                // The text is trimmed here, so autoAddress receives it without leading or trailing
                // spaces.
                autoAddress(intelligent_address.getText().toString().trim());
                break;
            case R.id.intelligent_paste://自动识别粘贴
                ClipboardManager mClipboardManager;
                // 获取系统剪贴板
                mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //粘贴，当前android剪贴板管理工具自动管理剪贴板保存内容，因此该工具只能获取最新剪贴内容
                //检查剪贴板
                if (mClipboardManager.hasPrimaryClip()
                        && mClipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    //从剪贴板获取数据
                    ClipData.Item item = mClipboardManager.getPrimaryClip().getItemAt(0);
                    CharSequence str = item.getText();
                    if (null == str) {
                        return;
                    }
                    intelligent_address.setFocusable(true);
                    intelligent_address.setText(str);
                    //将光标至于末尾
                    intelligent_address.setSelection(intelligent_address.getText().length());
                }

                break;
        }
    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, "编辑新增收货地址页", mViewPageDataModel);
    }

    /**
     * 提交新增或修改
     */
    private void confirmAddress() {
        // checkData shows its own HUD message for the first invalid field, so nothing is sent when
        // it fails.
        if (!checkData()) {
            return;
        }

        String nameString = addressName.getText().toString();
        String phoneString = addressPhone.getText().toString();
        String addressString = addressDetail.getText().toString();
        String idNumString = addressIdNum.getText().toString();
        long userId = UserSession.getUserId(AddressDetailAct.this);

        // A LinkedHashMap keeps insertion order for buildParams. Card keys are added only when
        // non-empty, so a missing photo sends no key at all.
        Map<String, Object> params = new LinkedHashMap<>();

        params.put("userId", userId);
        params.put("name", nameString);
        params.put("phone", phoneString);
        params.put("address", addressString);
        params.put("idcardNum", idNumString);
        params.put("province", province);
        params.put("city", city);
        params.put("country", country);
        if (!TextUtils.isEmpty(idCartFront)) {
            params.put("idCartFront", idCartFront);
        }
        if (!TextUtils.isEmpty(idCartBack)) {
            params.put("idCartBack", idCartBack);
        }


        // Insert and edit differ only by the addressId entry and by the "op" value that
        // insertAddress and editAddress add. An unknown code finishes the page without a request.
        switch (OPERATION_CODE) {
            case OPERATION_INSERT:
                params.put("isDefault", isDefauleAddress ? 1 : 0);
                insertAddress(params);
                break;
            case OPERATION_EDIT:
                params.put("addressId", addressListPOJO.getAddressId());
                params.put("isDefault", isDefauleAddress ? 1 : 0);
                editAddress(params);
                break;
            default:
                ActivityNavigator.getInstance().finishActivity(this);
        }
    }

    /**
     * 返回操作
     */
    private void backOperation() {
        // Edit mode compares the form with the original address. Insert mode compares it with an
        // AddressListPOJO built from empty strings and false, so changed content shows the discard
        // dialog and an unchanged form finishes at once.
        if (OPERATION_CODE == OPERATION_EDIT) {
            if (checkUpdateContent(addressListPOJO)) {
                updateTip();
            } else {
                ActivityNavigator.getInstance().finishActivity(AddressDetailAct.this);
            }
        } else {
            AddressListPOJO addressListPOJO = new AddressListPOJO("", "", "", "", "", "", false, "", "", "");
            if (checkUpdateContent(addressListPOJO)) {
                updateTip();
            } else {
                ActivityNavigator.getInstance().finishActivity(AddressDetailAct.this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key checks for changes only in edit mode. In insert mode it finishes
        // right away, unlike the title-bar back, which also checks a new address.
        if (OPERATION_CODE == OPERATION_EDIT) {
            if (checkUpdateContent(addressListPOJO)) {
                updateTip();
            } else {
                ActivityNavigator.getInstance().finishActivity(this);
            }
        } else {
            ActivityNavigator.getInstance().finishActivity(this);
        }
    }

    /**
     * 提示放弃已编辑的内容
     */
    private void updateTip() {
        // Only the confirm button's listener is supplied. It dismisses the dialog, finishes the
        // page and reports the click to analytics.
        String confirm = ResUtil.getString(R.string.confirm);
        DialogUtils.showCustomButtonDialog(mContext, "", "继续返回将清除编辑内容，是否继续？", confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityNavigator.getInstance().finishActivity(AddressDetailAct.this);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
    }

    /**
     * 检查编辑过的内容是否已更改
     */
    private boolean checkUpdateContent(AddressListPOJO addressListPOJO) {
        // Returns true at the first difference, checking name, phone, region, detail, ID number,
        // front card, back card and finally the default flag. Both sides are trimmed, and null ID
        // or card values count as "". Card keys are compared only when mShowCard is true. Example:
        // original name "张三 " against field "张三" is equal after trimming.
        if (addressListPOJO == null) {
            return false;
        }

        if (!addressListPOJO.getName().trim().equals(getContent(addressName))) {
            return true;
        }

        if (!addressListPOJO.getPhone().trim().equals(getContent(addressPhone))) {
            return true;
        }
        // With province "A", city "B" and a null country, the builder gives "A B ", and trimming
        // turns it into "A B" so it matches the trimmed field.
        String lastAddressArea = getLastAddressArea(addressListPOJO).trim();
        if (!lastAddressArea.equals(getContent(addressLocation))) {
            return true;
        }

        if (!addressListPOJO.getAddressDetail().trim().equals(getContent(addressDetail))) {
            return true;
        }

        String oldIdcardNum = TextUtils.isEmpty(addressListPOJO.getIdcardNum()) ? "" : addressListPOJO.getIdcardNum().trim();
        if (!oldIdcardNum.equals(getContent(addressIdNum))) {
            return true;
        }
        //再这里进行退出时才会判断，所以不必担心切换了是否显示身份证后，原来有值的idCartFront值为空
        String oldcartFront = TextUtils.isEmpty(addressListPOJO.getIdCartFront()) ? "" : addressListPOJO.getIdCartFront()
                .trim();
        if (mShowCard && !oldcartFront.equals(idCartFront)) {
            return true;
        }

        String oldcartBack = TextUtils.isEmpty(addressListPOJO.getIdCartBack()) ? "" : addressListPOJO.getIdCartBack().trim();
        if (mShowCard && !oldcartBack.equals(idCartBack)) {
            return true;
        }

        return addressListPOJO.isDefaultAddress() != isDefauleAddress;
    }

    /**
     * 获取输入框去除首尾空格后的内容
     */
    private String getContent(TextView editText) {
        // Trims only the ends, so a field of spaces compares equal to "".
        return editText.getText().toString().trim();
    }

    /**
     * 获取最后的地址显示
     */
    private String getLastAddressArea(AddressListPOJO addressPOJO) {
        // Skips null parts but not empty ones. A separating space follows province and city
        // whenever they are non-null, so "A", "B", null gives "A B " with a trailing space.
        StringBuilder builder = new StringBuilder();
        if (addressPOJO.getProvince() != null) {
            builder.append(addressPOJO.getProvince());
            builder.append(" ");
        }
        if (addressPOJO.getCity() != null) {
            builder.append(addressPOJO.getCity());
            builder.append(" ");
        }
        if (addressPOJO.getCountry() != null) {
            builder.append(addressPOJO.getCountry());
        }
        return builder.toString();
    }

    /**
     * 新增地址
     *
     * @param params 地址信息
     */
    private void insertAddress(Map<String, Object> params) {
        // The "op" value "insert" is added here. The loading view is dismissed in both the success
        // and failure callbacks.
        Objects.requireNonNull(params, "params is null");
        params.put("op", "insert");
        LoadingUtil.showLoading(mContext);
        addSubscription(RetrofitClient.getService()
                .postAddressList2("address.html", RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AddressListPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<AddressListPOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext, result.getMessage());
                        // The server's saved model goes back under "addressListPOJO" with
                        // RESULT_CODE_SAVED, so the caller can refresh without another request.
                        AddressListPOJO addressListPOJO = result.getModel();
                        Intent intent = new Intent();
                        intent.putExtra("addressListPOJO", addressListPOJO);
                        setResult(RESULT_CODE_SAVED, intent);
                        ActivityNavigator.getInstance().finishActivity(AddressDetailAct.this);
                    }

                    @Override
                    public void failure(GsonResult<AddressListPOJO> result) {
                        // Dismissing before super means the loading view is gone before whatever
                        // the base failure handler shows.
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                    }
                }));
    }

    /**
     * 编辑地址
     *
     * @param params 地址信息
     */
    private void editAddress(Map<String, Object> params) {
        Objects.requireNonNull(params, "params is null");
        // Same flow as insertAddress, except that "op" is "edit" and a "保存成功" HUD is shown instead
        // of the server message.
        params.put("op", "edit");
        LoadingUtil.showLoading(mContext);
        addSubscription(RetrofitClient.getService()
                .postAddressList2("address.html", RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AddressListPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<AddressListPOJO> result) {
                        super.success(result);
                        svProgressHUD.showSuccessWithStatus("保存成功");
                        LoadingUtil.dismissLoading(mContext);
                        AddressListPOJO addressListPOJO = result.getModel();
                        Intent intent = new Intent();
                        intent.putExtra("addressListPOJO", addressListPOJO);
                        setResult(RESULT_CODE_SAVED, intent);
                        ActivityNavigator.getInstance().finishActivity(AddressDetailAct.this);
                    }

                    @Override
                    public void failure(GsonResult<AddressListPOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                    }
                }));
    }

    /**
     * 检查录入信息是否正常
     */
    private boolean checkData() {
        // Checks run in order: name, phone empty, phone pattern, detail, province, city, country.
        // The first failure shows its message and returns false. Values are not trimmed here,
        // unlike verifyCanSaveAddress.
        String userName = addressName.getText().toString();
        String userPhone = addressPhone.getText().toString();
        String userAddress = addressDetail.getText().toString();
        String idCardnum = addressIdNum.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            svProgressHUD.showInfoWithStatus("收货人输入不能为空");
            return false;
        } else if (TextUtils.isEmpty(userPhone)) {
            svProgressHUD.showInfoWithStatus("手机号码不能为空");
            return false;
        } else if (!AppConstants.phonePattern.matcher(userPhone).find()) {
            svProgressHUD.showInfoWithStatus("手机号码输入有误");
            return false;
        } else if (TextUtils.isEmpty(userAddress)) {
            svProgressHUD.showInfoWithStatus("请输入详细地址");
            return false;
        } else if (TextUtils.isEmpty(province)) {
            svProgressHUD.showInfoWithStatus("请选择所在地区");
            return false;
        } else if (TextUtils.isEmpty(city)) {
            svProgressHUD.showInfoWithStatus("请选择所在地区");
            return false;
        } else if (TextUtils.isEmpty(country)) {

            svProgressHUD.showInfoWithStatus("请选择所在地区");
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The media branches run only on Activity.RESULT_OK (-1). The address branch below needs
        // resultCode 1, so the two never overlap.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MEDIA_IMAGE_REQUEST_CODE:
                    if (data != null) {
                        Uri mediaUri = data.getData();
                        switch (photoSelectFlag) {
                            case CARD_ZM:
                                zmLoading.setVisibility(View.VISIBLE);
                                // 960 by 960 is the size requested from decodeSampledUri. The
                                // matching loading view is shown until the upload path hides it.
                                makePhoto(CARD_ZM, mediaUri, 960, 960);
                                break;
                            case CARD_FM:
                                fmLoading.setVisibility(View.VISIBLE);
                                makePhoto(CARD_FM, mediaUri, 960, 960);
                                break;
                        }
                    }
                    break;
                case MEDIA_CAMERA_REQUEST_CODE:
                    // 相机
                    Uri localUri = data.getData();
                    switch (photoSelectFlag) {
                        case CARD_ZM:
                            zmLoading.setVisibility(View.VISIBLE);
                            makePhoto(CARD_ZM, localUri, 960, 960);
                            break;
                        case CARD_FM:
                            fmLoading.setVisibility(View.VISIBLE);
                            makePhoto(CARD_FM, localUri, 960, 960);
                            break;
                    }
                    break;
            }
        }
        // The extras "param-value", "param-value1" and "param-value2" use the same keys that
        // toAddressSelectAct sends. The save button is re-checked because the region display
        // changed.
        if (requestCode == REQUEST_CODE_ADDRESS_SELECT && resultCode == RESULT_CODE_SAVED) {
            province = data.getStringExtra("param-value");
            city = data.getStringExtra("param-value1");
            country = data.getStringExtra("param-value2");
            addressLocation.setText(getLastAddressArea(province, city, country));
            setSaveBtnClickable(verifyCanSaveAddress());
        }
    }

    /**
     * 调用camera
     */
    private void gotoCamera() {
        // Passes photoSelectFlag so the camera activity knows which card side is being shot.
        Intent intent = new Intent(mContext, GLCardCameraActivity.class);
        intent.putExtra("selectFlag", photoSelectFlag);
        startActivityForResult(intent, MEDIA_CAMERA_REQUEST_CODE);
    }

    /**
     * 弹出拍照/相册选择菜单
     *
     * @param flag 正面或反面
     */
    private void getPhoto(int flag) {
        // The popup view and its item listener are built once. Position 0 requests CAMERA and
        // opens the card camera, and any other position requests READ_EXTERNAL_STORAGE and opens
        // the gallery. work runs only after the permission is granted, and cancel does nothing.
        if (viewShoot == null) {
            viewShoot = LayoutInflater.from(this).inflate(R.layout.popwindow_list, null);
            ListView lv = findView(viewShoot, R.id.lv);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popWindow.dismiss();
                    if (position == 0) {//拍照或者拍摄
                        PermissionHelper permissionHelper = new PermissionHelper();
                        permissionHelper.requestPermission(AddressDetailAct.this, PermissionHelper.getPermissionRationale(Manifest.permission.CAMERA),
                                Manifest.permission.CAMERA, false, 0, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void work() {
                                        gotoCamera();
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                    } else {
                        PermissionHelper permissionHelper = new PermissionHelper();
                        permissionHelper.requestPermission(AddressDetailAct.this, PermissionHelper.getPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE),
                                Manifest.permission.READ_EXTERNAL_STORAGE, false, 0, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void work() {
                                        Intent imgageIntent = new Intent(
                                                Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        // 包含数据的Intent,通过startActivityForResult启动
                                        startActivityForResult(imgageIntent, MEDIA_IMAGE_REQUEST_CODE);
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                    }

                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            // The menu entries come from R.array.get_photo, and item order decides the
            // camera-or-gallery branch above.
            setAdapter(lv, R.array.get_photo);
        }
        if (popWindow == null) {
            popWindow = new PopUpWindow(viewShoot);
        }
        // The anchor is the tapped card image. A flag other than CARD_ZM or CARD_FM leaves it
        // null.
        View anchor = null;
        switch (flag) {
            case CARD_ZM:
                anchor = cardZm;
                break;
            case CARD_FM:
                anchor = cardFm;
                break;
        }

        // 弹窗
        try {
            // Pauses the calling thread for 100 ms before showing the popup.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        popWindow.showPopupWindow(anchor, Gravity.BOTTOM, 0, 0, PopUpWindow.ShowType.SHOW_AT_LOCATION);
    }

    /**
     * 动态加载数组作为ListView适配器 Id=R.id.lv
     */
    private void setAdapter(ListView lv, int array) {
        // Guarded by lvAdapter, so only the first call builds and sets an adapter. Later calls,
        // even with another array, change nothing.
        if (lvAdapter == null) {
            lvAdapter = ArrayAdapter.createFromResource(this, array, R.layout.list_province_adapter_item);
            lv.setAdapter(lvAdapter);
        }
    }

    /**
     * The enabled state and the background change together: red when enabled, grey when disabled.
     */
    private void setSaveBtnClickable(boolean clickable) {
        save.setEnabled(clickable);
        if (clickable) {
            save.setBackgroundResource(R.drawable.button_round_red);
        } else {
            save.setBackgroundResource(R.drawable.button_round_grey);
        }
    }

    @Override
    public void onDestroy() {
        // Pending compression messages are dropped and the handler nulled. A makePhoto job that
        // finishes afterwards then finds null and posts nothing.
        super.onDestroy();
        if(compressHandler != null){
            compressHandler.removeCallbacksAndMessages(null);
            compressHandler = null;
        }
    }

    /**
     * 身份证照片上传
     */
    private void upLoadFile(final byte[] data, final String key, final boolean isZM) {
        // First fetches an upload token from user_info.html with op 1, and only a successful
        // response goes on to upload. Every failure callback writes the side's current key back
        // and hides its loading view.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getUserId(this));
        params.put("op", 1);

        addSubscription(RetrofitClient.getService().postString("user_info.html", RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<String>(mContext) {
                            @Override
                            public void success(GsonResult<String> response) {
                                super.success(response);
                                String token = response.getModel();
                                upload(token, data, key, isZM);
                            }

                            @Override
                            public void connectFailed() {
                                setCardLoadingProgress(isZM ? idCartFront : idCartBack, isZM);
                                super.connectFailed();
                            }


                            @Override
                            public void failure(GsonResult<String> result) {
                                setCardLoadingProgress(isZM ? idCartFront : idCartBack, isZM);
                                super.failure(result);
                            }

                            @Override
                            public void requestTimeout() {
                                setCardLoadingProgress(isZM ? idCartFront : idCartBack, isZM);
                                super.requestTimeout();
                            }

                            @Override
                            public void tokenExpired() {
                                setCardLoadingProgress(isZM ? idCartFront : idCartBack, isZM);
                                super.tokenExpired();
                            }
                        }
                )
        );
    }


    /**
     * The key passed to complete is the one reported by UploadManager and shadows the parameter.
     * Only a response with isOK() records it; any other response keeps the side's earlier
     * reference and shows a failure message. Both hide the loading view.
     */
    private void upload(String token, byte[] data, final String key, final boolean isZM) {
        UploadManager uploader = app.util.UploadManagers.create();
        // The last argument is the upload options, and null leaves the library defaults in place.
        uploader.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo responseInfo, JSONObject jsonData) {
                if (responseInfo.isOK()) {
                    setCardLoadingProgress(key, isZM);
                } else {
                    setCardLoadingProgress(isZM ? idCartFront : idCartBack, isZM);
                    ToastUtils.showMessage("身份证上传失败");
                }
            }
        }, null);
    }

    /**
     * Stores the key for the chosen side and hides that side's loading view. Callers that want to
     * keep the old reference pass the current field value.
     */
    private void setCardLoadingProgress(String key, boolean isZM) {
        if (isZM) {
            idCartFront = key;
            zmLoading.setVisibility(View.GONE);
        } else {
            idCartBack = key;
            fmLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 拍照、相册图片压缩
     *
     * @param cardFlag    正面或反面
     * @param pictureData 图片地址
     * @param width       目标宽度
     * @param height      目标高度
     */
    private void makePhoto(final int cardFlag, final Uri pictureData, final int width, final int height) {
        // Runs on the app's data manager pool. It decodes the Uri, stores the bitmap and its JPEG
        // bytes in the side's fields, then posts a completion message to compressHandler so the
        // display and upload happen on the main thread.
        mApp.getDataManager().submit(new ThreadPool.Job<Void>() {
            @Override
            public Void run() {
                Bitmap cropBitmap = ImageUtil.decodeSampledUri(mApp, pictureData,
                        width, height);
                Log.e("tag", "null=" + (cropBitmap == null));
                // Stays -1 for any flag other than CARD_ZM or CARD_FM. emptyMessageHandler has no
                // case for -1, so nothing is shown or uploaded.
                int msgWhat = -1;

                if (cardFlag == CARD_ZM) {
                    zmphoto = cropBitmap;
                    zmData = ImageUtil.bitmapToJpegBytes(zmphoto);
                    msgWhat = COMPRESS_ZM_OK;

                } else if (cardFlag == CARD_FM) {
                    fmphoto = cropBitmap;
                    fmData = ImageUtil.bitmapToJpegBytes(fmphoto);
                    msgWhat = COMPRESS_FM_OK;
                }
                // Message.obtain with a callback makes the handler run the callback, which hands
                // msgWhat to emptyMessageHandler on the handler's thread.
                EmptyMessageCallback callback = new EmptyMessageCallback(msgWhat, emptyMessageHandler);
                // A local copy is taken because onDestroy may null the field on the main thread
                // while this job is still running.
                Handler handler = compressHandler;
                if (handler != null) {
                    Message message = Message.obtain(handler, callback);
                    handler.sendMessage(message);
                }
                return null;
            }
        });
    }


    public void toAddressSelectAct() {
        // Sends the current selection so the select page can start from it. Its result returns
        // through onActivityResult under REQUEST_CODE_ADDRESS_SELECT.
        Intent intent = new Intent(AddressDetailAct.this, AddressSelectAct.class);
        intent.putExtra("param-value", province);
        intent.putExtra("param-value1", city);
        intent.putExtra("param-value2", country);
        ActivityNavigator.getInstance().startActivityForResult(mContext, intent, REQUEST_CODE_ADDRESS_SELECT, R.anim.slide_in_from_bottom, 0);
    }

    /**
     * 检查是否可以保存
     */
    private boolean verifyCanSaveAddress() {
        // Requires only non-empty trimmed name, phone, detail and region text. Phone format and
        // the separate region fields are checked later by checkData when saving.
        if (TextUtils.isEmpty(addressName.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(addressPhone.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(addressDetail.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(addressLocation.getText().toString().trim())) {
            return false;
        }
        return true;
    }

    /**
     * 获取省市区[增加缓存和服务器数据对比]
     */
    private void getAddress() {
        //服务器新增数据后传入新版本号能判断

        final Map<String, Object> params = new LinkedHashMap<>();
        // Reads the cached area tree from "address.json" in the files directory and sends its
        // version, or 0 when there is no cache.
        AreaAddressPOJO areaAddressPOJO = (AreaAddressPOJO) FileUtils.readObject(new File(FileUtils.getFilesDirPath(mContext) + "address.json"));

        if (areaAddressPOJO != null) {
            mProvincePOJOS = areaAddressPOJO.getAddress();
        }
        params.put("version", areaAddressPOJO == null ? 0 : areaAddressPOJO.getVersion());
        addSubscription(RetrofitClient.getService().postAreaAddress("area/address/area_address.html", RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AreaAddressPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<AreaAddressPOJO> result) {
                        super.success(result);
                        // Only a non-empty server list replaces the data and rewrites the cache.
                        // On success, failure, connect failure or timeout the dialog opens with
                        // whatever data is held, cached or new.
                        if (result != null && result.getModel() != null && result.getModel().getAddress() != null && result.getModel().getAddress().size() != 0) {
                            mProvincePOJOS = result.getModel().getAddress();
                            FileUtils.saveObject(result.getModel(), new File(FileUtils.getFilesDirPath(mContext) + "address.json"));
                        }
                        showAddressChooseDialog();
                    }

                    @Override
                    public void failure(GsonResult<AreaAddressPOJO> result) {
                        showAddressChooseDialog();
                    }

                    @Override
                    public void connectFailed() {
                        showAddressChooseDialog();
                    }

                    @Override
                    public void requestTimeout() {
                        showAddressChooseDialog();
                    }

                })
        );
    }

    private void showAddressChooseDialog() {
        // With no area data at all, a toast is shown instead of the dialog.
        if (CollectionUtils.isCollectionEmpty(mProvincePOJOS)) {
            ToastUtils.showMessage("获取地址失败");
            return;
        }
        // The dialog, its data and the edit-mode default selection are set only when it is first
        // created. Later opens reuse it as it was built.
        if (mAddressChooseDialog == null) {
            mAddressChooseDialog = new AddressChooseDialog(mContext);
            mAddressChooseDialog.setOnSelectedListener(new AddressChooseDialog.OnSelectedListener() {
                @Override
                public void onSelected(String provice, String city, String area) {
                    mAddressChooseDialog.dismiss();
                    province = provice;
                    AddressDetailAct.this.city = city;
                    country = area;
                    String areaName = province + " " + AddressDetailAct.this.city + " " + country;
                    addressLocation.setText(areaName);
                    setSaveBtnClickable(verifyCanSaveAddress());
                }
            });

            mAddressChooseDialog.setData(AreaAddressUtil.getProvinceNames(mProvincePOJOS));

            if (OPERATION_CODE == OPERATION_EDIT) {
                mAddressChooseDialog.setDefaultData(province, city, country);
            }
        }
        mAddressChooseDialog.show();
    }

    public List<String> getAddress(String province, String city) {
        // Picks the list level: empty province gives all provinces, empty city gives the
        // province's sub-areas, and otherwise the city's districts.
        if (TextUtils.isEmpty(province)) {
            return AreaAddressUtil.getProvinceNames(mProvincePOJOS);
        }

        if (TextUtils.isEmpty(city)) {
            return AreaAddressUtil.getSubAreaNames(province, mProvincePOJOS);
        }

        return AreaAddressUtil.getDistrictNames(province, city, mProvincePOJOS);
    }

    public String getLastAddressArea(String province, String city, String country) {
        // Same format as the AddressListPOJO overload: null parts are skipped and a space follows
        // each non-null province and city.
        StringBuilder builder = new StringBuilder();
        if (province != null) {
            builder.append(province);
            builder.append(" ");
        }
        if (city != null) {
            builder.append(city);
            builder.append(" ");
        }
        if (country != null) {
            builder.append(country);
        }

        return builder.toString();
    }

    private void autoAddress(String addressInfo) {
        Map<String, Object> params = new LinkedHashMap<>();
        // Sends the recognition text as it was passed in. An empty string is not filtered here.
        params.put("addressInfo", addressInfo);

        addSubscription(RetrofitClient.getService().postAutoAddress("user/info/auto_address.html", RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AutoAddressPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<AutoAddressPOJO> result) {
                        super.success(result);
                        if (result != null && result.getModel() != null) {
                            AutoAddressPOJO data = result.getModel();
                            String name = data.getName();
                            String phone = data.getPhone();
                            String provice = data.getProvince();
                            String city = data.getCity();
                            String country = data.getCountry();
                            String detailArea = data.getAddress();
                            // Name, phone and detail are overwritten only with non-empty values.
                            // Each setText fires that field's watcher, which re-checks the save
                            // button.
                            if (!TextUtils.isEmpty(name)) {
                                addressName.setText(name);
                            }

                            if (!TextUtils.isEmpty(phone)) {
                                addressPhone.setText(phone);
                            }

                            if (!TextUtils.isEmpty(detailArea)) {
                                addressDetail.setText(detailArea);
                            }

                            // The region fields are overwritten unconditionally, even with null or
                            // empty values, and the display is rebuilt from the recognized parts.
                            AddressDetailAct.this.province = provice;
                            AddressDetailAct.this.city = city;
                            AddressDetailAct.this.country = country;
                            addressLocation.setText(getLastAuTOAddressArea(data));
                            // Enables save directly without verifyCanSaveAddress, overriding
                            // whatever the field watchers just set. checkData still validates
                            // everything when save is pressed.
                            setSaveBtnClickable(true);
                        }
                    }


                    @Override
                    public void failure(GsonResult<AutoAddressPOJO> result) {
                        super.failure(result);
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                    }

                })
        );
    }

    /**
     * 获取自动识别结果的地址显示
     */
    private String getLastAuTOAddressArea(AutoAddressPOJO autoAddressPOJO) {
        // Skips empty as well as null parts, unlike getLastAddressArea, which skips only null
        // ones.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(autoAddressPOJO.getProvince())) {
            builder.append(autoAddressPOJO.getProvince());
            builder.append(" ");
        }
        if (!TextUtils.isEmpty(autoAddressPOJO.getCity())) {
            builder.append(autoAddressPOJO.getCity());
            builder.append(" ");
        }
        if (!TextUtils.isEmpty(autoAddressPOJO.getCountry())) {
            builder.append(autoAddressPOJO.getCountry());
        }

        return builder.toString();
    }

    @Override
    public void setListener() {
        super.setListener();

        // These views route their clicks through FastClickGuard to onNoFastClick. The card images
        // are registered only when the card section is shown.
        FastClickGuard.setOnNoFastClickListener(addressLocation, this);
        FastClickGuard.setOnNoFastClickListener(intelligent_paste, this);
        FastClickGuard.setOnNoFastClickListener(intelligent_clear, this);
        FastClickGuard.setOnNoFastClickListener(intelligent_commit, this);
        FastClickGuard.setOnNoFastClickListener(save, this);

        if (mShowCard) {
            FastClickGuard.setOnNoFastClickListener(cardZm, this);
            FastClickGuard.setOnNoFastClickListener(cardFm, this);
        }

        intelligent_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the clear and commit actions only while the recognition input has text.
                if (s.length() > 0) {
                    setViewChange(true);
                } else {
                    setViewChange(false);
                }

            }
        });
        defautAddressSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The toggle only updates the flag. Nothing is sent until save.
                isDefauleAddress = on;
            }
        });

        intelligent_toggle.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Switches the panel's visibility, the flag and the arrow icon together, so the
                // three always agree.
                if (isIntelligentContentShow) {
                    intelligent_content.setVisibility(View.GONE);
                    isIntelligentContentShow = false;
                    intelligent_toggle.setImageResource(R.drawable.icon_turndown);
                } else {
                    intelligent_content.setVisibility(View.VISIBLE);
                    isIntelligentContentShow = true;
                    intelligent_toggle.setImageResource(R.drawable.icon_turntop);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        addressName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The name, phone and detail watchers re-check the save button after each edit. The region
        // view has no watcher, so code that changes it calls setSaveBtnClickable itself.
        addressName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSaveBtnClickable(verifyCanSaveAddress());
            }
        });
        addressPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSaveBtnClickable(verifyCanSaveAddress());
            }
        });
        addressDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSaveBtnClickable(verifyCanSaveAddress());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the phone field's clear icon each time the page resumes.
        addressPhone.setClearIconVisible(false);
    }

    /**
     * 设置自动输入布局的状态
     *
     * @param haveText 输入框是否有内容
     */
    private void setViewChange(boolean haveText) {
        // The clear action uses the selected state for its look and commit uses the enabled state.
        // Both also toggle clickability so an empty input ignores taps.
        intelligent_clear.setSelected(haveText);
        intelligent_clear.setClickable(haveText);
        intelligent_commit.setEnabled(haveText);
        intelligent_commit.setClickable(haveText);
    }


}
