/*
 * Collects bottom-sheet settings through chained setters, then build turns them into a
 * BottomSheetDialogFragment. Each setter only stores a field. createSheet reads those fields when
 * build runs, so settings must be made before build. The sheet's content is an inflated layout
 * whose container height is the peek height.
 */
package app.bottomsheet;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.mic.bottomsheetlib.R;
import com.mic.bottomsheetlib.fragment.BottomSheetDialogFragment;

import app.bottomsheet.callback.BottomSheetDialog;
import app.bottomsheet.callback.OnSheetDismissListener;
import app.bottomsheet.callback.SheetStateCallback;
import app.util.DeviceUtils;

import java.util.ArrayList;

public class BottomSheetBuilder {

    private FragmentActivity activity;


    private SheetStateCallback stateCallback;

    private int peekHeight;
    private OnSheetDismissListener dismissListener;
    private boolean cancelable = true;
    private ArrayList<DialogInterface.OnShowListener> showListeners = new ArrayList<>();

    public BottomSheetBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Inflates the sheet layout, sizes its container, and hands the collected settings to a fresh
     * fragment. Each call yields a new, independent fragment.
     */
    private BottomSheetDialog createSheet() {

        BottomSheetDialogFragment fragment = BottomSheetDialogFragment.newInstance(activity);

        RelativeLayout mainLayout = (RelativeLayout) LayoutInflater.from(activity.getApplicationContext())
                .inflate(R.layout.dialog_bottom_sheet_context, null, true);
        // The container's existing layout params are edited in place and set back, so only height
        // and width change.
        final ViewGroup.LayoutParams lp = mainLayout.findViewById(R.id.sheet_viewpager_container).getLayoutParams();
        lp.height = getPeekHeight();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the container spans the full width.
        lp.width = -1;
        mainLayout.findViewById(R.id.sheet_viewpager_container).setLayoutParams(lp);
        fragment.setContentView(mainLayout);

        fragment.setSheetCancelable(cancelable);
        fragment.setOnShowListeners(showListeners);
        fragment.setStateCallback(stateCallback);
        fragment.setDismissListener(dismissListener);

        return fragment;
    }

    /**
     * Listeners are appended in call order and duplicates are kept. Adding one listener twice
     * registers it twice.
     */
    public BottomSheetBuilder addOnShowListener(DialogInterface.OnShowListener listener) {
        showListeners.add(listener);
        return this;
    }

    /**
     * @return the created BottomSheetDialog instance.
     */
    public BottomSheetDialog build() {
        return createSheet();
    }

    /**
     * Falls back to half the screen height when no positive height was set.
     */
    public int getPeekHeight() {
        // Zero or negative means unset. For example, on a 1920-pixel-high screen an unset value
        // yields 960.
        return peekHeight <= 0 ?
                DeviceUtils.getScreenHeight() / 2
                : peekHeight;
    }

    /**
     * BottomSheet State Callback.
     */
    public BottomSheetBuilder setStateCallback(SheetStateCallback stateCallback) {
        this.stateCallback = stateCallback;
        return this;
    }

    public BottomSheetBuilder setPeekHeightRatio(float ratio) {
        // The product is truncated to int. With a 2000-pixel screen, a ratio of 0.6 stores 1200,
        // while 0 or any negative ratio stores 1000 (half height).
        peekHeight = DeviceUtils.getScreenHeight() * ratio > 0
                ? (int) (DeviceUtils.getScreenHeight() * ratio)
                : DeviceUtils.getScreenHeight() / 2;
        return this;
    }

    public BottomSheetBuilder setDismissListener(OnSheetDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public BottomSheetBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

}
