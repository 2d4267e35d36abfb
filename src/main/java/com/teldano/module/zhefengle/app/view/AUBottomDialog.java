package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import butterknife.ButterKnife;

/**
 * A bottom sheet whose content is the layout named by getContentViewRes. When the sheet is
 * created, the layout is inflated and its Butter Knife bindings are made, and then init gets
 * the content view.
 */
public abstract class AUBottomDialog extends BottomSheetDialog {

    public AUBottomDialog(@NonNull Context context) {
        super(context);
    }

    public abstract int getContentViewRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(getContentViewRes(), null, false);
        setContentView(contentView);
        init(contentView);
    }

    /**
     * Binds the annotated fields and clicks; subclasses call through first.
     */
    public void init(View contentView) {
        ButterKnife.bind(this, contentView);
    }

    /**
     * Lets a list inside the sheet scroll before the sheet itself is dragged.
     */
    public void bindScrollableView(View scrollableView) {
        ViewCompat.setNestedScrollingEnabled(scrollableView, true);
    }
}
