package com.tellevik.upbc.cashier.ui;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * The cashier's "please wait" spinner. LoadingHelper shares one instance, so showing it while it
 * is up, or dismissing it while it is down, does nothing.
 */
public class LoadingDialog extends DialogFragment {

    /** Set from show until dismiss, so a show or dismiss whose transaction is still pending counts. */
    private boolean up;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return new ProgressBar(inflater.getContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        up = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!up) {
            up = true;
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        if (up) {
            up = false;
            super.dismissAllowingStateLoss();
            getFragmentManager().executePendingTransactions(); // gone from this screen before another shows it
        }
    }
}
