/*
 * Shows a module's title banner. bind saves the module, then bindImage sizes the image view from
 * the module's title-image proportion and loads the URL with Glide.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;

import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.ResUtil;

public class GLModuleTitleViewHolder extends UltimateRecyclerviewViewHolder {

    private final DisplayImageOptions displayOptions;
    private final ImageView titleImage;
    private ModulePOJO modulePojo;

    public GLModuleTitleViewHolder(View itemView) {
        super(itemView);
        displayOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);

        titleImage = (ImageView) ResUtil.findView(itemView, R.id.img_title);

    }

    public void bind(ModulePOJO modulePOJO) {
        this.modulePojo = modulePOJO;
        bindImage(modulePOJO.getImage(), modulePOJO.getTitle(), modulePOJO.getText());
    }

    /**
     * This method reads the saved module's proportion, so it must run after bind has set
     * modulePojo. The width is the screen width plus 20dp, and a non-positive proportion gives
     * height 0. Example: 1080px plus 60px gives 1140, and proportion 3.0 makes the image 380 high.
     */
    public void bindImage(String imageUrl, String titleText, String subTitleText) {

        final int imageWidth = DeviceUtils.getScreenWidth() + DeviceUtils.dpToPx(20f);
        final float titleProportion = (float) modulePojo.getTitleImageProportion();
        final int imageHeight = titleProportion <= 0f ?
                0 : (int) (imageWidth * 1.0F / modulePojo.getTitleImageProportion());

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleImage.getLayoutParams();
        // Sizes are written back only when they change, which avoids a relayout on every bind.
        if (lp.width != imageWidth || lp.height != imageHeight) {
            lp.width = imageWidth;
            lp.height = imageHeight;

            titleImage.setLayoutParams(lp);
        }

        ImageUtil.setImageViewScale(imageWidth, imageHeight, titleImage);

        // Glide.with is called only on the main thread; elsewhere the view keeps its old image.
        if (Util.isOnMainThread()) {
            Glide.with(titleImage.getContext()).load(imageUrl).into(titleImage);
        }

    }
}
