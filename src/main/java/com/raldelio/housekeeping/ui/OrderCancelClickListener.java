/*
 * Turns a tap on an order row's delete button into the adapter's cancel confirmation for that
 * order, handing over the holder's delete button. The order and holder are fixed when the listener
 * is built.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.raldelio.housekeeping.model.Household;

/**
 * 删除订单按钮点击事件
 */
class OrderCancelClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;
	private final Household order;
	private final OrderViewHolder holder;

	OrderCancelClickListener(OrderListAdapter adapter, Household order, OrderViewHolder holder) {
		this.adapter = adapter;
		this.order = order;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		adapter.showCancelConfirmDialog(order, holder.deleteButton);
	}

}
