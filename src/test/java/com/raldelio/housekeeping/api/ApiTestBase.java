package com.raldelio.housekeeping.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.bravoza.library.view.MessageItem;
import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.model.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** Starts the backend replacement once; the tests talk to it through HousekeepingApi. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {

	static final int WIN = 151585176;
	static final int FAIL = 151585177;
	public static BackendServer server;
	private static long mobiles = 13800000000L;

	final Context context = RuntimeEnvironment.getApplication();
	final HousekeepingApi api = new HousekeepingApi();

	@BeforeClass
	public static void startServer() throws Exception {
		// Each Robolectric sandbox (e.g. another graphics mode) loads its own copy of this class: the server
		// holding the ports is stopped, and this copy's own is started.
		Object current = System.getProperties().get(BackendServer.class.getName());
		if (server == null || current != server) {
			if (current != null) {
				current.getClass().getMethod("stop").invoke(current);
			}
			if (server == null) {
				server = new BackendServer("stubs/seed.json");
			}
			server.start();
			System.getProperties().put(BackendServer.class.getName(), server);
		}
	}

	static String newMobile() {
		return String.valueOf(++mobiles);
	}

	/** Registers a new mobile with the code the server "sent"; returns the user's id. */
	String register(String mobile, String pwd) {
		assertEquals(WIN, api.getSmsCode(context, mobile).what);
		Message msg = api.register(context, mobile, pwd, server.smsCode(mobile));
		assertEquals(WIN, msg.what);
		return ((ImageItem) msg.obj).getId();
	}

	String register() {
		return register(newMobile(), "123456");
	}

	/** Submits an order with no chosen aunt and returns it as the current order list shows it. */
	Household submit(String uid, String address) {
		assertEquals(WIN, api.submitOrder(context, uid, address, "21", null, "2030-01-05 9:00:00", "").what);
		return orders(uid, 1).get(0);
	}

	@SuppressWarnings("unchecked")
	List<Household> orders(String uid, int isCur) {
		Message msg = api.getOrderList(context, uid, isCur);
		assertEquals(WIN, msg.what);
		List<Household> list = new ArrayList<Household>();
		for (MessageItem item : (List<MessageItem>) msg.obj) {
			list.add((Household) item.getData());
		}
		return list;
	}

	static void assertRefused(String text, Message msg) {
		assertEquals(FAIL, msg.what);
		assertEquals(text, msg.obj);
	}

	/** Runs the main looper until the condition holds (background work posts back to it). */
	static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(true, condition.call());
	}
}
