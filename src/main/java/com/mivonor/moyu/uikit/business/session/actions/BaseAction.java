package com.mivonor.moyu.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.mivonor.moyu.uikit.business.session.module.Container;
import com.mivonor.moyu.uikit.common.media.model.GLImage;

import java.io.File;
import java.io.Serializable;

/**
 * An entry of the input panel's "more" grid (picture, camera, goods, order …).
 * Activity results come back through the input panel: the request code made by makeRequestCode
 * carries the action's index in the grid.
 */
public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    private transient Container container;
    private int index;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** a request code that tells the input panel which action it belongs to */
    protected int makeRequestCode(int requestCode) {
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    /** hands a picked picture or video to the chat screen for sending */
    protected void pickedFileSend(File file, GLImage image) {
        container.proxy.pickedFileSend(file, image);
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
