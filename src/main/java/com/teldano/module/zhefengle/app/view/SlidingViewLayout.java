/*
 * Lets the user drag the frame's content down once the content can scroll up no further, exposing
 * a strip built in the constructor that holds a hidden text line. The strip is added before any
 * children inflated from XML, so the content is the last child and draws over it.
 * onInterceptTouchEvent decides from a downward move past the touch slop whether to take over the
 * gesture. onTouchEvent then moves the content at half the finger's distance and animates it back
 * on release.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

/**
 * A frame whose content can be pulled down when it is already scrolled to the top, revealing a
 * background strip behind it (with the R.id.tvPowerBy line); on release the content slides back.
 */
public class SlidingViewLayout extends FrameLayout {

    private final LinearLayout backgroundView;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SlidingViewLayout(Context context) {
        this(context, null);
    }

    public SlidingViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        backgroundView = new LinearLayout(context);
        backgroundView.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        backgroundView.setPadding(pad, pad, pad, pad);
        TextView powerBy = new TextView(context);
        powerBy.setId(R.id.tvPowerBy);
        powerBy.setTextColor(Color.GRAY);
        powerBy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        powerBy.setVisibility(View.GONE);
        backgroundView.addView(powerBy);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** The strip shown behind the content while it is pulled down. */
    public View getBackgroundView() {
        return backgroundView;
    }

    private View getContentView() {
        // With only the strip present there is no content, and both touch methods fall back to
        // default behaviour.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Takes over only a downward move beyond the slop while the content is at its top
                // (canScrollVertically(-1) is false), so ordinary scrolling inside the content
                // keeps working.
                if (dy > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            // Distances are measured from downY, which onInterceptTouchEvent records on
            // ACTION_DOWN: a finger 120px below it moves the content 60px, and moves above it
            // clamp to 0.
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half speed.
                content.setTranslationY(Math.max(0f, (ev.getY() - downY) / 2f));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Release or cancel clears the drag flag so the next gesture starts fresh, and
                // slides the content back over 200ms.
                content.animate().translationY(0f).setDuration(200).start();
                return true;
            default:
                return true;
        }
    }
}
