/*
 * Launch screen that decides in onCreate whether saved credentials exist, then runs background
 * work through OnThreadStart with itself as the OnMutual callback. inPut fetches the app version
 * and logs in with the saved credentials only when they exist. outPut clears those credentials on
 * code 151585177 and then always moves on to either the guide pager or the main navigation screen.
 * startNextActivity also starts HousekeepingService and closes this screen.
 */
package com.raldelio.housekeeping.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.bravoza.library.listener.OnThreadStart;
import com.bravoza.library.listener.OnThreadStart.OnMutual;
import com.bravoza.library.service.methods.MethodsService;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.DataManager;
import com.raldelio.housekeeping.util.PrefsStore;
import com.raldelio.housekeeping.api.HousekeepingApi;
import com.raldelio.housekeeping.ui.BANDS.HousekeepingService;

public class Z00_Access extends Activity implements OnMutual {
	private OnThreadStart threadStarter = new OnThreadStart();
	/**
	 * True only when both the saved login user and the value stored under that user name are
	 * non-empty; it is computed once in onCreate, before the thread starts.
	 */
	private boolean loggedIn = false;
	private PrefsStore userPrefs;

	@Override
	public Message inPut() {
		new HousekeepingApi().getAppVersion(this);
		Message object = new Message();
		if (loggedIn) {
			object = new HousekeepingApi().login(this, userPrefs.getLoginUser(), userPrefs.getValue(userPrefs.getLoginUser()));
		}
		return object;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_z00_access);

		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");

		userPrefs = new PrefsStore(this);
		loggedIn = (!userPrefs.getLoginUser().equals("") && !userPrefs.getValue(userPrefs.getLoginUser()).equals(""));
		// Start type 1 is the value outPut checks before it wipes the credentials.
		threadStarter.getThreadStart(this, 1, this);
		DataManager.getInstance().cancelNotifications(this);
	}

	@Override
	protected void onDestroy() {
		threadStarter.setThread(true);
		super.onDestroy();
	}

	public void threadSleep() {
		MethodsService mService = new MethodsService();
		// Sleeps 200 ms only when the device is offline or no credentials are saved; otherwise it
		// returns at once.
		if ((!mService.IsHaveInternet(this)) || (!loggedIn))
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void outPut(Message msg) {
		switch (msg.what) {
		case 151585177:
			// ServerClient sets 151585177 for a rejected or unreadable reply. When auto-login was
			// attempted, the saved user is cleared and the stored password is blanked.
			if ((this.loggedIn) && (this.threadStarter.getStartType() == 1)) {
				DataManager.getInstance().saveUser(this, null);
				this.userPrefs.saveValue(this.userPrefs.getLoginUser(), "");
			}
			break;
		}
		// saveEdition runs before the guide pager opens; only this branch leads to the guide
		// pages.
		if (this.userPrefs.isEditionChanged()) {
			this.userPrefs.saveEdition();
			startNextActivity(Z00_ViewPagerDemoActivity.class);
		} else {
			startNextActivity(Z01_AboutTheNavigationActivity.class);
		}
	}

	public void showView() {
	}

	/**
	 * Starts the background service on every hand-off, then finishes so that Back does not return
	 * to the launch screen.
	 */
	private void startNextActivity(Class<?> targetActivity) {
		startService(new Intent(this, HousekeepingService.class));
		startActivity(new Intent(this, targetActivity));
		finish();
	}
}
