package com.raldelio.housekeeping.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.app.sdk.a_2;
import com.bravoza.library.listener.OnThreadStart;
import com.bravoza.library.view.MessageItem;
import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.model.ImageItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** Starts the backend replacement once; the tests talk to it through HousekeepingApi. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {

	static final int WIN = OnThreadStart.WIN;
	public static BackendServer server;
	private static long mobiles = 13800000000L;

	protected final Context context = RuntimeEnvironment.getApplication();
	protected final HousekeepingApi api = new HousekeepingApi();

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

	protected static String newMobile() {
		return String.valueOf(++mobiles);
	}

	/** Registers a new mobile with the code the server "sent"; returns the user's id. */
	protected String register(String mobile, String pwd) {
		assertEquals(WIN, api.getSmsCode(context, mobile).what);
		Message msg = api.register(context, mobile, pwd, server.smsCode(mobile));
		assertEquals(WIN, msg.what);
		return ((ImageItem) msg.obj).getId();
	}

	protected String register() {
		return register(newMobile(), "123456");
	}

	/** Submits an order with no chosen aunt and returns it as the current order list shows it. */
	protected Household submit(String uid, String address) {
		assertEquals(WIN, api.submitOrder(context, uid, address, "21", null, "2030-01-05 9:00:00", "").what);
		return orders(uid, 1).get(0);
	}

	@SuppressWarnings("unchecked")
	protected List<Household> orders(String uid, int isCur) {
		Message msg = api.getOrderList(context, uid, isCur);
		assertEquals(WIN, msg.what);
		List<Household> list = new ArrayList<Household>();
		for (MessageItem item : (List<MessageItem>) msg.obj) {
			list.add((Household) item.getData());
		}
		return list;
	}

	/** Runs the main looper, its clock included, until the condition holds (background work posts back to it). */
	protected static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertEquals(true, condition.call());
	}

	/** Only a test's own call sets the Alipay stand-in paid. */
	@After
	public void unpay() throws Exception {
		a_2.setPaid(null);
	}

	/**
	 * The app's background threads (requests, image loads, animations) post to the main looper, which
	 * Robolectric keeps for the next test: a result delivered while it sets that test up runs before its
	 * application exists (and fails it). So a test ends once they are done and the looper (its clock
	 * stopped) has delivered their work.
	 */
	@After
	public void settle() throws Exception {
		for (int i = 0; i < 500 && !settled(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("the app's work outlasts the test: " + busy(), settled());
	}

	/** No other thread is in the app's code nor has work queued. */
	private static boolean settled() {
		return busy().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
	}

	/**
	 * The other threads in the app's code, each with its stack. A thread the app has just started (one of this
	 * thread's group) shows no frames yet: it counts too, as it is about to run the app's code.
	 */
	private static String busy() {
		return Thread.getAllStackTraces().entrySet().stream().filter(thread -> thread.getKey() != Thread.currentThread()
				&& (thread.getValue().length == 0 && thread.getKey().getThreadGroup() == Thread.currentThread().getThreadGroup()
				|| Arrays.stream(thread.getValue()).anyMatch(f -> f.getClassName().matches("com\\.(raldelio|bravoza)\\..*"))))
				.map(thread -> thread.getKey().getName() + Arrays.toString(thread.getValue())).collect(Collectors.joining("; "));
	}
}
