/*
 * Binds the address TextView of AddressChooseDialogAdapter.ViewHolder from its item view and
 * clears it again on unbind.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.teldano.module.zhefengle.app.R;

import butterknife.internal.Utils;

public class AddressChooseDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
	private AddressChooseDialogAdapter.ViewHolder target;

	@UiThread
	public AddressChooseDialogAdapter$ViewHolder_ViewBinding(AddressChooseDialogAdapter.ViewHolder target, View source) {
		this.target = target;

		// ButterKnife's findRequiredViewAsType throws if item_dialog_address is missing or is not
		// a TextView, and names the field in the message.
		target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.item_dialog_address, "field 'mAddressTextView'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AddressChooseDialogAdapter.ViewHolder target = this.target;
		// A second call to unbind throws rather than being ignored.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mAddressTextView = null;
	}
}
