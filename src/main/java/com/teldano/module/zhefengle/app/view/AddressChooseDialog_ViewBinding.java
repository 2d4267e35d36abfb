/*
 * Connects AddressChooseDialog's annotated fields and click handler to the views of its layout.
 * The constructor looks up each required view under the source view, by default the dialog
 * window's decor view, assigns the tab strip, three tab labels and list to the dialog, and routes
 * clicks on the three tabs and the close button through a debouncing listener to doClick. Each
 * clickable view is kept in its own field so unbind can remove its listener.
 */
package com.teldano.module.zhefengle.app.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldano.module.zhefengle.app.R;

public class AddressChooseDialog_ViewBinding implements Unbinder {
  private AddressChooseDialog target;

  /**
   * Clickable views held for unbind: view7f0901f9 is the province tab, view7f0901f5 the city tab,
   * view7f0901f7 the district tab and view7f0901f6 the close button.
   */
  private View view7f0901f9;

  private View view7f0901f7;

  private View view7f0901f5;

  private View view7f0901f6;

  @UiThread
  public AddressChooseDialog_ViewBinding(AddressChooseDialog target) {
    // A required view that cannot be found makes the lookup throw, so this must run after the
    // dialog's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressChooseDialog_ViewBinding(final AddressChooseDialog target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.dialog_address_tab, "field 'mTabLayout'", AddressTabLayout.class);
    view = Utils.findRequiredView(source, R.id.dialog_address_province, "field 'mProvinceTab' and method 'doClick'");
    target.mProvinceTab = Utils.castView(view, R.id.dialog_address_province, "field 'mProvinceTab'", TextView.class);
    view7f0901f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_address_city, "field 'mCityTab' and method 'doClick'");
    target.mCityTab = Utils.castView(view, R.id.dialog_address_city, "field 'mCityTab'", TextView.class);
    view7f0901f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_address_district, "field 'mDistrictTab' and method 'doClick'");
    target.mDistrictTab = Utils.castView(view, R.id.dialog_address_district, "field 'mDistrictTab'", TextView.class);
    view7f0901f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_address_list, "field 'mRecyclerView'", RecyclerView.class);
    // The close button has no field on the dialog; only its click is bound.
    view = Utils.findRequiredView(source, R.id.dialog_address_close, "method 'doClick'");
    view7f0901f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressChooseDialog target = this.target;
    // Unbinding twice throws; clearing target first is what marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference and listener so this binding no longer holds the dialog's views.
    target.mTabLayout = null;
    target.mProvinceTab = null;
    target.mCityTab = null;
    target.mDistrictTab = null;
    target.mRecyclerView = null;

    view7f0901f9.setOnClickListener(null);
    view7f0901f9 = null;
    view7f0901f5.setOnClickListener(null);
    view7f0901f5 = null;
    view7f0901f7.setOnClickListener(null);
    view7f0901f7 = null;
    view7f0901f6.setOnClickListener(null);
    view7f0901f6 = null;
  }
}
