/*
 * Click handler for the final image page: reaches the activity through the loader thread and
 * starts its exit animation.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class LastPageClickListener implements View.OnClickListener {

	final ImageLoadThread loader;

	LastPageClickListener(ImageLoadThread loader) {
		this.loader = loader;
	}

	@Override
	public void onClick(View v) {
		loader.activity.startExitAnimation();
	}
}
