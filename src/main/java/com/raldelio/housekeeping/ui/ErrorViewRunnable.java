/*
 * Runs on the list screen to report a failed location fix, and acts only while no location is
 * known.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

class ErrorViewRunnable implements Runnable {
	final Z19_ListViewActivity activity;
	
	ErrorViewRunnable(Z19_ListViewActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		if (activity.dataManager.getLocation() == null) {
			// Hides the progress and empty layouts, shows the error layout with a retry message
			// and binds that message to RetryClickListener. Any failure here is ignored, so
			// stopLocating still runs.
			try {
				activity.findViewById(R.id.lay_base_progress).setVisibility(View.GONE);
				activity.findViewById(R.id.lay_base_empty).setVisibility(View.GONE);
				activity.findViewById(R.id.lay_base_error).setVisibility(View.VISIBLE);
				
				((TextView) activity.findViewById(R.id.tv_base_error_msg)).setText(R.string.txt_retry_to_wallet);
				activity.findViewById(R.id.tv_base_error_msg).setOnClickListener(
						new RetryClickListener(ErrorViewRunnable.this));
			} catch (Exception e) {
			}
			
			activity.stopLocating();
		}
	}
}
