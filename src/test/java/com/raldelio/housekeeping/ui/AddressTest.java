/*
 * Drives the saved-address screen against the test server. Two orders are submitted so that two
 * addresses exist, and the screen is reached from the side drawer. Edit mode shows a row's delete
 * button, and deleting shrinks the list and puts the 编辑 label back. With the server stopped, the
 * error layout appears, and tapping its message reloads the list.
 */
package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.raldelio.housekeeping.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** My addresses, from the home menu: the list orders saved, edit mode and delete, the no-network view. */
public class AddressTest extends UiTestBase {

	/**
	 * Looks the row up by its text each time it is called, so the button comes from the row
	 * currently shown for 江汉路1号.
	 */
	private static View delete(Z08_AddressActivity addresses) {
		return PlaceOrderTest.row(addresses.listView, "江汉路1号").findViewById(R.id.ui_page_address_item_button_delete);
	}

	@Test
	public void listEditDeleteAndRetryOffline() throws Exception {
		Z01_AboutTheNavigationActivity home = home();
		api.submitOrder(context, uid(), "江汉路1号", "1", null, "2031-02-05 9:00:00", "");
		api.submitOrder(context, uid(), "中南路2号", "1", null, "2031-02-06 9:00:00", "");
		home.sideDrawer.findViewById(R.id.address_relay).performClick();
		Intent intent = next(home);
		Z08_AddressActivity addresses = Robolectric.buildActivity(Z08_AddressActivity.class, intent).setup().get();
		// Both orders used different streets, which is why two rows are expected.
		await(() -> addresses.adapter.getCount() == 2);
		print(addresses);
		View edit = addresses.findViewById(R.id.btn_addressequipment_edit);
		assertEquals(View.GONE, delete(addresses).getVisibility());
		edit.performClick();
		idle();
		assertEquals("完成", text(edit));
		assertEquals(View.VISIBLE, delete(addresses).getVisibility());
		delete(addresses).performClick();
		// After the delete, the edit button must still be visible, since one address remains.
		await(() -> addresses.adapter.getCount() == 1 && edit.getVisibility() == View.VISIBLE);
		assertEquals("地址已删除", ShadowToast.getTextOfLatestToast());
		assertEquals("[中南路2号]", texts(addresses.listView.getChildAt(addresses.listView.getHeaderViewsCount())));
		assertEquals("编辑", text(edit));

		// The server is started again in finally, so a failed wait does not leave later tests
		// offline. The retry click comes only after the restart, so the reload can reach the
		// server.
		server.stop();
		Z08_AddressActivity offline;
		try {
			offline = Robolectric.buildActivity(Z08_AddressActivity.class, intent).setup().get();
			await(() -> offline.findViewById(R.id.lay_base_error).getVisibility() == View.VISIBLE);
			print(offline);
		} finally {
			server.start();
		}
		offline.findViewById(R.id.tv_base_error_msg).performClick();
		await(() -> offline.adapter.getCount() == 1);
	}
}
