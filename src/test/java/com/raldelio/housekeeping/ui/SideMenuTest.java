/*
 * Drives the home screen's side drawer for an account that is saved and logged in through
 * UiTestBase's saved and start helpers, against the backend replacement. The first test reads the
 * drawer header, then taps each menu entry and checks the extras of the started intent and that
 * the named screen opens. The second opens the share popup once per option and afterwards checks
 * the clipboard, the toast and the two activities started for a result. The third pays a recharge,
 * then logs out from the drawer and checks that the server forgets the push token and the app
 * forgets the user.
 */
package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.alipay.android.app.sdk.a_2;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.DataManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The side menu of a logged-in user: its header, each link, sharing the app and logging out. */
public class SideMenuTest extends UiTestBase {

	/** Taps a side-menu item and returns the intent of the screen it started. */
	private static Intent tap(Z01_AboutTheNavigationActivity home, int id) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each tap returns
		// only what its own click started, and a caller that needs the intent twice must tap
		// twice.
		home.sideDrawer.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void menuShowsTheUserAndOpensEachScreen() throws Exception {
		// The mobile returned by saved is what start logs in with, so the header's subtitle must
		// show that number.
		String mobile = saved("123456");
		Z01_AboutTheNavigationActivity home = start(false);
		assertEquals(mobile, text(home.sideDrawer.findViewById(R.id.sub_title)));
		assertNotNull(((ImageView) home.sideDrawer.findViewById(R.id.header)).getDrawable());
		// getCreatedFromResId tells which resource the level icon was built from, which a plain
		// drawable check cannot.
		assertEquals(R.drawable.address_user_level,
				shadowOf(((ImageView) home.sideDrawer.findViewById(R.id.user_level)).getDrawable()).getCreatedFromResId());
		// The extra key is spelled "tyep" as the app reads it. This tap's intent is used up by the
		// check, so the next line taps again to open the screen.
		assertEquals("1", tap(home, R.id.image_bg).getStringExtra("tyep"));
		open(Z12_UserMaterialActivity.class, tap(home, R.id.image_bg));
		assertEquals("1", tap(home, R.id.address_relay).getStringExtra("tyep"));
		open(Z08_AddressActivity.class, tap(home, R.id.address_relay));
		// The order list is opened with isCur "0".
		assertEquals("0", tap(home, R.id.order_relay).getStringExtra("isCur"));
		open(Z06_OrderActivity.class, tap(home, R.id.order_relay));
		assertEquals(context.getString(R.string.current_version_colon) + "1.0",
				text(open(Z09_AboutUsActivity.class, tap(home, R.id.setting_relay)).findViewById(R.id.version)));
		open(Z10_IssueActivity.class, tap(home, R.id.app_intro_relay));
		open(Z18_MemberCenterActivity.class, tap(home, R.id.integral_relay));
		// The item whose id is exit_button opens the password change screen.
		open(Z14_ChangePwdActivity.class, tap(home, R.id.exit_button));
		// Sharing from this item starts a market view of the app's own package.
		assertEquals("market://details?id=com.raldelio.housekeeping", tap(home, R.id.app_share_relay).getDataString());
		// The protocol screen has no menu item here, so it is opened from a hand-made intent.
		assertTrue(text(open(Z11_ProtocolActivity.class, new Intent(home, Z11_ProtocolActivity.class)).findViewById(R.id.text)).contains("用户服务协议"));
	}

	@Test
	public void shareTheApp() throws Exception {
		saved("123456");
		Z01_AboutTheNavigationActivity home = start(false);
		// After each option is clicked the popup must be closed (checked below), so the loop taps
		// feed_back_relay again to reopen it before every option.
		int[] buttons = { R.id.button_dialog_share_option_one, R.id.button_dialog_share_option_two,
				R.id.button_dialog_share_option_three, R.id.button_dialog_share_option_four,
				R.id.button_dialog_share_option_five, R.id.button_dialog_share_option_six };
		for (int button : buttons) {
			home.sideDrawer.findViewById(R.id.feed_back_relay).performClick();
			assertEquals(context.getString(R.string.fenxiang_string_01), text(home.popupWindow.getContentView().findViewById(R.id.text_dialog_label)));
			home.popupWindow.getContentView().findViewById(button).performClick();
			assertFalse(home.popupWindow.isShowing());
		}
		// The recommendation with the app's link: copied, in an SMS, in a mail under the app's name.
		String copied = context.getSystemService(ClipboardManager.class).getText().toString();
		assertTrue(copied.endsWith("链接:http://www.lexiang-app.example/share.html"));
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivityForResult returns results in start order, so the mail request
		// (1001) is read before the SMS request (1002).
		IntentForResult mail = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(1001, mail.requestCode);
		// The mail request wraps the actual send intent in EXTRA_INTENT, and its text must equal
		// what was copied to the clipboard.
		Intent send = mail.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertFalse(send.getStringExtra(Intent.EXTRA_SUBJECT).isEmpty());
		assertEquals(copied, send.getStringExtra(Intent.EXTRA_TEXT));
		IntentForResult sms = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(1002, sms.requestCode);
		assertEquals(copied, sms.intent.getStringExtra("sms_body"));
	}

	@Test
	public void logOutTellsTheServerThenForgetsTheUser() throws Exception {
		saved("123456");
		// From here on, every order the payment SDK is handed is answered as paid and reported to
		// the server.
		a_2.setPaid(server.alipayPrivateKey());
		MemberTest.recharge(new Intent().putExtra("ctMoney", "500"));
		// The recharge finishes asynchronously; the latest dialog reading [提示][支付成功][确定] marks its
		// success.
		await(() -> dialog().equals("[提示][支付成功][确定]"));
		String uid = uid();
		String token = prefs.getPushToken();
		Z01_AboutTheNavigationActivity home = start(false);
		// When home starts, the server must already link the device's push token to this user.
		assertEquals(uid, server.device(token));
		home.findViewById(R.id.left_menu_button).performClick();
		// Opening the drawer animates, so the main looper is idled for 300 ms before its items are
		// tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		home.sideDrawer.findViewById(R.id.app_exit_relay).performClick();
		// The first option of the confirmation popup confirms the logout.
		home.popupWindow.getContentView().findViewById(R.id.button_dialog_option_one).performClick();
		// The logout request runs off the main thread, so the test waits until the server no
		// longer knows the token.
		await(() -> server.device(token) == null);
		assertNull(server.device(token));
		assertTrue(DataManager.getInstance().needsLogin(context));
		assertNull(DataManager.getInstance().getContact());
		// The drawer closes with an animation, so the looper is idled again before isClosed is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(home.sideDrawer.isClosed());
	}
}
