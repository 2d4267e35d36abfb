/*
 * Overlay that shows one of three inflated state views (loading, empty or error) and hides itself
 * entirely once content has loaded. The constructor inflates each view from a layout resource
 * taken from the styleable attributes, falling back to built-in layouts, adds them as children and
 * starts hidden. Callers drive it through setStatus, which toggles the overlay and its children
 * together. A click on the error view asks the registered OnReloadListener to reload, and
 * setEmptyDes replaces the empty view's text and top image.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;

import app.common.NetworkToastUtil;
import app.util.ViewUtil;

public class AUReloadView extends FrameLayout {
  /**
   * Status codes accepted by setStatus; any other value leaves the view as it is.
   */
  public static final int STATUS_SUCCESS = 0;
  public static final int STATUS_LOADING = 1;
  public static final int STATUS_EMPTY = 2;
  public static final int STATUS_ERR = 3;

  private View mLoadingView;
  private View mEmptyView;
  private View mErrorView;

  private OnReloadListener mOnReloadListener;

  public void setOnReloadListener(OnReloadListener onReloadListener) {
    mOnReloadListener = onReloadListener;
  }

  public AUReloadView(@NonNull Context context) {
    this(context,null);
  }

  public AUReloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs,0);
  }

  public AUReloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AUReloadView);
    // Attribute indices: 2 is the loading layout, 0 the empty layout and 1 the error layout. A
    // resolved id of 0 skips that view and leaves its field null.
    int loadingProvider = array.getResourceId(2,
        R.layout.layout_reload_loading);

    int emptyProvider = array.getResourceId(0,
        R.layout.layout_reload_empty);

    int errorProvider = array.getResourceId(1,
        R.layout.layout_reload_error);
    array.recycle();

    // Stays hidden until setStatus shows a state.
    showSelfLayout(false);
    if (loadingProvider != 0){
      mLoadingView = View.inflate(context, loadingProvider, null);
      // Clickable, as is the empty view, so taps on these states are consumed rather than reaching
      // the views underneath.
      mLoadingView.setClickable(true);
      addView(mLoadingView);
    }

    if (emptyProvider != 0){
      mEmptyView = View.inflate(context, emptyProvider, null);
      mEmptyView.setClickable(true);
      addView(mEmptyView);
    }

    if (errorProvider != 0){
      mErrorView = View.inflate(context, errorProvider, null);
      addView(mErrorView);
      mErrorView.setOnClickListener(new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          // A reload is requested only when a listener is set and isNetworkAvailable returns true;
          // the click is tracked either way.
          if (mOnReloadListener != null &&
              NetworkToastUtil.isNetworkAvailable()){
            mOnReloadListener.onReload();
          }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }
  }

  public void setStatus(int status) {
    switch (status) {
      case STATUS_LOADING:
        showSelfLayout(true);
        showLoadingLayout(true);
        showEmptyLayout(false);
        showErrorLayout(false);
        break;
      case STATUS_EMPTY:
        showSelfLayout(true);
        showLoadingLayout(false);
        showEmptyLayout(true);
        showErrorLayout(false);
        break;
      case STATUS_ERR:
        showSelfLayout(true);
        showLoadingLayout(false);
        showErrorLayout(true);
        showEmptyLayout(false);
        break;
      // Hides only the overlay; the child views keep the visibility they were last given.
      case STATUS_SUCCESS:
        showSelfLayout(false);
        break;
    }
  }

  // 资源图片居上
  public void setEmptyDes(String msg){
    // Needs an empty view inflated from a layout containing layout_empty_text; the icon replaces
    // any compound drawables already on the text.
    TextView textView = mEmptyView.findViewById(R.id.layout_empty_text);
    Drawable top = getResources().getDrawable(R.drawable.icon_empty_iv); // 相应的资源图片
    textView.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    textView.setText(msg);
  }

  // 资源图片居上，文字水平居中
  public void setEmptyDes(String msg, int resId){
    TextView textView = mEmptyView.findViewById(R.id.layout_empty_text);
    Drawable top = getResources().getDrawable(resId); // 相应的资源图片
    textView.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    // Unlike the one-argument form, this also centers the text horizontally and takes the icon
    // resource from the caller.
    textView.setGravity(Gravity.CENTER_HORIZONTAL);
    textView.setText(msg);
  }

  public void showLoadingLayout(boolean isVisible) {
    // Each show method does nothing when its view was not inflated.
    if (mLoadingView != null) {
      if (isVisible) {
        ViewUtil.setVisibilityIfChanged(mLoadingView, View.VISIBLE);
      } else {
        ViewUtil.setVisibilityIfChanged(mLoadingView, View.GONE);
      }
    }
  }

  public void showEmptyLayout(boolean isVisible) {
    if (mEmptyView != null) {
      if (isVisible) {
        ViewUtil.setVisibilityIfChanged(mEmptyView, View.VISIBLE);
      } else {
        ViewUtil.setVisibilityIfChanged(mEmptyView, View.GONE);
      }
    }
  }

  public void showErrorLayout(boolean isVisible) {
    if (mErrorView != null) {
      if (isVisible) {
        ViewUtil.setVisibilityIfChanged(mErrorView, View.VISIBLE);
      } else {
        ViewUtil.setVisibilityIfChanged(mErrorView, View.GONE);
      }
    }
  }

  public void showSelfLayout(boolean isVisible) {
    if (isVisible) {
      ViewUtil.setVisibilityIfChanged(this, View.VISIBLE);
    } else {
      ViewUtil.setVisibilityIfChanged(this, View.GONE);
    }
  }

  public interface OnReloadListener{
    void onReload();
  }
}
