package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravoza.library.view.FloatView;
import com.bravoza.library.view.MessageItem;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.ApiTestBase;
import com.raldelio.housekeeping.api.HousekeepingApi;
import com.raldelio.housekeeping.model.Category;
import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.ui.BANDS.HousekeepingService;
import com.raldelio.housekeeping.util.DataManager;
import com.raldelio.housekeeping.util.PrefsStore;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The background service's push poll, the system messages, the badges and the floating order button. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final DataManager data = DataManager.getInstance();
	private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

	@BeforeClass
	public static void startServer() throws Exception {
		ApiTestBase.startServer();
	}

	@Before
	public void forgetUser() {
		data.saveUser(context, null);
		data.clearData();
		new PrefsStore(context).saveEdition();
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	/** Runs the service until its first poll (3 s after it starts) has posted its notifications. */
	private void poll() throws Exception {
		ServiceController<HousekeepingService> service = Robolectric.buildService(HousekeepingService.class).create();
		await(() -> shadowOf(notifications).getNotification(20140825) != null);
		service.destroy();
		// The poll's thread ends with it.
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("SyncThread")));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private FloatView floatButton() {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(WindowManager.class))).getViews()) {
			if (view instanceof FloatView) {
				return (FloatView) view;
			}
		}
		return null;
	}

	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void pollNotifiesAndTellsTheOpenScreens() throws Exception {
		HomeTest.account(context);
		new HousekeepingApi().submitOrder(context, data.getUserId(context), "洪山区珞喻路1号", "21", null, "2030-01-05 9:00:00", "");
		Z01_AboutTheNavigationActivity home = StartTest.start(false);
		data.setDeviceBound(context, false);
		poll();
		assertTrue(data.isDeviceBound(context));
		assertEquals("您有1条新消息", shadowOf(notifications).getNotification(20140825).tickerText);
		assertTrue(shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> "五一期间钟点工服务照常预约".equals(n.tickerText)));
		HomeTest.idle();
		// The notice shows as a system message; the new order dots the floating order button.
		Dialog message = ShadowDialog.getLatestDialog();
		assertEquals("\n五一期间钟点工服务照常预约\n", text(message, R.id.dialog_message));
		assertEquals(1, floatButton().getChildCount());
		assertEquals(View.GONE, home.findViewById(R.id.header_notice_dot).getVisibility());
		message.findViewById(R.id.left_button).performClick();
		HomeTest.idle();
		assertFalse(message.isShowing());
		assertEquals(0, data.getMessageCount(9));
		// Seen, the notifications go.
		await(() -> shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void anOrderGoneToTheHistoryDotsTheMenuNotTheFloatButton() throws Exception {
		HomeTest.account(context);
		HousekeepingApi api = new HousekeepingApi();
		String uid = data.getUserId(context);
		api.submitOrder(context, uid, "洪山区珞喻路1号", "21", null, "2030-01-05 9:00:00", "");
		int oid = ((Household) ((List<MessageItem>) api.getOrderList(context, uid, 1).obj).get(0).getData()).getArea();
		api.cancelOrder(context, uid, oid + "");
		Z01_AboutTheNavigationActivity home = StartTest.start(false);
		poll();
		assertEquals("您有1条订单提醒", shadowOf(notifications).getNotification(20140825).tickerText);
		HomeTest.idle();
		assertEquals(0, floatButton().getChildCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.header_notice_dot).getVisibility());
		assertEquals(View.VISIBLE, home.sideDrawer.findViewById(R.id.order_notice).getVisibility());
	}

	private static Category notice(String text) {
		Category notice = new Category();
		notice.setId((int) (Math.random() * 1e6));
		notice.setCount(1);
		notice.setMessage(text);
		Category category = new Category();
		category.setId(9);
		category.setCount(1);
		category.addChild(notice);
		return category;
	}

	@Test
	public void systemMessagesOfTwoPollsAddUpAndStepUntilReported() throws Exception {
		ActivityController<Z09_AboutUsActivity> about = Robolectric.buildActivity(Z09_AboutUsActivity.class).setup();
		data.saveCategories(Arrays.asList(notice("一")));
		data.saveCategories(Arrays.asList(notice("二")));
		assertEquals(2, data.getMessageCount(9));
		data.sendAction(context, 3);
		HomeTest.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("\n二\n", text(dialog, R.id.dialog_message));
		assertEquals(context.getString(R.string.previous), text(dialog, R.id.right_button));
		dialog.findViewById(R.id.right_button).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("\n一\n", text(dialog, R.id.dialog_message));
		assertEquals(context.getString(R.string.next), text(dialog, R.id.left_button));
		dialog.findViewById(R.id.right_button).performClick();
		HomeTest.idle();
		assertFalse(dialog.isShowing());
		assertEquals(0, data.getMessageCount(9));
		about.pause().resume();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void floatButtonWhileLoggedInKeepsItsPlaceAndOpensCurrentOrders() throws Exception {
		ActivityController<Z01_AboutTheNavigationActivity> home = Robolectric.buildActivity(Z01_AboutTheNavigationActivity.class).setup();
		assertEquals(null, floatButton());
		home.pause();
		HomeTest.account(context);
		home.resume();
		FloatView button = floatButton();
		WindowManager.LayoutParams place = button.getMywmParams();
		int x = place.x;
		touch(button, MotionEvent.ACTION_DOWN, 200, 300);
		touch(button, MotionEvent.ACTION_MOVE, 100, 250);
		touch(button, MotionEvent.ACTION_UP, 100, 250);
		PrefsStore prefs = new PrefsStore(context);
		assertNotEquals(x, prefs.getWindowX());
		home.pause().resume();
		assertEquals(prefs.getWindowX(), floatButton().getMywmParams().x);
		assertEquals(prefs.getWindowY(), floatButton().getMywmParams().y);
		touch(floatButton(), MotionEvent.ACTION_DOWN, 10, 10);
		touch(floatButton(), MotionEvent.ACTION_UP, 10, 10);
		Intent orders = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Z06_OrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("1", orders.getStringExtra("isCur"));
	}
}
