/*
 * Handles a click on an order's remind area. It first shrinks the activity's currently open slide
 * view, then opens the activity's share popup with a string resource and text built with the
 * order's status.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.raldelio.housekeeping.model.Household;

/**
 * 催单按钮点击事件
 */
class OrderRemindClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;
	private final Household order;

	OrderRemindClickListener(OrderListAdapter adapter, Household order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View view) {
		adapter.activity.slideView.shrink();

		adapter.activity.showSharePopup(
				2131165213,
				"",
				String.format(
						"",
						order.getStatus()),
				"",
				"");
	}

}
