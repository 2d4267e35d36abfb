/*
 * Shows the instalment failure result: an icon, a fixed title and the message from the "errorMsg"
 * extra, above a single button. The button reads "选择其他支付方式" unless the "isNetError" extra is true,
 * in which case it reads "重新支付". Either way, its click goes to FailedCloseClickListener.
 */
package com.jalrevio.installmentpay.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.installment.sdk.util.DensityConverter;
import app.installment.listeners.FailedCloseClickListener;

/**
 * 消费分期失败结果页。
 */
public class LLInstalmentFailedActivity extends LLBaseActivity {

	/** 错误文案。 */
	private String errorMsg;

	/** 根布局。 */
	private RelativeLayout rootLayout;
	/** 标题区域。 */
	private RelativeLayout headerLayout;
	/** 底部按钮（选择其他支付方式或重新支付）。 */
	private Button retryButton;

	/** 是否为网络错误。 */
	private boolean isNetError;

	/**
	 * 初始化失败页面布局。
	 */
	private void initLayout() {
		rootLayout = createRootLayout();
		headerLayout = createTitleBar(true);
		rootLayout.addView(headerLayout);
		buildContent();
		setContentView(rootLayout);
	}

	/**
	 * 绘制失败页面内容。
	 */
	private void buildContent() {

		RelativeLayout contentLayout = createSectionLayout(true, false, headerLayout.getId(), ZERO_DP);

		ImageView errorIcon = createImageView(50, 50, 0, "ll_icon_fail.png","");
		contentLayout.addView(errorIcon);

		TextView failTitle = createTextView(RelativeLayout.CENTER_HORIZONTAL, errorIcon.getId(), 15,
				textSizeMedium, colorTextPrimary, "消费分期失败");

		TextView failMessage = createTextView(RelativeLayout.CENTER_HORIZONTAL, failTitle.getId(), 10,
				textSizeSmall,colorTextSecondary,errorMsg);

		contentLayout.addView(failTitle);
		contentLayout.addView(failMessage);
		// The 20dp bottom padding separates the message from the divider anchored below this
		// section.
		contentLayout.setPadding(0, 0, 0, DensityConverter.dip2px(activity, 20));

		// The divider and button anchor on contentLayout's id; RelativeLayout resolves sibling
		// anchors at layout time, so adding contentLayout last still positions them correctly.
		View divider = createDivider(true, false, contentLayout.getId());
		rootLayout.addView(divider);
		retryButton = createButton(divider.getId(), false, "选择其他支付方式");
		if (isNetError) {
			retryButton.setText("重新支付");
		}
		rootLayout.addView(retryButton);
		rootLayout.addView(contentLayout);

		retryButton.setOnClickListener(new FailedCloseClickListener(this));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before initLayout because buildContent uses them.
		isNetError = getIntent().getBooleanExtra("isNetError", false);
		errorMsg = getIntent().getStringExtra("errorMsg");
		initLayout();
	}
}
