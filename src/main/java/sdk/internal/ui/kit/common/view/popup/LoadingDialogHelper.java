package sdk.internal.ui.kit.common.view.popup;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

/**
 * The one loading dialog of the chat: create gives the dialog of that screen (a new one for
 * another screen), so a later create(...).dismiss() closes the one shown before.
 */
public class LoadingDialogHelper {
    private static ProgressDialog dialog;

    public static synchronized Dialog create(Context context, String message, boolean cancelable) {
        if (dialog == null || ((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new ProgressDialog(context);
        }
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static Dialog create(Context context, String message) {
        return create(context, message, false);
    }

    public static Dialog getDialog(Context context, String message, boolean cancelable) {
        return create(context, message, cancelable);
    }
}
