/*
 * A framework DialogFragment whose onCreateDialog wraps the view from createPickerView in an
 * AlertDialog with OK and Cancel buttons. Each button reports to actionListener, passing this
 * fragment, and the AlertDialog then closes itself. With no listener set, the buttons just close
 * the dialog.
 */
package com.teldano.module.zhefengle.app.view.pickview.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * A picker shown as a dialog with a confirm and a cancel button; subclasses supply the picker
 * view. The listener hears which button was pressed.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** The picker shown in the dialog. */
    protected abstract View createPickerView();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // createPickerView runs each time the dialog is built, including when the fragment is
        // recreated. It must return a fresh view on each call, because a view can have only one
        // parent.
        return new AlertDialog.Builder(getActivity())
                .setView(createPickerView())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (actionListener != null) {
                            actionListener.onDoneClick(BaseDialogFragment.this);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (actionListener != null) {
                            actionListener.onCancelClick(BaseDialogFragment.this);
                        }
                    }
                })
                .create();
    }
}
