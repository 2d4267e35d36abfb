package app.wheel.listener;

import com.jalrevio.installmentpay.datepicker.views.WheelView;

/**
 * Told each time a wheel's current item changes.
 */
public interface WheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
