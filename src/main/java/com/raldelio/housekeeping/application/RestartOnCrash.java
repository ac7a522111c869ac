/*
 * Crash callback that CrashApplication gives to CrashHandler. handleException writes the message
 * to the error log under the tag "NetworkingService". uncaughtException schedules Z00_Access to
 * open one second later through AlarmManager, sends DataManager action 1, and then ends the
 * process.
 */
package com.raldelio.housekeeping.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bravoza.library.handler.CrashHandler;
import com.raldelio.housekeeping.ui.Z00_Access;
import com.raldelio.housekeeping.util.DataManager;

class RestartOnCrash implements CrashHandler.UncaughtException {

	final CrashApplication application;
	
	RestartOnCrash(CrashApplication application) {
		this.application = application;
	}
	
	@Override
	public void handleException(String message) {
		Log.e("NetworkingService", message);
	}

	@Override
	public void uncaughtException() {

		Intent intent = new Intent(application.getApplicationContext(), Z00_Access.class);

		// The PendingIntent and the alarm belong to the system, so the relaunch still happens
		// after this process is killed.
		PendingIntent pIntent = PendingIntent.
				getActivity(application.getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);

		//Following code will restart your application after 1 second.
		AlarmManager mgr = (AlarmManager)application.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pIntent);

		// The action is sent before killProcess, while the process can still do work.
		DataManager.getInstance().sendAction(application.getApplicationContext(), 1);

		//This will kill your current application instance. Use it wisely.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.gc();
		System.runFinalization();

		System.exit(0);

	}
}
