// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuSdkTextButton, a text button with a selected colour; written from its callers.
package org.lasque.tusdk.core.view.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text takes the selected colour while the button is selected and its normal colour otherwise.
 */
public class TuSdkTextButton extends TextView {

    private int normalColor;
    private int selectedColor;
    private boolean hasSelectedColor;

    public TuSdkTextButton(Context context) {
        super(context);
        normalColor = getCurrentTextColor();
    }

    public TuSdkTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = getCurrentTextColor();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        hasSelectedColor = true;
        refreshColor();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refreshColor();
    }

    private void refreshColor() {
        if (hasSelectedColor) {
            super.setTextColor(isSelected() ? selectedColor : normalColor);
        }
    }
}
