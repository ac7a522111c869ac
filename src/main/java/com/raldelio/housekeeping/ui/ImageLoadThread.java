/*
 * Builds the pager's pages on a worker thread: one full-size MyImageView per bitmap in the
 * activity's bitmaps list, added to its pageViews in order, then signals the handler with message
 * 17. Only the last page gets a click listener, which starts the activity's exit animation.
 */
package com.raldelio.housekeeping.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravoza.library.view.MyImageView;

class ImageLoadThread extends Thread {

	final Z00_ViewPagerDemoActivity activity;

	private final Handler handler;

	ImageLoadThread(
			Z00_ViewPagerDemoActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		Looper.prepare();

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// 为每张图片创建页面，最后一页可点击
		for (int i = 0; i < activity.bitmaps.size(); i++) {
			MyImageView iv = new MyImageView(activity);
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageBitmap((Bitmap) activity.bitmaps.get(i));
			if (i == activity.bitmaps.size() - 1) {
				iv.setOnClickListener(new LastPageClickListener(this));
			}
			activity.pageViews.add(iv);
		}
		// Sent after the loop, so the receiver sees every page; with an empty list no listener is
		// set but 17 is still sent.
		handler.sendEmptyMessage(17);

		// Quitting before loop() lets loop() return at once, so the thread ends after the pages
		// are built.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
