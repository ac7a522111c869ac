/*
 * Checks the payment form before submitting: an amount must be entered and a pay mode chosen, and
 * only then does background task 1 start.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;

class PaySubmitListener implements View.OnClickListener {

	final Z22_PaymentOrderActivit activity;
	
	PaySubmitListener(Z22_PaymentOrderActivit activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		// trim makes an amount of only spaces count as empty.
		if (activity.amountEdit.getText().toString().trim().equals("")) {
			ToastUtil.show(activity.context, R.string.msg_amount_not_null);
		} else if (activity.payMode == -1) {
			ToastUtil.show(activity.context, R.string.msg_pay_mode_not_choice);
		} else {
			activity.threadStarter.getThreadStart(activity.context,
					1, activity);
		}
	}

}
