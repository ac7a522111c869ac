/*
 * Rotates the crop image clockwise on click. If that runs out of memory, it shows a message,
 * closes the screen and asks for garbage collection.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;

class CropRotateListener implements View.OnClickListener {
	
	final Z23_CutBitmapActivity activity;
	
	CropRotateListener(Z23_CutBitmapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			activity.clipImageLayout.clockwiseRotation();
		} catch (OutOfMemoryError e) {
			ToastUtil.show(activity.context, R.string.msg_insufficient_memory);
			activity.finish();
			System.gc();
			System.runFinalization();
		}
	}

}
