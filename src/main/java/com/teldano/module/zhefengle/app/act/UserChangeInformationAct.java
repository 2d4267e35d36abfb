/*
 * Lets a logged-in user edit their profile (nickname, sex, birthday, signature, phone binding and
 * avatar) and sends each change to the server as soon as it is made. Every edit path feeds into
 * confirmUserInfo, which posts the full current set of fields: name text and focus changes, the
 * date picker's done callback, the sex screen's result and the end of an avatar upload. The avatar
 * moves through a chain of activity results: source chooser, then camera or gallery, then the
 * square cropper, then uploadImg. uploadImg fetches an upload token, stores the file under a
 * random key and keeps that key in avatarKey. The fields birthday, userSex, avatarKey and
 * avatarTempFile are shared by these callbacks, so their values at the moment of each call decide
 * what is sent.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.pickview.dialog.ActionListener;
import com.teldano.module.zhefengle.app.view.pickview.dialog.BaseDialogFragment;
import com.teldano.module.zhefengle.app.view.pickview.dialog.DatePickerDialog;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UpCompletionHandler;
import app.share.ActivityNavigator;
import app.share.AppCache;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.constants.AppConstants;
import app.common.NetworkToastUtil;
import app.image.CircleBitmapDisplayer;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.WebTextUtil;
import app.util.AppLog;
import app.util.ToastUtils;
import app.image.CircleDrawable;
import app.util.ImageUtil;
import app.util.DateFormatter;
import app.util.ActivityTracker;
import app.util.LoadingUtil;
import app.util.FileUtils;
import app.util.SafeParser;
import app.util.TextViewUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserChangeInformationAct extends GLParentActivity {
    /**
     * onActivityResult reads the "birthday" extra for this request code only when the result code
     * is exactly 1, not RESULT_OK.
     */
    public static final int REQUEST_CODE_BIRTHDAY_SELECT = 1;

    private static final String AVATAR_TEMP_FILE_NAME = "user_avatar_temp.jpg";
    /**
     * Request code for PicActivity, the avatar source chooser; onActivityResult maps its result
     * code 10000 to a camera capture and 20000 to a gallery pick.
     */
    public static final int REQUEST_QUEDE = 800;
    /**
     * The camera and gallery results both lead to ClipImageActivity, and its result under
     * REQUEST_CODE_MEDIA_CROP triggers the upload.
     */
    public static final int REQUEST_CODE_MEDIA_CAMERA = 2;
    public static final int REQUEST_CODE_MEDIA_IMAGE = 3;
    public static final int REQUEST_CODE_MEDIA_CROP = 4;
    /**
     * Key of the last uploaded avatar, sent as userAvatar by confirmUserInfo; it stays null until
     * an upload completes with an OK response and is reset to null when an upload fails.
     */
    private String avatarKey = null;

    private ImageView userAvatarImg;

    private EditText userNameText;
    public RadioGroup userSexGroup;
    private TextView userBirthdayText;
    private TextView userPhoneText;
    private TextView userSummaryText;
    private SVProgressHUD svProgressHUD;
    private String birthday;
    /**
     * 0 until a value is loaded or chosen, 1 from the sex_male button, 2 from sex_female; the name
     * watcher only submits once this is non-zero.
     */
    private int userSex;
    private TextView sexText;

    /**
     * Shared target file for the camera output, the cropper's output and the upload, so each step
     * reads the path the previous step wrote.
     */
    private File avatarTempFile;


    /**
     * Callback for the birthday DatePickerDialog opened by toBirthdaySelectAct; a cancel leaves
     * birthday unchanged.
     */
    public ActionListener actionListener = new ActionListener() {
        @Override
        public void onCancelClick(BaseDialogFragment dialog) {

        }

        @Override
        public void onDoneClick(BaseDialogFragment dialogFragment) {
            if (dialogFragment instanceof DatePickerDialog) {
                DatePickerDialog dialog = (DatePickerDialog) dialogFragment;
                // Converts the picked Calendar into the yyyy-MM-dd text that toBirthdaySelectAct
                // later splits back apart.
                String dateValue = UserChangeInformationAct.this.getDateString(dialog
                        .getSelectedDate());
                AppLog.debug("llll", dateValue);
                UserChangeInformationAct.this.birthday = dateValue;
                UserChangeInformationAct.this.userBirthdayText
                        .setText(UserChangeInformationAct.this.birthday);
                // Saves right away, so a picked birthday reaches the server without any further
                // action.
                confirmUserInfo();
            }
        }
    };

    /**
     * Losing focus on the name field saves the profile; closeInputMethod clearing focus is one way
     * this fires.
     */
    private void onNameFocusChange(View v, boolean hasFocus) {
        AppLog.debug("focus__", hasFocus + "  __");
        if (!hasFocus) {
            confirmUserInfo();
        }
    }

    /**
     * Rejects an empty name, any name containing a space, or one shorter than 2 characters, and
     * shows a toast. The back arrow, onBackPressed and the sex result use it to stop leaving or
     * saving while the nickname is invalid.
     */
    private boolean checkNickName() {
        String name = userNameText.getText().toString();
        if (TextUtils.isEmpty(name) || name.contains(" ") || name.length() < 2) {
            ToastUtils.showMessage("昵称长度需2～20位,可用中、英文、”_”、\"-\"");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 关闭键盘事件
     */
    private void closeInputMethod() {

        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            // Clearing focus from the decor view also clears it from the focused child; if that
            // child is the name field, its focus listener runs and saves.
            getWindow().getDecorView().clearFocus();
        }
    }

    /**
     * Builds the edit request from the current on-screen name and summary plus the birthday,
     * userSex and avatarKey fields, so each call sends every field, not just the one that changed.
     */
    private void confirmUserInfo() {
        final String userName = userNameText.getText().toString();

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showMessage("请输入昵称");
            return;
        }

        String summary = userSummaryText.getText().toString();
        long userId = UserSession.getUserId(this);
        // With no logged-in user id the request is skipped silently.
        if (userId <= 0) {
            return;
        }
        // LinkedHashMap keeps the parameters in insertion order when they are passed to
        // signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "editInfo");
        params.put("userId", userId);
        params.put("userSex", userSex);
        params.put("userName", userName);
        params.put("userAvatar", avatarKey);
        params.put("summary", summary);
        // An empty birthday is left out of the request.
        if (!WebTextUtil.isBlank(birthday)) {
            params.put("birthday", birthday);
        }
        /*
         *编辑信息
		 */
        addSubscription(RetrofitClient.createService().postUserInfo("user_info.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoPOJO>(mContext) {
                    @Override
                    public void failure(GsonResult<UserInfoPOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<UserInfoPOJO> result) {
                        // On success the returned user model replaces the locally stored user info
                        // through UserSession.saveUserInfo.
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        UserInfoPOJO infoPojo = result.getModel();
                        UserSession.saveUserInfo(mContext, infoPojo, false, false);
                    }
                }));
    }

    /**
     * Each call picks a new timestamped name, so a gallery image gets its own crop target and is
     * not written over an earlier file.
     */
    private void createTempFile() {
        String tempFileName = "idCard_" + System.currentTimeMillis() + ".jpg";
        avatarTempFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), tempFileName);

        // Removes any stale file at that path so the cropper writes to an empty target.
        if (avatarTempFile.exists()) {
            avatarTempFile.delete();
        }
    }

    /**
     * Calendar.MONTH is zero-based, so one is added before formatting.
     */
    private String getDateString(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // For example, a MONTH of 2 and a DATE of 7 are written as 03 and 07, zero-padded to two
        // digits.
        return String.format(Locale.getDefault(), "%d-%02d-%02d", year, month + 1, day);
    }

    /**
     * The chosen source comes back as a result code under REQUEST_QUEDE in onActivityResult.
     */
    private void getPhoto() {
        Intent intent = new Intent(mContext, PicActivity.class);
        ActivityNavigator.getInstance().startActivityForResult(mContext, intent, REQUEST_QUEDE,
                R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom);

    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.settings_change_information);

        // 右侧栏点击
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    // The back arrow only closes the screen when checkNickName passes.
                    if (!checkNickName()) {
                        return;
                    }
                    ActivityNavigator.getInstance().finishActivity(UserChangeInformationAct.this);
                }
            }
        });
    }

    private void setAdapter(ListView listView, int res) {
        ArrayAdapter<CharSequence> adapter =
                ArrayAdapter.createFromResource(this, res, R.layout.list_province_adapter_item);
        listView.setAdapter(adapter);
    }

    /**
     * isChanged is false on first setup and true from onResume. With true, the name and sex on
     * screen are kept so in-progress edits survive a return from another screen, while birthday
     * and summary are reloaded every time.
     */
    private void showView(boolean isChanged) {
        if (!isChanged) {
            String name = UserSession.getUserName(this);
            userNameText.setText(name);
        }

        // A null stored birthday becomes an empty string, so toBirthdaySelectAct falls back to
        // today's date.
        birthday = UserSession.getBirthday(this);
        if (birthday == null) {
            birthday = "";
        }
        userBirthdayText.setText(birthday);

        // The signature comes from AppCache under "summary", with a fixed default text when
        // nothing is cached.
        String summary = (String) AppCache.getInstance().getObject("summary", "爱海淘，爱宝贝，更爱一起淘宝贝！");
        userSummaryText.setText(summary);

        // Only the sex label is refreshed here; the radio buttons are not checked from the stored
        // value.
        if (!isChanged) {
            userSex = UserSession.getUserSex(this);

            switch (userSex) {
                case 1:
                    sexText.setText("男");
                    break;
                case 2:
                    sexText.setText("女");
                    break;
                default:
                    break;
            }

        }


        /*radio group监听*/
        userSexGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    // Registered again on every showView call, replacing the previous listener. A
                    // radio change only updates userSex and does not save by itself.
                    @Override
                    @SensorsDataInstrumented
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        switch (checkedId) {
                            case R.id.sex_male:
                                userSex = 1;
                                break;
                            case R.id.sex_female:
                                userSex = 2;
                                break;
                            default:
                                break;
                        }
                        closeInputMethod();
                        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                    }
                });
    }

    /**
     * Opens the date picker starting at the current birthday, or at today when none is set.
     */
    private void toBirthdaySelectAct() {
        String birth = birthday;
        AppLog.debug("innerBirthday", birth);
        // formatDateOnly supplies a date string when birthday is blank, so the split below always
        // has input.
        if (WebTextUtil.isBlank(birth)) {
            Date nowDate = new Date();
            birth = DateFormatter.formatDateOnly(nowDate);
        }

        // Assumes the yyyy-MM-dd layout written by getDateString; a string with fewer than three
        // dash-separated parts would throw here.
        String yearStr = birth.split("-")[0];
        String monthStr = birth.split("-")[1];
        String dayStr = birth.split("-")[2];

        int year = SafeParser.toInt(yearStr);
        int month = SafeParser.toInt(monthStr);
        int day = SafeParser.toInt(dayStr);

        // The month is reduced by one because GregorianCalendar expects a zero-based month,
        // reversing the +1 in getDateString.
        DatePickerDialog dialog = DatePickerDialog.newInstance(
                0,
                new GregorianCalendar(year, month - 1, day), actionListener);
        dialog.show(getFragmentManager(), "dialog");

    }

    /**
     * A missing temp file means nothing was cropped, so no token is requested.
     */
    private void uploadImg() {
        if (avatarTempFile == null || !avatarTempFile.exists()) {
            return;
        }
        // A random UUID is used as the storage key, so each upload gets its own object name.
        final String objectKey = UUID.randomUUID().toString();
        Map<String, Object> parmap = new LinkedHashMap<>();
        parmap.put("userId", UserSession.getUserId(this));
        parmap.put("op", "1");
        addSubscription(RetrofitClient.createService().postString("user_info.html", RetrofitClient.signParams(mContext, parmap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);

                        UploadManager fileUploader = app.util.UploadManagers.create();

                        // The model of this response is the upload token passed to the uploader.
                        String token = result.getModel();

                        // Upload runs in two steps: the server first returns a token, then the
                        // file is put under objectKey with that token.
                        fileUploader.put(avatarTempFile, objectKey, token, new UpCompletionHandler() {

                            @Override
                            public void complete(String key, ResponseInfo res, JSONObject response) {
                                // On success the key returned by the uploader becomes avatarKey;
                                // on failure avatarKey is cleared.
                                if (res.isOK()) {
                                    AppLog.debug("uploadResult", "上传成功");
                                    NetworkToastUtil.showToast(mContext, "头像上传成功");
                                    avatarKey = key;
                                } else {
                                    avatarKey = null;
                                }
                                // Runs whether the upload succeeded or not, so the profile is
                                // re-sent with the new key or with a null avatar.
                                confirmUserInfo();
                            }
                        }, null);
                    }
                }));


    }


    /**
     * Checks the trimmed name length against 2 to 20 and requires at least one match of
     * AppConstants.usernamePattern. find() accepts a match anywhere in the name. An empty
     * signature also fails. Every failure reports through the progress HUD.
     */
    private boolean validateUserInfo() {

        String userName = userNameText.getText().toString();

        if (userName.trim().length() < 2 || userName.trim().length() > 20) {
            svProgressHUD.showInfoWithStatus("昵称长度必须在2~20之间");
            return false;
        }

        Matcher matcher = AppConstants.usernamePattern.matcher(userName);
        if (!matcher.find()) {

            svProgressHUD.showInfoWithStatus("昵称含有不合法的字符");
            return false;
        }
        //进行简介的校验 如果简介为空的时候进行提示并返回
        if (TextUtils.isEmpty(userSummaryText.getText().toString())) {
            svProgressHUD.showInfoWithStatus("个性签名不能为空");
            return false;
        }

        return true;
    }


    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }

    /**
     * Only a File path is set here, so the camera capture in onActivityResult has an output target
     * even when no gallery image was picked first.
     */
    @Override
    public void initData() {
        String tempFileName = "idCard_" + System.currentTimeMillis() + ".jpg";
        avatarTempFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), tempFileName);

    }

    @Override
    public void initView() {

        // Stops setting up and closes the screen if automatic login fails.
        if (!UserSession.autoLogin()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        setContentView(R.layout.user_change_information);
        svProgressHUD = new SVProgressHUD(mContext);

        // 加载控件
        View userAvatarContainer = findView(R.id.user_avatar_container);
        userAvatarImg = (ImageView) findView(R.id.user_avatar);

        //用户昵称
        userNameText = (EditText) findView(R.id.user_name);
        userSexGroup = (RadioGroup) findView(R.id.user_sex_group);
        userBirthdayText = (TextView) findView(R.id.user_birthday);
        RadioButton sexMale = (RadioButton) findView(R.id.sex_male);
        RadioButton sexFemale = (RadioButton) findView(R.id.sex_female);
        userSummaryText = (TextView) findView(R.id.user_summary);
        userPhoneText = (TextView) findView(R.id.user_phone);

        sexText = (TextView) findView(R.id.sexText);

        TextView comfirmBtn = (TextView) findView(R.id.confirm);
        // 设置事件
        FastClickGuard.setOnNoFastClickListener(userAvatarContainer, this);
        FastClickGuard.setOnNoFastClickListener(userBirthdayText, this);
        FastClickGuard.setOnNoFastClickListener(comfirmBtn, this);
        FastClickGuard.setOnNoFastClickListener(userPhoneText, this);

        FastClickGuard.setOnNoFastClickListener(userNameText, this);

        FastClickGuard.setOnNoFastClickListener(sexText, this);
        FastClickGuard.setOnNoFastClickListener(userSummaryText, this);

        // 进行文本监听 如果已选性别、昵称为2个字符以上并且不含空格 则进行confirmUserInfo操作
        userNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString();
                // Runs on every edit, so each keystroke that leaves a name of at least 2
                // characters without spaces, once a sex is set, sends a save request.
                if (userSex != 0 && !TextUtils.isEmpty(str) && !str.contains(" ") && str.length() > 1) {
                    confirmUserInfo();
                }

            }
        });
        userNameText.setOnFocusChangeListener((v, hasFocus) -> onNameFocusChange(v, hasFocus));


        TextViewUtil.applyAppTypeface(sexFemale);
        TextViewUtil.applyAppTypeface(sexMale);


        // 初始化header，设置标题和点击监听
        initHeaderBar();

        // A stored avatar URL is loaded in a circle, with the default avatar resource passed for
        // all three placeholder slots; otherwise the default drawable is shown directly.
        String avatar = UserSession.getAvatar(this);
        if (!TextUtils.isEmpty(avatar)) {
            int defaultAvatarId = UserSession.getDefaultAvatarRes();
            DisplayImageOptions options =
                    ImageUtil.displayerOptions(defaultAvatarId, defaultAvatarId,
                            defaultAvatarId, new CircleBitmapDisplayer());
            ImageLoaderHelper.displayWithOptions(avatar, userAvatarImg, options);
        } else {
            userAvatarImg.setImageDrawable(UserSession.getDefaultAvatar(this));
        }
        // Fills the fields from stored values, including the name and sex.
        showView(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The else branch below runs for every non-OK result code, including the PicActivity codes
        // and birthday code 1, and hands avatarTempFile to FileUtils.deleteFileRecursive before
        // the later checks run.
        if (resultCode == RESULT_OK) {
            // The cropper has written to avatarTempFile; it is decoded at the avatar view's layout
            // size, shown in a circle, then uploaded.
            if (requestCode == REQUEST_CODE_MEDIA_CROP) {
                /* 显示裁剪后的头像并上传 */
                Bitmap bmap = ImageUtil.decodeSampledFile(
                        avatarTempFile.getAbsolutePath(), userAvatarImg
                                .getLayoutParams().width, userAvatarImg.getLayoutParams().height);
                userAvatarImg.setImageDrawable(new CircleDrawable(bmap));
                uploadImg();
            } else if (requestCode == REQUEST_CODE_MEDIA_IMAGE) {
                // A gallery result without an Intent carries no image Uri, so nothing is done.
                if (data == null) {
                    return;
                }
                /* 在手机相册中获取要剪切的图片 */
                Uri uri = data.getData();
                String path = ImageUtil.getSdPathFromUri(uri, mContext);
                // The cropper gets a fresh output path in imagePath and the picked file's path in
                // realPath.
                createTempFile();
                Intent intent = new Intent(mContext, ClipImageActivity.class);
                intent.putExtra("imagePath", avatarTempFile.getAbsolutePath());
                intent.putExtra("realPath", path);
                // Width and height of 1 ask the cropper for a square crop.
                intent.putExtra("width", 1);
                intent.putExtra("height", 1);
                startActivityForResult(intent, REQUEST_CODE_MEDIA_CROP);
            } else if (requestCode == REQUEST_CODE_MEDIA_CAMERA) {
                //调转到剪切头像action
                Intent intent = new Intent(mContext, ClipImageActivity.class);
                //传递给裁剪activity的文件路径
                intent.putExtra("imagePath", avatarTempFile.getAbsolutePath());
                //传递正方形头像
                intent.putExtra("width", 1);
                intent.putExtra("height", 1);

                startActivityForResult(intent, REQUEST_CODE_MEDIA_CROP);

            } else if (requestCode == 101) {
                //设置性别回调
                if (!checkNickName()) {
                    return;
                }
                // Falls back to 1 when the sex screen returns no "sex" extra; any value other than
                // 1 is shown with the female label.
                userSex = data.getIntExtra("sex", 1);
                sexText.setText(userSex == 1 ? "男" : "女");
                confirmUserInfo();
            }
        } else {
            // A cancelled camera, gallery or crop step passes its temp file to
            // FileUtils.deleteFileRecursive.
            FileUtils.deleteFileRecursive(avatarTempFile);
        }

        // 回调生日
        if (requestCode == REQUEST_CODE_BIRTHDAY_SELECT && resultCode == 1) {
            // A missing extra becomes an empty string, as in showView.
            birthday = data.getStringExtra("birthday");
            if (birthday == null) {
                birthday = "";
            }
            userBirthdayText.setText(birthday);
        }

        // 头像来源选择回调：拍照或从相册选择
        if (requestCode == REQUEST_QUEDE) {
            // Other result codes from the chooser are ignored.
            switch (resultCode) {
                case 10000:
                    //拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //存放照片的文件
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, getPackageName() + ".FileProvider", avatarTempFile));
                    // The camera writes the photo into avatarTempFile through the FileProvider
                    // Uri, and the crop step then reads it from the same path.
                    startActivityForResult(intent, REQUEST_CODE_MEDIA_CAMERA);
                    break;
                case 20000:
                    // EXTERNAL_CONTENT_URI lists the user's photos on shared storage.
                    Intent photoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoIntent, REQUEST_CODE_MEDIA_IMAGE);
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // System back is blocked while the nickname is invalid, the same rule used by the toolbar
        // back arrow.
        if (!checkNickName()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the birthday and signature, which other screens may have changed, while keeping
        // the edited name and sex.
        showView(true);

        String phone = UserSession.getUserPhone(this);

        if (TextUtils.isEmpty(phone)) {
            userPhoneText.setText("去绑定手机号");
        } else {
            // Masks the middle four digits of an 11-digit number, so 13812345678 becomes "138 ****
            // 5678"; numbers that don't match the pattern are shown unchanged.
            String phone1 = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1 **** $2");
            userPhoneText.setText(phone1);
        }

    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        // With no phone bound, the bind screen gets the user id; with a phone bound, the modify
        // screen opens.
        switch (v.getId()) {
            case R.id.user_avatar_container:
                getPhoto();
                break;
            case R.id.user_birthday:
                toBirthdaySelectAct();
                break;
            case R.id.user_phone:
                String phone = UserSession.getUserPhone(this);
                if (TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent();
                    intent.putExtra("userId", UserSession.getUserId(mContext));
                    ActivityLauncher.openBindPhone(mContext, intent);
                } else {
                    ActivityNavigator.getInstance().startActivity(mContext, ModifPhoneActivity.class, false);
                }
                break;
            case R.id.user_name:
                userNameText.setFocusableInTouchMode(true);
                userNameText.requestFocus();
                userNameText.setSelection(userNameText.getText().length());
                AppLog.debug("hh__", "onclick");
                // Returns before closeInputMethod so the keyboard stays open for editing the name.
                return;
            case R.id.sexText:
                Intent intent = new Intent(this, GlSexActivity.class);
                // The result arrives under request code 101 with the chosen sex in the "sex"
                // extra.
                startActivityForResult(intent, 101);
                break;
            case R.id.user_summary:
                Intent signatureIntent = new Intent(this, GLSignatureActivity.class);
                mContext.startActivity(signatureIntent);
                break;
        }
        closeInputMethod();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        ActivityTracker.hideKeyboard(this);
    }

}
