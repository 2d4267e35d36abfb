// Stand-in for the bottom-sheet library's sheet fragment (com.mic.bottomsheetlib, not served by
// Maven Central), written from its callers in app.bottomsheet: a material bottom sheet that shows
// the view BottomSheetBuilder hands it and reports show, state and dismiss to the builder's
// listeners.
package com.mic.bottomsheetlib.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mic.bottomsheetlib.R;

import app.bottomsheet.callback.BottomSheetDialog;
import app.bottomsheet.callback.OnSheetDismissListener;
import app.bottomsheet.callback.SheetStateCallback;
import app.bottomsheet.util.BottomSheetStyle;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetDialogFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment
        implements BottomSheetDialog {

    private FragmentActivity activity;
    private View contentView;
    private boolean sheetCancelable = true;
    private List<DialogInterface.OnShowListener> showListeners = new ArrayList<>();
    private SheetStateCallback stateCallback;
    private OnSheetDismissListener dismissListener;
    private Fragment contentFragment;
    private BottomSheetStyle style;

    public static BottomSheetDialogFragment newInstance(FragmentActivity activity) {
        BottomSheetDialogFragment fragment = new BottomSheetDialogFragment();
        fragment.activity = activity;
        return fragment;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setSheetCancelable(boolean cancelable) {
        this.sheetCancelable = cancelable;
        setCancelable(cancelable);
    }

    public void setOnShowListeners(List<DialogInterface.OnShowListener> listeners) {
        this.showListeners = listeners == null ? new ArrayList<DialogInterface.OnShowListener>() : listeners;
    }

    public void setStateCallback(SheetStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    public void setDismissListener(OnSheetDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final com.google.android.material.bottomsheet.BottomSheetDialog dialog =
                (com.google.android.material.bottomsheet.BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                BottomSheetBehavior<?> behavior = dialog.getBehavior();
                if (contentView != null && contentView.getHeight() > 0) {
                    behavior.setPeekHeight(contentView.getHeight());
                }
                if (style != null && style.isFullScreen()) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View sheet, int newState) {
                        if (stateCallback == null) {
                            return;
                        }
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            stateCallback.onSheetExpanded(BottomSheetDialogFragment.this, sheet.getId());
                        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            stateCallback.onSheetCollapsed(BottomSheetDialogFragment.this, sheet.getId());
                        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            stateCallback.onSheetHidden(BottomSheetDialogFragment.this, sheet.getId());
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View sheet, float slideOffset) {
                    }
                });
                for (DialogInterface.OnShowListener listener : showListeners) {
                    listener.onShow(shown);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(sheetCancelable);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyPendingStyle();
    }

    @Override
    public void show() {
        show(activity.getSupportFragmentManager(), getClass().getName());
    }

    @Override
    public void cancel() {
        if (getDialog() != null) {
            getDialog().cancel();
        } else {
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /** Shows fragment inside the sheet's container, with the style's background, corners and cancel rule. */
    @Override
    public void applyStyle(Fragment fragment, BottomSheetStyle style) {
        this.contentFragment = fragment;
        this.style = style;
        if (style != null) {
            setSheetCancelable(style.isCancelable());
        }
        if (getView() != null) {
            applyPendingStyle();
        }
    }

    private void applyPendingStyle() {
        View view = getView();
        if (view == null) {
            return;
        }
        if (style != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(style.getBackgroundColor());
            float radius = Math.max(style.getCornerRadius(), 0);
            background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            view.setBackground(background);
            if (getDialog() != null && getDialog().getWindow() != null && !style.isDimBackground()) {
                getDialog().getWindow().setDimAmount(0f);
            }
        }
        if (contentFragment != null && view.findViewById(R.id.sheet_viewpager_container) != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.sheet_viewpager_container, contentFragment)
                    .commitAllowingStateLoss();
            contentFragment = null;
        }
    }
}
