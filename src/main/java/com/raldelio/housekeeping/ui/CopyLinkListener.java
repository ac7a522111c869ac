/*
 * Closes the share popup, puts the title, a fixed label and the link on the clipboard as one
 * string, then shows a toast.
 */
package com.raldelio.housekeeping.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.bravoza.library.util.ToastUtil;

class CopyLinkListener implements View.OnClickListener {

	final BaseActivity activity;

	private final String title;
	private final String link;

	CopyLinkListener(BaseActivity activity, String title,
			String link) {
		this.activity = activity;
		this.title = title;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		ClipboardManager clip = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// setText replaces whatever the clipboard held instead of adding to it.
		clip.setText(title + "链接:" + link);
		ToastUtil.show(activity.activity, "复制成功");
	}

}
