// Stand-in for android-wheel's AbstractWheelTextAdapter (wheel picker library, not served by Maven Central); written from its callers.
package wheel.ext.core.adapters;

import android.content.Context;

/**
 * Base text adapter: keeps the context and the text size (24sp until set).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    public static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getTextSize() {
        return textSize;
    }
}
