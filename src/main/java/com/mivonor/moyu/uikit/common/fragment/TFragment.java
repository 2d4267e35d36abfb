/*
 * Base fragment with keyboard helpers, toolbar and title setup through a UIActivity host, a
 * destroyed flag, and a shared Handler for posting work that is skipped once the fragment is no
 * longer added. The resume, pause, hidden-change, view-created and visibility-hint overrides each
 * call super first and then report the same event to FragmentTrackHelper. A subclass override of
 * these that skips super also skips the tracking call.
 */
package com.mivonor.moyu.uikit.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.mivonor.moyu.uikit.common.activity.UIActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

public abstract class TFragment extends Fragment {

    // Handler 用于UI线程的调度
    private final static Handler handler = new Handler();
    /**
     * 0 until setTitleResId is called; this class only stores it.
     */
    private int titleResId = 0;
    /**
     * Read by isFragmentDestroyed; true only between onDestroy and a later onActivityCreated.
     */
    private boolean fragmentDestroyed = false;

    /**
     * 切换输入法
     *
     * @param isShow 是否显示
     */
    public void toggleKeyboard(boolean isShow) {
        // With no focused view, showing falls back to toggleSoftInput with SHOW_FORCED, while
        // hiding does nothing because there is no window token to use.
        Activity context = getActivity();
        if (context == null) {
            return;
        }

        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }

        if (isShow) {
            if (context.getCurrentFocus() == null) {
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                inputManager.showSoftInput(context.getCurrentFocus(), 0);
            }
        } else {
            if (context.getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * 查找控件
     */
    public <T extends View> T findViewByResId(int viewResId) {
        // getView() is null before the view is created and after it is destroyed, so call this
        // only while the view exists.
        return getView().findViewById(viewResId);
    }

    /**
     * 设置toolbar
     */
    public void configureToolbar(int leftBtnSrc, int title, int rightResId) {
        // Does nothing unless the host activity is a UIActivity.
        if (getActivity() != null && getActivity() instanceof UIActivity) {
            ((UIActivity) getActivity()).setToolBar(leftBtnSrc, title, rightResId);
        }
    }


    /**
     * 隐藏键盘
     *
     * @param view view
     */
    public void hideKeyboard(View view) {
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }

        // Unlike toggleKeyboard, this uses the given view's window token, so it works even when
        // nothing has focus.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentDestroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragmentDestroyed = true;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * isAdded is checked when the Handler runs the task, not when it is posted, so work posted
     * before the fragment detaches is dropped. Nothing removes pending posts; they still run and
     * take the check.
     */
    public final void runIfAdded(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                //判断运行期间是否与activity分离
                if (!isAdded()) {
                    return;
                }
                runnable.run();
            }
        });
    }

    /**
     * Same check as runIfAdded, made after delayMillis; a fragment that is added again before the
     * delay ends still runs the task.
     */
    public final void runIfAddedDelayed(final Runnable runnable, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //判断运行期间是否与activity分离
                if (!isAdded()) {
                    return;
                }
                runnable.run();
            }
        }, delayMillis);
    }

    /**
     * The Handler is static and shared by every TFragment; new Handler() binds it to the Looper of
     * the thread that first loads this class.
     */
    public final Handler getHandler() {
        return handler;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    /**
     * Sets the host activity's title only when the host is a UIActivity.
     */
    public void setActivityTitle(int id) {
        if (getActivity() != null && getActivity() instanceof UIActivity) {
            getActivity().setTitle(id);
        }
    }

    public final boolean isFragmentDestroyed() {
        return fragmentDestroyed;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
