/*
 * Single callback passing an untyped parameter together with the View it concerns.
 */
package app.callback;

import android.view.View;

public interface ViewActionListener {

	public void onViewAction(Object param, View v);
}
