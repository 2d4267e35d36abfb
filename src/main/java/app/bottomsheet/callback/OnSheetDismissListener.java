package app.bottomsheet.callback;

import android.content.DialogInterface;

/**
 * Registered through BottomSheetBuilder.setDismissListener and passed to the fragment when it is
 * built.
 */
public interface OnSheetDismissListener {
    /**
     * Called when the sheet's dialog is dismissed.
     *
     * @param dialog the dismissed dialog
     */
    void onDismiss(DialogInterface dialog);
}
