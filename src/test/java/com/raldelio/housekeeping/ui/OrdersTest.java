/*
 * Tests the order list screen, in its current and history forms, against the test server. open
 * builds the screen and waits until both the adapter and the laid-out list hold the rows. row
 * skips the header views to reach order rows, and slide drags a row left to reveal its hidden
 * buttons. The tests cover cancel and delete with their confirm dialogs, urging, rating and the
 * buttons for each status. They also cover pull-to-reload, a refused stale cancel, the rating
 * rules, and unread dots with an offline retry. Each order() call makes another order.
 */
package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bravoza.library.view.MessageItem;
import com.bravoza.library.view.SlideView;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.util.DataManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders: current and history lists, cancel, delete, urge and rate an order. */
public class OrdersTest extends UiTestBase {

	private Z06_OrderActivity open(Intent intent, int rows) throws Exception {
		Z06_OrderActivity orders = Robolectric.buildActivity(Z06_OrderActivity.class, intent).setup().get();
		// The adapter may hold the rows before the list has made views for them, and row needs
		// those views. Header views count as children too, hence more children than rows.
		await(() -> orders.adapter.getCount() == rows && orders.listView.getChildCount() > rows);
		return print(orders);
	}

	private SlideView row(Z06_OrderActivity orders, int i) {
		// Adds the header count so index 0 is the first order row.
		return (SlideView) orders.listView.getChildAt(orders.listView.getHeaderViewsCount() + i);
	}

	@Test
	public void currentOrdersFromFloatButtonAndCancel() throws Exception {
		home();
		order();
		// A down and an up at the same point act as a tap; the float button starts the orders
		// screen through the application, so the intent is read from the application shadow.
		touch(floatButton(), MotionEvent.ACTION_DOWN, 10, 10);
		touch(floatButton(), MotionEvent.ACTION_UP, 10, 10);
		Z06_OrderActivity orders = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 1);
		String row = texts(row(orders, 0));
		assertTrue(row, row.contains("[日常保洁][2030-01-05 9:00:00][取消订单]"));

		row(orders, 0).findViewById(R.id.ui_main_item_order_list_item_button_delete).performClick();
		assertEquals("[提示][确定要取消该订单吗？][确定][取消]", dialog());
		tap(R.id.left_button);
		// Cancelling the only current order empties the list, which then shows the error layout
		// with the no-data hint.
		await(() -> orders.findViewById(R.id.lay_base_error).getVisibility() == View.VISIBLE);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals(context.getString(R.string.get_no_data_network_hint), text(orders.findViewById(R.id.tv_base_error_msg)));
	}

	/** Slides a row open as a finger would; returns how far it opened. */
	private int slide(SlideView row) {
		// Down at x 400, a short move to 370 to begin the drag, then a long move to 0 and a
		// release. The row should settle open by the width of its hidden buttons.
		touch(row, MotionEvent.ACTION_DOWN, 400, 10);
		touch(row, MotionEvent.ACTION_MOVE, 370, 10);
		touch(row, MotionEvent.ACTION_MOVE, 0, 10);
		touch(row, MotionEvent.ACTION_UP, 0, 10);
		return row.getScrollX();
	}

	@Test
	public void historyFromMenuDeleteUrgeAndRate() throws Exception {
		Z01_AboutTheNavigationActivity home = home();
		// One order is cancelled and another paid, so the history has a finished row to rate and a
		// cancelled row to delete.
		api.cancelOrder(context, uid(), order().getArea() + "");
		api.payOrder(context, order().getUnit(), "0", 2, uid());
		home.sideDrawer.findViewById(R.id.order_relay).performClick();
		Z06_OrderActivity orders = open(next(home), 2);
		assertTrue(texts(row(orders, 0)).contains("[评价]"));
		assertTrue(texts(row(orders, 1)).contains("[已取消]"));

		// Urge the finished order: its row slides open on 催单 and 删除.
		assertEquals(row(orders, 0).findViewById(R.id.holder).getWidth(), slide(row(orders, 0)));
		row(orders, 0).findViewById(R.id.share).performClick();
		idle();
		assertEquals("催单", text(orders.popupWindow.getContentView().findViewById(R.id.text_dialog_label)));

		// Delete the cancelled one: only 删除 is under its row.
		orders.popupWindow.dismiss();
		assertEquals(row(orders, 1).findViewById(R.id.delete).getWidth(), slide(row(orders, 1)));
		row(orders, 1).findViewById(R.id.delete).performClick();
		assertEquals("[提示][确定要删除该订单吗？][确定][取消]", dialog());
		tap(R.id.left_button);
		await(() -> orders.adapter.getCount() == 1);
		assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());

		// Rate the finished one.
		row(orders, 0).findViewById(R.id.ui_main_item_order_list_item_button_comment).performClick();
		Intent intent = shadowOf(orders).getNextStartedActivityForResult().intent;
		Z07_CommentsActivity comments = open(Z07_CommentsActivity.class, intent);
		// A touch at 70 percent of the bar's width lands on the fourth star.
		touch(comments.ratingBar, MotionEvent.ACTION_DOWN, comments.ratingBar.getWidth() * 0.7f, 5);
		assertEquals(4, (int) comments.ratingBar.getRating());
		((TextView) comments.findViewById(R.id.commentEdit)).setText("很干净");
		comments.findViewById(R.id.commitButton).performClick();
		await(comments::isFinishing);
		assertEquals("评价成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// The result is handed back by hand, and the row then reloads showing 已评价.
		shadowOf(orders).receiveResult(intent, Activity.RESULT_OK, null);
		await(() -> row(orders, 0) != null && texts(row(orders, 0)).contains("[已评价]"));
	}

	private static Intent list(String isCur) {
		return new Intent(RuntimeEnvironment.getApplication(), Z06_OrderActivity.class).putExtra("isCur", isCur);
	}

	@Test
	public void eachStatusShowsItsStateAndActions() throws Exception {
		register();
		Z06_OrderActivity orders = Robolectric.buildActivity(Z06_OrderActivity.class, list("1")).setup().get();
		// Status is min(i, 3): entries 0 to 3 are statuses 0 to 3, and entry 4 is status 3 already
		// rated. shown holds the text each entry adds.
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
			// Rows taken straight from the adapter are never attached, so they are measured at 480
			// pixels wide and laid out by hand to give slide widths to scroll by.
			row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
			row.layout(0, 0, 480, row.getMeasuredHeight());
			// Statuses 0 to 2 hide only 删除 under the row, while status 3 also hides 催单. Only
			// status 0 shows the cancel button, only unrated status 3 shows the comment button,
			// and only statuses 2 and above slide open.
			assertEquals("[1\t][日常保洁][2030-01-05 9:00:00]" + shown[i] + (i < 3 ? "[删除]" : "[催单][删除]"),
					texts(row));
			assertEquals(i == 0, row.findViewById(R.id.ui_main_item_order_list_item_button_delete).getVisibility() == View.VISIBLE);
			assertEquals(i == 3, row.findViewById(R.id.ui_main_item_order_list_item_button_comment).getVisibility() == View.VISIBLE);
			assertEquals(i >= 2, slide(row) > 0);
		}
	}

	@Test
	public void pullReloadsDialogsCancelLeavesTheOrderAndRatingIsRefusedUntilComplete() throws Exception {
		register();
		order();
		Z06_OrderActivity orders = open(list("1"), 1);
		Household order = order();
		// Pull the list down to reload it.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			touch(orders.listView, action, 100, action == MotionEvent.ACTION_DOWN ? 30 : 600);
		await(() -> orders.adapter.getCount() == 2 && orders.listView.getChildCount() > 2);
		row(orders, 0).findViewById(R.id.ui_main_item_order_list_item_button_delete).performClick();
		// The right button closes the cancel dialog without cancelling: both orders remain on the
		// server.
		tap(R.id.right_button);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, ((List<?>) api.getOrderList(context, uid(), 1).obj).size());
		// Settled meanwhile, the first order's stale row is refused; the progress dialog doesn't stay.
		api.payOrder(context, ((Household) ((MessageItem) orders.adapter.getItem(1)).getData()).getUnit(), "0", 2, uid());
		row(orders, 1).findViewById(R.id.ui_main_item_order_list_item_button_delete).performClick();
		tap(R.id.left_button);
		await(() -> dialog().contains("该订单已不能取消"));
		assertFalse(orders.dialog.isShowing());

		Z07_CommentsActivity comments = Robolectric.buildActivity(Z07_CommentsActivity.class,
				new Intent().putExtra("id", order.getArea() + "")).setup().get();
		// With no rating the commit is refused. With a rating and a blank comment it is refused
		// again. A real comment reaches the server, which refuses because the order is not
		// complete, so the screen stays open.
		comments.findViewById(R.id.commitButton).performClick();
		assertEquals(context.getString(R.string.btn_lifeservice_order_comment_cue), ShadowToast.getTextOfLatestToast());
		comments.ratingBar.setRating(5);
		((TextView) comments.findViewById(R.id.commentEdit)).setText("  ");
		comments.findViewById(R.id.commitButton).performClick();
		assertEquals(context.getString(R.string.edittext_lifeservice_order_comment_cue), ShadowToast.getTextOfLatestToast());
		((TextView) comments.findViewById(R.id.commentEdit)).setText("好");
		comments.findViewById(R.id.commitButton).performClick();
		await(() -> dialog().contains("订单完成后才能评价"));
		assertFalse(comments.isFinishing());
	}

	@Test
	public void unreadEventsDotTheirOrdersAndAFailedLoadCanBeRetried() throws Exception {
		register();
		// The first order's push messages are saved before the second order exists, so only the
		// first order's row gets the unread dot.
		api.bindDevice(context, "job9-device", uid());
		Household dotted = order();
		// Stored data is cleared first so the saved messages are the only ones present.
		DataManager.getInstance().clearData();
		DataManager.getInstance().saveCategories((List<?>) api.getPushMessages(context, "job9-device", uid()).obj);
		order();
		// With the server stopped, the first load fails and shows the network-error text. The
		// server is started again in finally, and the tap on that text retries.
		server.stop();
		Z06_OrderActivity orders;
		try {
			orders = Robolectric.buildActivity(Z06_OrderActivity.class, list("1")).setup().get();
			await(() -> orders.findViewById(R.id.lay_base_error).isShown());
			assertEquals(context.getString(R.string.str_network_error), text(orders.findViewById(R.id.tv_base_error_msg)));
		} finally {
			server.start();
		}
		orders.findViewById(R.id.tv_base_error_msg).performClick();
		await(() -> orders.adapter.getCount() == 2 && orders.listView.getChildCount() > 2);
		// The newer order is listed first, so the dotted order sits at index 1, and only its
		// reminder icon shows.
		assertEquals(dotted.getArea(), ((Household) ((MessageItem) orders.adapter.getItem(1)).getData()).getArea());
		assertFalse(row(orders, 0).findViewById(R.id.ui_main_item_order_list_item_icon_reminder).isShown());
		assertTrue(row(orders, 1).findViewById(R.id.ui_main_item_order_list_item_icon_reminder).isShown());
	}
}
