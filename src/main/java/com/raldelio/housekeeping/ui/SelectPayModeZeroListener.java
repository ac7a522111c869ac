/*
 * Chooses pay mode 0 and calls setupViews to redraw, which lets PaySubmitListener's pay-mode check
 * pass.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class SelectPayModeZeroListener implements View.OnClickListener {

	final Z22_PaymentOrderActivit activity;
	
	SelectPayModeZeroListener(Z22_PaymentOrderActivit activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.payMode = 0;
		activity.setupViews();
	}

}
