package com.raldelio.housekeeping.ui;

import static com.raldelio.housekeeping.ui.OrdersTest.tap;
import static com.raldelio.housekeeping.ui.OrdersTest.texts;
import static com.raldelio.housekeeping.ui.OrdersTest.until;
import static com.raldelio.housekeeping.ui.OrdersTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.alipay.android.app.sdk.a_2;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.ApiTestBase;
import com.raldelio.housekeeping.util.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Member centre (Z18): card and balance, recharge plans, recharge by Alipay (Z21), dial. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		ApiTestBase.startServer();
	}

	@Before
	public void forgetUser() {
		DataManager.getInstance().saveUser(context, null);
		DataManager.getInstance().setContact(null);
	}

	@After
	public void unpay() throws Exception {
		a_2.setPaid(null);
	}

	/** Ticks the agreement and confirms a recharge of ctMoney; returns the recharge screen. */
	private static Z21_FasterFasterActivity recharge(Intent intent) {
		Z21_FasterFasterActivity faster = Robolectric.buildActivity(Z21_FasterFasterActivity.class, intent).setup().get();
		((CheckBox) faster.findViewById(R.id.faster_cb)).setChecked(true);
		faster.findViewById(R.id.faster_btn_ok).performClick();
		return faster;
	}

	/** A logged-in user with a paid 500 recharge (50 back): 550.00 on the card. */
	static void member() throws Exception {
		OrdersTest.login();
		a_2.setPaid(ApiTestBase.server.alipayPrivateKey());
		Z21_FasterFasterActivity faster = recharge(new Intent().putExtra("ctMoney", "500"));
		until(() -> dialog().equals("[提示][支付成功][确定]"));
		tap(R.id.right_button);
		assertTrue(faster.isFinishing());
		a_2.setPaid(null);
	}

	@Test
	public void rechargeFromMemberCentreShowsTheNewBalance() throws Exception {
		Z01_AboutTheNavigationActivity home = OrdersTest.home();
		home.sideDrawer.findViewById(R.id.integral_relay).performClick();
		Z18_MemberCenterActivity centre = Robolectric.buildActivity(Z18_MemberCenterActivity.class, StartTest.next(home)).setup().get();
		View plans = centre.findViewById(R.id.announcementcontent);
		until(() -> plans.isShown());
		StartTest.print(centre);
		assertEquals("[您还不是会员]", texts(centre.findViewById(R.id.membertitletext)));
		assertEquals("[银卡:充500返50][充值][金卡:充1000返150][充值][钻石卡:充2000返400][充值]", texts(plans));

		centre.findViewById(R.id.chongzhibutton).performClick();
		Intent intent = StartTest.next(centre);
		assertEquals("500", intent.getStringExtra("ctMoney"));
		Z21_FasterFasterActivity faster = Robolectric.buildActivity(Z21_FasterFasterActivity.class, intent).setup().get();
		StartTest.print(faster);
		faster.findViewById(R.id.faster_btn_ok).performClick();
		assertEquals(context.getString(R.string.paytextprotocl), ShadowToast.getTextOfLatestToast());
		faster.findViewById(R.id.faster_btn_msg).performClick();
		assertEquals(Z11_ProtocolActivity.class.getName(), StartTest.next(faster).getComponent().getClassName());

		a_2.setPaid(ApiTestBase.server.alipayPrivateKey());
		((CheckBox) faster.findViewById(R.id.faster_cb)).setChecked(true);
		faster.findViewById(R.id.faster_btn_ok).performClick();
		until(() -> dialog().equals("[提示][支付成功][确定]"));
		tap(R.id.right_button);
		assertTrue(faster.isFinishing());
		until(() -> texts(centre.findViewById(R.id.membertitletext)).equals("[银卡]"));
		StartTest.print(centre);
		assertEquals("[550.00]", texts(centre.findViewById(R.id.memberaddress)));
	}

	@Test
	public void unpaidRechargeCreditsNothingAndTheCentreDials() throws Exception {
		OrdersTest.login();
		Z21_FasterFasterActivity faster = recharge(new Intent().putExtra("ctMoney", "500"));
		until(() -> dialog().equals("[提示][已取消支付][确定]"));
		tap(R.id.right_button);
		assertFalse(faster.isFinishing());
		assertEquals("您还不是会员", OrdersTest.api.getMemberInfo(context, OrdersTest.uid()).obj);

		Z18_MemberCenterActivity centre = Robolectric.buildActivity(Z18_MemberCenterActivity.class).setup().get();
		centre.findViewById(R.id.right_text_button).performClick();
		Intent dial = shadowOf(centre).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + context.getString(R.string.txt_tel), dial.getDataString());
	}
}
