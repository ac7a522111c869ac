/*
 * Finishes the given Activity five minutes after construction unless shutdown is called first; the
 * task is posted to the main looper, so finish runs on the UI thread.
 */
package com.bravoza.library.code;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面久不用就关掉：建好后 5 分钟关闭 Activity，shutdown() 取消
 */
public final class InactivityTimer {

	private static final long INACTIVITY_DELAY = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishTask;

	public InactivityTimer(final Activity activity) {
		finishTask = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		handler.postDelayed(finishTask, INACTIVITY_DELAY);
	}

	public void shutdown() {
		handler.removeCallbacks(finishTask);
	}
}
