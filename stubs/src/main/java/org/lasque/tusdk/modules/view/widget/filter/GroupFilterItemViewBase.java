// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): GroupFilterItemViewBase, one cell of the filter strip; written from its callers.
package org.lasque.tusdk.modules.view.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.lasque.tusdk.core.view.TuSdkRelativeLayout;

/**
 * A picture (inside its own TuSdkRelativeLayout) over a title. The stand-in draws no filter
 * previews; selection only changes the cell's selected state.
 */
public class GroupFilterItemViewBase extends TuSdkRelativeLayout {

    private final TuSdkRelativeLayout imageWrap;
    private final ImageView imageView;
    private final TextView titleView;

    public GroupFilterItemViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        imageWrap = new TuSdkRelativeLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageWrap.addView(imageView, new TuSdkRelativeLayout.LayoutParams(size, size));
        imageWrap.setId(View.generateViewId());
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(CENTER_HORIZONTAL);
        addView(imageWrap, imageParams);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(BELOW, imageWrap.getId());
        titleParams.addRule(CENTER_HORIZONTAL);
        addView(titleView, titleParams);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setItem(GroupFilterItem item) {
        titleView.setText(item == null ? null : item.title);
    }

    public void onCellSelected() {
        setSelected(true);
    }

    public void onCellDeselected() {
        setSelected(false);
    }

    /** Stops the "applying" animation of the cell; the stand-in has none. */
    public void stopActivating() {
    }

    /** Shows the cell as "applying" after the delay; the stand-in has no such state. */
    public void waitInActivate(long delayTime) {
    }
}
