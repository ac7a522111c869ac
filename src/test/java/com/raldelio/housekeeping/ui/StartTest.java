package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.ApiTestBase;
import com.raldelio.housekeeping.api.HousekeepingApi;
import com.raldelio.housekeeping.ui.BANDS.HousekeepingService;
import com.raldelio.housekeeping.util.DataManager;
import com.raldelio.housekeeping.util.PrefsStore;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The start job: Z00_Access, the guide on a first run, then home. Prints the texts each screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static long mobiles = 13900000000L;
	private final Context context = RuntimeEnvironment.getApplication();
	private final PrefsStore prefs = new PrefsStore(context);

	@BeforeClass
	public static void startServer() throws Exception {
		ApiTestBase.startServer();
	}

	@Before
	public void forgetUser() {
		// DataManager outlives a test; the preferences don't.
		DataManager.getInstance().saveUser(context, null);
	}

	/** Idles the main looper until the activity has started another one; returns that one's intent. */
	static Intent next(Activity activity) throws Exception {
		Intent intent = null;
		for (int i = 0; i < 200 && intent == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent == null) {
				Thread.sleep(50);
			}
		}
		return intent;
	}

	/** Starts the app from its launcher and follows it to the home screen, printing each screen. */
	static Z01_AboutTheNavigationActivity start(boolean guide) throws Exception {
		Activity access = print(Robolectric.buildActivity(Z00_Access.class).setup().get());
		Intent intent = next(access);
		assertEquals(HousekeepingService.class.getName(), shadowOf(access).getNextStartedService().getComponent().getClassName());
		if (guide) {
			assertEquals(Z00_ViewPagerDemoActivity.class.getName(), intent.getComponent().getClassName());
			Z00_ViewPagerDemoActivity pages = Robolectric.buildActivity(Z00_ViewPagerDemoActivity.class, intent).setup().get();
			for (int i = 0; i < 100 && pages.viewPager == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(3, pages.viewPager.getAdapter().getCount());
			print(pages);
			// A tap on the last page leaves the guide after its 1.5 s exit animation.
			pages.viewPager.setCurrentItem(2);
			((View) pages.pageViews.get(2)).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
			intent = next(pages);
		}
		assertEquals(Z01_AboutTheNavigationActivity.class.getName(), intent.getComponent().getClassName());
		return print(Robolectric.buildActivity(Z01_AboutTheNavigationActivity.class, intent).setup().get());
	}

	static <T extends Activity> T print(T activity) {
		StringBuilder texts = new StringBuilder(activity.getClass().getSimpleName() + ":");
		texts(activity.findViewById(android.R.id.content), texts);
		System.out.println(texts);
		return activity;
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * Registers an account and saves it with pwd as the register screen does; then the nickname
	 * changes on the server only, so that a later login shows it.
	 */
	private String saveAccount(String pwd) {
		String mobile = String.valueOf(++mobiles);
		HousekeepingApi api = new HousekeepingApi();
		api.getSmsCode(context, mobile);
		api.register(context, mobile, "123456", ApiTestBase.server.smsCode(mobile));
		prefs.saveLoginUser(mobile);
		prefs.saveValue(mobile, pwd);
		api.editUser(context, DataManager.getInstance().getUserId(context), null, null, "小王", null);
		return mobile;
	}

	@Test
	public void firstRunShowsGuideThenHome() throws Exception {
		Z01_AboutTheNavigationActivity home = start(true);
		assertEquals(context.getString(R.string.remind_life), ((TextView) home.findViewById(R.id.tv_header_title)).getText());
		assertFalse(prefs.isEditionChanged());
		// The banner shows its two built-in pages, one dot each.
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.home_points)).getChildCount());
	}

	@Test
	public void laterStartGoesStraightHome() throws Exception {
		prefs.saveEdition();
		start(false);
	}

	@Test
	public void savedAccountIsLoggedIn() throws Exception {
		prefs.saveEdition();
		saveAccount("123456");
		Z01_AboutTheNavigationActivity home = start(false);
		assertEquals("小王", ((TextView) home.sideDrawer.findViewById(R.id.title)).getText().toString());
		home.findViewById(R.id.left_menu_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(home.sideDrawer.isClosed());
	}

	@Test
	public void refusedAccountIsForgotten() throws Exception {
		prefs.saveEdition();
		String mobile = saveAccount("wrong1");
		start(false);
		assertTrue(DataManager.getInstance().needsLogin(context));
		assertEquals("", prefs.getValue(mobile));
	}

	@Test
	public void backendDownLeavesAppUsableWithNetworkNotice() throws Exception {
		prefs.saveEdition();
		String mobile = saveAccount("123456");
		ApiTestBase.server.stop();
		try {
			Z01_AboutTheNavigationActivity home = start(false);
			// Only a refusal forgets the saved account.
			assertEquals("123456", prefs.getValue(mobile));
			assertFalse(DataManager.getInstance().needsLogin(context));
			// The service's first poll fails, and home shows its network notice.
			ServiceController<HousekeepingService> service = Robolectric.buildService(HousekeepingService.class).create();
			View notice = home.findViewById(R.id.wifi_notice);
			for (int i = 0; i < 100 && notice.getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			service.destroy();
			print(home);
			assertEquals(View.VISIBLE, notice.getVisibility());
		} finally {
			ApiTestBase.server.start();
		}
	}
}
