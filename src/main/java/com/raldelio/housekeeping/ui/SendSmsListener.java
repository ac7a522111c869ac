/*
 * Closes the share popup and opens a messaging app with the title, a fixed label and the link as
 * the body, and no recipient set.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SendSmsListener implements View.OnClickListener {

	final BaseActivity activity;

	private final String title;
	private final String link;

	SendSmsListener(BaseActivity activity, String title,
			String link) {
		this.activity = activity;
		this.title = title;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra("sms_body", title + "链接:" + link);
		intent.setType("vnd.android-dir/mms-sms");
		// Request code 1002 is separate from the 1001 used by the email share.
		activity.startActivityForResult(intent, 1002);
	}

}
