/*
 * Handles a click on a row's delete area by only opening the adapter's delete confirmation dialog.
 * The actual request starts from OrderDeleteDialogClickListener.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.raldelio.housekeeping.model.Household;

class OrderRemoveClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;
	private final Household order;

	OrderRemoveClickListener(OrderListAdapter adapter, Household order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View view) {
		adapter.showDeleteDialog(order);
	}

}
