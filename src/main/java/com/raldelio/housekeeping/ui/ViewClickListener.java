package com.raldelio.housekeeping.ui;

import android.view.View;

class ViewClickListener implements View.OnClickListener {

	final ImageLoadThread loader;

	ViewClickListener(ImageLoadThread loader) {
		this.loader = loader;
	}

	@Override
	public void onClick(View v) {
		// Clicking the last page starts the activity's exit animation.
		loader.activity.startExitAnimation();
	}
}
