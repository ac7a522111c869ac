/*
 * Drives the order payment screen under Robolectric against the test server, covering payment
 * reached from a scanned code, member-card payment against the card balance, the required-field
 * checks, a cancelled Alipay payment and a payment result signed with an unrelated key. The
 * helpers prepare and read back state around each test: member() leaves a registered user with a
 * recharged card, pay() stores the order in DataManager before building the screen so the screen
 * reads it at setup, and finished() and balance() ask the server afterwards what the payment
 * changed.
 */
package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.android.app.sdk.a_2;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.Contact;
import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.util.DataManager;

import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Pay an order (Z22) by member card or Alipay, then rate it. */
public class PayTest extends UiTestBase {

	/** Whether the server has the order finished (in the history list). */
	private boolean finished(Household order) {
		// Orders are matched by getArea, the value the rating screen later receives as its id
		// extra; this is false when no order in that list matches.
		return orders(uid(), 0).stream().anyMatch(done -> done.getArea() == order.getArea());
	}

	/** The balance of the logged-in user's member card, as the server tells it. */
	private String balance() {
		// Asked of the server on each call rather than read from DataManager, whose contact is
		// null after a member-card payment.
		return ((Contact) api.getMemberInfo(context, uid()).obj).getMoney();
	}

	/** A logged-in user with a paid 500 recharge (50 back): 550.00 on the card. */
	private void member() throws Exception {
		register();
		// With the server's key set, the recharge's payment ends in the success dialog awaited
		// below; without it, as unpaidAlipayLeavesTheOrderDue shows, the Alipay step ends
		// cancelled.
		a_2.setPaid(server.alipayPrivateKey());
		Z21_FasterFasterActivity faster = MemberTest.recharge(new Intent().putExtra("ctMoney", "500"));
		await(() -> dialog().equals("[提示][支付成功][确定]"));
		tap(R.id.right_button);
		assertTrue(faster.isFinishing());
		// Reset so that later payments in the same test do not use this key.
		a_2.setPaid(null);
	}

	/** Opens the payment screen for the order, as the scanned order's dialog does. */
	private Z22_PaymentOrderActivit pay(Household order, String amount, int mode) {
		// Must come before the build: the screen reads the order while it is set up, and with none
		// it finishes at once.
		DataManager.getInstance().setHousehold(order);
		Z22_PaymentOrderActivit pay = Robolectric.buildActivity(Z22_PaymentOrderActivit.class).setup().get();
		pay.amountEdit.setText(amount);
		// Mode 0 taps pay_order_type2 (the member card in these tests), any positive mode taps
		// pay_order_type1 (Alipay), and a negative mode taps neither, leaving the mode unchosen.
		if (mode >= 0)
			pay.findViewById(mode == 0 ? R.id.pay_order_type2 : R.id.pay_order_type1).performClick();
		// Submit is tapped in every case, so the required-field toasts come from this click.
		pay.findViewById(R.id.pay_order_type2_submit).performClick();
		return pay;
	}

	@Test
	public void scannedOrderPaidByAlipayThenRated() throws Exception {
		Z01_AboutTheNavigationActivity home = home();
		Household order = order();
		Z16_CaptureActivity scan = ScanTest.scan(home, order.getUnit());
		await(() -> dialog().startsWith("[支付订单]"));
		// The left button of the scanned order's dialog leads to paying online here, while
		// ScanTest's right button settles on site instead.
		tap(R.id.left_button);
		assertTrue(scan.isFinishing());
		Z22_PaymentOrderActivit pay = open(Z22_PaymentOrderActivit.class, next(scan));
		// The status line shows the scanned unit followed by a tab.
		assertEquals(order.getUnit() + "\t", text(pay.findViewById(R.id.pay_order_status)));

		a_2.setPaid(server.alipayPrivateKey());
		pay.amountEdit.setText("80");
		pay.findViewById(R.id.pay_order_type1).performClick();
		pay.findViewById(R.id.pay_order_type2_submit).performClick();
		await(() -> dialog().equals("[提示][支付成功][确定]"));
		// The server already counts the order finished while the success dialog is still open.
		assertTrue(finished(order));
		tap(R.id.right_button);
		Intent rate = shadowOf(pay).getNextStartedActivity();
		assertEquals(Z07_CommentsActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals(order.getArea() + "", rate.getStringExtra("id"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void memberCardPaysWhileTheBalanceLasts() throws Exception {
		member();
		Household order = order();
		// 600 is more than the 550.00 on the card, so it is refused; 120.5 then leaves 550.00 −
		// 120.50 = 429.50, shown with two decimals in the dialog and by the server.
		pay(order, "600", 0);
		await(() -> dialog().equals("[支付结果][会员卡余额不足][完成]"));
		Z22_PaymentOrderActivit pay = pay(order, "120.5", 0);
		await(() -> dialog().equals("[支付结果][支付成功，会员卡余额429.50元][完成]"));
		assertNull(DataManager.getInstance().getContact());
		assertEquals("429.50", balance());
		tap(R.id.right_button);
		assertEquals(order.getArea() + "", shadowOf(pay).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void amountAndModeAreRequired() throws Exception {
		register();
		Household order = order();
		// A single space counts as no amount.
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
		register();
		Household order = order();
		// No key is set, so the Alipay step ends cancelled: the screen stays open, starts no
		// rating screen and the order stays unfinished.
		Z22_PaymentOrderActivit pay = pay(order, "80", 1);
		await(() -> dialog().equals("[提示][已取消支付][确定]"));
		tap(R.id.right_button);
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(pay.isFinishing());
		assertFalse(finished(order));
	}

	@Test
	public void aResultSignedByAnotherKeyIsNotTakenAsPaid() throws Exception {
		register();
		Household order = order();
		// A fresh 1024-bit RSA key unrelated to the server's, passed as Base64 of its encoded
		// (PKCS#8) bytes, so the result carries a signature that fails the check.
		KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
		keys.initialize(1024);
		a_2.setPaid(Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded()));
		Z22_PaymentOrderActivit pay = pay(order, "80", 1);
		await(() -> "支付结果验签失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(finished(order));
	}
}
