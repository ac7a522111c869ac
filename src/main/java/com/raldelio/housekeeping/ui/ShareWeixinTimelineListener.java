package com.raldelio.housekeeping.ui;

import android.view.View;

/**
 * Keeps one title, content and url from construction and passes them unchanged to
 * shareWeixinWebpage on each tap, so one listener always shares the same page.
 */
class ShareWeixinTimelineListener implements View.OnClickListener {

	final BaseActivity activity;

	private final String title;
	private final String content;
	private final String url;

	ShareWeixinTimelineListener(BaseActivity activity,
			String title, String content, String url) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// The popup is closed before the WeChat webpage share starts.
		activity.popupWindow.dismiss();
		activity.shareWeixinWebpage(title, content, url);
	}

}
