/*
 * Tests the aunt list, her details and booking against the test server. book seeds orders with a
 * chosen aunt and day, paying and rating them only when a level is given. tab checks a sort button
 * and fetches the child activity the list hosts under that button's id. details builds the details
 * screen and waits until one of its two bottom buttons shows. The tests check the three sort
 * orders, the day strip and time picker, the fully-booked toast, the no-location retry and the
 * change-or-cancel dialog for a chosen aunt.
 */
package com.raldelio.housekeeping.ui;

import static com.raldelio.housekeeping.ui.PlaceOrderTest.day;
import static com.raldelio.housekeeping.ui.PlaceOrderTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravoza.library.widget.WheelView;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.model.ServiceItem;
import com.raldelio.housekeeping.util.DataManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Aunts, from the order screen: the list's three sorts, details with booked days, booking her, all ratings. */
public class AuntTest extends UiTestBase {

	/** An order of the user with that aunt on that day; rated with the level when level > 0. */
	private void book(String uid, String guid, String day, int level) {
		// The order is fetched back after submitting because payOrder needs its unit and
		// evaluateOrder its area.
		api.submitOrder(context, uid, "江汉路1号", "1", guid, day + " 9:00:00", "");
		Household order = orders(uid, 1).get(0);
		// With level 0 the order stays unpaid and unrated, so it books her day without adding a
		// rating.
		if (level > 0) {
			api.payOrder(context, order.getUnit(), "0", 2, uid);
			api.evaluateOrder(context, uid, order.getArea() + "", level, "很满意", "");
		}
	}

	private static Z19_ListViewActivity tab(Z19_AuntListActivity list, int button) throws Exception {
		((RadioButton) list.findViewById(button)).setChecked(true);
		// Each tab is a separate activity keyed by the string form of its button id. Waiting for
		// seven rows means the tab's load has filled the list before it is returned.
		Z19_ListViewActivity tab = (Z19_ListViewActivity) list.getLocalActivityManager().getActivity(String.valueOf(button));
		await(() -> tab.listView.getCount() == 7);
		return tab;
	}

	/**
	 * Reads the adapter item at a list position, so positions line up with getChildAt on the same
	 * list.
	 */
	private static ServiceItem aunt(Z19_ListViewActivity tab, int position) {
		return (ServiceItem) tab.listView.getAdapter().getItem(position);
	}

	private Z20_AuntDetailsActivity details(Intent intent) throws Exception {
		Z20_AuntDetailsActivity details = Robolectric.buildActivity(Z20_AuntDetailsActivity.class, intent).setup().get();
		// Either bottom button becoming visible marks the load as done; which one shows depends on
		// the extras passed in.
		await(() -> details.findViewById(R.id.aunt_details_bt_left).getVisibility() == View.VISIBLE
				|| details.findViewById(R.id.aunt_details_bt_right).getVisibility() == View.VISIBLE);
		return details;
	}

	/** The details screen as a row of the list opens it for a new order. */
	private Z20_AuntDetailsActivity details(String bid) throws Exception {
		// Status 0 with is true are the extras for a new order. The quick-order test instead
		// passes the intent that the list itself started.
		return details(new Intent(context, Z20_AuntDetailsActivity.class).putExtra("bid", bid).putExtra("status", 0).putExtra("is", true));
	}

	@Test
	public void threeSortsDetailsAndAllRatings() throws Exception {
		// Sets a position so that the 距离 tab has a point to measure distances from.
		PlaceOrderTest.locate(context, 30.59, 114.30);
		Z01_AboutTheNavigationActivity home = home();
		// Eleven rated orders with aunt 105, on days 10 to 20, give her ratings for the details
		// and ratings screens to list.
		for (int i = 10; i < 21; i++) {
			book(uid(), "105", "2031-01-" + i, 100);
		}
		Z05_PlaceOrderActivity order = PlaceOrderTest.open(home, R.id.header_right_button);
		order.findViewById(R.id.empty_aunt_view).performClick();
		Z19_AuntListActivity list = open(Z19_AuntListActivity.class, started(Z19_AuntListActivity.class));
		// 评分: best rated first; 经验: most years first; 距离: nearest first, with the distance shown.
		Z19_ListViewActivity byScore = tab(list, R.id.listviewbutton1);
		// Each adjacent pair among positions 1 to 5 must not rise in sort value, so the score tab
		// is in descending order.
		for (int i = 2; i < 6; i++) {
			assertTrue(aunt(byScore, i - 1).getSort() >= aunt(byScore, i).getSort());
		}
		Z19_ListViewActivity byYears = tab(list, R.id.listviewbutton2);
		assertEquals("李桂兰 刘春华 王秀英 张红梅 陈玉珍", aunt(byYears, 1).getIcon() + " " + aunt(byYears, 2).getIcon() + " "
				+ aunt(byYears, 3).getIcon() + " " + aunt(byYears, 4).getIcon() + " " + aunt(byYears, 5).getIcon());
		Z19_ListViewActivity near = tab(list, R.id.listviewbutton3);
		// The distance tab's row carries a fourth field, the distance, which the years tab's row
		// does not have.
		assertEquals("[王秀英][45][1001][0.6km]", texts(near.listView.getChildAt(1)));
		assertEquals("[李桂兰][50][1002]", texts(byYears.listView.getChildAt(1)));

		row(byScore.listView, "陈玉珍").findViewById(R.id.container).performClick();
		Z20_AuntDetailsActivity details = details(started(Z20_AuntDetailsActivity.class));
		await(() -> details.findViewById(R.id.aunt_details_tv_more).getVisibility() == View.VISIBLE);
		print(details);
		String profile = texts(details.findViewById(R.id.lay_base_empty));
		assertTrue(profile, profile.startsWith("[陈玉珍][女][3年][二级阿姨][1977-06-18][1005][湖南岳阳][47]"));
		// Only three ratings show inline; the rest are reached through aunt_details_tv_more.
		assertEquals(3, ((ViewGroup) details.findViewById(R.id.aunt_details_ratings)).getChildCount());

		details.findViewById(R.id.aunt_details_tv_more).performClick();
		Z20_ListViewActivity ratings = Robolectric.buildActivity(Z20_ListViewActivity.class, started(Z20_ListViewActivity.class)).setup().get();
		// Twelve rows come first. Clicking the footer loads more, up to fourteen, and then hides
		// the footer because nothing is left to load.
		await(() -> ratings.listView.getCount() == 12);
		print(ratings);
		ratings.findViewById(R.id.xlistview_footer_content).performClick();
		await(() -> ratings.listView.getCount() == 14);
		assertEquals(View.GONE, ratings.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	@Test
	public void bookedDaysGreyedAndLeftOutOfTheTimeOffered() throws Exception {
		home();
		// Aunt 104 is booked, unrated, two days ahead, so that day shows as booked in her strip.
		book(uid(), "104", day(2, "yyyy-MM-dd"), 0);
		Z20_AuntDetailsActivity details = details("4");
		TextView free = details.findViewById(R.id.aunt_details_1), booked = details.findViewById(R.id.aunt_details_2);
		// Day 1 stays in the normal text colour as free, while day 2 turns orange as booked and
		// shows only its day of month.
		assertEquals(context.getColor(R.color.text_black_deep), free.getCurrentTextColor());
		assertEquals(context.getColor(R.color.orange), booked.getCurrentTextColor());
		assertEquals(day(2, "dd"), booked.getText().toString());

		details.findViewById(R.id.aunt_details_bt_right).performClick();
		View picker = details.popupWindow.getContentView();
		WheelView days = picker.findViewById(R.id.wheel_date_country), hours = picker.findViewById(R.id.wheel_date_province);
		WheelView minutes = picker.findViewById(R.id.wheel_date_city);
		// Each wheel is set past its end and clamps to its last entry. Five free days give index
		// 4, hours 8 to 18 give index 10, and at 18 o'clock only minute 0 exists, hence "4 10 0".
		days.setCurrentItem(9);
		hours.setCurrentItem(19);
		minutes.setCurrentItem(1);
		assertEquals("5 free days, 8..18 o'clock, 18 o'clock on the hour only", "4 10 0",
				days.getCurrentItem() + " " + hours.getCurrentItem() + " " + minutes.getCurrentItem());
		// Picks day index 1, hour index 0 and minute index 1. Because the booked day is left out,
		// day index 1 is three days ahead. Hour 0 is 8 o'clock and minute 1 is 30, which gives the
		// "8:30:00" checked below.
		PlaceOrderTest.pick(picker, R.id.wheel_date_bt_confirm,
				new int[] { R.id.wheel_date_country, R.id.wheel_date_province, R.id.wheel_date_city }, 1, 0, 1);
		// The choice handed back to the order: the day after the booked one.
		ServiceItem chosen = DataManager.getInstance().getSelectedItem();
		// The aunt's id comes back in the category name, and the chosen time comes back in the
		// title and subtitle.
		assertEquals("104", chosen.getCategoryName());
		assertEquals(day(3, "yyyy-MM-dd") + " 8:30:00", chosen.getTitle());
		assertTrue(chosen.getSubtitle(), chosen.getSubtitle().endsWith(day(3, "MM月dd日") + "8时30分"));
		assertTrue(details.isFinishing());

		// Aunt 105 booked on each of the next six days has no free day left, so her right button
		// shows a toast instead of opening the picker.
		for (int i = 1; i <= 6; i++) {
			book(uid(), "105", day(i, "yyyy-MM-dd"), 0);
		}
		details("5").findViewById(R.id.aunt_details_bt_right).performClick();
		assertEquals("该阿姨近6天已约满，请选择其他阿姨", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noPositionRetryThenQuickOrderAuntWithoutTimeChangedOrCleared() throws Exception {
		// Without a location, the list can only reach its retry message once locating gives up.
		DataManager.getInstance().setLocation(null);
		Z05_PlaceOrderActivity order = PlaceOrderTest.open(home(), R.id.user_login_button);
		order.findViewById(R.id.empty_aunt_view).performClick();
		Intent intent = started(Z19_AuntListActivity.class);
		// A quick order passes status 1 to the list, the same value the last check expects when
		// the list reopens.
		assertEquals(1, intent.getIntExtra("status", 0));
		Z19_AuntListActivity list = Robolectric.buildActivity(Z19_AuntListActivity.class, intent).setup().get();
		Z19_ListViewActivity tab = (Z19_ListViewActivity) list.getLocalActivityManager().getActivity(String.valueOf(R.id.listviewbutton1));
		// Idles the main looper for two minutes so the pending locating gives up and the failure
		// text appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertEquals("定位失败，点击重试", text(tab.findViewById(R.id.tv_base_error_msg)));
		// Once a position is set, tapping the error text reloads the tab.
		PlaceOrderTest.locate(tab, 30.59, 114.30);
		tab.findViewById(R.id.tv_base_error_msg).performClick();
		await(() -> tab.listView.getCount() == 7);

		// A quick order takes her without a time.
		row(tab.listView, "李桂兰").findViewById(R.id.container).performClick();
		Z20_AuntDetailsActivity details = details(started(Z20_AuntDetailsActivity.class));
		// With status 1 the faster button is hidden and the right button only confirms her, since
		// no time is picked.
		assertEquals(View.GONE, details.findViewById(R.id.aunt_details_faster).getVisibility());
		assertEquals("确认选择", text(details.findViewById(R.id.aunt_details_bt_right)));
		details.findViewById(R.id.aunt_details_bt_right).performClick();
		idle();
		// Confirming also closes the list and puts her card on the order screen.
		assertTrue(list.isFinishing());
		assertTrue(texts(order.findViewById(R.id.pet_view)).contains("[李桂兰]"));

		// Her card opens her details to change or cancel: 重新选择 clears her, 取消订单 also reopens the list.
		order.findViewById(R.id.pet_view).performClick();
		intent = shadowOf(order).getNextStartedActivityForResult().intent;
		// Two screens are built from the same intent so each dialog choice runs on its own screen.
		Z20_AuntDetailsActivity change = details(intent), cancel = details(intent);
		assertEquals("更换阿姨", text(change.findViewById(R.id.aunt_details_bt_left)));
		change.findViewById(R.id.aunt_details_bt_left).performClick();
		assertEquals("[提示][重新选择阿姨，还是取消订单？][重新选择][取消订单]", dialog());
		// 重新选择 clears her, so the empty-aunt placeholder shows again.
		tap(R.id.left_button);
		idle();
		assertEquals(View.VISIBLE, order.findViewById(R.id.empty_aunt_view).getVisibility());
		cancel.findViewById(R.id.aunt_details_bt_left).performClick();
		// 取消订单 reopens the list, again with status 1.
		tap(R.id.right_button);
		assertEquals(1, started(Z19_AuntListActivity.class).getIntExtra("status", 0));
	}
}
