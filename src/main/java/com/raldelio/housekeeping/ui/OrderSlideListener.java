/*
 * Tracks the open order row. Whenever any row slides, a different row recorded in
 * activity.slideView is shrunk first. A row reaching SLIDE_STATUS_ON then becomes the recorded
 * one.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.bravoza.library.view.SlideView;

class OrderSlideListener implements SlideView.OnSlideListener {

	final OrderListAdapter adapter;

	OrderSlideListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSlide(View view, int status) {
		if (adapter.activity.slideView != null && adapter.activity.slideView != view) {
			adapter.activity.slideView.shrink();
		}

		if (status == SlideView.SLIDE_STATUS_ON) {
			adapter.activity.slideView = (SlideView) view;
		}
	}

}
