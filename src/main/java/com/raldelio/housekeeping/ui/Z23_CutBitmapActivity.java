/*
 * Decodes the image at the intent's data URI and shows it in a ClipImageLayout whose proportion
 * comes from the "aspectY" and "aspectX" extras. The save, rotate and third buttons each get a
 * listener bound to this activity. loadImage runs last, after the layout is configured.
 */
package com.raldelio.housekeeping.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.graphics.BitmapFactory;

import com.bravoza.library.util.ToastUtil;
import com.bravoza.library.view.clippic.ClipImageLayout;
import com.raldelio.housekeeping.R;

import java.io.InputStream;

public class Z23_CutBitmapActivity extends BaseActivity {
	
	ClipImageLayout clipImageLayout;

	/**
	 * 加载图片
	 */
	private void loadImage(){
		try {
			// Any failure opening or reading the stream shows a system-error toast and finishes
			// the screen. The stream is closed before the bitmap is handed to the layout.
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			clipImageLayout.setImageBitmap(bitmap);
			} catch (Exception e) {
				ToastUtil.show(activity, R.string.error_system);
				finish();
				System.gc();
				System.runFinalization();
			}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_clip);
		setHeaderTitleRes(R.string.title_image_clip);
		setLoginCheckEnabled(false);
		clipImageLayout = (ClipImageLayout) findViewById(R.id.clip_layout);
		clipImageLayout.setProportion(getIntent().getExtras().getInt("aspectY"), getIntent().getExtras().getInt("aspectX"));
		setNavigationClickListener(null);
		findViewById(R.id.clip_bt_save).setOnClickListener(
				new CropConfirmListener(this));
		findViewById(R.id.clip_bt_rotate).setOnClickListener(
				new CropRotateListener(this));
		findViewById(R.id.peanut_button3).setOnClickListener(
				new CropRotateRetryListener(this));
		loadImage();
	}
}
