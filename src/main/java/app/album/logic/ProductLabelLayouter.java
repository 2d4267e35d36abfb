/*
 * Turns label and status records into ImageView children of a given container and loads each image
 * through the image loader with shared placeholder options. Each size is the record's image size
 * divided by three, then converted from dp to pixels. Every fill method follows one pattern: an
 * empty list hides the container; otherwise it clears old children, shows the container and adds
 * one view per record in list order. The LinearLayout variants lay labels in a row. The
 * RelativeLayout variants place each label by a direction code and then resize the container from
 * the page size.
 */
package app.album.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.pojo.CategoryLablePOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;

import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.AppLog;
import app.util.NumberUtil;

import java.util.List;

/**
 * Builds label image views from the coordinates and sizes carried by the label data.
 */
public class ProductLabelLayouter {
    private final Context context;
    /**
     * Built once per instance and shared by every image load; RGB_565 uses two bytes per pixel.
     */
    private final DisplayImageOptions displayOptions;

    public ProductLabelLayouter(Context context) {
        this.context = context;
        this.displayOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);
    }

    public void fillCategoryLabels(RelativeLayout container, List<CategoryLablePOJO> labels) {
        if (CollectionUtils.isCollectionEmpty(labels)) {
            if (container.getVisibility() != View.GONE) {
                container.setVisibility(View.GONE);
            }
            return;
        }
        // Clearing first keeps repeated calls on the same container from stacking old labels under
        // the new ones.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        for (CategoryLablePOJO label : labels) {
            // Source sizes are divided by three with truncation: width 150 gives 50 dp, and 100
            // gives 33 dp. The left and top values, by contrast, are used as dp without division.
            int sourceWidth = (int) (1.0f * label.getWidth() / 3.0f);
            int sourceHeight = (int) (1.0f * label.getHeight() / 3.0f);
            int leftMargin = DeviceUtils.dpToPx(label.getLeft());
            int topMargin = DeviceUtils.dpToPx(label.getTop());
            int pixelWidth = DeviceUtils.dpToPx(sourceWidth);
            int pixelHeight = DeviceUtils.dpToPx(sourceHeight);

            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pixelWidth, pixelHeight);
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            imageView.setLayoutParams(params);

            ImageLoaderHelper.displayWithOptions(label.getImgUrl(), imageView, displayOptions);
            container.addView(imageView);
        }
    }

    /**
     * The right spacing is added after every label, including the last. Each label is centered
     * vertically and scaled through setImageViewScale to its pixel size.
     */
    public void fillLabelsWithOffset(LinearLayout container, List<LabelPOJO> labels, int rightSpacingDp) {
        if (CollectionUtils.isCollectionEmpty(labels)) {
            if (container.getVisibility() != View.GONE) {
                container.setVisibility(View.GONE);
            }
            return;
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        for (LabelPOJO label : labels) {
            int labelWidth = (int) (1.0f * label.getImgWidth() / 3.0f);
            int labelHeight = (int) (1.0f * label.getImgHeight() / 3.0f);
            int pixelWidth = DeviceUtils.dpToPx(labelWidth);
            int pixelHeight = DeviceUtils.dpToPx(labelHeight);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixelWidth, pixelHeight);
            params.rightMargin = DeviceUtils.dpToPx(rightSpacingDp);
            params.gravity = Gravity.CENTER_VERTICAL;

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            ImageUtil.setImageViewScale(pixelWidth, pixelHeight, imageView);

            ImageLoaderHelper.displayWithOptions(label.getLabelImageUrl(), imageView, displayOptions);
            container.addView(imageView);
        }
    }

    public void layoutLabelsAbsolute(RelativeLayout container, int pageWidth, int pageHeight, List<LabelPOJO> labels) {
        if (CollectionUtils.isCollectionEmpty(labels)) {
            if (container.getVisibility() != View.GONE) {
                container.setVisibility(View.GONE);
            }
            return;
        }
        if (container.getChildCount() > 0) {
            // removeAllViewsInLayout does not request a layout pass itself; the setLayoutParams
            // call at the end of the method does.
            container.removeAllViewsInLayout();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

        int labelTotal = labels.size();
        int[] labelXs = new int[labelTotal];
        int[] labelYs = new int[labelTotal];
        int index = 0;
        for (LabelPOJO label : labels) {
            int labelWidth = (int) (1.0f * label.getImgWidth() / 3.0f);
            int labelHeight = (int) (1.0f * label.getImgHeight() / 3.0f);
            int dpX = DeviceUtils.dpToPx(label.getLabelX());
            int dpY = DeviceUtils.dpToPx(label.getLabelY());
            labelXs[index] = Math.abs(dpX);
            labelYs[index++] = Math.abs(dpY);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DeviceUtils.dpToPx(labelWidth), DeviceUtils.dpToPx(labelHeight)
            );

            // Direction codes: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 bottom
            // centre. Any other code adds no rule and no margin, so the view sits at the top left
            // with zero margins. Negative x or y values give negative margins.
            switch (label.getDirectType()) {
                case 1:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.leftMargin = dpX;
                    params.topMargin = dpY;
                    break;
                case 2:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = dpX;
                    params.topMargin = dpY;
                    break;
                case 3:
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.leftMargin = dpX;
                    params.bottomMargin = dpY;
                    break;
                case 4:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.rightMargin = dpX;
                    params.bottomMargin = dpY;
                    break;
                case 5:
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.bottomMargin = dpY;
                    break;
            }

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            ImageLoaderHelper.displayWithOptions(label.getLabelImageUrl(), imageView, displayOptions);
            container.addView(imageView);
        }

        // The container must already carry layout params, since their width and height are
        // overwritten with the page size.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = pageWidth;
        params.height = pageHeight;
        container.setLayoutParams(params);
    }

    public void layoutLabelsByDirection(RelativeLayout container, int pageWidth, int pageHeight, List<LabelPOJO> labels) {
        if (CollectionUtils.isCollectionEmpty(labels)) {
            if (container.getVisibility() != View.GONE) {
                container.setVisibility(View.GONE);
            }
            return;
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

        int labelTotal = labels.size();
        int[] labelXs = new int[labelTotal];
        int[] labelYs = new int[labelTotal];
        // Converting 0 dp gives 0 px, so adding this offset to the vertical margins changes
        // nothing unless the value is changed.
        int extraOffset = DeviceUtils.dpToPx(0.0f);
        int index = 0;
        for (LabelPOJO label : labels) {
            int labelWidth = (int) (1.0f * label.getImgWidth() / 3.0f);
            int labelHeight = (int) (1.0f * label.getImgHeight() / 3.0f);
            // If the height truncates to 0, this ratio is infinite (or NaN when the width is 0
            // too), and case 6 then computes a height of 0.
            double proportion = 1.0 * labelWidth / (double) labelHeight;

            int dpX = DeviceUtils.dpToPx(label.getLabelX());
            int dpY = DeviceUtils.dpToPx(label.getLabelY());
            labelXs[index] = Math.abs(dpX);
            labelYs[index++] = Math.abs(dpY);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DeviceUtils.dpToPx(labelWidth), DeviceUtils.dpToPx(labelHeight)
            );

            switch (label.getDirectType()) {
                case 1:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.leftMargin = dpX;
                    params.topMargin = dpY + extraOffset;
                    break;
                case 2:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = dpX;
                    params.topMargin = dpY + extraOffset;
                    break;
                case 3:
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.leftMargin = dpX;
                    params.bottomMargin = dpY + extraOffset;
                    break;
                case 4:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.rightMargin = dpX;
                    params.bottomMargin = dpY + extraOffset;
                    break;
                case 5:
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.bottomMargin = dpY;
                    break;
                case 6:
                    // stretches across the page width, height follows the label's aspect ratio
                    int fullWidth = pageWidth - dpX * 2 + DensityUtils.dpToPx(context, 2.0f);
                    int scaledHeight = (int) (pageWidth / proportion);
                    AppLog.debug("kkkk", fullWidth + "   " + scaledHeight);
                    // Replaces the params built above, so the size computed from the label is
                    // dropped. With no horizontal rule and no left margin, the view starts at the
                    // container's left edge.
                    params = new RelativeLayout.LayoutParams(fullWidth, scaledHeight);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.bottomMargin = dpY + extraOffset;
                    break;
            }

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            ImageLoaderHelper.displayWithOptions(label.getLabelImageUrl(), imageView, displayOptions);
            container.addView(imageView);
        }

        // The container grows past the page size by what NumberUtil.maxOf returns for the absolute
        // x offsets and for the absolute y offsets.
        int paddingHorizontal = NumberUtil.maxOf(labelXs);
        int paddingVertical = NumberUtil.maxOf(labelYs);

        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = pageWidth + paddingHorizontal;
        params.height = pageHeight + paddingVertical;
        container.setLayoutParams(params);
    }

    public void fillLabelsWithSpacing(LinearLayout container, List<LabelPOJO> labels) {
        if (CollectionUtils.isCollectionEmpty(labels)) {
            if (container.getVisibility() != View.GONE) {
                container.setVisibility(View.GONE);
            }
            return;
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

        // A fixed 5 dp gap follows each label, including the last. No gravity is set, so labels
        // align to the row's default.
        float horizontalSpacing = 5.0f;
        int spacingPx = DeviceUtils.dpToPx(horizontalSpacing);

        for (LabelPOJO label : labels) {
            int width = (int) (1.0f * label.getImgWidth() / 3.0f);
            int height = (int) (1.0f * label.getImgHeight() / 3.0f);
            int pixelWidth = DeviceUtils.dpToPx(width);
            int pixelHeight = DeviceUtils.dpToPx(height);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixelWidth, pixelHeight);
            params.rightMargin = spacingPx;

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            ImageLoaderHelper.displayWithOptions(label.getLabelImageUrl(), imageView, displayOptions);
            container.addView(imageView);
        }
    }

    /**
     * Status images get the same divide-by-three sizing but no margins, so they sit flush against
     * each other in list order.
     */
    public void fillStatusImages(LinearLayout container, List<ShowProductPOJO.StatusPOJO> statusList) {
        if (CollectionUtils.isCollectionEmpty(statusList)) {
            if (container.getVisibility() != View.GONE) {
                container.setVisibility(View.GONE);
            }
            return;
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

        for (ShowProductPOJO.StatusPOJO status : statusList) {
            int width = (int) (1.0f * status.getImgWidth() / 3.0f);
            int height = (int) (1.0f * status.getImgHeight() / 3.0f);
            int pixelWidth = DeviceUtils.dpToPx(width);
            int pixelHeight = DeviceUtils.dpToPx(height);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixelWidth, pixelHeight);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            ImageLoaderHelper.displayWithOptions(status.getImageUrl(), imageView, displayOptions);
            container.addView(imageView);
        }
    }
}
