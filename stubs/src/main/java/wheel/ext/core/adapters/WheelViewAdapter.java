// Stand-in for android-wheel's WheelViewAdapter (wheel picker library, not served by Maven Central); written from its callers.
package wheel.ext.core.adapters;

/**
 * Items of a wheel, shown as text.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);

    /**
     * Text size in sp.
     */
    void setTextSize(int textSize);

    int getTextSize();
}
