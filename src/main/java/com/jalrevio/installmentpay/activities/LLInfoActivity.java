/*
 * Shows a two-step checklist, personal information and ID photo, with a submit button that stays
 * disabled until both steps report success. Clicks on each row go to a listener class, and results
 * come back through onActivityResult. There, request code 593 completes the personal-info row and
 * 594 completes the ID-photo row. A completed row shows its check mark and "已提交", hides its arrow
 * and is disabled. Submitting sends a bare LLBaseParam through creditApply, and InfoResultCallback
 * handles the response.
 */
package com.jalrevio.installmentpay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevio.installmentpay.beans.LLBaseParam;

import app.installment.sdk.util.RequestParamBuilder;
import app.installment.listeners.InfoResultCallback;
import app.installment.listeners.InfoSubmitClick;
import app.installment.listeners.InfoToIdNavClick;
import app.installment.listeners.InfoToPersonNavClick;
import app.network.InstallmentApi;

/**
 * 信息填写列表页面。
 */
public class LLInfoActivity extends LLBaseActivity {

	/** 个人信息箭头图标。 */
	private ImageView personalInfoArrow;
	/** 身份证信息箭头图标。 */
	private ImageView idPhotoArrow;

	/** 个人信息完成标记。 */
	private ImageView personalInfoCheck;
	/** 身份证信息完成标记。 */
	private ImageView idPhotoCheck;

	/** 个人信息标题。 */
	private TextView personalInfoTitle;
	/** 个人信息状态文本。 */
	private TextView personalInfoStatus;
	/** 身份证信息标题。 */
	private TextView idPhotoTitle;
	/** 身份证信息状态文本。 */
	private TextView idPhotoStatus;

	/** 提交按钮。 */
	private Button submitButton;

	/** 根布局。 */
	private RelativeLayout rootLayout;
	/** 标题区域。 */
	private RelativeLayout headerLayout;
	/** 个人信息项。 */
	private RelativeLayout personalInfoLayout;
	/** 身份证信息项。 */
	private RelativeLayout idPhotoLayout;

	/** 个人信息是否已提交。 */
	private boolean personalInfoDone = false;
	/** 身份证信息是否已提交。 */
	private boolean idPhotoDone = false;

	/**
	 * 构建信息填写列表布局。
	 */
	private void initLayout() {
		rootLayout = createRootLayout();
		headerLayout = createTitleBar(true);
		rootLayout.addView(headerLayout);

		// The rows stack inside this LinearLayout below the header, and the submit button is later
		// anchored to its id.
		LinearLayout contentLayout = createLinearLayout(true, headerLayout.getId(), false);

		RelativeLayout introLayout = createListRowLayout(36, colorBackground);
		introLayout.addView(createFixedWidthText(true, wrapContent, marginHorizontal,
				textSizeSmall, colorTextPrimary, "完善以下申请信息", NO_ID));
		contentLayout.addView(introLayout);
        contentLayout.addView(createDivider(true,true,NO_ID));

		/////////////////////个人信息////////////////////
		personalInfoLayout = createListRowLayout(50, 0);
		// 个人信息序号
		ImageView sequenceIcon =  createImageView(20, 20, POSITION_LEFT, "ll_one_normal.png", "");
		// 个人信息title
		personalInfoTitle = createTextRightOf(sequenceIcon.getId(), true, ZERO_DP,
				colorTextHint, textSizeMedium, "个人信息");
		// The check mark is created before the status text because that text is positioned by the
		// check's id.
		personalInfoCheck = createImageView(20, 20, POSITION_RIGHT, "ll_check.png", "");
		personalInfoArrow = createImageView(8, 13, POSITION_RIGHT, "ll_next.png", "");
        // 对勾先隐藏
		personalInfoCheck.setVisibility(View.INVISIBLE);
		// 编辑状态
		personalInfoStatus = createTextLeftOf(personalInfoCheck.getId(), true, ZERO_DP,
				colorAccent, 14, "去填写");
		personalInfoLayout.addView(sequenceIcon);
		personalInfoLayout.addView(personalInfoTitle);
		personalInfoLayout.addView(personalInfoCheck);
		personalInfoLayout.addView(personalInfoArrow);
		personalInfoLayout.addView(personalInfoStatus);
		contentLayout.addView(personalInfoLayout);

		contentLayout.addView(createDivider(true,true,NO_ID));
		/////////////////////身份证信息////////////////////
		idPhotoLayout = createListRowLayout(50, 0);
		ImageView idPhotoIcon = createImageView(20, 20, POSITION_LEFT, "ll_two_normal.png", "");
		idPhotoTitle = createTextRightOf(idPhotoIcon.getId(), true, ZERO_DP,
				colorTextHint, textSizeMedium, "身份证照");
		idPhotoArrow = createImageView(8, 13, POSITION_RIGHT, "ll_next.png", "");
		idPhotoCheck = createImageView(20, 20, POSITION_RIGHT, "ll_check.png", "");
		// INVISIBLE rather than GONE keeps the check's space, so the status text placed to its
		// left does not move when the check later appears.
		idPhotoCheck.setVisibility(View.INVISIBLE);
		idPhotoStatus = createTextLeftOf(idPhotoCheck.getId(), true, ZERO_DP,
				colorAccent, 14, "去拍照");
		idPhotoLayout.addView(idPhotoIcon);
		idPhotoLayout.addView(idPhotoTitle);
		idPhotoLayout.addView(idPhotoArrow);
		idPhotoLayout.addView(idPhotoCheck);
		idPhotoLayout.addView(idPhotoStatus);
		contentLayout.addView(idPhotoLayout);
		contentLayout.addView(createDivider(true,true,NO_ID));

		rootLayout.addView(contentLayout);
		// The button starts disabled with a colorBorder background; updateSubmitState replaces
		// both once each step is done.
		submitButton = createButton(contentLayout.getId(), false, "立即分期");
		submitButton.setEnabled(false);
		submitButton.setBackgroundDrawable(createFilledRoundDrawable(5, colorBorder));
		rootLayout.addView(submitButton);
		setContentView(rootLayout);
	}

	/**
	 * 添加入口点击事件。
	 */
	private void bindClickListeners() {
		personalInfoLayout.setOnClickListener(new InfoToPersonNavClick(this));
		idPhotoLayout.setOnClickListener(new InfoToIdNavClick(this));
		submitButton.setOnClickListener(new InfoSubmitClick(this));
	}

	/**
	 * 提交申请信息。
	 */
	private void submitApplication() {
		resumeLoading();
		// The request carries only the base fields that RequestParamBuilder builds from an empty
		// LLBaseParam.
		InstallmentApi.getInstance().creditApply(simpleClassName,activity, RequestParamBuilder.build(activity, new LLBaseParam()), new InfoResultCallback(this));
	}

	/**
	 * Static entry point that lets code outside the activity trigger the private submit.
	 */
	public static void submitFromActivity(LLInfoActivity aty) {
		aty.submitApplication();
	}

	/**
	 * 个人信息与身份证信息完成后激活提交按钮。
	 */
	private void updateSubmitState() {
		// Enables the button only when both steps are done, and nothing here disables it again.
		if (personalInfoDone && idPhotoDone) {
			submitButton.setEnabled(true);
			submitButton.setBackgroundDrawable(createPressedSelector(
					createFilledRoundDrawable(5, colorButtonPressed), createFilledRoundDrawable(5, colorButton)
			));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than RESULT_OK leaves the row unchanged, so the user can open that step
		// again.
		if (593 == requestCode) {
			if (RESULT_OK == resultCode) {
				personalInfoTitle.setTextColor(colorTextPrimary);
				personalInfoStatus.setText("已提交");
				personalInfoCheck.setVisibility(View.VISIBLE);
				personalInfoArrow.setVisibility(View.INVISIBLE);
				// A disabled view no longer passes taps to its click listener, so a completed step
				// cannot be reopened.
				personalInfoLayout.setEnabled(false);
				personalInfoDone = true;
				updateSubmitState();
			}
		}
		if (594 == requestCode) {
			if (RESULT_OK == resultCode) {
				idPhotoTitle.setTextColor(colorTextPrimary);
				idPhotoStatus.setText("已提交");
				idPhotoCheck.setVisibility(View.VISIBLE);
				idPhotoArrow.setVisibility(View.INVISIBLE);
				idPhotoLayout.setEnabled(false);
				idPhotoDone = true;
				updateSubmitState();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		bindClickListeners();
	}
}
