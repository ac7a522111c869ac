/*
 * Opens the comments screen for one order. Before that, it records this row's comment button as
 * the adapter's pendingView, so hidePendingView can later hide that exact button.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.raldelio.housekeeping.model.Household;

class OrderCommentClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;
	private final OrderViewHolder holder;
	private final Household order;

	OrderCommentClickListener(OrderListAdapter adapter, OrderViewHolder holder,
			Household order) {
		this.adapter = adapter;
		this.holder = holder;
		this.order = order;
	}

	@Override
	public void onClick(View view) {
		adapter.pendingView = holder.commentButton;
		adapter.openComments(order);
	}

}
