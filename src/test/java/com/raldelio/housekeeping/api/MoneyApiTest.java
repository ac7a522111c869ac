package com.raldelio.housekeeping.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;

import com.alipay.android.app.sdk.a_2;
import com.raldelio.housekeeping.model.Announcement;
import com.raldelio.housekeeping.model.Complaint;
import com.raldelio.housekeeping.model.Contact;
import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.util.DataManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoneyApiTest extends ApiTestBase {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private String balance(String uid) {
		Message msg = api.getMemberInfo(context, uid);
		return msg.what == WIN ? ((Contact) msg.obj).getAddress() : (String) msg.obj;
	}

	/** A logged-in member with a 500 recharge (plus 50 back) paid through Alipay. */
	private String member() throws Exception {
		String mobile = newMobile();
		String uid = register(mobile, "123456");
		api.login(context, mobile, "123456");
		a_2.setPaid(server.alipayPrivateKey());
		DataManager.getInstance().pay(activity, null, "500");
		await(() -> balance(uid).equals("550.00"));
		return uid;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void rechargeByAlipayThenPayByCard() throws Exception {
		String uid = register();
		assertRefused("您还不是会员", api.getMemberInfo(context, uid));
		List<Announcement> plans = (List<Announcement>) api.getCardTypes(context, uid).obj;
		assertEquals("500", plans.get(0).getContent());
		assertEquals("50", plans.get(0).getPublisher());

		String member = member();
		Household order = submit(member, "汉阳区龙阳大道5号");
		assertRefused("会员卡余额不足", api.payOrder(context, order.getUnit(), "600", 0, member));
		assertEquals(WIN, api.payOrder(context, order.getUnit(), "120.5", 0, member).what);
		assertEquals("429.50", balance(member));
		assertEquals(3, orders(member, 0).get(0).getMemberCount());
		assertRefused("该订单已付款", api.payOrder(context, order.getUnit(), "1", 0, member));
	}

	@Test
	public void orderPaidByAlipayIsFinishedWhenAlipayReportsIt() throws Exception {
		String uid = member();
		Household order = submit(uid, "东西湖区金银湖6号");
		assertEquals(WIN, api.payOrder(context, order.getUnit(), "80", 1, uid).what);
		assertEquals(0, orders(uid, 1).get(0).getMemberCount());
		DataManager.getInstance().startPayment(activity, null, order.getArea() + "", "80", "家政001订单支付", order.getStatus());
		await(() -> orders(uid, 1).isEmpty());
		assertEquals(3, orders(uid, 0).get(0).getMemberCount());
	}

	@Test
	public void anUnsignedNoticeCreditsNothing() throws Exception {
		String mobile = newMobile();
		String uid = register(mobile, "123456");
		api.login(context, mobile, "123456");
		Message recharge = api.recharge(context, "500", uid);
		assertEquals(WIN, recharge.what);
		HttpURLConnection post = (HttpURLConnection) new URL(
				"http://www.pay-notify.example:8080/Ayi/alipay/notify_url_mobile.jsp").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(("out_trade_no=" + ((Complaint) recharge.obj).getStatus()
					+ "&total_fee=500&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
		}
		assertEquals("fail", new String(post.getInputStream().readAllBytes(), "UTF-8"));
		assertRefused("您还不是会员", api.getMemberInfo(context, uid));
		assertRefused("没有该充值金额的方案", api.recharge(context, "1", uid));
	}
}
