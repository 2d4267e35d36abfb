package com.teldano.module.zhefengle.app.view.pickview.dialog;

/**
 * Told when the user confirms or cancels a picker dialog.
 */
public interface ActionListener {
    void onCancelClick(BaseDialogFragment dialog);

    void onDoneClick(BaseDialogFragment dialog);
}
