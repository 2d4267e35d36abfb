/*
 * A view holder for a row of up to three category tiles, each an image with an optional name. The
 * constructor works out one shared tile width from the screen width and finds the three layouts,
 * images and name views. bind fills one tile per category, hides the unused slots and wires each
 * image tap to a filter screen keyed by the category's mask key, passing the name as well when
 * there is one. The data model given to the constructor goes along with every launch.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.ChildCategoryPOJO;

import app.util.ActivityLauncher;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.List;

public class CategoryImgsViewHolder extends UltimateRecyclerviewViewHolder {

    private Context context;
    private GLViewPageDataModel dataModel;

    private int imageSize;
    private DisplayImageOptions displayOptions;
    /**
     * Index i in all three arrays refers to the same tile. bind relies on this and on there being
     * exactly three slots.
     */
    private LinearLayout[] layoutArray = new LinearLayout[3];
    private ImageView[] imageArray = new ImageView[3];
    private TextView[] nameArray = new TextView[3];

    public CategoryImgsViewHolder(View itemView, GLViewPageDataModel dataModel) {
        super(itemView);
        this.dataModel = dataModel;
        this.displayOptions = ImageUtil.optionsWithConfig(R.drawable.icon_new_placeholder,
                R.drawable.icon_new_placeholder,
                R.drawable.icon_new_placeholder,
                Bitmap.Config.RGB_565);
        // Screen width minus 115dp and 60dp of fixed space, split across three tiles with integer
        // division. For example, a 1080px screen at 3x density gives (1080 - 345 - 180) / 3 =
        // 185px.
        this.imageSize = (DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(itemView.getContext(), 100 + 15)
                - DensityUtils.dpToPx(itemView.getContext(), 60)) / 3;
        context = itemView.getContext();
        this.layoutArray[0] = ResUtil.findView(itemView, R.id.cate_layout1);
        this.layoutArray[1] = ResUtil.findView(itemView, R.id.cate_layout2);
        this.layoutArray[2] = ResUtil.findView(itemView, R.id.cate_layout3);
        this.imageArray[0] = ResUtil.findView(itemView, R.id.cate_img1);
        this.imageArray[1] = ResUtil.findView(itemView, R.id.cate_img2);
        this.imageArray[2] = ResUtil.findView(itemView, R.id.cate_img3);
        this.nameArray[0] = ResUtil.findView(itemView, R.id.cate_name1);
        this.nameArray[1] = ResUtil.findView(itemView, R.id.cate_name2);
        this.nameArray[2] = ResUtil.findView(itemView, R.id.cate_name3);
    }

    /**
     * A list of more than three entries throws ArrayIndexOutOfBoundsException when it indexes
     * layoutArray[3]. An empty list hides all three slots.
     */
    public void bind(List<ChildCategoryPOJO> pojos, boolean margin) {

        int size = pojos.size();
        for (int i = 0; i < size; i++) {

            final ChildCategoryPOJO pojo = pojos.get(i);

            // A recycled holder may have hidden this slot in an earlier bind, so it is shown again
            // here.
            if (this.layoutArray[i].getVisibility() != View.VISIBLE) {
                this.layoutArray[i].setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.layoutArray[i].getLayoutParams();
            layoutParams.width = imageSize;

            // Only the first tile gets a left margin. Tiles 1 and 2 keep whatever left margin
            // their params already have, and each tile gets a 15dp right margin.
            if (i == 0) {
                layoutParams.leftMargin = DensityUtils.dpToPx(itemView.getContext(), 15);
            }
            layoutParams.rightMargin = DensityUtils.dpToPx(itemView.getContext(), 15);
            this.layoutArray[i].setLayoutParams(layoutParams);

            ImageView imageView = this.imageArray[i];

            LinearLayout.LayoutParams imageViewParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // The image is a square of the tile width.
            imageViewParams.width = imageViewParams.height = imageSize;
            imageView.setLayoutParams(imageViewParams);

            // Shows a placeholder while loading and rounds the corners by 4dp.
            Glide.with(context)
                    .load(pojo.getImg())
                    .apply(GlideLoader.placeholderOptions()
                            .transform(new RoundedCorners(DensityUtils.dpToPx(context, 4))))
                    .into(imageView);

            String name = pojo.getName();
            // TextUtils.isEmpty treats null and "" alike, so both hide the name view.
            if (!TextUtils.isEmpty(name)) {
                this.nameArray[i].setVisibility(View.VISIBLE);
                this.nameArray[i].setText(name);
            } else {
                this.nameArray[i].setVisibility(View.GONE);
            }

            FastClickGuard.setOnNoFastClickListener(imageView, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    String maskKey = pojo.getMaskKey();
                    // The name is read again when the tap happens, from the same pojo captured for
                    // this tile.
                    if (!TextUtils.isEmpty(pojo.getName())) {
                        ActivityLauncher.openHaitaoFiltrateByMaskAndName(getContext(), maskKey, pojo.getName(), getDataModel());
                    } else {
                        ActivityLauncher.openHaitaoFiltrateByMask(getContext(), maskKey, getDataModel());
                    }
                }
            });
        }

        // Unused slots become INVISIBLE rather than GONE, so they keep their width and the filled
        // tiles stay where they are. For example, two categories leave slot 2 blank but still
        // sized. The cleared listener stops a recycled slot from opening its old category.
        for (int i = size; i < 3; i++) {
            if (this.layoutArray[i].getVisibility() != View.INVISIBLE) {
                this.layoutArray[i].setVisibility(View.INVISIBLE);
            }

            FastClickGuard.setOnNoFastClickListener(this.imageArray[i], null);
        }

    }


    private Context getContext() {
        return this.context;
    }

    private GLViewPageDataModel getDataModel() {
        return dataModel;
    }

}
