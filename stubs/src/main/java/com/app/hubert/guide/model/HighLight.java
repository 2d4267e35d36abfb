// Stand-in for NewbieGuide's HighLight, from com.app.hubert:guide, not served by Maven Central; written from its callers (class comment below).
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * Stand-in for NewbieGuide's highlight (com.app.hubert:guide, not served by Maven Central): a
 * view to leave uncovered by the guide's dimmed background, and the shape of the hole.
 */
public class HighLight {
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;

    public HighLight(View view, Shape shape) {
        this.view = view;
        this.shape = shape;
    }

    public Shape getShape() {
        return shape;
    }

    /** The view's bounds in the coordinates of the given overlay, or null while it has no size. */
    public RectF getRectF(View overlay) {
        if (view == null || view.getWidth() == 0) {
            return null;
        }
        int[] viewPos = new int[2];
        int[] overlayPos = new int[2];
        view.getLocationInWindow(viewPos);
        overlay.getLocationInWindow(overlayPos);
        float left = viewPos[0] - overlayPos[0];
        float top = viewPos[1] - overlayPos[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
