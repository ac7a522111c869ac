/*
 * Home screen with a left slide-out menu, a banner pager and a one-time city lookup. initViews
 * builds the drawer and wires the header buttons. refreshHome runs on every resume and new intent:
 * it starts locating while the city is unknown, checks for updates, sets up the banner and
 * refreshes the menu. refreshMenu fills the drawer with the logged-in user's data and listeners
 * and does nothing when a login is still needed. Back closes the drawer or, pressed twice within 2
 * s, exits the app.
 */
package com.raldelio.housekeeping.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.util.ToastUtil;
import com.bravoza.library.view.SimpleSideDrawer;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.BannerController;
import com.raldelio.housekeeping.model.ImageItem;

public class Z01_AboutTheNavigationActivity extends BaseActivity implements
		AMapLocationListener {
	SimpleSideDrawer sideDrawer;
	private View leftMenuView;
	private View menuButton;
	/**
	 * Non-null only between startLocating and stopLocating.
	 */
	private LocationManagerProxy locationManager = null;
	/**
	 * Null until the first location that carries a city arrives; while it is null, every refresh
	 * asks for location again.
	 */
	private String city;
	private BannerController bannerController;
	/**
	 * Time of the last Back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_z01_about_the_navigation);
		setHeaderTitleRes(R.string.remind_life);

		// initViews must run here, before onResume calls refreshHome, which uses the drawer, menu
		// view and banner controller that initViews creates.
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		refreshHome();
	}

	@Override
	protected void onResume() {
		super.onResume();

		refreshHome();
	}

	@Override
	protected void onDestroy() {
		stopLocating();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These are the codes handleMenuAction handles. The action runs only if the user no longer
		// needs to log in, so a cancelled login leaves nothing to do.
		if (((requestCode == 21) || (requestCode == 22)
				|| (requestCode == 16) || (requestCode == 23))
				&& (!dataManager.needsLogin(activity))) {
			handleMenuAction(requestCode);
		}
		// 105 is the request code openPlaceOrder uses, and -1 is RESULT_OK; the returned "data"
		// extra becomes the dialog text.
		if ((requestCode == 105) && (resultCode == -1))
			dialog = MyDialog.getMessageDialog(activity, dialog, Integer.valueOf(R.string.dialog_title_send), data.getStringExtra("data"), null, null, Integer.valueOf(R.string.dialog_pressbutton), null, null,
					null, Boolean.valueOf(false));
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// Only a Back key-down reaches the else branches; every other event, Menu presses
		// included, goes to the default dispatch.
		if (((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_MENU))
				|| ((event.getAction() != KeyEvent.ACTION_DOWN) || (event.getKeyCode() != KeyEvent.KEYCODE_BACK))) {
			result = super.dispatchKeyEvent(event);
		} else if (!this.sideDrawer.isClosed()) {
			if (!this.sideDrawer.isCloseMotion())
				this.sideDrawer.closeSide();
		} else {
			// Double-press exit, e.g. with lastBackPressTime 0, a press at 10000 ms shows the
			// toast and records 10000. Another press at 11500 ms is 1500 ms later and exits. A
			// press at 12500 ms instead would only show the toast again.
			long currentBackPressTime = System.currentTimeMillis();
			if (currentBackPressTime - this.lastBackPressTime > 2000L) {
				ToastUtil.show(activity, R.string.alert_alert_twice_exit);
				this.lastBackPressTime = currentBackPressTime;
			} else {
				this.dataManager.exitApp(activity, true);
			}
			// Every Back key-down handled here returns false instead of going to the default
			// dispatch.
			result = false;
		}
		return result;
	}

	@Override
	protected void handleBackAction(Context context, int what) {
		super.handleBackAction(context, what);
		// 3 only rebuilds the menu; 5 shows the connection notice; 4 hides it and refreshes the
		// menu.
		switch (what) {
		case 3:
			refreshMenu();
			return;
		case 5:
			updateNoticeView(false);
			break;
		case 4:
			updateNoticeView(true);
		}
	}

	@Override
	protected void onConnectionChanged(Context context, boolean isConn) {
		super.onConnectionChanged(context, isConn);
		updateNoticeView(isConn);
	}

	/**
	 * 21 toggles the drawer, 22 and 23 open the order form with that code, and 16 opens the
	 * scanner; any other value does nothing.
	 */
	void handleMenuAction(int what) {
		switch (what) {
		case 21:
			this.sideDrawer.toggleLeftDrawer();
			break;
		case 22:
			openPlaceOrder(22);
			break;
		case 23:
			openPlaceOrder(23);
			break;
		case 16:
			startActivity(new Intent(this.activity, Z16_CaptureActivity.class));
		}
	}

	/**
	 * Offline, it shows the notice and makes it clickable through WifiSettingsClickListener;
	 * online, it refreshes the menu and hides the notice.
	 */
	private void updateNoticeView(boolean isConnected) {
		View button = findViewById(R.id.wifi_notice);
		if (!isConnected) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new WifiSettingsClickListener(this));
		} else {
			refreshMenu();
			button.setVisibility(View.GONE);
		}
	}

	private void openPlaceOrder(int requestCode) {
		Intent intent = new Intent(activity, Z05_PlaceOrderActivity.class);
		// The request code is passed as a string under the key "tyep", and the result comes back
		// to onActivityResult as request 105.
		intent.putExtra("tyep", requestCode + "");
		startActivityForResult(intent, 105);
	}

	private void initViews() {
		this.bannerController = new BannerController();
		this.sideDrawer = new SimpleSideDrawer(activity);
		this.menuButton = findViewById(R.id.left_menu_button);
		this.menuButton.setVisibility(View.VISIBLE);
		((ImageButton) this.menuButton).setImageResource(R.drawable.navigation_menu_button);
		this.leftMenuView = this.sideDrawer
				.setLeftBehindContentView(R.layout.activity_z0_left_menu);

		// Header buttons get their listeners once here; refreshMenu attaches the drawer's own
		// listeners later.
		this.menuButton.setOnClickListener(new LoginGuardClickListener(this));

		findViewById(R.id.user_login_button).setOnClickListener(
				new SecondLoginGuardClickListener(this));

		findViewById(R.id.header_right_button).setOnClickListener(
				new LoginRequiredRequest23Listener(this));
		setImageNavButton(new LoginRequiredRequest16Listener(this),
				R.drawable.barcode_white);
	}

	private void refreshHome() {
		startLocating();
		// Runs on every resume, so the update check and the banner setup repeat each time the
		// screen returns.
		this.dataManager.checkUpdate(activity);
		this.bannerController.setup(activity,
				(ViewPager) findViewById(R.id.home_viewpager),
				(LinearLayout) findViewById(R.id.home_points),
				(RelativeLayout) findViewById(R.id.home_layout));

		refreshMenu();
	}

	private void refreshMenu() {
		// A user who still needs to log in gets no drawer listeners or user data; listeners
		// attached on an earlier call stay in place.
		if (!this.dataManager.needsLogin(activity)) {
			this.leftMenuView.findViewById(R.id.image_bg).setOnClickListener(new OpenUserMaterialListener(this));
			this.leftMenuView.findViewById(R.id.address_relay).setOnClickListener(new OpenAddressListener(this));
			this.leftMenuView.findViewById(R.id.order_relay).setOnClickListener(new OpenOrderListener(this));
			this.leftMenuView.findViewById(R.id.setting_relay).setOnClickListener(new OpenAboutUsListener(this));
			this.leftMenuView.findViewById(R.id.app_intro_relay).setOnClickListener(new IssueClickListener(this));
			this.leftMenuView.findViewById(R.id.app_share_relay).setOnClickListener(new MarketClickListener(this));
			this.leftMenuView.findViewById(R.id.feed_back_relay).setOnClickListener(new ShareHomepageClickListener(this));
			this.leftMenuView.findViewById(R.id.app_exit_relay).setOnClickListener(new LogoutPromptClickListener(this));
			this.leftMenuView.findViewById(R.id.exit_button).setOnClickListener(new ChangePasswordClickListener(this));

			ImageView headerView = (ImageView) this.leftMenuView
					.findViewById(R.id.header);
			TextView titleView = (TextView) this.leftMenuView
					.findViewById(R.id.title);
			TextView subTitleView = (TextView) this.leftMenuView
			.findViewById(R.id.sub_title);
			ImageItem imageItem = this.dataManager.getUser(activity);
			titleView.setText(imageItem.getNickName());
			subTitleView.setText(imageItem.getUserName());

			imageItem.bindImage(headerView, Integer.valueOf(R.drawable.image_default_avatar));

			ImageView levelView = (ImageView) this.leftMenuView.findViewById(R.id.user_level);

			// Gender 0 selects the address_user_level image, and any other value selects
			// order_user_level.
			if (imageItem.getGender() == 0)
				levelView.setImageResource(R.drawable.address_user_level);
			else
				levelView.setImageResource(R.drawable.order_user_level);
			View dataNoticeView = this.leftMenuView.findViewById(R.id.order_notice);
			View messageNoticeView = findViewById(R.id.header_notice_dot);
			// A positive count of type 2 turns on both the drawer dot and the header dot and
			// cancels pending notifications; otherwise both dots are hidden.
			if (this.dataManager.getMessageCount(2) > 0) {
				dataNoticeView.setVisibility(View.VISIBLE);
				messageNoticeView.setVisibility(View.VISIBLE);
				this.dataManager.cancelNotifications(activity);
			} else {
				dataNoticeView.setVisibility(View.GONE);
				messageNoticeView.setVisibility(View.GONE);
			}
			this.leftMenuView.findViewById(R.id.integral_relay).setOnClickListener(
					new MemberCenterClickListener(this));

			TextView messageView = (TextView) this.leftMenuView.findViewById(R.id.message_view);
			// The contact name is shown only when getContact returns an object; otherwise the view
			// is removed from the layout.
			if (this.dataManager.getContact() != null) {
				messageView.setVisibility(View.VISIBLE);
				messageView.setText(this.dataManager.getContact().getName());
			} else {
				messageView.setVisibility(View.GONE);
			}
		}
	}

	private void startLocating() {
		// Requests are made only while the city is unknown; once onLocationChanged sets it, later
		// refreshes skip locating.
		if (this.city == null) {
			this.locationManager = LocationManagerProxy.getInstance(this);
			// Updates come from the "lbs" provider with a 2000 ms interval and a 10 m distance,
			// and LocationTimeoutRunnable is posted to run after 120000 ms (2 minutes).
			this.locationManager.requestLocationUpdates("lbs", 2000L, 10.0F,
					this);
			new Handler().postDelayed(new LocationTimeoutRunnable(this),
					120000L);
		}
	}

	final void stopLocating() {
		// After the first call the proxy is null, so further calls only reassign null.
		if (this.locationManager != null) {
			this.locationManager.removeUpdates(this);
			this.locationManager.destory();
		}
		this.locationManager = null;
	}

	/**
	 * These callbacks are empty; only the AMapLocation overload below acts.
	 */
	public void onLocationChanged(Location location) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}

	public void onLocationChanged(AMapLocation amapLocation) {
		// Locations without a city are ignored, and updates keep coming.
		if (amapLocation != null && amapLocation.getCity() != null) {
			this.dataManager.setLocation(amapLocation);
			// replace removes every "市" character, e.g. "X市" is shown as "X".
			this.city = amapLocation.getCity().replace("市", "");
			TextView cityTextView = (TextView) this.leftMenuView
					.findViewById(R.id.header_theme_city);
			cityTextView.setText(this.city);
			// Once a usable city is set, updates stop, and startLocating skips new lookups for the
			// rest of this activity instance.
			stopLocating();
		}
	}
}
