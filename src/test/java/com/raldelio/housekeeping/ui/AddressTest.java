package com.raldelio.housekeeping.ui;

import static com.raldelio.housekeeping.ui.PlaceOrderTest.api;
import static com.raldelio.housekeeping.ui.PlaceOrderTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.ApiTestBase;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My addresses, from the home menu: the list orders saved, edit mode and delete, the no-network view. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		ApiTestBase.startServer();
	}

	@Before
	public void forget() {
		PlaceOrderTest.reset();
	}

	private static View delete(Z08_AddressActivity addresses) {
		return PlaceOrderTest.row(addresses.listView, "江汉路1号").findViewById(R.id.ui_page_address_item_button_delete);
	}

	@Test
	public void listEditDeleteAndRetryOffline() throws Exception {
		Z01_AboutTheNavigationActivity home = PlaceOrderTest.home();
		api.submitOrder(context, OrdersTest.uid(), "江汉路1号", "1", null, "2031-02-05 9:00:00", "");
		api.submitOrder(context, OrdersTest.uid(), "中南路2号", "1", null, "2031-02-06 9:00:00", "");
		home.sideDrawer.findViewById(R.id.address_relay).performClick();
		Intent intent = StartTest.next(home);
		Z08_AddressActivity addresses = Robolectric.buildActivity(Z08_AddressActivity.class, intent).setup().get();
		until(() -> addresses.adapter.getCount() == 2);
		StartTest.print(addresses);
		View edit = addresses.findViewById(R.id.btn_addressequipment_edit);
		assertEquals(View.GONE, delete(addresses).getVisibility());
		edit.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("完成", PlaceOrderTest.text(addresses, R.id.btn_addressequipment_edit));
		assertEquals(View.VISIBLE, delete(addresses).getVisibility());
		delete(addresses).performClick();
		until(() -> addresses.adapter.getCount() == 1 && edit.getVisibility() == View.VISIBLE);
		assertEquals("地址已删除", ShadowToast.getTextOfLatestToast());
		assertEquals("[中南路2号]", OrdersTest.texts(addresses.listView.getChildAt(addresses.listView.getHeaderViewsCount())));
		assertEquals("编辑", PlaceOrderTest.text(addresses, R.id.btn_addressequipment_edit));

		ApiTestBase.server.stop();
		Z08_AddressActivity offline;
		try {
			offline = Robolectric.buildActivity(Z08_AddressActivity.class, intent).setup().get();
			until(() -> offline.findViewById(R.id.lay_base_error).getVisibility() == View.VISIBLE);
			StartTest.print(offline);
		} finally {
			ApiTestBase.server.start();
		}
		offline.findViewById(R.id.tv_base_error_msg).performClick();
		until(() -> offline.adapter.getCount() == 1);
	}
}
