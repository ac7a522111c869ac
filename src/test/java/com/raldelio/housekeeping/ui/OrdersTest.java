package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravoza.library.view.FloatView;
import com.bravoza.library.view.MessageItem;
import com.bravoza.library.view.SlideView;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.ApiTestBase;
import com.raldelio.housekeeping.api.HousekeepingApi;
import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.model.ImageItem;
import com.raldelio.housekeeping.util.DataManager;
import com.raldelio.housekeeping.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** My orders: current and history lists, cancel, delete, urge and rate an order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private static long mobiles = 13300000000L;
	static final HousekeepingApi api = new HousekeepingApi();
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		ApiTestBase.startServer();
	}

	@Before
	public void forgetUser() {
		DataManager.getInstance().saveUser(context, null);
	}

	/** Idles the main looper until the condition holds. */
	static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	/** Registers a new account; returns the user as the server answers. */
	private static ImageItem register() {
		Context context = RuntimeEnvironment.getApplication();
		String mobile = String.valueOf(++mobiles);
		api.getSmsCode(context, mobile);
		return (ImageItem) api.register(context, mobile, "123456", ApiTestBase.server.smsCode(mobile)).obj;
	}

	/** Registers and saves an account, then starts the app to home, logged in; returns home. */
	static Z01_AboutTheNavigationActivity home() throws Exception {
		PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
		String mobile = register().getLink();
		prefs.saveEdition();
		prefs.saveLoginUser(mobile);
		prefs.saveValue(mobile, "123456");
		return StartTest.start(false);
	}

	/** Registers an account and keeps it as the logged-in user, without starting the app. */
	static void login() {
		DataManager.getInstance().saveUser(RuntimeEnvironment.getApplication(), register());
	}

	static String uid() {
		return DataManager.getInstance().getUserId(RuntimeEnvironment.getApplication());
	}

	/** Places an order for the logged-in user; returns it as the current list shows it. */
	static Household order() {
		api.submitOrder(RuntimeEnvironment.getApplication(), uid(), "江汉路1号", "21", null, "2030-01-05 9:00:00", "");
		return (Household) ((MessageItem) ((List<?>) api.getOrderList(RuntimeEnvironment.getApplication(), uid(), 1).obj)
				.get(0)).getData();
	}

	/** The visible texts of a view, as StartTest prints them. */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append('[').append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	/** The texts of the latest dialog. */
	static String dialog() {
		return ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Taps a button of the latest dialog (left: confirm, right: cancel). */
	static void tap(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
	}

	private Z06_OrderActivity open(Intent intent, int rows) throws Exception {
		Z06_OrderActivity orders = Robolectric.buildActivity(Z06_OrderActivity.class, intent).setup().get();
		until(() -> orders.adapter.getCount() == rows && orders.listView.getChildCount() > rows);
		return orders;
	}

	private SlideView row(Z06_OrderActivity orders, int i) {
		return (SlideView) orders.listView.getChildAt(orders.listView.getHeaderViewsCount() + i);
	}

	@Test
	public void currentOrdersFromFloatButtonAndCancel() throws Exception {
		home();
		order();
		FloatView button = null;
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(WindowManager.class))).getViews())
			if (view instanceof FloatView)
				button = (FloatView) view;
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Z06_OrderActivity orders = open(intent, 1);
		StartTest.print(orders);
		String row = texts(row(orders, 0));
		assertTrue(row, row.contains("[日常保洁][2030-01-05 9:00:00][取消订单]"));

		row(orders, 0).findViewById(R.id.ui_main_item_order_list_item_button_delete).performClick();
		assertEquals("[提示][确定要取消该订单吗？][确定][取消]", dialog());
		tap(R.id.left_button);
		until(() -> orders.findViewById(R.id.lay_base_error).getVisibility() == View.VISIBLE);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals(context.getString(R.string.get_no_data_network_hint),
				((TextView) orders.findViewById(R.id.tv_base_error_msg)).getText().toString());
	}

	/** Slides a row open as a finger would; returns how far it opened. */
	private int slide(SlideView row) {
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 370, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 10, 0));
		return row.getScrollX();
	}

	@Test
	public void historyFromMenuDeleteUrgeAndRate() throws Exception {
		Z01_AboutTheNavigationActivity home = home();
		api.cancelOrder(context, uid(), order().getArea() + "");
		api.payOrder(context, order().getUnit(), "0", 2, uid());
		home.sideDrawer.findViewById(R.id.order_relay).performClick();
		Z06_OrderActivity orders = open(StartTest.next(home), 2);
		StartTest.print(orders);
		assertTrue(texts(row(orders, 0)).contains("[评价]"));
		assertTrue(texts(row(orders, 1)).contains("[已取消]"));

		// Urge the finished order: its row slides open on 催单 and 删除.
		assertEquals(row(orders, 0).findViewById(R.id.holder).getWidth(), slide(row(orders, 0)));
		row(orders, 0).findViewById(R.id.share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("催单", ((TextView) orders.popupWindow.getContentView().findViewById(R.id.text_dialog_label)).getText());

		// Delete the cancelled one: only 删除 is under its row.
		orders.popupWindow.dismiss();
		assertEquals(row(orders, 1).findViewById(R.id.delete).getWidth(), slide(row(orders, 1)));
		row(orders, 1).findViewById(R.id.delete).performClick();
		assertEquals("[提示][确定要删除该订单吗？][确定][取消]", dialog());
		tap(R.id.left_button);
		until(() -> orders.adapter.getCount() == 1);
		assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());

		// Rate the finished one.
		row(orders, 0).findViewById(R.id.ui_main_item_order_list_item_button_comment).performClick();
		Intent intent = shadowOf(orders).getNextStartedActivityForResult().intent;
		Z07_CommentsActivity comments = Robolectric.buildActivity(Z07_CommentsActivity.class, intent).setup().get();
		StartTest.print(comments);
		View stars = comments.ratingBar;
		stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 5, 0));
		assertEquals(4, (int) comments.ratingBar.getRating());
		((TextView) comments.findViewById(R.id.commentEdit)).setText("很干净");
		comments.findViewById(R.id.commitButton).performClick();
		until(comments::isFinishing);
		assertEquals("评价成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		shadowOf(orders).receiveResult(intent, Activity.RESULT_OK, null);
		until(() -> row(orders, 0) != null && texts(row(orders, 0)).contains("[已评价]"));
	}

	private static Intent list(String isCur) {
		return new Intent(RuntimeEnvironment.getApplication(), Z06_OrderActivity.class).putExtra("isCur", isCur);
	}

	@Test
	public void eachStatusShowsItsStateAndActions() throws Exception {
		login();
		Z06_OrderActivity orders = Robolectric.buildActivity(Z06_OrderActivity.class, list("1")).setup().get();
		String[] shown = { "[取消订单]", "[服务中]", "[已取消]", "[评价]", "[评价][已评价]" };
		List<MessageItem> items = new ArrayList<MessageItem>();
		for (int i = 0; i < shown.length; i++) {
			Household order = new Household();
			order.setStatus(Math.min(i, 3));
			order.setIsEva(i == 4 ? 1 : 0);
			order.setOrderNo("1");
			order.setBookStartTime("2030-01-05 9:00:00");
			order.setTypeName("日常保洁");
			items.add(new MessageItem());
			items.get(i).setData(order);
		}
		orders.adapter.setItems(items);
		for (int i = 0; i < shown.length; i++) {
			SlideView row = (SlideView) orders.adapter.getView(i, null, orders.listView);
			row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
			row.layout(0, 0, 480, row.getMeasuredHeight());
			assertEquals("[1\t][日常保洁][2030-01-05 9:00:00]" + shown[i] + (i < 3 ? "[删除]" : "[催单][删除]"),
					texts(row));
			assertEquals(i == 0, row.findViewById(R.id.ui_main_item_order_list_item_button_delete).getVisibility() == View.VISIBLE);
			assertEquals(i == 3, row.findViewById(R.id.ui_main_item_order_list_item_button_comment).getVisibility() == View.VISIBLE);
			assertEquals(i >= 2, slide(row) > 0);
		}
	}

	@Test
	public void pullReloadsDialogsCancelLeavesTheOrderAndRatingIsRefusedUntilComplete() throws Exception {
		login();
		order();
		Z06_OrderActivity orders = open(list("1"), 1);
		Household order = order();
		// Pull the list down to reload it.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			orders.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 30 : 600, 0));
		until(() -> orders.adapter.getCount() == 2 && orders.listView.getChildCount() > 2);
		row(orders, 0).findViewById(R.id.ui_main_item_order_list_item_button_delete).performClick();
		tap(R.id.right_button);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, ((List<?>) api.getOrderList(context, uid(), 1).obj).size());

		Z07_CommentsActivity comments = Robolectric.buildActivity(Z07_CommentsActivity.class,
				new Intent().putExtra("id", order.getArea() + "")).setup().get();
		comments.findViewById(R.id.commitButton).performClick();
		assertEquals(context.getString(R.string.btn_lifeservice_order_comment_cue), ShadowToast.getTextOfLatestToast());
		comments.ratingBar.setRating(5);
		((TextView) comments.findViewById(R.id.commentEdit)).setText("  ");
		comments.findViewById(R.id.commitButton).performClick();
		assertEquals(context.getString(R.string.edittext_lifeservice_order_comment_cue), ShadowToast.getTextOfLatestToast());
		((TextView) comments.findViewById(R.id.commentEdit)).setText("好");
		comments.findViewById(R.id.commitButton).performClick();
		until(() -> dialog().contains("订单完成后才能评价"));
		assertFalse(comments.isFinishing());
	}

	@Test
	public void unreadEventsDotTheirOrdersAndAFailedLoadCanBeRetried() throws Exception {
		login();
		api.bindDevice(context, "job9-device", uid());
		Household dotted = order();
		DataManager.getInstance().clearData();
		DataManager.getInstance().saveCategories((List<?>) api.getPushMessages(context, "job9-device", uid()).obj);
		order();
		ApiTestBase.server.stop();
		Z06_OrderActivity orders;
		try {
			orders = Robolectric.buildActivity(Z06_OrderActivity.class, list("1")).setup().get();
			until(() -> orders.findViewById(R.id.lay_base_error).isShown());
			assertEquals(context.getString(R.string.str_network_error),
					((TextView) orders.findViewById(R.id.tv_base_error_msg)).getText().toString());
		} finally {
			ApiTestBase.server.start();
		}
		orders.findViewById(R.id.tv_base_error_msg).performClick();
		until(() -> orders.adapter.getCount() == 2 && orders.listView.getChildCount() > 2);
		assertEquals(dotted.getArea(), ((Household) ((MessageItem) orders.adapter.getItem(1)).getData()).getArea());
		assertFalse(row(orders, 0).findViewById(R.id.ui_main_item_order_list_item_icon_reminder).isShown());
		assertTrue(row(orders, 1).findViewById(R.id.ui_main_item_order_list_item_icon_reminder).isShown());
	}
}
