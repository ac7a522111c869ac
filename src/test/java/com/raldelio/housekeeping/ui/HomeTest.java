package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.ApiTestBase;
import com.raldelio.housekeeping.api.HousekeepingApi;
import com.raldelio.housekeeping.util.DataManager;
import com.raldelio.housekeeping.util.PrefsStore;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The home screen: banner, login-guarded buttons, Back twice, the no-network bar and the city. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static long mobiles = 13600000000L;
	private final Context context = RuntimeEnvironment.getApplication();
	private final PrefsStore prefs = new PrefsStore(context);

	@BeforeClass
	public static void startServer() throws Exception {
		ApiTestBase.startServer();
	}

	@Before
	public void forgetUser() {
		DataManager.getInstance().saveUser(context, null);
		prefs.saveEdition();
	}

	/** Registers an account on the server (which logs it in here) and saves it as the login screen does. */
	static String account(Context context) {
		String mobile = String.valueOf(++mobiles);
		PrefsStore prefs = new PrefsStore(context);
		HousekeepingApi api = new HousekeepingApi();
		api.getSmsCode(context, mobile);
		api.register(context, mobile, "123456", ApiTestBase.server.smsCode(mobile));
		prefs.saveLoginUser(mobile);
		prefs.saveValue(mobile, "123456");
		return mobile;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bannerTurnsAndGuardedButtonsAskForLoginFirst() throws Exception {
		Z01_AboutTheNavigationActivity home = StartTest.start(false);
		ViewPager banner = home.findViewById(R.id.home_viewpager);
		int page = banner.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(page + 1, banner.getCurrentItem());

		// Logged out, the scanner asks for a login first, and nothing follows a login given up.
		home.findViewById(R.id.right_image_button).performClick();
		IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(16, scan.requestCode);
		shadowOf(home).clearNextStartedActivities();
		shadowOf(home).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getNextStartedActivity());

		// Logged out, a new order first asks for a login, then goes on to the order screen.
		home.findViewById(R.id.header_right_button).performClick();
		IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Z02_UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(23, login.requestCode);
		account(context);
		shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
		IntentForResult order = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Z05_PlaceOrderActivity.class.getName(), order.intent.getComponent().getClassName());
		assertEquals("23", order.intent.getStringExtra("tyep"));
		assertEquals(105, order.requestCode);

		// Logged in, the buttons act at once: a quick order, the scanner.
		home.findViewById(R.id.user_login_button).performClick();
		assertEquals("22", shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("tyep"));
		home.findViewById(R.id.right_image_button).performClick();
		assertEquals(Z16_CaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The order screen returns the server's message.
		shadowOf(home).receiveResult(order.intent, Activity.RESULT_OK, new Intent().putExtra("data", "订单提交成功"));
		idle();
		assertEquals("订单提交成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
	}

	@Test
	public void noNetworkBarOpensWifiSettingsAndHidesWhenNetworkReturns() throws Exception {
		Z01_AboutTheNavigationActivity home = StartTest.start(false);
		View bar = home.findViewById(R.id.wifi_notice);
		ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		// Wi-Fi goes on a phone with a SIM card but mobile data off: the mobile network is known, not connected.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, State.DISCONNECTED));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.performClick();
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
		shadowOf(cm).setActiveNetworkInfo(wifi);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(View.GONE, bar.getVisibility());
	}

	/** Android's geocoder, which here places every position in Wuhan. */
	@Implements(Geocoder.class)
	public static class WuhanGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setLocality("武汉市");
			return Arrays.asList(address);
		}
	}

	@Test
	@Config(shadows = WuhanGeocoder.class)
	public void sideMenuShowsTheCityOfTheLocation() throws Exception {
		Z01_AboutTheNavigationActivity home = StartTest.start(false);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.59);
		fix.setLongitude(114.30);
		shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(fix);
		idle();
		assertEquals("武汉", ((TextView) home.sideDrawer.findViewById(R.id.header_theme_city)).getText().toString());
		assertEquals(30.59, DataManager.getInstance().getLocation().getLatitude(), 0.001);
	}

	@Test
	@SuppressWarnings("removal")
	public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
		Z01_AboutTheNavigationActivity home = StartTest.start(false);
		Activity about = Robolectric.buildActivity(Z09_AboutUsActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.dispatchKeyEvent(back);
		assertEquals(context.getString(R.string.alert_alert_twice_exit), ShadowToast.getTextOfLatestToast());
		// Too late for a second press: it asks again.
		Thread.sleep(2100);
		ShadowToast.reset();
		home.dispatchKeyEvent(back);
		assertEquals(context.getString(R.string.alert_alert_twice_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// In time: every screen closes, then the process ends (held here, so the tests go on).
		CountDownLatch exit = new CountDownLatch(1);
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exit.countDown();
				for (;;) {
					LockSupport.park();
				}
			}
		});
		try {
			home.dispatchKeyEvent(back);
			idle();
			assertTrue(home.isFinishing());
			assertTrue(about.isFinishing());
			assertTrue(exit.await(3, TimeUnit.SECONDS));
		} finally {
			System.setSecurityManager(null);
		}
	}
}
