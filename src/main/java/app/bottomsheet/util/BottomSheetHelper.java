/*
 * Opens a bottom sheet through BottomSheetShower, but only when the given context is a
 * FragmentActivity; any other context does nothing.
 */
package app.bottomsheet.util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import libs.ui.bottomsheet.dialog.BottomSheetShower;

public class BottomSheetHelper {

    /**
     * 底部对话框，以Fragment的形式
     */
    public static void show(Context context, boolean cancelOutside) {
        if (context instanceof FragmentActivity) {
            // The flag is inverted before it is passed, so cancelOutside true hands the shower
            // false.
            new BottomSheetShower((FragmentActivity) context, !cancelOutside).show();
        }
    }

}
