/*
 * Link span that forwards each click to an optional listener with the span's data and widget, then
 * reports the click to the analytics auto-tracking helper.
 */
package app.text.links;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HyperTextSpan extends BaseLinkSpan {
  private ClickListener clickListener = null;

  public HyperTextSpan(Object data, int normalColor, int pressedColor,
                       int pressedBackgroundColor, int normalBackgroundColor, ClickListener clickListener) {
    super(data, normalColor, pressedColor, pressedBackgroundColor, normalBackgroundColor);
    this.clickListener = clickListener;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View widget) {
    if (clickListener != null) {
      clickListener.onSpanClick(getData(), widget);
    }
    // Tracking runs even when no listener is set.
    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
  }

}
