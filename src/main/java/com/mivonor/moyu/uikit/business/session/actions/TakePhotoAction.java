/*
 * Input-panel action that opens the camera and sends the captured photo. onClick launches
 * ImagePickerLauncher.takePhoto with a request code built from FC_REQUEST_TAKE_PHOTO. The result
 * returns through onActivityResult and is handed to PickedImageHandler. Each image it reports goes
 * through onPicked to pickedFileSend.
 */
package com.mivonor.moyu.uikit.business.session.actions;

import app.session.ToastUtil;

import android.content.Intent;

import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.mivonor.moyu.uikit.common.media.model.GLImage;

import app.chat.message.PickedImageHandler;

import java.io.File;

public class TakePhotoAction extends BaseAction {

	public TakePhotoAction() {
		this(R.drawable.icon_take_photo, R.string.input_take_photo, true);
	}

	private void onPickImageActivityResult(int requestCode, Intent data) {
		// A null result Intent shows the picker error toast and sends nothing.
		if (data == null) {
			ToastUtil.showLongRes(getActivity(), R.string.picker_image_error);
			return;
		}
		sendImageAfterSelfImagePicker(data);
	}

	private void sendImageAfterSelfImagePicker(final Intent data) {
		PickedImageHandler.sendPickedImages(getActivity(), data, new PickedImageHandler.ImageSender() {
			@Override
			public void sendImage(File file, boolean isOrig, GLImage thumbForSend) {
				onPicked(file, thumbForSend);
			}
		});

	}

	/** 请求相机 */
	protected static final int FC_REQUEST_TAKE_PHOTO = 9;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the camera request code is handled. resultCode is not checked, so a result with no
		// Intent is caught only by the null check.
		if (requestCode == FC_REQUEST_TAKE_PHOTO) {
			onPickImageActivityResult(requestCode, data);
		}
	}

	@Override
	public void onClick() {
		int requestCode = makeRequestCode(FC_REQUEST_TAKE_PHOTO);
		ImagePickerLauncher.takePhoto(getActivity(), requestCode);
	}

	/**
	 * Overridable hook for each captured file and its thumbnail; by default it sends both.
	 */
	public void onPicked(File file, GLImage thumbForSend) {
		pickedFileSend(file, thumbForSend);
	}

	public TakePhotoAction(int iconResId, int titleId, boolean customize) {
		super(iconResId, titleId);
	}

}
