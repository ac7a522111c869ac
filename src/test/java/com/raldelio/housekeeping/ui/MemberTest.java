/*
 * Tests the member centre and the recharge screen against the test server. The first test opens
 * the centre from the side drawer and checks the non-member title and the plans. It then tries to
 * confirm without ticking the agreement, sets the payment hook, pays, and waits for the centre to
 * show 银卡 and 550.00. The second test recharges without setting that hook and expects a cancelled
 * payment with no membership, then checks the dial intent. recharge ticks the agreement and
 * confirms in one step.
 */
package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.alipay.android.app.sdk.a_2;
import com.raldelio.housekeeping.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Member centre (Z18): card and balance, recharge plans, recharge by Alipay (Z21), dial. */
public class MemberTest extends UiTestBase {

	/** Ticks the agreement and confirms a recharge of ctMoney; returns the recharge screen. */
	static Z21_FasterFasterActivity recharge(Intent intent) {
		Z21_FasterFasterActivity faster = Robolectric.buildActivity(Z21_FasterFasterActivity.class, intent).setup().get();
		((CheckBox) faster.findViewById(R.id.faster_cb)).setChecked(true);
		faster.findViewById(R.id.faster_btn_ok).performClick();
		return faster;
	}

	@Test
	public void rechargeFromMemberCentreShowsTheNewBalance() throws Exception {
		Z01_AboutTheNavigationActivity home = home();
		home.sideDrawer.findViewById(R.id.integral_relay).performClick();
		Z18_MemberCenterActivity centre = Robolectric.buildActivity(Z18_MemberCenterActivity.class, next(home)).setup().get();
		View plans = centre.findViewById(R.id.announcementcontent);
		await(() -> plans.isShown());
		print(centre);
		assertEquals("[您还不是会员]", texts(centre.findViewById(R.id.membertitletext)));
		assertEquals("[银卡:充500返50][充值][金卡:充1000返150][充值][钻石卡:充2000返400][充值]", texts(plans));

		centre.findViewById(R.id.chongzhibutton).performClick();
		Intent intent = next(centre);
		assertEquals("500", intent.getStringExtra("ctMoney"));
		Z21_FasterFasterActivity faster = open(Z21_FasterFasterActivity.class, intent);
		faster.findViewById(R.id.faster_btn_ok).performClick();
		assertEquals(context.getString(R.string.paytextprotocl), ShadowToast.getTextOfLatestToast());
		faster.findViewById(R.id.faster_btn_msg).performClick();
		// The agreement link opens the protocol screen.
		assertEquals(Z11_ProtocolActivity.class.getName(), next(faster).getComponent().getClassName());

		// With this set, the payment below ends in 支付成功, while the second test, which does not set
		// it, gets 已取消支付.
		a_2.setPaid(server.alipayPrivateKey());
		((CheckBox) faster.findViewById(R.id.faster_cb)).setChecked(true);
		faster.findViewById(R.id.faster_btn_ok).performClick();
		await(() -> dialog().equals("[提示][支付成功][确定]"));
		tap(R.id.right_button);
		assertTrue(faster.isFinishing());
		await(() -> texts(centre.findViewById(R.id.membertitletext)).equals("[银卡]"));
		print(centre);
		// 550.00 is the 500 paid plus the 50 that the 银卡 plan returns.
		assertEquals("[550.00]", texts(centre.findViewById(R.id.memberaddress)));
	}

	@Test
	public void unpaidRechargeCreditsNothingAndTheCentreDials() throws Exception {
		register();
		Z21_FasterFasterActivity faster = recharge(new Intent().putExtra("ctMoney", "500"));
		await(() -> dialog().equals("[提示][已取消支付][确定]"));
		tap(R.id.right_button);
		// Closing the cancelled-payment dialog leaves the recharge screen open, and the server
		// still reports no membership.
		assertFalse(faster.isFinishing());
		assertEquals("您还不是会员", api.getMemberInfo(context, uid()).obj);

		Z18_MemberCenterActivity centre = Robolectric.buildActivity(Z18_MemberCenterActivity.class).setup().get();
		centre.findViewById(R.id.right_text_button).performClick();
		Intent dial = shadowOf(centre).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + context.getString(R.string.txt_tel), dial.getDataString());
	}
}
