package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.bravoza.library.view.FloatView;
import com.raldelio.housekeeping.api.ApiTestBase;
import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.ui.BANDS.HousekeepingService;
import com.raldelio.housekeeping.util.DataManager;
import com.raldelio.housekeeping.util.PrefsStore;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The screens' tests: the backend replacement and accounts of ApiTestBase, and ways to drive and read the screens. */
public abstract class UiTestBase extends ApiTestBase {

	final PrefsStore prefs = new PrefsStore(context);

	/**
	 * Forgets what DataManager keeps (it outlives a test; the preferences don't). Robolectric's
	 * ActivityThread can't launch the aunt list's embedded tabs while the SDK-sandbox flag is on. The scan
	 * beep plays like any short sound.
	 */
	@Before
	public void forget() {
		DataManager data = DataManager.getInstance();
		data.saveUser(context, null);
		data.clearData();
		data.setContact(null);
		data.setSelectedItem(null);
		data.clearSelection();
		data.updateInfo = null;
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until an activity has been started; returns its intent. */
	static Intent next(Activity activity) throws Exception {
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The next started activity of that class, skipping others. */
	static Intent started(Class<? extends Activity> type) throws Exception {
		Intent intent;
		do {
			intent = next(Robolectric.buildActivity(Activity.class).get());
		} while (!intent.getComponent().getClassName().equals(type.getName()));
		return intent;
	}

	/** Creates the screen the intent names, as Android would, and prints it. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return print(Robolectric.buildActivity(type, intent).setup().get());
	}

	/** Starts the app from its launcher (a later start: the edition seen) and follows it home, printing each screen. */
	Z01_AboutTheNavigationActivity start(boolean guide) throws Exception {
		if (!guide) {
			prefs.saveEdition();
		}
		Activity access = print(Robolectric.buildActivity(Z00_Access.class).setup().get());
		Intent intent = next(access);
		assertEquals(HousekeepingService.class.getName(), shadowOf(access).getNextStartedService().getComponent().getClassName());
		if (guide) {
			Z00_ViewPagerDemoActivity pages = open(Z00_ViewPagerDemoActivity.class, intent);
			await(() -> pages.viewPager != null);
			assertEquals(3, pages.viewPager.getAdapter().getCount());
			// A tap on the last page leaves the guide after its 1.5 s exit animation.
			pages.viewPager.setCurrentItem(2);
			((View) pages.pageViews.get(2)).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
			intent = next(pages);
		}
		return open(Z01_AboutTheNavigationActivity.class, intent);
	}

	/** Registers an account and saves it with pwd as the login screen does (registering logs it in here). */
	String saved(String pwd) {
		String mobile = newMobile();
		register(mobile, pwd);
		prefs.saveLoginUser(mobile);
		prefs.saveValue(mobile, pwd);
		return mobile;
	}

	/** Starts the app to home with a new saved account, logged in. */
	Z01_AboutTheNavigationActivity home() throws Exception {
		saved("123456");
		return start(false);
	}

	String uid() {
		return DataManager.getInstance().getUserId(context);
	}

	/** Places an order for the logged-in user; returns it as the current list shows it. */
	Household order() {
		return submit(uid(), "江汉路1号");
	}

	static <T extends Activity> T print(T activity) {
		System.out.println(activity.getClass().getSimpleName() + ":" + texts(activity.findViewById(android.R.id.content)).replace("[", " ["));
		return activity;
	}

	/** The texts a view and its children show, each in brackets. */
	static String texts(View view) {
		String texts = "";
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts = "[" + ((TextView) view).getText() + "]";
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				texts += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return texts;
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The texts of the latest dialog. */
	static String dialog() {
		return ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Taps a button of the latest dialog. */
	static void tap(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	/** The floating order button, when it shows. */
	static FloatView floatButton() {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(
				RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews()) {
			if (view instanceof FloatView) {
				return (FloatView) view;
			}
		}
		return null;
	}

	/** Whether some thread runs code of a class whose name starts with prefix. */
	static boolean running(String prefix) {
		return Thread.getAllStackTraces().values().stream().anyMatch(frames -> Arrays.stream(frames).anyMatch(f -> f.getClassName().startsWith(prefix)));
	}

	static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}
}
