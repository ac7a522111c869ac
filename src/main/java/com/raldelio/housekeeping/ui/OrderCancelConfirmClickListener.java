/*
 * Confirms an order cancellation: it closes the activity's current dialog, then starts thread job
 * 1 with an OrderCancelMutual that carries the stored view and order.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.raldelio.housekeeping.model.Household;

/**
 * 取消此订单的对话框确认按钮事件
 */
class OrderCancelConfirmClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;
	private final View view;
	private final Household order;

	OrderCancelConfirmClickListener(OrderListAdapter adapter, View view, Household order) {
		this.adapter = adapter;
		this.view = view;
		this.order = order;
	}

	@Override
	public void onClick(View view) {
		adapter.activity.dialog.dismiss();
		// The stored view, not the tapped one, goes to the worker; OrderCancelMutual hides it on
		// its first result code.
		adapter.activity.threadStarter.getThreadStart(adapter.context, 1, new OrderCancelMutual(this, this.view, order));
	}

}
