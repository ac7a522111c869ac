package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.DataManager;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The home screen: banner, login-guarded buttons, Back twice, the no-network bar and the city. */
public class HomeTest extends UiTestBase {

	@Test
	public void bannerTurnsAndGuardedButtonsAskForLoginFirst() throws Exception {
		Z01_AboutTheNavigationActivity home = start(false);
		ViewPager banner = home.findViewById(R.id.home_viewpager);
		int page = banner.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(page + 1, banner.getCurrentItem());
		// A home screen that is gone turns its banner no more.
		ViewPager gone = Robolectric.buildActivity(Z01_AboutTheNavigationActivity.class).setup().destroy().get().findViewById(R.id.home_viewpager);
		int last = gone.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(last, gone.getCurrentItem());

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
		saved("123456");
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
		assertEquals("订单提交成功", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)));
	}

	@Test
	public void noNetworkBarOpensWifiSettingsAndHidesWhenNetworkReturns() throws Exception {
		Z01_AboutTheNavigationActivity home = start(false);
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
		Z01_AboutTheNavigationActivity home = start(false);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.59);
		fix.setLongitude(114.30);
		shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(fix);
		idle();
		assertEquals("武汉", text(home.sideDrawer.findViewById(R.id.header_theme_city)));
		assertEquals(30.59, DataManager.getInstance().getLocation().getLatitude(), 0.001);
	}

	@Test
	@SuppressWarnings("removal")
	public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
		Z01_AboutTheNavigationActivity home = start(false);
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
		// In time: every screen closes, then the process ends (refused here, so the tests go on).
		CountDownLatch exit = new CountDownLatch(1);
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exit.countDown();
				// The thread asking ends quietly (to CrashHandler, a crash ends the run).
				Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
				});
				throw new SecurityException();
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
