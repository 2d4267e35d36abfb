package com.mivonor.moyu.uikit.business.session.viewholder.robot;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import sdk.im.base.core.robot.model.template.element.base.RobotAttachment;

/**
 * The view of one robot template element: from its attachment, or from plain content when there
 * is none. The layout getResLayout names (0 = none) is inflated into it.
 */
public abstract class RobotViewBase<T extends RobotAttachment> extends FrameLayout {
    protected final T attachment;
    protected final String content;

    public RobotViewBase(Context context, T attachment, String content) {
        super(context);
        this.attachment = attachment;
        this.content = content;
        if (getResLayout() != 0) {
            LayoutInflater.from(context).inflate(getResLayout(), this, true);
        }
        findViews();
    }

    public abstract int getResLayout();

    public abstract void findViews();

    public abstract void bindContent();

    /** the parent's size once measured */
    public abstract void onParentMeasured(int parentW, int parentH);

    /** how the view sits in the robot layout; null = wrap content */
    public LinearLayout.LayoutParams getContentLayoutParams() {
        return null;
    }
}
