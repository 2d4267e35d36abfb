// Stand-in for the bottom-sheet library's one-call shower (not served by Maven Central), written
// from its caller app.bottomsheet.util.BottomSheetHelper: builds a sheet with BottomSheetBuilder
// and shows it.
package libs.ui.bottomsheet.dialog;

import androidx.fragment.app.FragmentActivity;

import app.bottomsheet.BottomSheetBuilder;

public class BottomSheetShower {
    private final FragmentActivity activity;
    private final boolean modal;

    /** With modal true, back and touches outside the sheet do not close it. */
    public BottomSheetShower(FragmentActivity activity, boolean modal) {
        this.activity = activity;
        this.modal = modal;
    }

    public void show() {
        new BottomSheetBuilder(activity).setCancelable(!modal).build().show();
    }
}
