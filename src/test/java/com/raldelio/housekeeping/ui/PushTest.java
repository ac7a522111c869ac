/*
 * Checks what the background HousekeepingService's first poll does, which is binding the device
 * and posting a summary notification under one fixed id plus a notification per notice, and how
 * open screens react: the system-message dialog, the header and side-drawer dots and the floating
 * order button. Tests share the DataManager singleton and the NotificationManager and read them
 * again after each step. poll() creates the service, waits for the summary notification, then
 * destroys it and waits for its sync thread to stop so no poll carries into another test. The
 * message tests save categories into DataManager directly and step through the dialogs they open.
 */
package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bravoza.library.view.FloatView;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.Category;
import com.raldelio.housekeeping.ui.BANDS.HousekeepingService;
import com.raldelio.housekeeping.util.DataManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The background service's push poll, the system messages, the badges and the floating order button. */
public class PushTest extends UiTestBase {

	private final DataManager data = DataManager.getInstance();
	private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

	/** Runs the service until its first poll (3 s after it starts) has posted its notifications. */
	private void poll() throws Exception {
		ServiceController<HousekeepingService> service = Robolectric.buildService(HousekeepingService.class).create();
		// The summary notification under this fixed id marks the end of the poll's posting.
		await(() -> shadowOf(notifications).getNotification(20140825) != null);
		service.destroy();
		// The poll's thread ends with it.
		await(() -> !running(HousekeepingService.class.getPackage().getName() + ".SyncThread"));
	}

	@Test
	public void pollNotifiesAndTellsTheOpenScreens() throws Exception {
		saved("123456");
		submit(uid(), "洪山区珞喻路1号");
		Z01_AboutTheNavigationActivity home = start(false);
		// Marked unbound first so the assertion after the poll shows the poll bound it.
		data.setDeviceBound(context, false);
		poll();
		assertTrue(data.isDeviceBound(context));
		// A new current order counts as a new message, while a cancelled one, in the next test,
		// counts as an order reminder.
		assertEquals("您有1条新消息", shadowOf(notifications).getNotification(20140825).tickerText);
		assertTrue(shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> "五一期间钟点工服务照常预约".equals(n.tickerText)));
		idle();
		// The notice shows as a system message; the new order dots the floating order button.
		Dialog message = ShadowDialog.getLatestDialog();
		assertEquals("\n五一期间钟点工服务照常预约\n", text(message.findViewById(R.id.dialog_message)));
		// The single child on the float button is its dot, while the header dot stays hidden for a
		// current order.
		assertEquals(1, floatButton().getChildCount());
		assertEquals(View.GONE, home.findViewById(R.id.header_notice_dot).getVisibility());
		message.findViewById(R.id.left_button).performClick();
		idle();
		assertFalse(message.isShowing());
		// Closing the dialog clears the count of category 9, the system messages.
		assertEquals(0, data.getMessageCount(9));
		// Seen, the notifications go.
		await(() -> shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void anOrderGoneToTheHistoryDotsTheMenuNotTheFloatButton() throws Exception {
		saved("123456");
		// The order is submitted and cancelled at once, so the poll finds it already gone to the
		// history.
		api.cancelOrder(context, uid(), submit(uid(), "洪山区珞喻路1号").getArea() + "");
		Z01_AboutTheNavigationActivity home = start(false);
		poll();
		assertEquals("您有1条订单提醒", shadowOf(notifications).getNotification(20140825).tickerText);
		idle();
		assertEquals(0, floatButton().getChildCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.header_notice_dot).getVisibility());
		assertEquals(View.VISIBLE, home.sideDrawer.findViewById(R.id.order_notice).getVisibility());
	}

	private static Category notice(String text) {
		Category notice = new Category();
		// A random id below 1e6 makes two notices from separate calls distinct in all but rare
		// cases, so two saves add up.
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
		// Action 3 is sent; after idle the open screen shows the newest notice first.
		data.sendAction(context, 3);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("\n二\n", text(dialog.findViewById(R.id.dialog_message)));
		// With an older notice left, the right button steps back to it; on the last notice it
		// closes the dialog.
		assertEquals(context.getString(R.string.previous), text(dialog.findViewById(R.id.right_button)));
		dialog.findViewById(R.id.right_button).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("\n一\n", text(dialog.findViewById(R.id.dialog_message)));
		assertEquals(context.getString(R.string.next), text(dialog.findViewById(R.id.left_button)));
		dialog.findViewById(R.id.right_button).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(0, data.getMessageCount(9));
		// Once the messages are read, resuming the screen opens no dialog again.
		about.pause().resume();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void floatButtonWhileLoggedInKeepsItsPlaceAndOpensCurrentOrders() throws Exception {
		ActivityController<Z01_AboutTheNavigationActivity> home = Robolectric.buildActivity(Z01_AboutTheNavigationActivity.class).setup();
		assertEquals(null, floatButton());
		// Logging in while paused: the button appears only on resume.
		home.pause();
		saved("123456");
		home.resume();
		FloatView button = floatButton();
		WindowManager.LayoutParams place = button.getMywmParams();
		int x = place.x;
		// A drag from (200, 300) to (100, 250); the release starts the slide to the edge.
		touch(button, MotionEvent.ACTION_DOWN, 200, 300);
		touch(button, MotionEvent.ACTION_MOVE, 100, 250);
		touch(button, MotionEvent.ACTION_UP, 100, 250);
		// A new touch stops the slide to the edge that the release started.
		touch(button, MotionEvent.ACTION_DOWN, 100, 250);
		// y is read after the new down; had the slide kept running, place.y would change during
		// the 200 ms sleep.
		int y = place.y;
		Thread.sleep(200);
		idle();
		assertEquals(y, place.y);
		touch(button, MotionEvent.ACTION_UP, 100, 250);
		// The release saved the moved x to prefs, which a rebuilt button takes its place from.
		assertNotEquals(x, prefs.getWindowX());
		home.pause().resume();
		assertEquals(prefs.getWindowX(), floatButton().getMywmParams().x);
		assertEquals(prefs.getWindowY(), floatButton().getMywmParams().y);
		// A touch with no move counts as a tap and opens the current-order list from the
		// application context.
		touch(floatButton(), MotionEvent.ACTION_DOWN, 10, 10);
		touch(floatButton(), MotionEvent.ACTION_UP, 10, 10);
		Intent orders = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Z06_OrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("1", orders.getStringExtra("isCur"));
	}
}
