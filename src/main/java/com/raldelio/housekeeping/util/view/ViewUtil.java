/*
 * Reads a text view's text as a string with leading and trailing whitespace removed.
 */
package com.raldelio.housekeeping.util.view;

import android.widget.TextView;

public final class ViewUtil {

	/** 控件文字，去掉首尾空白 */
	public static String getText(TextView view) {
		return view.getText().toString().trim();
	}
}
