/*
 * Checks the update dialog that home shows when the installed versionName is older than the
 * server's, and how WXEntryActivity answers intents carrying a WeChat command or a Weibo error
 * code.
 */
package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update prompt for a newer version, and WeChat and Weibo coming back to the app. */
public class UpdateAndWechatTest extends UiTestBase {

	@Test
	public void olderAppIsOfferedTheNewVersion() throws Exception {
		// Lowering the installed versionName to 0.9 makes the server's 1.0 newer, so the home
		// start shows the prompt.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "0.9";
		Z01_AboutTheNavigationActivity home = start(false);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.discover_new_version), text(prompt.findViewById(R.id.dialog_title)));
		assertEquals("新增会员卡充值和扫码付款\n新版本：1.0\n更新日期：2024-05-01", text(prompt.findViewById(R.id.dialog_message)));
		// The left button closes the prompt and opens the apk's download link in a VIEW intent.
		prompt.findViewById(R.id.left_button).performClick();
		assertFalse(prompt.isShowing());
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.service.example:8080/Ayi/download/housekeeping.apk", download.getDataString());
		// Ignored, it is not offered again.
		Robolectric.buildActivity(Z01_AboutTheNavigationActivity.class).setup();
		// The right button ignores the update, and the next home start, taken through pause and
		// resume, leaves the latest dialog hidden.
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		Robolectric.buildActivity(Z01_AboutTheNavigationActivity.class).setup().pause().resume();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Each callback carries a single int extra plus a transaction id, and the activity is set up
	 * as if WeChat or Weibo had opened it.
	 */
	private static WXEntryActivity callback(String key, int value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra(key, value)
				.putExtra("wechat_transaction", "t1");
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	@Test
	public void wechatAndWeiboCallbacks() {
		// WeChat asks for the app's card, or to show the app.
		assertTrue(callback("wechat_command", 3).isFinishing());
		// Command 4 makes the activity start Z00_Access.
		WXEntryActivity show = callback("wechat_command", 4);
		assertEquals(Z00_Access.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
		// Their answers to a share.
		WXEntryActivity answer = Robolectric.buildActivity(WXEntryActivity.class, new Intent(context, WXEntryActivity.class)
				.putExtra("wechat_command", 2).putExtra("wechat_err_code", -2)).setup().get();
		// Command 2 with error code -2 is a cancelled share: the activity shows the cancel toast
		// and finishes.
		assertEquals(context.getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
		assertTrue(answer.isFinishing());
		// A Weibo error code of 0 counts as success: the activity shows the shared toast and
		// finishes.
		assertTrue(callback("weibo_err_code", 0).isFinishing());
		assertEquals(context.getString(R.string.weixin_shared_success), ShadowToast.getTextOfLatestToast());
	}
}
