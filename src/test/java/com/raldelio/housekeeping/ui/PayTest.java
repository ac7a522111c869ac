package com.raldelio.housekeeping.ui;

import static com.raldelio.housekeeping.ui.OrdersTest.api;
import static com.raldelio.housekeeping.ui.OrdersTest.tap;
import static com.raldelio.housekeeping.ui.OrdersTest.uid;
import static com.raldelio.housekeeping.ui.OrdersTest.until;
import static com.raldelio.housekeeping.ui.OrdersTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.android.app.sdk.a_2;
import com.bravoza.library.view.MessageItem;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.ApiTestBase;
import com.raldelio.housekeeping.model.Contact;
import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.util.DataManager;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Pay an order (Z22) by member card or Alipay, then rate it. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		ApiTestBase.startServer();
	}

	@Before
	public void forgetUser() {
		DataManager.getInstance().saveUser(context, null);
		DataManager.getInstance().setContact(null);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void unpay() throws Exception {
		a_2.setPaid(null);
	}

	/** Whether the server has the order finished (in the history list). */
	static boolean finished(Household order) {
		for (Object item : (List<?>) api.getOrderList(RuntimeEnvironment.getApplication(), uid(), 0).obj)
			if (((Household) ((MessageItem) item).getData()).getArea() == order.getArea())
				return true;
		return false;
	}

	/** The balance of the logged-in user's member card, as the server tells it. */
	static String balance() {
		return ((Contact) api.getMemberInfo(RuntimeEnvironment.getApplication(), uid()).obj).getAddress();
	}

	/** Opens the payment screen for the order, as the scanned order's dialog does. */
	private Z22_PaymentOrderActivit pay(Household order, String amount, int mode) {
		DataManager.getInstance().setHousehold(order);
		Z22_PaymentOrderActivit pay = Robolectric.buildActivity(Z22_PaymentOrderActivit.class).setup().get();
		pay.et.setText(amount);
		if (mode >= 0)
			pay.findViewById(mode == 0 ? R.id.pay_order_type2 : R.id.pay_order_type1).performClick();
		pay.findViewById(R.id.pay_order_type2_submit).performClick();
		return pay;
	}

	@Test
	public void scannedOrderPaidByAlipayThenRated() throws Exception {
		Z01_AboutTheNavigationActivity home = OrdersTest.home();
		Household order = OrdersTest.order();
		Z16_CaptureActivity scan = ScanTest.scan(home, order.getUnit());
		until(() -> dialog().startsWith("[支付订单]"));
		tap(R.id.left_button);
		assertTrue(scan.isFinishing());
		Z22_PaymentOrderActivit pay = Robolectric.buildActivity(Z22_PaymentOrderActivit.class, StartTest.next(scan)).setup().get();
		StartTest.print(pay);
		assertEquals(order.getUnit() + "\t", ((TextView) pay.findViewById(R.id.pay_order_status)).getText().toString());

		a_2.setPaid(ApiTestBase.server.alipayPrivateKey());
		pay.et.setText("80");
		pay.findViewById(R.id.pay_order_type1).performClick();
		pay.findViewById(R.id.pay_order_type2_submit).performClick();
		until(() -> dialog().equals("[提示][支付成功][确定]"));
		assertTrue(finished(order));
		tap(R.id.right_button);
		Intent rate = shadowOf(pay).getNextStartedActivity();
		assertEquals(Z07_CommentsActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals(order.getArea() + "", rate.getStringExtra("id"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void memberCardPaysWhileTheBalanceLasts() throws Exception {
		MemberTest.member();
		Household order = OrdersTest.order();
		pay(order, "600", 0);
		until(() -> dialog().equals("[支付结果][会员卡余额不足][完成]"));
		Z22_PaymentOrderActivit pay = pay(order, "120.5", 0);
		until(() -> dialog().equals("[支付结果][支付成功，会员卡余额429.50元][完成]"));
		assertNull(DataManager.getInstance().getContact());
		assertEquals("429.50", balance());
		tap(R.id.right_button);
		assertEquals(order.getArea() + "", shadowOf(pay).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void amountAndModeAreRequired() throws Exception {
		OrdersTest.login();
		Household order = OrdersTest.order();
		pay(order, " ", 0);
		assertEquals(context.getString(R.string.msg_amount_not_null), ShadowToast.getTextOfLatestToast());
		pay(order, "80", -1);
		assertEquals(context.getString(R.string.msg_pay_mode_not_choice), ShadowToast.getTextOfLatestToast());
		DataManager.getInstance().setHousehold(null);
		Z22_PaymentOrderActivit none = Robolectric.buildActivity(Z22_PaymentOrderActivit.class).setup().get();
		assertTrue(none.isFinishing());
		assertEquals(context.getString(R.string.bg_mt_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidAlipayLeavesTheOrderDue() throws Exception {
		OrdersTest.login();
		Household order = OrdersTest.order();
		Z22_PaymentOrderActivit pay = pay(order, "80", 1);
		until(() -> dialog().equals("[提示][已取消支付][确定]"));
		tap(R.id.right_button);
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(pay.isFinishing());
		assertFalse(finished(order));
	}

	@Test
	public void aResultSignedByAnotherKeyIsNotTakenAsPaid() throws Exception {
		OrdersTest.login();
		Household order = OrdersTest.order();
		KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
		keys.initialize(1024);
		a_2.setPaid(Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded()));
		Z22_PaymentOrderActivit pay = pay(order, "80", 1);
		until(() -> "支付结果验签失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(finished(order));
	}
}
