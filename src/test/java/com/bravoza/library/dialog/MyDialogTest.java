/*
 * Checks how MyDialog.getMessageDialog and getErrorMessageDialog read their arguments on a real
 * Robolectric activity. An Integer is taken as a string resource id, a String as literal text, and
 * null hides its view. A dialog passed in as the old one is closed. A call with only the progress
 * argument gives a loading dialog. The error dialog's button closes it and, with the last flag
 * true, finishes the activity.
 */
package com.bravoza.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyDialogTest {

	/**
	 * One activity per test instance, built through setup so the dialogs can attach and show.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private String text(MyDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void integerIsStringIdStringIsTextNullHides() {
		MyDialog old = MyDialog.getMessageDialog(activity, null, null, null, android.R.string.ok, null, null, null,
				null, null, false);
		// The first dialog is passed back in as the old one; the next assertion expects it to be
		// closed.
		MyDialog dialog = MyDialog.getMessageDialog(activity, old, android.R.string.cancel, "消息", null, null, null,
				null, "关闭", null, null);
		assertFalse(old.isShowing());
		assertEquals(activity.getString(android.R.string.cancel), text(dialog, R.id.dialog_title));
		assertEquals("消息", text(dialog, R.id.dialog_message));
		// For this call the test expects the left button and the split view beside it to be gone.
		assertEquals(View.GONE, dialog.findViewById(R.id.left_button).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_split_v).getVisibility());
		// 没有监听的按钮只关闭对话框
		dialog.findViewById(R.id.right_button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void progressTextAloneIsLoadingDialog() {
		MyDialog dialog = MyDialog.getMessageDialog(activity, null, null, null, android.R.string.ok, null, null, null,
				null, null, false);
		assertTrue(dialog.isShowing());
		// The progress text lands in dialog_tv02, while the title view dialog_tv01 and the button
		// are hidden.
		assertEquals(activity.getString(android.R.string.ok), text(dialog, R.id.dialog_tv02));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_pb).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_tv01).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.button).getVisibility());
		// With the last argument false, the test expects back not to close the loading dialog.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void errorDialogButtonClosesAndMayFinish() {
		MyDialog dialog = MyDialog.getErrorMessageDialog(android.R.string.cancel, android.R.string.ok,
				android.R.string.copy, activity, true);
		assertEquals(activity.getString(android.R.string.copy), text(dialog, R.id.dialog_message));
		dialog.findViewById(R.id.left_button).performClick();
		assertFalse(dialog.isShowing());
		// The looper is drained before the check, so a finish that was posted rather than called
		// directly still counts.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
