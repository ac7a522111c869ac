/*
 * Exercises the order placement screen opened from home: the semicircle service-type menu, the
 * sub-item list, the time wheel popup, the two address screens, the preferred-aunt chooser, the
 * submit checks and the order the server stores. The static helpers are shared steps: open builds
 * the screen from the intent the home tap started and waits for its type to load, choose taps a
 * type icon and waits for typeId to change, pick sets three wheels and confirms, locate sets the
 * last known position, and day formats a date some days ahead to compare with stored booking
 * times. Each child screen started for a result is built from the recorded intent, and its result
 * code is passed back by hand with receiveResult. The submitted order is then read back from the
 * server with orders(uid(), 1).get(0).
 */
package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravoza.library.widget.WheelView;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.model.ServiceItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Placing an order from home: type, items, time, address, aunt, remark; the screen's checks. */
public class PlaceOrderTest extends UiTestBase {

	/** Taps a home button (预约服务 or 快速下单) and opens the order screen it starts. */
	static Z05_PlaceOrderActivity open(Z01_AboutTheNavigationActivity home, int button) throws Exception {
		home.findViewById(button).performClick();
		// started gives the intent the home click recorded, so the screen is built with that
		// intent's extras.
		Z05_PlaceOrderActivity order = Robolectric.buildActivity(Z05_PlaceOrderActivity.class, started(Z05_PlaceOrderActivity.class)).setup().get();
		// typeId stays null until the screen has loaded its service types; callers rely on it
		// being set.
		await(() -> order.typeId != null);
		return order;
	}

	/** Taps the semicircle menu's icon of a service type and waits until it has turned to the top. */
	static void choose(Z05_PlaceOrderActivity order, int index, String code) throws Exception {
		ViewGroup menu = order.findViewById(R.id.pet_icons_menu);
		// Child 0 of the menu is skipped; each later child is a group whose first view carries the
		// icon's index, as text, in its content description.
		for (int i = 1; i < menu.getChildCount(); i++) {
			ViewGroup group = (ViewGroup) menu.getChildAt(i);
			if (group.getChildCount() > 0 && String.valueOf(index).equals(group.getChildAt(0).getContentDescription())) {
				// A down then an up at (5, 5) inside the group is a tap; every matching group gets
				// one.
				touch(group, MotionEvent.ACTION_DOWN, 5, 5);
				touch(group, MotionEvent.ACTION_UP, 5, 5);
			}
		}
		// typeId takes the new code only once the menu has turned, so reading it earlier could
		// still give the old type.
		await(() -> code.equals(order.typeId));
	}

	/** The list row whose texts contain the text. */
	static View row(ListView list, String text) {
		// Only rows currently laid out as children are searched, not every adapter item; the error
		// lists every text found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not in " + texts(list));
	}

	/** Turns the three wheels of the open picker and confirms. */
	static void pick(View picker, int confirm, int[] wheels, int... items) {
		// Exactly three wheels are set, so wheels and items must each hold at least three entries.
		for (int i = 0; i < 3; i++) {
			((WheelView) picker.findViewById(wheels[i])).setCurrentItem(items[i]);
		}
		picker.findViewById(confirm).performClick();
		// Lets the confirm's follow-up work run so the screen shows the choice before the caller
		// checks it.
		idle();
	}

	/** The position the phone reports to the screen; its location stand-in hands it on. */
	static void locate(Context screen, double lat, double lng) {
		Location here = new Location("network");
		here.setLatitude(lat);
		here.setLongitude(lng);
		// Sets the network provider's last known location on the screen's LocationManager, so a
		// screen that reads it gets these coordinates.
		shadowOf(screen.getSystemService(LocationManager.class)).setLastKnownLocation("network", here);
	}

	static String day(int ahead, String pattern) {
		Calendar calendar = Calendar.getInstance();
		// Counts from today in the default zone; for example ahead 2 with "yyyy-MM-dd" gives the
		// day after tomorrow in the form the server stores booking dates.
		calendar.add(Calendar.DAY_OF_MONTH, ahead);
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	@Test
	public void newOrderWithAuntTimeAndTypedAddress() throws Exception {
		// Set before home is built so the order screen can read the position when it starts.
		locate(context, 30.59, 114.30);
		Z01_AboutTheNavigationActivity home = home();
		Z05_PlaceOrderActivity order = print(open(home, R.id.header_right_button));
		// The service-type menu's icon downloads end once they have handed on their images.
		await(() -> !running("com.bravoza.library.view.menu.Image$"));
		assertEquals("育儿嫂", text(order.findViewById(R.id.select_aunt)));

		// The preferred aunt, booked the day after tomorrow at 10:30.
		order.findViewById(R.id.empty_aunt_view).performClick();
		Z19_AuntListActivity aunts = open(Z19_AuntListActivity.class, started(Z19_AuntListActivity.class));
		((RadioButton) aunts.findViewById(R.id.listviewbutton3)).setChecked(true);
		// The nearby list runs as a tab activity keyed by the radio button's id written as a
		// string.
		Z19_ListViewActivity near = (Z19_ListViewActivity) aunts.getLocalActivityManager().getActivity(String.valueOf(R.id.listviewbutton3));
		// More than five rows must have loaded before searching for the aunt's row.
		await(() -> near.listView.getCount() > 5);
		row(near.listView, "王秀英").findViewById(R.id.container).performClick();
		Z20_AuntDetailsActivity details = open(Z20_AuntDetailsActivity.class, started(Z20_AuntDetailsActivity.class));
		await(() -> details.findViewById(R.id.aunt_details_bt_right).getVisibility() == View.VISIBLE);
		details.findViewById(R.id.aunt_details_bt_right).performClick();
		// Items 1, 2, 1 give the second day, third hour and second half-hour offered: the day
		// after tomorrow at 10:30, as the label and the stored day(2) 10:30:00 below show.
		pick(details.popupWindow.getContentView(), R.id.wheel_date_bt_confirm,
				new int[] { R.id.wheel_date_country, R.id.wheel_date_province, R.id.wheel_date_city }, 1, 2, 1);
		// Confirming the time closes both the details and the list screens.
		assertTrue(details.isFinishing() && aunts.isFinishing());
		String card = texts(order.findViewById(R.id.pet_view));
		assertTrue(card, card.contains("[王秀英][45][1001]"));
		assertEquals("后天10时30分", text(order.findViewById(R.id.order_time)));

		// The address, typed with input tips.
		order.findViewById(R.id.address_input).performClick();
		// The intent is kept because receiveResult needs it to return the address screen's result.
		Intent intent = shadowOf(order).getNextStartedActivityForResult().intent;
		Z15_AddressInputActivity input = open(Z15_AddressInputActivity.class, intent);
		input.addressInput.setText("江汉路");
		// Tips load asynchronously after typing, so the test waits for at least one.
		await(() -> input.addressAdapter.getCount() > 0);
		print(input);
		String tip = (String) input.addressAdapter.getItem(0);
		((ListView) input.findViewById(R.id.addressList)).getChildAt(0).performClick();
		input.findViewById(R.id.addressSubmit).performClick();
		// The result data is null, yet the address appears below, so the order screen does not
		// take the address from the result intent.
		shadowOf(order).receiveResult(intent, shadowOf(input).getResultCode(), null);
		assertEquals(tip, text(order.findViewById(R.id.address_view)));

		((TextView) order.findViewById(R.id.remark_input)).setText("带工具");
		print(order);
		order.findViewById(R.id.right_text_button).performClick();
		await(order::isFinishing);
		// Home receives the order screen's result and shows the success dialog with the order
		// number.
		shadowOf(home).receiveResult(order.getIntent(), shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
		assertTrue(dialog(), dialog().matches("\\[提示\\]\\[订单提交成功，订单号\\d+\\]\\[确定\\]"));

		// The server's newest order: getOwnerName holds the type, getOwnerId the booking time and
		// getExtraInfo the address, as the asserts compare them.
		Household sent = orders(uid(), 1).get(0);
		assertEquals("育儿嫂", sent.getOwnerName());
		assertEquals(day(2, "yyyy-MM-dd") + " 10:30:00", sent.getOwnerId());
		assertEquals(tip, sent.getExtraInfo());
		// The booking must also add a reminder due on the booked day to what getBonneDetail
		// returns for "1" and "0".
		assertTrue(((ServiceItem) api.getBonneDetail(context, "1", "0").obj).getReminders().stream().anyMatch(r -> r.isDueOn(day(2, "yyyy-MM-dd"))));
	}

	@Test
	public void quickOrderOfHourlyItemsAtASavedAddress() throws Exception {
		Z01_AboutTheNavigationActivity home = home();
		// An earlier order at this address gives the user exactly one saved address for the
		// address list below.
		api.submitOrder(context, uid(), "中南路2号", "1", null, "2031-01-05 9:00:00", "");
		Z05_PlaceOrderActivity order = open(home, R.id.user_login_button);
		// Menu index 1 is the type with code "2", which the server records as 钟点工.
		choose(order, 1, "2");
		print(order);
		// For this type the item row shows and the time row is hidden, which is why the order sent
		// below has an empty time.
		assertEquals(View.VISIBLE, order.findViewById(R.id.edit_layout).getVisibility());
		assertEquals(View.GONE, order.findViewById(R.id.refresh_layout).getVisibility());

		order.findViewById(R.id.sub_items_layout).performClick();
		Intent intent = shadowOf(order).getNextStartedActivityForResult().intent;
		Z13_CategoryActivity items = open(Z13_CategoryActivity.class, intent);
		items.findViewById(R.id.right_text_button).performClick();
		// Submitting with no item checked is refused with a toast.
		assertEquals("请至少选择一项服务", ShadowToast.getTextOfLatestToast());
		ListView list = items.findViewById(R.id.list);
		// Rows 0 and 2 are checked; the order screen then lists their names in list order.
		list.getChildAt(0).findViewById(R.id.container).performClick();
		list.getChildAt(2).findViewById(R.id.container).performClick();
		items.findViewById(R.id.right_text_button).performClick();
		shadowOf(order).receiveResult(intent, shadowOf(items).getResultCode(), null);
		assertEquals("[日常保洁][做饭]", texts(order.findViewById(R.id.sub_items_layout)));

		order.findViewById(R.id.b06_layout).performClick();
		intent = shadowOf(order).getNextStartedActivityForResult().intent;
		Z08_AddressActivity addresses = Robolectric.buildActivity(Z08_AddressActivity.class, intent).setup().get();
		await(() -> addresses.adapter.getCount() == 1);
		print(addresses);
		// Opened to choose an address, the list hides its edit button; tapping the row's area view
		// selects it.
		assertEquals(View.GONE, addresses.findViewById(R.id.btn_addressequipment_edit).getVisibility());
		row(addresses.listView, "中南路2号").findViewById(R.id.ui_page_address_item_area_edit).performClick();
		shadowOf(order).receiveResult(intent, shadowOf(addresses).getResultCode(), null);
		assertEquals("中南路2号", text(order.findViewById(R.id.address_view)));

		order.findViewById(R.id.right_text_button).performClick();
		await(order::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
		Household sent = orders(uid(), 1).get(0);
		assertEquals("钟点工", sent.getOwnerName());
		assertEquals("", sent.getOwnerId());
		assertEquals("中南路2号", sent.getExtraInfo());
	}

	@Test
	public void timeWheelOffersSixDaysFrom8To18AndHalfHoursBut18() throws Exception {
		Z05_PlaceOrderActivity order = open(home(), R.id.header_right_button);
		int[] wheels = { R.id.wl_1, R.id.wl_2, R.id.wl_3 };
		order.findViewById(R.id.refresh_layout).performClick();
		View picker = order.popupWindow.getContentView();
		WheelView days = picker.findViewById(R.id.wl_1), hours = picker.findViewById(R.id.wl_2), minutes = picker.findViewById(R.id.wl_3);
		// Values past the end are clamped: day 9 becomes 5 (six days, indexes 0 to 5) and hour 19
		// becomes 10 (hours 8 to 18, indexes 0 to 10).
		days.setCurrentItem(9);
		hours.setCurrentItem(19);
		assertEquals(5, days.getCurrentItem());
		assertEquals(10, hours.getCurrentItem());
		// Items 0, 0, 1 give tomorrow at 8:30; the stored time has no leading zero on the hour.
		pick(picker, R.id.exitbtn_post, wheels, 0, 0, 1);
		assertEquals("明天8时30分", text(order.findViewById(R.id.order_time)));
		assertEquals(day(1, "yyyy-MM-dd") + " 8:30:00", order.bookStartTime);

		order.findViewById(R.id.refresh_layout).performClick();
		picker = order.popupWindow.getContentView();
		hours = picker.findViewById(R.id.wl_2);
		minutes = picker.findViewById(R.id.wl_3);
		// At hour index 10, which is 18:00, the minute wheel offers only :00, so item 1 falls back
		// to 0.
		hours.setCurrentItem(10);
		minutes.setCurrentItem(1);
		assertEquals(0, minutes.getCurrentItem());
		// Items 5, 10, 0 give six days ahead at 18:00; for that day the label shows month and day
		// rather than a named day.
		pick(picker, R.id.exitbtn_post, wheels, 5, 10, 0);
		assertTrue(text(order.findViewById(R.id.order_time)).endsWith(day(6, "MM月dd日") + "18时00分"));
		assertEquals(day(6, "yyyy-MM-dd") + " 18:00:00", order.bookStartTime);
	}

	@Test
	public void checksThenSubmitWithoutAuntOnceTheTypeNeedsNone() throws Exception {
		Z05_PlaceOrderActivity order = open(home(), R.id.header_right_button);
		View submit = order.findViewById(R.id.right_text_button);
		// The checks run in a fixed order: address first, then time, then the preferred aunt.
		submit.performClick();
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.address_input).performClick();
		Intent intent = shadowOf(order).getNextStartedActivityForResult().intent;
		Z15_AddressInputActivity input = open(Z15_AddressInputActivity.class, intent);
		// An empty address input is refused with its own toast before returning.
		input.findViewById(R.id.addressSubmit).performClick();
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		input.addressInput.setText("江汉路1号");
		input.findViewById(R.id.addressSubmit).performClick();
		shadowOf(order).receiveResult(intent, shadowOf(input).getResultCode(), null);
		submit.performClick();
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.refresh_layout).performClick();
		// Items 2, 1, 0 give three days ahead at 9:00, the time the server stores below.
		pick(order.popupWindow.getContentView(), R.id.exitbtn_post, new int[] { R.id.wl_1, R.id.wl_2, R.id.wl_3 }, 2, 1, 0);
		submit.performClick();
		assertEquals("请添加优选阿姨", ShadowToast.getTextOfLatestToast());

		// Switching to the type with code "2" drops the aunt requirement, so the same submit now
		// goes through.
		choose(order, 1, "2");
		submit.performClick();
		await(order::isFinishing);
		Household sent = orders(uid(), 1).get(0);
		assertEquals("钟点工", sent.getOwnerName());
		assertEquals(day(3, "yyyy-MM-dd") + " 9:00:00", sent.getOwnerId());
		assertTrue(sent.isOwnerNameMissing());
	}
}
