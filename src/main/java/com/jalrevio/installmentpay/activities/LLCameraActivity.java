/*
 * Shows a camera preview with a capture button and returns the saved photo's path to the caller.
 * onCreate reads the "isId" extra first, because the container is built with it and its size limit
 * depends on it. It then builds the views and binds the button. When a capture completes,
 * onPhotoCaptured returns the path as the "path" extra with RESULT_OK and closes the page.
 */
package com.jalrevio.installmentpay.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrevio.installmentpay.camera.views.CameraContainer;

import app.installment.sdk.util.DensityConverter;
import app.installment.listeners.CameraClickListener;

public class LLCameraActivity extends LLBaseActivity implements CameraContainer.PhotoCaptureCallback {

	/** 是否为身份证类型（true 身份证，false 头像） */
	private boolean isIdCard;

	/** 根布局 */
	private RelativeLayout rootLayout;

	/** 拍照按钮 */
	private RelativeLayout photoButton;

	/** 相机容器 */
	private CameraContainer cameraContainer;

	/**
	 * 为拍照按钮绑定点击事件。
	 */
	private void bindPhotoButton() {
		photoButton.setOnClickListener(new CameraClickListener(this));
	}

	/**
	 * 初始化界面布局。
	 */
	private void initLayout() {
		rootLayout = createRootLayout();
		cameraContainer = new CameraContainer(activity, isIdCard);
		// The container is the screen width less 96dp, so a 360dp screen gives a 264dp wide
		// preview.
		int containerWidth = DensityConverter.dip2px(activity, DensityConverter.pxToDp(activity, screenWidth) - 96);
		// Keeps an 8:5 portrait ratio using integer division, so a 792px width gives 6336/5 =
		// 1267px.
		int containerHeight = 8 * containerWidth / 5;
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// The id must be assigned before the photo button is created, because that section is
		// anchored to it.
		cameraContainer.setId(newViewId());
		cameraContainer.setLayoutParams(containerParams);

		photoButton = createSectionLayout(true, false, cameraContainer.getId(), paddingLarge);
		// 去掉 photoButton 背景色
		photoButton.setBackgroundColor(Color.TRANSPARENT);
		ImageView photoIcon = createImageView(52, 40, POSITION_CENTER, "ll_icon_photo.png", "");
		photoButton.addView(photoIcon);

		rootLayout.addView(cameraContainer);
		rootLayout.addView(photoButton);
		setContentView(rootLayout);
	}

	/**
	 * These static accessors let listener classes outside the activity reach its private views.
	 */
	public static RelativeLayout getPhotoButton(LLCameraActivity aty) {
		return aty.photoButton;
	}

	public static CameraContainer getCameraContainer(LLCameraActivity aty) {
		return aty.cameraContainer;
	}

	@Override
	public void onPhotoCaptured(String filepath) {
		// 关闭页面
		Intent intent = new Intent();
		// LLIdInfoActivity reads the result under this "path" key in its onActivityResult.
		intent.putExtra("path", filepath);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isIdCard = getIntent().getBooleanExtra("isId", false);
		initLayout();
		cameraContainer.setRootPath("/Installmentpay");
		if (isIdCard) {
			// ID card photos get a limit of 100 and portraits 50; CameraContainer decides how the
			// value is applied.
			cameraContainer.setMaxSize(100);
		} else {
			cameraContainer.setMaxSize(50);
		}
		bindPhotoButton();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cameraContainer is only assigned in initLayout, so it is null if the page is destroyed
		// before that ran.
		if (cameraContainer != null) {
			cameraContainer.release();
		}
	}
}
