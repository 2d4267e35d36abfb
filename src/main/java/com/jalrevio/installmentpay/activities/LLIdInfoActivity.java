/*
 * Lets the user photograph the portrait side of an ID card and their own face, then uploads both.
 * launchCamera starts LLCameraActivity with request code 593 when isIdCardMode is set and 594
 * otherwise. onActivityResult uses that code to restore the mode, shows the returned photo as its
 * frame's background and keeps the photo's Base64 text. The save button turns on only after both
 * results have arrived, and submitting sends both strings through ocrCheck. Camera permission is
 * checked on every resume, and a launch blocked by missing permission is resumed from
 * onPermissionsGranted.
 */
package com.jalrevio.installmentpay.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalrevio.installmentpay.beans.LLPhotoParam;
import com.jalrevio.installmentpay.views.VerticalScrollView;

import app.installment.sdk.util.DensityConverter;
import app.installment.sdk.util.DrawableUtil;
import app.installment.sdk.util.LogUtil;
import app.installment.sdk.util.MessageUtil;
import app.installment.sdk.util.RequestParamBuilder;
import app.installment.listeners.IdInfoDialogDismissListener;
import app.installment.listeners.IdInfoDisableClick;
import app.installment.listeners.IdInfoEnableClick;
import app.installment.listeners.IdInfoResultCallback;
import app.installment.listeners.IdInfoSubmitClick;
import app.common.IntentNavigator;
import app.network.InstallmentApi;
import app.installment.sdk.picker.core.FileUtils;
import app.installment.sdk.picker.core.ImageEngine;
import app.installment.sdk.picker.core.PickerConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 身份证拍照页面。
 */
public class LLIdInfoActivity extends LLBaseActivity implements EasyPermissions.PermissionCallbacks {

	/** 身份证拍照按钮。 */
	private ImageView idCardIconPhoto;
	/** 头像拍照按钮。 */
	private ImageView avatarIconPhoto;

	/** 身份证背景图。 */
	private ImageView idCardImage;
	/** 头像背景图。 */
	private ImageView avatarImage;

	/** 身份证文本视图。 */
	private TextView idCardHintText;
	/** 头像文本视图。 */
	private TextView avatarHintText;

	/** 提交按钮。 */
	private Button saveButton;

	/** 根布局。 */
	private RelativeLayout rootLayout;
	/** 标题区域。 */
	private RelativeLayout headerLayout;
	/** 说明区域。 */
	private RelativeLayout hintLayout;
	/** 身份证照片区域。 */
	private RelativeLayout idCardLayout;
	/** 头像照片区域。 */
	private RelativeLayout avatarLayout;

	/** 证件正面图片。 */
	private Bitmap frontBitmap;
	/** 个人头像图片。 */
	private Bitmap facialBitmap;

	/** 证件正面 Base64。 */
	private String frontImageBase64;
	/** 个人头像 Base64。 */
	private String facialImageBase64;

	/** 是否为身份证拍摄模式。 */
	private boolean isIdCardMode = false;
	/** 个人头像是否已拍摄。 */
	private boolean avatarPhotoTaken = false;
	/** 身份证是否已拍摄。 */
	private boolean idPhotoTaken = false;

	/** 相机权限列表。 */
	private String[] cameraPermissions;
	/** 拍摄权限是否已授予。 */
	private boolean cameraPermissionGranted = false;
	/** 权限授予后是否继续打开相机。 */
	private boolean pendingCameraLaunch = false;
	/** 权限请求计数，达到上限后改为弹窗提示。 */
	public int permissionDenyCount = 1;

	/**
	 * 检查并申请拍照权限。
	 */
	private void checkCameraPermission() {
		cameraPermissions = new String[] { Manifest.permission.CAMERA};
		// Below Android 6.0 permissions are granted at install time, so the flag is set without
		// asking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!EasyPermissions.hasPermissions(activity, cameraPermissions)) {
				// permissionDenyCount starts at 1 and onPermissionsDenied adds one per denial, so
				// the system prompt is used until nine denials bring it to 10; after that the
				// settings dialog is shown instead.
				if (permissionDenyCount < 10) {
					// The answer comes back through onRequestPermissionsResult, which hands it to
					// EasyPermissions so that the granted or denied callback runs.
					EasyPermissions.requestPermissions(activity, "需要拍照权限", 0, cameraPermissions);
				} else {
					showPermissionDialog();
				}
			} else {
				cameraPermissionGranted = true;
			}
		} else {
			cameraPermissionGranted = true;
		}
	}

	/**
	 * 为各个入口绑定点击事件。
	 */
	private void bindClickListeners() {
		idCardIconPhoto.setOnClickListener(new IdInfoEnableClick(this));
		avatarIconPhoto.setOnClickListener(new IdInfoDisableClick(this));
		saveButton.setOnClickListener(new IdInfoSubmitClick(this));
	}

	/**
	 * 从拍照回调中载入指定照片。
	 *
	 * @param name 照片名称
	 * @param mediaType 媒体类型
	 * @return Bitmap 图片
	 */
	private Bitmap loadPhoto(String name, int mediaType) {
		PickerConfig.Builder builder = new PickerConfig.Builder().
				showCamera(true).
				setCompressEnabled(false).
				setImageEngine(new ImageEngine());

		builder.open();
		// Takes the first .jpg in the "/Installmentpay" media directory whose file name contains
		// name. It stores the decoded bitmap and its Base64 text in the front or facial fields
		// according to isIdCardMode. It returns null, leaving those fields untouched, when name is
		// null or no file matches.
		for (File file : FileUtils.listFilesBySuffix(FileUtils.getMediaDir(this, mediaType, "/Installmentpay"), ".jpg")) {
			if (name != null && file.getName().contains(name)) {
				if (isIdCardMode) {
					frontBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					frontImageBase64 = bitmapToBase64(frontBitmap);
					return frontBitmap;
				}
				facialBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				facialImageBase64 = bitmapToBase64(facialBitmap);
				return facialBitmap;
			}
		}
		return null;
	}

	/**
	 * Static entry points that let listener classes outside the activity reach its private
	 * members.
	 */
	public static void launchCameraFor(LLIdInfoActivity aty) {
		aty.launchCamera();
	}

	/**
	 * Returns the value it was given, so a caller can set the mode and test it in one expression.
	 */
	public static boolean setIdCardMode(LLIdInfoActivity aty, boolean idCardMode) {
		aty.isIdCardMode = idCardMode;
		return idCardMode;
	}

	/**
	 * 创建拍照按钮。
	 *
	 * @return ImageView 控件
	 */
	private ImageView createPhotoIcon(int w, int h, String img) {
		ImageView view = new ImageView(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityConverter.dip2px(activity, w),
				DensityConverter.dip2px(activity, h));
		// Pins the icon to the frame's bottom-right corner, inset by spacingMedium on the right
		// and bottom.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.setMargins(0, 0, spacingMedium, spacingMedium);
		view.setBackgroundDrawable(DrawableUtil.getDrawable(activity, img));
		view.setLayoutParams(params);
		view.setId(newViewId());
		return view;
	}

	public static void submitFromActivity(LLIdInfoActivity aty) {
		aty.uploadPhotos();
	}

	/**
	 * 创建照片区域。
	 *
	 * @param anchor 锚点
	 * @param topMargin 上边距
	 * @return RelativeLayout 控件
	 */
	private RelativeLayout createPhotoFrame(int anchor, int topMargin) {
		RelativeLayout area = new RelativeLayout(activity);
		// The frame is the screen width less 24dp, and its height is three fifths of that with
		// integer division, so a 1008px width gives 3024/5 = 604px.
		int w = DensityConverter.dip2px(activity, DensityConverter.pxToDp(activity, screenWidth) - 24);
		int h = 3 * w / 5;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		params.setMargins(marginHorizontal, topMargin, marginHorizontal, 0);
		// Each frame sits below its anchor, which stacks the hint, the ID card frame and the face
		// frame vertically.
		params.addRule(RelativeLayout.BELOW, anchor);
		area.setLayoutParams(params);
		area.setBackgroundDrawable(createBorderDrawable());
		area.setId(newViewId());
		return area;
	}

	/**
	 * 根据模式跳转到拍照界面，未授权时先申请权限。
	 */
	private void launchCamera() {
		if (cameraPermissionGranted) {
			if (isIdCardMode) {
				// The "isId" extra selects the camera page's mode and size limit, and the request
				// code is what onActivityResult later uses to tell which photo came back.
				extras.putBoolean("isId", true);
				IntentNavigator.startActivityForResultWithExtras(activity, LLCameraActivity.class, 593, extras);
			} else {
				extras.putBoolean("isId", false);
				IntentNavigator.startActivityForResultWithExtras(activity, LLCameraActivity.class, 594, extras);
			}
		} else {
			// Without permission the launch is remembered, so onPermissionsGranted can open the
			// camera once the user allows it.
			pendingCameraLaunch = true;
			checkCameraPermission();
		}
	}

	/**
	 * 将身份证与头像图片上传至服务端。
	 */
	private void uploadPhotos() {
		// Reached from the save button, which updateSaveButton enables only after both camera
		// results have arrived, so both Base64 strings are expected to be set.
		resumeLoading();
		// Logs each string's length in units of 1024 characters; for example, 204800 characters
		// prints as 200.
		LogUtil.debug("+++++++++++++++", frontImageBase64.length()/1024+"kb#########"+facialImageBase64.length()/1024+"kb");
		LLPhotoParam param = new LLPhotoParam();
		param.setFrontImageBase64(frontImageBase64);
		param.setFacialImageBase64(facialImageBase64);
		InstallmentApi.getInstance().ocrCheck(simpleClassName, activity, RequestParamBuilder.build(activity, param), new IdInfoResultCallback(this));
	}

	/**
	 * 两张照片齐备后启用提交按钮。
	 */
	private void updateSaveButton() {
		// Runs after each camera result; once both flags are true it enables the button with a
		// pressed-state background, and nothing here disables it again.
		if (avatarPhotoTaken && idPhotoTaken) {
			saveButton.setEnabled(true);
			saveButton.setBackgroundDrawable(createPressedSelector(
					createFilledRoundDrawable(5, colorButtonPressed), createFilledRoundDrawable(5, colorButton)
			));
		}
	}

	/**
	 * 构建上方的身份证拍摄部分。
	 */
	private void buildIdCardSection() {
		idCardLayout = createPhotoFrame(hintLayout.getId(), ZERO_DP);
		idCardImage = createImageView(180, 120, 0, "ll_id_bg.png", "");
		idCardHintText = createTextView(RelativeLayout.CENTER_HORIZONTAL, idCardImage.getId(), spacingSmall, textSizeMedium, colorTextSecondary, "身份证人像面拍照");
		idCardIconPhoto = createPhotoIcon(39, 30, "ll_icon_photo.png");
		idCardLayout.addView(idCardImage);
		idCardLayout.addView(idCardHintText);
		idCardLayout.addView(idCardIconPhoto);
		rootLayout.addView(idCardLayout);
	}

	/**
	 * 构建下方的个人正面拍摄部分。
	 */
	private void buildAvatarSection() {
		// This frame is anchored below the ID card frame's id, so buildIdCardSection must run
		// first.
		avatarLayout = createPhotoFrame(idCardLayout.getId(), spacingSmall);
		avatarImage = createImageView(120, 120, 0, "ll_icon_avatar.png", "");
		avatarHintText = createTextView(RelativeLayout.CENTER_HORIZONTAL, avatarImage.getId(), spacingSmall, textSizeMedium, colorTextSecondary, "个人正面拍照");
		avatarIconPhoto = createPhotoIcon(39, 30, "ll_icon_photo.png");
		avatarLayout.addView(avatarImage);
		avatarLayout.addView(avatarHintText);
		avatarLayout.addView(avatarIconPhoto);
		rootLayout.addView(avatarLayout);
	}

	/**
	 * 构建界面布局。
	 */
	private void initViews() {
		// The whole page sits in a vertical scroll view, so both frames and the button stay
		// reachable on short screens.
		VerticalScrollView scrollView = new VerticalScrollView(activity);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		));
		scrollView.setBackgroundColor(colorBackground);
		rootLayout = createRootLayout();
		headerLayout = createTitleBar(true);
		rootLayout.addView(headerLayout);
		hintLayout = createSectionLayout(true, false, headerLayout.getId(), ZERO_DP);
		hintLayout.setBackgroundColor(Color.TRANSPARENT);

		hintLayout.addView(createTextView(RelativeLayout.CENTER_VERTICAL, NO_ID, ZERO_DP, 14, colorTextSecondary,
				"小提示：请拍摄本人真实身份证照片，请确保身份证在有效期内，且照片文字清晰"));
		hintLayout.setPadding(marginHorizontal, marginHorizontal, marginHorizontal, marginHorizontal);
		rootLayout.addView(hintLayout);

		buildIdCardSection();
		buildAvatarSection();

		// The button starts disabled with a colorBorder background; updateSaveButton replaces both
		// once the two photos are in.
		saveButton = createButton(avatarLayout.getId(), false, "保存");
		saveButton.setEnabled(false);
		saveButton.setBackgroundDrawable(createFilledRoundDrawable(5, colorBorder));
		rootLayout.addView(saveButton);
		scrollView.addView(rootLayout);
		setContentView(scrollView);
	}

	/**
	 * 展示已拍摄的照片并更新 UI。
	 *
	 * @param input 拍照页返回的照片路径
	 */
	private void showPhoto(String input) {
		// The frame to fill is chosen from isIdCardMode, which onActivityResult sets from the
		// request code. The placeholder icon and text are hidden, and the photo becomes the frame
		// background.
		if (isIdCardMode) {
			idCardImage.setVisibility(View.INVISIBLE);
			idCardHintText.setVisibility(View.INVISIBLE);
			// loadPhoto also stores the decoded bitmap and its Base64 text as a side effect of
			// building this background.
			idCardLayout.setBackgroundDrawable(new BitmapDrawable(loadPhoto(input, 2)));
		} else {
			avatarImage.setVisibility(View.INVISIBLE);
			avatarHintText.setVisibility(View.INVISIBLE);
			avatarLayout.setBackgroundDrawable(new BitmapDrawable(loadPhoto(input, 2)));
		}
	}

	/**
	 * 显示权限开启提示弹窗。
	 */
	public void showPermissionDialog() {
		RelativeLayout popup = new RelativeLayout(activity);
		popup.setBackgroundDrawable(createFilledRoundDrawable(10, Color.WHITE));
		RelativeLayout popupTitle = createRowLayout(52, 0, false, NO_ID);
		popupTitle.setBackgroundDrawable(createFilledRoundDrawable(10, Color.parseColor("#ecf4ff")));
		TextView titleText = createTextView(RelativeLayout.CENTER_IN_PARENT, NO_ID, ZERO_DP, textSizeMedium, colorAccent, "权限设置");
		popupTitle.addView(titleText);
		popup.addView(popupTitle);
		RelativeLayout popupText = createRowLayout(72, Color.WHITE, false, popupTitle.getId());
		popupText.setPadding(paddingLarge + spacingSmall, spacingSmall, paddingLarge, 0);
		TextView text = createTextView(RelativeLayout.CENTER_IN_PARENT, NO_ID, ZERO_DP, 13, colorTextPrimary,
				"没有拍照权限，此应用程序可能无法正常工作，打开应用设置界面以修改应用权限。");
		text.setGravity(Gravity.CENTER);
		popupText.addView(text);
		popup.addView(popupText);
		RelativeLayout popupButtons = createSectionLayout(true, false, popupText.getId(), ZERO_DP);
		Button popupButton = new Button(activity);
		RelativeLayout.LayoutParams popupButtonParams = new RelativeLayout.LayoutParams(
				DensityConverter.dip2px(activity, 142),
				DensityConverter.dip2px(activity, 35)
		);
		popupButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		popupButtonParams.addRule(RelativeLayout.BELOW, popupText.getId());
		popupButtonParams.setMargins(0, 2 * spacingNormal, 0, 0);
		popupButton.setLayoutParams(popupButtonParams);
		popupButton.setText("确定");
		popupButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		popupButton.setTextColor(Color.WHITE);
		popupButton.setBackgroundDrawable(createPressedSelector(
				createFilledRoundDrawable(40, colorButtonPressed), createFilledRoundDrawable(40, colorButton)
		));
		popupButtons.addView(popupButton);
		popup.addView(popupButtons);
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setCanceledOnTouchOutside(true);
		// The content view and size are applied after show(), because an AlertDialog installs its
		// own layout when shown and would replace anything set earlier.
		dialog.show();
		dialog.getWindow().setContentView(popup);
		// An empty BitmapDrawable draws nothing, so only the rounded popup is visible and no
		// default window frame shows.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.getWindow().setLayout(DensityConverter.dip2px(activity, 240), DensityConverter.dip2px(activity, 240));
		popupButton.setOnClickListener(new IdInfoDialogDismissListener(this, dialog));
	}

	/**
	 * 将图片转换为 Base64 字符串。
	 *
	 * @param bitmap 图片对象
	 * @return String Base64 字符串
	 */
	public String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			// Re-encodes the full bitmap as JPEG at quality 100; Base64.DEFAULT output contains a
			// line break every 76 characters.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
			// bytes written.
			bos.close();
			byte[] bitmapBytes = bos.toByteArray();
			result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
		} catch (Exception e) {
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The mode is set from the request code before showPhoto, because showPhoto and loadPhoto
		// use it to pick the frame and bitmap field. The taken flag is set afterwards, and then
		// the save button is checked again.
		if (requestCode == 593) {
			if (RESULT_OK == resultCode) {
				isIdCardMode = true;
				showPhoto(data.getStringExtra("path"));
				idPhotoTaken = true;
				updateSaveButton();
			}
		} else if (requestCode == 594) {
			if (RESULT_OK == resultCode) {
				isIdCardMode = false;
				showPhoto(data.getStringExtra("path"));
				avatarPhotoTaken = true;
				updateSaveButton();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		bindClickListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// recycle releases the pixel memory of photos decoded in loadPhoto, and nulling the field
		// prevents a second recycle.
		if (frontBitmap != null) {
			frontBitmap.recycle();
			frontBitmap = null;
		}
		if (facialBitmap != null) {
			facialBitmap.recycle();
			facialBitmap = null;
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Each denial raises the count that checkCameraPermission compares with 10.
		permissionDenyCount++;
		MessageUtil.showMessage(activity, "为了程序的正常使用，请配置拍照权限");
		cameraPermissionGranted = false;
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		cameraPermissionGranted = true;
		// Only a launch that was blocked by missing permission is resumed; a grant that follows
		// the onResume check alone does not open the camera.
		if (pendingCameraLaunch) {
			launchCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Handing the result to EasyPermissions is what triggers onPermissionsGranted or
		// onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the camera page or system settings, so a
		// permission granted elsewhere is picked up; while permission is missing it asks again or
		// shows the dialog each time.
		checkCameraPermission();//加载权限检查
	}
}
