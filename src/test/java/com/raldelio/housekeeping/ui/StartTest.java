package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bravoza.library.listener.OnThreadStart;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.ui.BANDS.HousekeepingService;
import com.raldelio.housekeeping.util.DataManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The start job: Z00_Access, the guide on a first run, then home. Prints the texts each screen shows. */
public class StartTest extends UiTestBase {

	/** An account saved with pwd; then the nickname changes on the server only, so that a later login shows it. */
	private String saveAccount(String pwd) {
		String mobile = saved("123456");
		prefs.saveValue(mobile, pwd);
		api.editUser(context, uid(), null, null, "小王", null);
		return mobile;
	}

	@Test
	public void firstRunShowsGuideThenHome() throws Exception {
		Z01_AboutTheNavigationActivity home = start(true);
		assertEquals(context.getString(R.string.remind_life), text(home.findViewById(R.id.tv_header_title)));
		assertFalse(prefs.isEditionChanged());
		// The banner shows its two built-in pages, one dot each.
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.home_points)).getChildCount());
		// The guide's page builder and the requests' workers end once they have handed on their work.
		await(() -> !running(ImageLoadThread.class.getName()) && !running(OnThreadStart.class.getName() + "$"));
	}

	@Test
	public void laterStartGoesStraightHome() throws Exception {
		start(false);
	}

	@Test
	public void savedAccountIsLoggedIn() throws Exception {
		saveAccount("123456");
		Z01_AboutTheNavigationActivity home = start(false);
		assertEquals("小王", text(home.sideDrawer.findViewById(R.id.title)));
		home.findViewById(R.id.left_menu_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(home.sideDrawer.isClosed());
	}

	@Test
	public void refusedAccountIsForgotten() throws Exception {
		String mobile = saveAccount("wrong1");
		start(false);
		assertTrue(DataManager.getInstance().needsLogin(context));
		assertEquals("", prefs.getValue(mobile));
	}

	@Test
	public void backendDownLeavesAppUsableWithNetworkNotice() throws Exception {
		String mobile = saveAccount("123456");
		server.stop();
		try {
			Z01_AboutTheNavigationActivity home = start(false);
			// Only a refusal forgets the saved account.
			assertEquals("123456", prefs.getValue(mobile));
			assertFalse(DataManager.getInstance().needsLogin(context));
			// The service's first poll fails, and home shows its network notice.
			ServiceController<HousekeepingService> service = Robolectric.buildService(HousekeepingService.class).create();
			View notice = home.findViewById(R.id.wifi_notice);
			await(() -> notice.getVisibility() == View.VISIBLE);
			service.destroy();
			print(home);
			assertEquals(View.VISIBLE, notice.getVisibility());
		} finally {
			server.start();
		}
	}
}
