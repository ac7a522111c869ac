/*
 * Returns the clipped image to the calling screen as JPEG bytes and closes the crop screen.
 */
package com.raldelio.housekeeping.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;

class CropConfirmListener implements View.OnClickListener {

	final Z23_CutBitmapActivity activity;
	
	CropConfirmListener(Z23_CutBitmapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		Bitmap bitmap = activity.clipImageLayout.clip();
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail at the cost of size, and the bytes go under the "data"
		// extra, which the caller reads as a byte array.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bs);
		byte[] bitmapByte = bs.toByteArray();
		Intent intent = new Intent();
		intent.putExtra("data", bitmapByte);
		// The result is set before finish so the caller receives RESULT_OK together with the
		// image.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
