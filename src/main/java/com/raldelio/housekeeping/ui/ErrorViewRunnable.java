package com.raldelio.housekeeping.ui;

import android.view.View;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

class ErrorViewRunnable implements Runnable {
	final Z19_ListViewActivity activity;
	
	ErrorViewRunnable(Z19_ListViewActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Acts only when no data has been loaded.
	 */
	public void run() {
		if (activity.dataManager.getLocation() == null) {
			try {
				// Hides loading and list views and shows the error panel with a retry tap.
				activity.findViewById(R.id.list_loading).setVisibility(View.GONE);
				activity.findViewById(R.id.list_item).setVisibility(View.GONE);
				activity.findViewById(R.id.list_error).setVisibility(View.VISIBLE);
				
				((TextView) activity.findViewById(R.id.txt_retry)).setText(R.string.txt_retry_to_wallet);
				activity.findViewById(R.id.txt_retry).setOnClickListener(
						new RetryClickListener(ErrorViewRunnable.this));
			} catch (Exception e) {
			}
			
			// Runs even if a view lookup above threw.
			activity.syncLoginState();
		}
	}
}
