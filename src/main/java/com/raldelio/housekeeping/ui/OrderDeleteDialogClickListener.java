/*
 * Handles the confirm button of the delete-order dialog. It dismisses the dialog first, then
 * starts an OrderDeleteMutual with thread type 1, so the delete request runs through the thread
 * starter.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.raldelio.housekeeping.model.Household;

/**
 * 删除订单确定按钮
 */
class OrderDeleteDialogClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;
	private final Household order;

	OrderDeleteDialogClickListener(OrderListAdapter adapter, Household order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.dialog.dismiss();
		adapter.activity.threadStarter.getThreadStart(adapter.context, 1, new OrderDeleteMutual(this, order));
	}

}
