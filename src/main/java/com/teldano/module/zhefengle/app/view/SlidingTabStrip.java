/*
 * A LinearLayout of tab views that paints over its children an indicator bar under the selected
 * tab, an optional full-width bottom border and a vertical divider after every tab but the last.
 * The owning layout feeds the pager's position and offset through onViewPagerPageChanged, and each
 * call invalidates the view so onDraw repaints from that state. Colours, underline width and
 * divider height mode come from a custom TabColorizer when one is set, else from
 * SimpleTabColorizer. Thicknesses come from a TabDividerThickenssizer when set, else 2dp for the
 * indicator and 0dp for the border.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside SlidingTabLayout. It draws a bottom border, an indicator under the
 * selected tab (sliding with the pager's offset) and dividers between the tabs. Colours and
 * widths come from a TabColorizer, thicknesses from a TabDividerThickenssizer, else defaults.
 */
class SlidingTabStrip extends LinearLayout {

    private static final int DEFAULT_BOTTOM_BORDER_DP = 0;
    private static final int DEFAULT_INDICATOR_DP = 2;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFFFF4965;
    private static final float DIVIDER_HEIGHT = 0.5f;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleTabColorizer defaultColorizer = new SimpleTabColorizer();
    private SlidingTabLayout.TabColorizer customColorizer;
    private SlidingTabLayout.TabDividerThickenssizer customDivider;
    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; this turns drawing on so the indicator and dividers
        // appear.
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        defaultColorizer.indicatorColors = new int[]{DEFAULT_INDICATOR_COLOR};
        // Dividers are fully transparent by default, so they show only once colours are supplied.
        defaultColorizer.dividerColors = new int[]{0x00000000};
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer colorizer) {
        customColorizer = colorizer;
        invalidate();
    }

    void setCustomTabDivider(SlidingTabLayout.TabDividerThickenssizer divider) {
        customDivider = divider;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        customColorizer = null;
        // Setting plain colours drops any custom colorizer, because colorizer() prefers the custom
        // one.
        defaultColorizer.indicatorColors = colors;
        invalidate();
    }

    void setDividerColors(int... colors) {
        customColorizer = null;
        defaultColorizer.dividerColors = colors;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    private SlidingTabLayout.TabColorizer colorizer() {
        return customColorizer != null ? customColorizer : defaultColorizer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int childCount = getChildCount();
        SlidingTabLayout.TabColorizer colorizer = colorizer();
        int indicatorThickness = customDivider != null ? customDivider.getSelectedIndicatorThickness()
                : (int) (DEFAULT_INDICATOR_DP * density);
        int borderThickness = customDivider != null ? customDivider.getBottomBorderThickness()
                : (int) (DEFAULT_BOTTOM_BORDER_DP * density);

        // Nothing is drawn for a selected position past the last child.
        if (childCount > 0 && selectedPosition < childCount) {
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            int color = colorizer.getIndicatorColor(selectedPosition);
            // While the pager swipes toward the next tab, the bar's ends move linearly. A selected
            // tab spanning 0–100, a next tab spanning 100–220 and an offset of 0.5 give a bar from
            // 50 to 160. The colour is blended the same way when the two tabs' colours differ.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                int nextColor = colorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    color = blend(nextColor, color, selectionOffset);
                }
                View next = getChildAt(selectedPosition + 1);
                left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
            }
            // An underline width above 0 draws a centred line of that width instead of the
            // whole tab's width.
            int underlineWidth = colorizer.getUnderlineWidth(selectedPosition);
            if (underlineWidth > 0 && underlineWidth < right - left) {
                // A width of 40 on a bar from 50 to 160 puts the centre at 105, so the line runs
                // from 85 to 125. A width not smaller than the bar leaves it unchanged.
                float centre = (left + right) / 2f;
                left = centre - underlineWidth / 2f;
                right = centre + underlineWidth / 2f;
            }
            paint.setColor(color);
            canvas.drawRect(left, height - indicatorThickness, right, height, paint);
        }

        // With the default 0dp border this is skipped, so only a TabDividerThickenssizer can make
        // the border appear.
        if (borderThickness > 0) {
            paint.setColor(colorizer.getUnderlineColor(selectedPosition));
            canvas.drawRect(0, height - borderThickness, getWidth(), height, paint);
        }

        boolean full = colorizer.isFillVerticalLineFull();
        // Dividers are centred vertically and take half the strip's height unless the colorizer
        // asks for full height: a strip 40px high gets a 20px line starting at 10.
        float dividerHeight = full ? height : DIVIDER_HEIGHT * height;
        float top = (height - dividerHeight) / 2f;
        paint.setStrokeWidth(Math.max(1, (int) density));
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            paint.setColor(colorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), top, child.getRight(), top + dividerHeight, paint);
        }
    }

    /**
     * Mixes two ARGB colours channel by channel, taking ratio from color1 and the rest from color2
     * and truncating each channel: a red channel of 255 against 0 at ratio 0.25 gives 63.
     */
    private static int blend(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        int a = (int) (((color1 >>> 24) & 0xFF) * ratio + ((color2 >>> 24) & 0xFF) * inverse);
        int r = (int) (((color1 >> 16) & 0xFF) * ratio + ((color2 >> 16) & 0xFF) * inverse);
        int g = (int) (((color1 >> 8) & 0xFF) * ratio + ((color2 >> 8) & 0xFF) * inverse);
        int b = (int) ((color1 & 0xFF) * ratio + (color2 & 0xFF) * inverse);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Indicator and divider colours cycle through their arrays by position modulo length, so with
     * two colours position 3 uses the second. The border colour, underline width and divider mode
     * are fixed.
     */
    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        @Override
        public int getUnderlineColor(int position) {
            return 0x1A000000;
        }

        @Override
        public int getUnderlineWidth(int position) {
            return 0;
        }

        @Override
        public boolean isFillVerticalLineFull() {
            return false;
        }
    }
}
