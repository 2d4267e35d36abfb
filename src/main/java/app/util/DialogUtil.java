/*
 * Builds dialogs through DialogUtils.createCustomDialog, shows them at once and returns them so
 * callers can keep or dismiss them. The confirm dialog wires a confirm action that dismisses the
 * dialog and then calls the caller's listener, and a cancel action that only dismisses it. The tip
 * dialog wires a single dismiss action.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.common.DialogUtils;

/**
 * Confirm and tip dialogs whose buttons take a View.OnClickListener; the listener receives the
 * dialog's decor view. Built on DialogUtils.createCustomDialog.
 */
public class DialogUtil {

    public static Dialog showConfirmDialog(Context context, String title, String message,
            final View.OnClickListener confirmListener) {
        Dialog dialog = DialogUtils.createCustomDialog(context, title, message, "确定", "取消", false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses first, so the dialog is already closing when the caller's code
                        // runs.
                        dialog.dismiss();
                        if (confirmListener != null) {
                            // The view handed over is the dialog's decor view, not the clicked
                            // button, so listeners cannot use it to tell buttons apart. The cast
                            // assumes the interface is a Dialog.
                            confirmListener.onClick(((Dialog) dialog).getWindow().getDecorView());
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // show runs before returning, so the returned dialog is already visible.
        dialog.show();
        return dialog;
    }

    public static Dialog showTipDialog(Context context, String title, String message, String buttonText) {
        // No second label or listener is passed, so only the one button action is set.
        Dialog dialog = DialogUtils.createCustomDialog(context, title, message, buttonText, null, true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null);
        dialog.show();
        return dialog;
    }
}
