/*
 * Controls a bottom sheet: show, dismiss, cancel, and applying a BottomSheetStyle to a given
 * fragment.
 */
package app.bottomsheet.callback;

import androidx.fragment.app.Fragment;

import app.bottomsheet.util.BottomSheetStyle;

public interface BottomSheetDialog {
    public void show();

    public void dismiss();

    public void cancel();

    void applyStyle(Fragment fragment, BottomSheetStyle style);
}
