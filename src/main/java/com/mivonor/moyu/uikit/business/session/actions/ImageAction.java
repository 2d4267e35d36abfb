/*
 * Input-panel image action: the picker setup comes from PickImageAction, and each picked file goes
 * straight to pickedFileSend together with its GLImage.
 */
package com.mivonor.moyu.uikit.business.session.actions;

import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.common.media.model.GLImage;

import java.io.File;

public class ImageAction extends PickImageAction {

    public ImageAction() {
        super(R.drawable.icon_select_img, R.string.input_panel_photo, true);
    }

    @Override
    public void onPicked(File file, GLImage image) {
        pickedFileSend(file, image);
    }
}
