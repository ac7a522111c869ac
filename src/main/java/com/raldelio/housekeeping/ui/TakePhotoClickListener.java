/*
 * Starts the camera from the profile screen and asks it to write the picture into the activity's
 * photo file rather than return it inline.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * Takes a photo into activity.photoFile; the result comes back with request code 1.
 */
class TakePhotoClickListener implements View.OnClickListener {

	final Z12_UserMaterialActivity activity;

	TakePhotoClickListener(Z12_UserMaterialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// photoFile must already be set; Uri.fromFile is handed it directly.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
		activity.startActivityForResult(intent, 1);
	}

}
