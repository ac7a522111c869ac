package com.raldelio.housekeeping.ui;

import android.view.View;

import com.raldelio.housekeeping.model.Household;

/**
 * 删除订单按钮点击事件
 */
class OrderDeleteClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;
	private final Household order;
	private final OrderViewHolder holder;

	OrderDeleteClickListener(OrderListAdapter adapter, Household order, OrderViewHolder holder) {
		this.adapter = adapter;
		this.order = order;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		adapter.showDeleteConfirmDialog(order, holder.deleteButton);
	}

}
