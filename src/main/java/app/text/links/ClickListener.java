/*
 * Callback that receives a clicked span's data object and its widget.
 */
package app.text.links;

import android.view.View;

public interface ClickListener {
  void onSpanClick(Object data, View widget);
}
