/*
 * Chooses pay mode 1 and redraws through setupViews so the choice shows; this also clears the -1
 * state that PaySubmitListener rejects.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class SelectPayModeOneListener implements View.OnClickListener {

	final Z22_PaymentOrderActivit activity;
	
	SelectPayModeOneListener(Z22_PaymentOrderActivit activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.payMode = 1;
		activity.setupViews();
	}

}
