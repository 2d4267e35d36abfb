// Stand-in for android-wheel's OnWheelChangedListener (wheel picker library, not served by Maven Central); written from its callers.
package wheel.ext.core;

import com.wheel.widget.WheelView;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
