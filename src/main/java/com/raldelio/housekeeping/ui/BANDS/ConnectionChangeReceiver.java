/*
 * Handles connectivity broadcasts by asking ConnectivityManager for the current networks and
 * reporting a status code through the shared DataManager's sendAction.
 */
package com.raldelio.housekeeping.ui.BANDS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raldelio.housekeeping.util.DataManager;

/**
 * FUNCTION: 网络状态监听
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = manager.getActiveNetworkInfo(); // 获取网络哪个可用就用哪个
		// Consulted only when no active network is reported, as a second check before falling back
		// to status 5.
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// An active network, or else a connected mobile network, sets status 4; otherwise status 5.
		if (activeInfo != null) { // 这里不是NULL，而且激活状态，网络就真的可用么？有可能还是不可用
			DataManager.getInstance().sendAction(context, 4);
		} else {
			// A mobile NetworkInfo that exists but is not connected still leads to status 5.
			if (mobileInfo != null && mobileInfo.isConnected()) {
				DataManager.getInstance().sendAction(context, 4);
			} else {
				DataManager.getInstance().sendAction(context, 5);
			}
		}
	}
}
