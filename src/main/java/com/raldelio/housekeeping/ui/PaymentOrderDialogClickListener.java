/*
 * Dialog button on the capture screen. It closes the dialog, opens the payment order screen
 * without extras, then finishes the capture screen.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PaymentOrderDialogClickListener implements OnClickListener {
	final Z16_CaptureActivity activity;
	
	PaymentOrderDialogClickListener(Z16_CaptureActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	activity.dialog.dismiss();
		
		Intent intent = new Intent(activity.activity, Z22_PaymentOrderActivit.class);
		
		activity.startActivity(intent);
		
		activity.finish();
    }
}
