/*
 * Dialog button on the capture screen. It closes the dialog, opens the comments screen for the
 * current household if there is one, then finishes the capture screen either way.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.raldelio.housekeeping.model.Household;

class CommentsDialogClickListener implements OnClickListener {
	final Z16_CaptureActivity activity;
	
	CommentsDialogClickListener(Z16_CaptureActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	activity.dialog.dismiss();
		
    	Household household = activity.dataManager.getHousehold();
    	
    	if (household != null) {
    		Intent intent = new Intent(activity.activity, 
    				Z07_CommentsActivity.class);
    		
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Prepending an empty string sends the area as a String extra.
			intent.putExtra("id", "" + household.getArea());
			
			activity.startActivity(intent);
    	}
    	
		activity.finish();
    }
}
