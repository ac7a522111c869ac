package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

/**
 * Picks an image from the gallery; the result comes back with request code 2.
 */
class PickPhotoClickListener implements View.OnClickListener {

	final Z12_UserMaterialActivity activity;

	PickPhotoClickListener(Z12_UserMaterialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 2);
	}

}
