/*
 * Builds a tappable column out of a robot link element's own text and image elements. The view has
 * no layout resource, so the base constructor skips inflation and calls findViews, which creates
 * the vertical column. bindContent then clears that column and makes one child view per text or
 * image element, in element order, binding each child as it is added. A cell position can be
 * stored through setLinkViewStyle.
 */
package com.mivonor.moyu.uikit.business.session.viewholder.robot;

import android.content.Context;
import android.widget.LinearLayout;

import app.robot.view.RobotCellPosition;
import app.robot.view.RobotViewFactory;

import sdk.im.base.core.robot.model.template.element.base.RobotAttachment;
import sdk.im.base.core.robot.model.template.element.layout.RobotLinkAttachment;
import sdk.im.base.core.robot.model.template.element.media.RobotImageAttachment;
import sdk.im.base.core.robot.model.template.element.media.RobotTextAttachment;

/**
 * A tappable robot element showing its text and image elements; a tap is handled by the message
 * list (opens the URL of a "url" link).
 */
public class RobotLinkView extends RobotViewBase<RobotLinkAttachment> {
    /**
     * Left without an initializer on purpose: findViews assigns it from inside the super
     * constructor, and a field initializer would run afterwards and wipe that value.
     */
    private LinearLayout column;
    private RobotCellPosition linkStyle;

    public RobotLinkView(Context context, RobotLinkAttachment attachment) {
        super(context, attachment, null);
        // Makes the whole link view take taps, not only its children.
        setClickable(true);
    }

    @Override
    public int getResLayout() {
        // 0 tells RobotViewBase to inflate nothing; findViews builds the content in code instead.
        return 0;
    }

    @Override
    public void findViews() {
        column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    @Override
    public void bindContent() {
        // Clearing first lets bindContent run again without doubling the children.
        column.removeAllViews();
        for (RobotAttachment element : attachment.getElements()) {
            // Elements other than text or image leave this null and are skipped.
            RobotViewBase child = null;
            if (element instanceof RobotTextAttachment) {
                child = RobotViewFactory.createTextView(getContext(), (RobotTextAttachment) element, null);
            } else if (element instanceof RobotImageAttachment) {
                child = RobotViewFactory.createImageView(getContext(), (RobotImageAttachment) element, null);
            }
            if (child != null) {
                column.addView(child);
                // The child is bound after it is attached, with null content, so it draws from its
                // own element.
                child.bindContent();
            }
        }
    }

    @Override
    public void onParentMeasured(int parentW, int parentH) {
    }

    public RobotLinkAttachment getElement() {
        return attachment;
    }

    /** the cell (row, column) this link takes in a grid of links */
    public void setLinkViewStyle(RobotCellPosition style) {
        linkStyle = style;
    }
}
