/*
 * Builds every screen of the installment flow in code, with no XML layouts: onCreate fills the
 * shared pixel dimensions, colors and text sizes, and the create* factories read them to return
 * RelativeLayout-ready views, each with a fresh id from newViewId so that later views can be
 * placed BELOW, LEFT_OF or RIGHT_OF earlier ones. Subclasses must call super.onCreate before any
 * factory, because the factories build on the activity field set there. Loading, message and
 * security dialogs, a full-screen popup, and a web page hosted in the stored webView are built
 * from the same factories. onDestroy cancels API work and dismisses the last popup.
 */
package com.jalrevio.installmentpay.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.installment.listeners.ActivityFinishClickListener;
import app.installment.listeners.DialogDismissClickListener;
import app.installment.listeners.ErrorDialogClickListener;
import app.installment.listeners.MoreLinkClickListener;
import app.installment.listeners.PopupDismissListener;
import app.common.IntentNavigator;
import app.network.InstallmentApi;
import app.installment.sdk.util.DensityConverter;
import app.installment.sdk.util.DrawableUtil;
import app.installment.sdk.util.EventTracker;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base activity that the installment screens extend; subclasses use the public fields as layout
 * constants and call the factory and dialog methods directly.
 */
public class LLBaseActivity extends Activity {

	// 低版本系统上生成控件 id 用的计数器
	private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

	/**
	 * Set to this in onCreate; null before then, so no factory may run before super.onCreate.
	 */
	public Activity activity;
	/**
	 * Created empty in onCreate when still null; openSuccessPage adds ORDER_NUM to it and passes
	 * the whole bundle to the next screen.
	 */
	public Bundle extras;
	/**
	 * Set in onCreate and passed to InstallmentApi.cancel in onDestroy.
	 */
	public String simpleClassName;

	// ui
	public int screenWidth;
	/**
	 * Text sizes are plain numbers passed later with COMPLEX_UNIT_DIP, so they are not converted
	 * here, unlike the spacing fields.
	 */
	public int textSizeXLarge;
	public int textSizeLarge;
	public int textSizeMedium;
	public int textSizeSmall;

	/**
	 * Spacing fields hold pixels already converted from dp by initDimens, so callers pass them
	 * straight into margins and paddings.
	 */
	public int spacingSmall;
	public int spacingMedium;
	public int spacingNormal;
	public int marginHorizontal;
	public int paddingLarge;

	public int colorTextPrimary;
	public int colorAccent;
	public int colorTextSecondary;
	public int colorTextHint;
	public int colorWarning;
	public int colorError;
	public int colorBackground;
	public int colorDivider;
	public int colorButton;
	public int colorButtonPressed;
	public int colorBorder;

	public PopupWindow popupWindow;
	/**
	 * Only createImageView compares against these four values; any other int takes its default
	 * branch.
	 */
	public int POSITION_RIGHT = 816;
	public int POSITION_BOTTOM = 817;
	public int POSITION_LEFT = 818;
	public int POSITION_CENTER = 819;
	/**
	 * Aliases for layout constants; NO_ID, ZERO_DP and AUTO_WIDTH all equal 0, so passing 0 to any
	 * of those parameters means "no rule", "no margin" or "wrap content".
	 */
	public int matchParent = LayoutParams.MATCH_PARENT;
	public int wrapContent = LayoutParams.WRAP_CONTENT;
	public int ZERO_DP = 0;
	public int NO_ID = 0;
	public int AUTO_WIDTH = 0;

	/**
	 * Holds the most recent loading dialog; hideLoading sets it back to null, and resumeLoading
	 * relies on that to choose between rebuilding and reshowing.
	 */
	private AlertDialog loadingDialog;
	private ImageView loadingIcon;
	/**
	 * Set by createWebLayout and read back by PageWebClient through getWebView to run the timer
	 * script.
	 */
	private WebView webView;

	private void initTextSizes() {
		textSizeXLarge = 18;
		textSizeLarge = 16;
		textSizeMedium = 15;
		textSizeSmall = 12;
	}

	private void initColors() {
		colorTextPrimary = Color.parseColor("#333333");
		colorAccent = Color.parseColor("#028ad7");
		colorTextSecondary = Color.parseColor("#666666");
		colorTextHint = Color.parseColor("#999999");
		colorWarning = Color.parseColor("#ffa200");
		colorError = Color.parseColor("#ff0f20");
		colorBackground = Color.parseColor("#f2f2f2");
		colorDivider = Color.parseColor("#e4e4e4");
		colorBorder = Color.parseColor("#dddddd");
		colorButton = Color.parseColor("#028ad7");
		colorButtonPressed = Color.parseColor("#007dc3");
	}

	private void initDimens() {
		// Each value is a dp amount turned into pixels for this device's density, e.g. 12 dp
		// becomes 24 px at density 2.0.
		marginHorizontal = DensityConverter.dip2px(this, 12);
		paddingLarge = DensityConverter.dip2px(this, 25);
		spacingMedium = DensityConverter.dip2px(this, 19);
		spacingNormal = DensityConverter.dip2px(this, 15);
		spacingSmall = DensityConverter.dip2px(this, 9);
	}

	/**
	 * 直接使用根布局要调用setContentView方法
	 */
	public RelativeLayout createRootLayout() {
		// Uses the activity field, so this fails if called before onCreate has assigned it.
		RelativeLayout layout = new RelativeLayout(activity);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setBackgroundColor(colorBackground);
		layout.setLayoutParams(params);
		return layout;
	}

	/**
	 * 通用按钮
	 */
	public Button createButton(int section, boolean below, String title) {
		Button button = new Button(activity);
		// Height is 44 dp, converted to pixels.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityConverter.dip2px(activity, 44));
		params.addRule(RelativeLayout.BELOW, section);

		// A below button is flat, with square corners, spans the full width and sits paddingLarge
		// under section; otherwise it has 10 px corners, marginHorizontal on both sides and a 35
		// dp top gap.
		if (below) {
			params.setMargins(0, paddingLarge, 0, 0);
			// Pressed color first, normal color second, matching the argument order of
			// createPressedSelector.
			button.setBackgroundDrawable(createPressedSelector(createFilledRoundDrawable(0, colorButtonPressed), createFilledRoundDrawable(0, colorButton)));
		} else {
			params.setMargins(marginHorizontal, DensityConverter.dip2px(activity, 35), marginHorizontal, 0);
			button.setBackgroundDrawable(createPressedSelector(createFilledRoundDrawable(10, colorButtonPressed), createFilledRoundDrawable(10, colorButton)));
		}

		button.setLayoutParams(params);
		button.setText(title);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		button.setTextColor(Color.WHITE);
		button.setId(newViewId());
		return button;
	}

	public EditText createEditText(int leftSection) {
		EditText editText = new EditText(activity);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centered in the parent and also placed right of leftSection; removing the background
		// below drops the platform's default underline.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.RIGHT_OF, leftSection);

		editText.setLayoutParams(params);
		editText.setBackgroundDrawable(null);
		editText.setMinWidth(DensityConverter.dip2px(activity, 200));
		editText.setSingleLine(true);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		editText.setTextColor(colorTextPrimary);
		editText.setHintTextColor(colorTextHint);
		editText.setId(newViewId());
		return editText;
	}

	public ImageView createImageView(int width, int height, int position, String resourceFile, String pressFile) {
		ImageView imageView = new ImageView(activity);
		// Width and height are given in dp and converted here.
		LayoutParams params = new LayoutParams(DensityConverter.dip2px(activity, width), DensityConverter.dip2px(activity, height));

		// The branches compare against the POSITION_* fields; POSITION_LEFT adds no horizontal
		// rule, so the icon keeps the parent's left edge plus marginHorizontal.
		if (position == POSITION_BOTTOM) {
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.setMargins(0, DensityConverter.dip2px(this, 20), 0, 0);
		} else if (position == POSITION_RIGHT) {
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.setMargins(0, 0, marginHorizontal, 0);
		} else if (position == POSITION_LEFT) {
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			params.setMargins(marginHorizontal, 0, 0, 0);
		} else if (position == POSITION_CENTER) {
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		} else {
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params.setMargins(0, DensityConverter.dip2px(this, 20), 0, 0);
		}

		// An empty resourceFile leaves the view without a background; an empty pressFile gives a
		// single drawable, and a non-empty one gives a pressed-state drawable built from both
		// files.
		if (!TextUtils.isEmpty(resourceFile)) {
			if (TextUtils.isEmpty(pressFile)) {
				imageView.setBackgroundDrawable(DrawableUtil.getDrawable(activity, resourceFile));
			} else {
				imageView.setBackgroundDrawable(DrawableUtil.getPressedDrawable(activity, resourceFile, pressFile));
			}
		}

		imageView.setLayoutParams(params);
		imageView.setId(newViewId());
		return imageView;
	}

	// 单独使用要调用setContentView方法
	public LinearLayout createLinearLayout(boolean below, int section, boolean bottom) {
		LinearLayout linearLayout = new LinearLayout(activity);
		// Full width and vertical by default; bottom and below may both apply, and section is used
		// only when below is true.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (bottom) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		}
		if (below) {
			params.addRule(RelativeLayout.BELOW, section);
		}
		linearLayout.setBackgroundColor(Color.WHITE);
		linearLayout.setLayoutParams(params);
		linearLayout.setId(newViewId());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		return linearLayout;
	}

	public RelativeLayout createListRowLayout(int height, int color) {
		RelativeLayout layout = new RelativeLayout(activity);
		// Uses AbsListView layout params, which a row returned to a list adapter needs; height is
		// converted from dp.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityConverter.dip2px(activity, height));
		layout.setBackgroundColor(color);
		layout.setLayoutParams(params);
		layout.setId(newViewId());
		return layout;
	}

	public RelativeLayout createRowLayout(int height, int color, boolean bottom, int below) {
		RelativeLayout layout = new RelativeLayout(activity);
		// below is applied only when it is not NO_ID, so 0 means "no anchor"; height is given in
		// dp.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityConverter.dip2px(activity, height));
		if (below != NO_ID) {
			params.addRule(RelativeLayout.BELOW, below);
		}
		if (bottom) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		}
		layout.setBackgroundColor(color);
		layout.setLayoutParams(params);
		layout.setId(newViewId());
		return layout;
	}

	public RelativeLayout createSideLayout(int width, boolean toRight) {
		RelativeLayout layout = new RelativeLayout(activity);
		// width is in dp; the side strip fills the parent's height and sits on the left unless
		// toRight is set.
		LayoutParams params = new LayoutParams(DensityConverter.dip2px(this, width), LayoutParams.MATCH_PARENT);
		if (toRight) {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		}
		layout.setLayoutParams(params);
		layout.setId(newViewId());
		return layout;
	}

	public RelativeLayout createSectionLayout(boolean full, boolean vertical, int below, int top) {
		RelativeLayout layout = new RelativeLayout(activity);
		LayoutParams params;
		if (full) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		if (vertical) {
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		}
		if (below != NO_ID) {
			params.addRule(RelativeLayout.BELOW, below);
		}
		// top is used as raw pixels without dp conversion, unlike createTextView's top.
		params.setMargins(0, top, 0, 0);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Color.WHITE);
		layout.setId(newViewId());
		return layout;
	}

	/**
	 * 单个数字格
	 */
	public TextView createCodeCellTextView() {
		TextView textView = new TextView(activity);
		// Zero width with weight 1 makes every cell in a horizontal LinearLayout share the row
		// equally; the length filter caps each cell at one character.
		textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		textView.setBackgroundDrawable(null);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setTextColor(colorTextPrimary);
		textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
		textView.setGravity(Gravity.CENTER);
		textView.setInputType(InputType.TYPE_CLASS_NUMBER);
		textView.setId(newViewId());
		return textView;
	}

	public RelativeLayout createTitleBar(boolean showMore) {
		// The bar is a 44 dp white row; the back area finishes the activity through
		// ActivityFinishClickListener, and the title is centered regardless of the side areas.
		RelativeLayout titleBar = createRowLayout(44, Color.WHITE, false, NO_ID);
		RelativeLayout backLayout = createSideLayout(60, false);
		backLayout.addView(createImageView(10, 17, POSITION_LEFT, "ll_back_normal.png", "ll_back_pressed.png"));
		backLayout.setOnClickListener(new ActivityFinishClickListener(this));

		TextView titleText = createTextView(RelativeLayout.CENTER_IN_PARENT, NO_ID, ZERO_DP, textSizeXLarge, colorTextPrimary, "消费分期");

		RelativeLayout moreLayout = createSideLayout(60, true);
		moreLayout.addView(createImageView(29, 7, POSITION_RIGHT, "ll_more_normal.png", "ll_more_pressed.png"));

		titleBar.addView(moreLayout);
		titleBar.addView(backLayout);
		titleBar.addView(titleText);
		// Bottom-aligned one-pixel divider under the bar.
		titleBar.addView(createDivider(true, true, NO_ID));

		moreLayout.setOnClickListener(new MoreLinkClickListener(this));
		// With showMore false the area is GONE, so its listener stays attached but cannot be
		// tapped.
		if (showMore) {
			moreLayout.setVisibility(View.VISIBLE);
		} else {
			moreLayout.setVisibility(View.GONE);
		}
		return titleBar;
	}

	/**
	 * Static accessors for the private webView field, used by the inner client; setWebView returns
	 * the value it stored.
	 */
	public static WebView getWebView(LLBaseActivity activity) {
		return activity.webView;
	}

	public static WebView setWebView(LLBaseActivity activity, WebView webView) {
		return activity.webView = webView;
	}

	public RelativeLayout createWebLayout(boolean showTitleBar, String url) {
		RelativeLayout rootLayout = createRootLayout();
		// Replaces any earlier web view reference, so PageWebClient always scripts the most
		// recently created one.
		webView = new WebView(activity);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (showTitleBar) {
			RelativeLayout titleBar = createTitleBar(false);
			rootLayout.addView(titleBar);
			// With a title bar, the web view is anchored below it via the id assigned in
			// createTitleBar; the bar is created without the more button.
			params.addRule(RelativeLayout.BELOW, titleBar.getId());
		}
		webView.setLayoutParams(params);
		rootLayout.addView(webView);

		// The client must be set before loadUrl so the first page's events and link clicks go
		// through PageWebClient.
		webView.setWebViewClient(new PageWebClient());
		// WebView加载web资源
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		// Each loadUrl call in this class is paired with the analytics helper call using the same
		// URL.
		SensorsDataAutoTrackHelper.loadUrl2(webView, url);
		if (showTitleBar) {
			webView.getSettings().setSupportZoom(true);
		}
		return rootLayout;
	}

	/**
	 * Web client that starts the page's timer script, routes the bank-list link to a native screen
	 * and keeps every other link inside the same web view.
	 */
	public class PageWebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			// Both stored values must be decimal integer strings; a missing key yields the empty
			// default, which Integer.valueOf rejects with NumberFormatException. The sum is
			// beginTime plus three intervals, e.g. 100 and 20 give 160, so the script run is
			// javascript:startTimer('160').
			if (url.contains("wait/instalmentWait")) {
				int create = Integer.valueOf(EventTracker.getString(activity, "beginTime", ""));
				int delay = Integer.valueOf(EventTracker.getString(activity, "intervalTime", ""));
				int timeout = create + 3 * delay;
				String target = String.valueOf(timeout);
				WebView wv = getWebView(LLBaseActivity.this);
				String urlStr = "javascript:startTimer('" + target + "')";
				wv.loadUrl(urlStr);
				SensorsDataAutoTrackHelper.loadUrl2(wv, urlStr);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// A URL containing more/bank_list opens LLBankListActivity instead of loading; every
			// other URL is loaded in the same web view, and true is returned in both cases.
			if (url.contains("more/bank_list")) {
				IntentNavigator.startActivity(activity, LLBankListActivity.class);
				return true;
			}
			webView.loadUrl(url);
			SensorsDataAutoTrackHelper.loadUrl2(webView, url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
			// cancel() stops the load whenever the certificate check fails, so such pages never
			// display.
			handler.cancel();
		}
	}

	// View.generateViewId() is only available from API 17
	public int newViewId() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return View.generateViewId();
		} else {
			// Lock-free fallback: read the counter, compute the next value, and return the read
			// value only if compareAndSet succeeds, otherwise retry. Reading 0x00FFFFFF returns
			// 0x00FFFFFF and stores 1.
			for (AtomicInteger generator = nextGeneratedId;;) {
				final int result = generator.get();
				// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
				int newValue = result + 1;
				if (newValue > 0x00FFFFFF)
					newValue = 1; // Roll over to 1, not 0.
				if (generator.compareAndSet(result, newValue)) {
					return result;
				}
			}
		}
	}

	public void hideKeyboard() {
		// Does nothing unless some view has focus and is attached to a window, since the keyboard
		// is hidden via that view's window token.
		if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Each call builds a new dialog and overwrites loadingDialog and loadingIcon, so a dialog
	 * shown by an earlier call is no longer reachable by hideLoading.
	 */
	public void showLoading() {
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setBackgroundDrawable(createFilledRoundDrawable(10, colorBackground));

		loadingIcon = createImageView(40, 40, POSITION_CENTER, "ll_loading.png", "");
		// Rotates about the icon's center once per second; a repeat count of -1 repeats without
		// end until hideLoading clears it.
		RotateAnimation anim = new RotateAnimation(0.0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(1000);
		anim.setRepeatCount(-1);
		loadingIcon.setAnimation(anim);
		layout.addView(loadingIcon);

		// The caption sits spacingSmall below the icon; that value is already in pixels yet
		// createTextView converts top again as dp.
		TextView textView = createTextView(RelativeLayout.CENTER_HORIZONTAL, loadingIcon.getId(), spacingSmall, textSizeMedium, colorTextSecondary, "请稍候...");
		layout.addView(textView);

		loadingDialog = new AlertDialog.Builder(activity).create();
		loadingDialog.setCanceledOnTouchOutside(false);
		// The spinner cannot be dismissed by touch or back key; only hideLoading closes it.
		loadingDialog.setCancelable(false);
		// show() comes before setContentView so the dialog's own layout, installed on first show,
		// does not replace the custom view; the transparent drawable then removes the default
		// frame around the rounded layout.
		loadingDialog.show();
		loadingDialog.getWindow().setContentView(layout);
		loadingDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		loadingDialog.getWindow().setLayout(DensityConverter.dip2px(activity, 160), DensityConverter.dip2px(activity, 160));
	}

	/**
	 * Rebuilds the dialog when it was hidden through hideLoading, otherwise shows the existing one
	 * again.
	 */
	public void resumeLoading() {
		if (loadingDialog == null) {
			showLoading();
		} else {
			loadingDialog.show();
		}
	}

	public void hideLoading() {
		// After dismissing, the field is nulled so the next resumeLoading builds a fresh dialog.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingIcon.clearAnimation();
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public TextView createTextView(int direct, int below, int top, int size, int color, String content) {
		TextView textView = new TextView(activity);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// direct is itself a RelativeLayout verb, e.g. CENTER_IN_PARENT or CENTER_HORIZONTAL,
		// applied with TRUE; top is in dp.
		params.addRule(direct, RelativeLayout.TRUE);
		if (below != NO_ID) {
			params.addRule(RelativeLayout.BELOW, below);
		}
		params.setMargins(0, DensityConverter.dip2px(activity, top), 0, 0);
		textView.setLayoutParams(params);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		textView.setTextColor(color);
		textView.setText(content);
		textView.setId(newViewId());
		return textView;
	}

	public TextView createTextLeftOf(int leftSection, boolean vertical, int top, int color, int size, String content) {
		TextView textView = new TextView(activity);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (vertical) {
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		}
		params.addRule(RelativeLayout.LEFT_OF, leftSection);
		// top is raw pixels here and the 4 px right margin is fixed, unlike createTextRightOf,
		// which converts top from dp.
		params.setMargins(0, top, 4, 0);
		textView.setLayoutParams(params);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		textView.setTextColor(color);
		textView.setText(content);
		textView.setId(newViewId());
		return textView;
	}

	/**
	 * 居右的文本
	 */
	public TextView createRightTextView(int bottom, int size, int color, String content) {
		TextView textView = new TextView(activity);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// bottom is used as both bottom padding and bottom margin in raw pixels; 0 centers the
		// text vertically, while e.g. 10 pins it to the parent's bottom with 10 px padding and 10
		// px margin.
		if (bottom != ZERO_DP) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		} else {
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		}
		textView.setPadding(0, 0, 0, bottom);
		params.setMargins(0, 0, marginHorizontal, bottom);
		textView.setLayoutParams(params);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		textView.setTextColor(color);
		textView.setText(content);
		textView.setId(newViewId());
		return textView;
	}

	public TextView createFixedWidthText(boolean vertical, int width, int leftMargin, int size, int color, String content,
			int below) {
		TextView textView = new TextView(activity);

		LayoutParams labelParams;
		// AUTO_WIDTH wraps the text; any other width is in dp. below is used only when vertical is
		// false, and leftMargin is raw pixels.
		if (width == AUTO_WIDTH) {
			labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		} else {
			labelParams = new LayoutParams(DensityConverter.dip2px(activity, width), LayoutParams.WRAP_CONTENT);
		}

		if (vertical) {
			labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		} else {
			if (below != NO_ID) {
				labelParams.addRule(RelativeLayout.BELOW, below);
			}
		}
		labelParams.setMargins(leftMargin, 0, 0, 0);
		textView.setLayoutParams(labelParams);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		textView.setTextColor(color);
		textView.setText(content);
		textView.setId(newViewId());
		return textView;
	}

	public TextView createTextRightOf(int leftSection, boolean vertical, int top, int color, int size, String content) {
		TextView textView = new TextView(activity);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (vertical) {
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		}
		params.addRule(RelativeLayout.RIGHT_OF, leftSection);
		params.setMargins(4, DensityConverter.dip2px(activity, top), 0, 0);
		textView.setLayoutParams(params);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		textView.setTextColor(color);
		textView.setText(content);
		textView.setId(newViewId());
		return textView;
	}

	public TextView createHintTextView(int leftId, int rightId, String content) {
		TextView textView = new TextView(activity);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Placed between leftId and rightId with marginHorizontal on both sides; long text is cut
		// in the middle with an ellipsis, and content is set as hint text, not text.
		params.addRule(RelativeLayout.RIGHT_OF, leftId);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.LEFT_OF, rightId);
		params.setMargins(marginHorizontal, 0, marginHorizontal, 0);
		textView.setLayoutParams(params);
		textView.setMinWidth(DensityConverter.dip2px(activity, 200));
		textView.setSingleLine(true);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setTextColor(colorTextPrimary);
		textView.setHintTextColor(colorTextHint);
		textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		textView.setHint(content);
		textView.setId(newViewId());
		return textView;
	}

	public View createDivider(boolean horizontal, boolean bottom, int below) {
		View view = new View(activity);
		LayoutParams params;
		if (horizontal) {
			// Dividers are one pixel thick regardless of density.
			params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		} else {
			params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
		}

		if (bottom) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		}
		if (below != NO_ID) {
			params.addRule(RelativeLayout.BELOW, below);
		}

		view.setBackgroundColor(colorDivider);
		view.setLayoutParams(params);
		view.setId(newViewId());
		return view;
	}

	public GradientDrawable createFilledRoundDrawable(int radius, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		return drawable;
	}

	public GradientDrawable createStrokedRoundDrawable(int radius, int fillColor, int strokeColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		drawable.setCornerRadius(radius);
		drawable.setStroke(1, strokeColor);
		return drawable;
	}

	public StateListDrawable createPressedSelector(Drawable pressed, Drawable normal) {
		StateListDrawable selector = new StateListDrawable();
		// The pressed state must be added before the empty state set, because the empty set
		// matches every state and StateListDrawable picks the first match.
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		selector.addState(new int[] {}, normal);
		return selector;
	}

	public GradientDrawable createBorderDrawable() {
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(5);
		// Three-pixel dashed border with 4 px dashes and 4 px gaps.
		background.setStroke(3, colorDivider, 4, 4);
		return background;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait only, so screenWidth is the portrait width.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity = this;
		simpleClassName = getClass().getSimpleName();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		if (extras == null) {
			extras = new Bundle();
		}
		initDimens();
		initColors();
		initTextSizes();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The name passed here is the one captured in onCreate, so each subclass cancels under its
		// own class name.
		InstallmentApi.getInstance().cancel(simpleClassName);
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public void showPopup(View parent) {
		// parent is used as the popup's content; the activity's decor view is the anchor for showAtLocation.
		// onDestroy dismisses whatever popup is stored here.
		popupWindow = new PopupWindow(parent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Each call replaces the stored reference, so onDestroy reaches only the most recently
		// shown popup.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
	}

	public void showSecurityDialog(String content) {
		// 最外层的圆角布局
		RelativeLayout rootLayout = new RelativeLayout(activity);
		rootLayout.setBackgroundDrawable(createFilledRoundDrawable(10, Color.WHITE));

		// 绑卡状态行
		RelativeLayout bindWayLayout = createRowLayout(52, 0, false, NO_ID);
		// The status row has a light blue rounded background over the white rounded root.
		bindWayLayout.setBackgroundDrawable(createFilledRoundDrawable(10, Color.parseColor("#ecf4ff")));
		TextView bindWayLabel = createTextView(RelativeLayout.CENTER_IN_PARENT, NO_ID, ZERO_DP, textSizeMedium, colorAccent, content);
		bindWayLayout.addView(bindWayLabel);
		rootLayout.addView(bindWayLayout);

		// 描述行
		RelativeLayout guideLayout = createRowLayout(72, Color.WHITE, false, bindWayLayout.getId());
		guideLayout.setPadding(paddingLarge + spacingSmall, spacingSmall, paddingLarge, 0);
		TextView guideLabel = createTextView(RelativeLayout.CENTER_IN_PARENT, NO_ID, ZERO_DP, 13, colorTextPrimary, "为了您的账户安全，只能绑定持卡人本人银行卡");
		guideLabel.setGravity(Gravity.CENTER);
		guideLayout.addView(guideLabel);
		rootLayout.addView(guideLayout);

		// 链接行
		RelativeLayout linkLayout = createSectionLayout(true, false, guideLayout.getId(), NO_ID);
		TextView linkLabel = createTextView(RelativeLayout.CENTER_IN_PARENT, NO_ID, ZERO_DP, 13, colorTextPrimary, "更多帮助请致电客服：400-000-0000");
		linkLayout.addView(linkLabel);
		rootLayout.addView(linkLayout);

		// 完成按钮行
		RelativeLayout doneLayout = createSectionLayout(true, false, linkLayout.getId(), NO_ID);
		Button doneButton = new Button(activity);
		LayoutParams doneParams = new LayoutParams(DensityConverter.dip2px(activity, 142), DensityConverter.dip2px(activity, 35));
		doneParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		doneParams.addRule(RelativeLayout.BELOW, linkLayout.getId());
		// The shift doubles spacingNormal, e.g. 15 dp at density 2.0 gives 30 px and a 60 px gap.
		doneParams.setMargins(0, spacingNormal << 1, 0, 0);
		doneButton.setLayoutParams(doneParams);
		doneButton.setText("确定");
		doneButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		doneButton.setTextColor(Color.WHITE);
		doneButton.setBackgroundDrawable(
				createPressedSelector(createFilledRoundDrawable(40, colorButtonPressed), createFilledRoundDrawable(40, colorButton)));
		doneLayout.addView(doneButton);
		rootLayout.addView(doneLayout);

		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// Touching outside closes this dialog; the 240 by 240 dp size is set after show() for the
		// same reason as in showLoading.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(rootLayout);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.getWindow().setLayout(DensityConverter.dip2px(activity, 240), DensityConverter.dip2px(activity, 240));
		// The listener is attached last because it needs the dialog created just above.
		doneButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
	}

	public void showMessageDialog(String result, String message, boolean finish) {
		// 最外层的圆角布局
		RelativeLayout rootLayout = new RelativeLayout(activity);
		rootLayout.setBackgroundDrawable(createFilledRoundDrawable(10, Color.WHITE));

		// 状态行
		RelativeLayout stateLayout = createRowLayout(35, 0, false, NO_ID);
		TextView stateLabel = createTextView(RelativeLayout.CENTER_IN_PARENT, NO_ID, ZERO_DP, textSizeMedium, colorTextPrimary, "提示");
		stateLayout.addView(stateLabel);
		rootLayout.addView(stateLayout);

		// 描述行
		RelativeLayout guideLayout = createSectionLayout(true, false, stateLayout.getId(), ZERO_DP);
		TextView guideLabel = createTextView(RelativeLayout.CENTER_IN_PARENT, NO_ID, ZERO_DP, 10, colorTextPrimary, message);
		guideLabel.setGravity(Gravity.CENTER);
		guideLabel.setPadding(0, 0, 0, spacingSmall);
		guideLayout.addView(guideLabel);
		rootLayout.addView(guideLayout);

		// 确定按钮
		RelativeLayout doneLayout = createRowLayout(35, 0, true, NO_ID);
		doneLayout.addView(createDivider(true, false, NO_ID));
		TextView doneLabel = createTextView(RelativeLayout.CENTER_IN_PARENT, NO_ID, ZERO_DP, textSizeMedium, colorAccent, "确定");
		doneLayout.addView(doneLabel);
		rootLayout.addView(doneLayout);

		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setCanceledOnTouchOutside(false);
		// The dialog cannot be cancelled; only a tap on the confirm row closes it, through
		// ErrorDialogClickListener, which also receives result, message and finish.
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(rootLayout);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.getWindow().setLayout(DensityConverter.dip2px(activity, 200), DensityConverter.dip2px(activity, 100));
		doneLayout.setOnClickListener(new ErrorDialogClickListener(this, result, message, dialog, finish));
	}

	/**
	 * 开启下个页面
	 */
	public void openSuccessPage() {
		// Reads the stored order number, with an empty string when absent, and opens the screen
		// named by getSuccessClass with it in the extras.
		String orderNum = EventTracker.getString(activity, "orderNo", "");
		extras.putString("ORDER_NUM", orderNum);
		IntentNavigator.startActivityWithExtras(activity, getSuccessClass(), extras);
	}

	public Class getSuccessClass() {
		// Resolves the stored class name by reflection; if no class has that name, the exception
		// is printed and null is returned.
		String className = EventTracker.getString(activity, "successClassName", "");
		Class nextClass = null;
		try {
			nextClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return nextClass;
	}

	@Override
	@SensorsDataInstrumented
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Forwards the new intent to the push analytics helper after the platform handles it.
		PushAutoTrackHelper.onNewIntent(this, intent);
	}
}
