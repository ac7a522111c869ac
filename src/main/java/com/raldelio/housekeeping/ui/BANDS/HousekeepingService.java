/*
 * Polls a server for push data on a timer and turns the reply into system notifications. onCreate
 * schedules ServiceTimerTask, which calls showView to fetch the DataManager and set busy, then
 * starts a SyncThread that runs inPut and passes its Message to outPut. The busy flag, shared with
 * the timer task, keeps a new poll from starting until outPut clears it. outPut stores the
 * received categories, posts notifications from their counts, and calls sendAction with status 3.
 */
package com.raldelio.housekeeping.ui.BANDS;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.bravoza.library.listener.OnThreadStart.OnMutual;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.HousekeepingApi;
import com.raldelio.housekeeping.util.DataManager;
import com.raldelio.housekeeping.util.PrefsStore;
import com.raldelio.housekeeping.model.Category;
import com.raldelio.housekeeping.ui.Z00_Access;

import java.util.List;
import java.util.Timer;

public class HousekeepingService extends Service implements OnMutual {

	/**
	 * Written by showView on the timer thread, by outPut on the sync thread and by onDestroy on
	 * the main thread; timer ticks that see it true do nothing.
	 */
	boolean busy;
	private DataManager dataManager;
	private NotificationManager mNotificationManager;
	private Timer timer;

	/**
	 * Builds a notification whose custom layout shows largeIcon, title and content, and whose tap
	 * opens the activity cls. Vibration and sound follow the PrefsStore settings read on each
	 * call, while lights and auto-cancel are set every time.
	 */
	private Notification buildNotification(Class<?> cls, int icon, int largeIcon, String title,
			String content) {
		Notification n = new Notification(icon, content, System.currentTimeMillis());

		RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.common_notify);
		remoteView.setImageViewResource(R.id.image, largeIcon);
		remoteView.setTextViewText(R.id.text1, title);
		remoteView.setTextViewText(R.id.text2, content);
		n.contentView = remoteView;

		PendingIntent contextIntent = PendingIntent.getActivity(HousekeepingService.this, 0,
				new Intent(HousekeepingService.this, cls), PendingIntent.FLAG_IMMUTABLE);
		n.contentIntent = contextIntent;

		// 震动
		PrefsStore prefsStore = new PrefsStore(HousekeepingService.this);
		if (prefsStore.isShakeOn()) {
			n.defaults |= Notification.DEFAULT_VIBRATE;
			// Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
			n.vibrate = new long[] { 0, 100, 200, 300 };
		}
		// 闪灯
		n.defaults |= Notification.DEFAULT_LIGHTS;
		// Opaque green LED, on for 300 ms and off for 1000 ms in each blink cycle.
		n.ledARGB = 0xff00ff00;
		n.ledOnMS = 300;
		n.ledOffMS = 1000;
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		// 音频
		if (new PrefsStore(HousekeepingService.this).isSoundOn()) {
			n.defaults |= Notification.DEFAULT_SOUND;
			Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(
					HousekeepingService.this, RingtoneManager.TYPE_NOTIFICATION);
			// With no default notification ringtone set, only DEFAULT_SOUND is applied.
			if (ringtone != null) {
				n.sound = Uri.parse(ringtone.toString());
			}
		}
		// 自动取消
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		return n;
	}

	/**
	 * Runs on the SyncThread, not the main thread, and needs dataManager from showView, which
	 * ServiceTimerTask calls before starting that thread. Sends the stored push token and the
	 * current user id.
	 */
	@Override
	public Message inPut() {
		HousekeepingApi api = new HousekeepingApi();
		String uniqueNumber = new PrefsStore(this).getPushToken();
		return api.getPushMessages(this, uniqueNumber, dataManager.getUserId(this));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		timer = new Timer();
		// First poll 3 seconds after creation, then one every 3 minutes on the Timer's own thread.
		timer.schedule(new ServiceTimerTask(this), 3 * 1000, 3 * 60 * 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting busy makes a tick that checks the flag from now on skip its poll, and cancel
		// stops further ticks.
		busy = true;
		timer.cancel();
		// Sent after the timer is cancelled, so no more polls follow this broadcast.
		sendBroadcast(new Intent("housekeeping.arui.alarm.action"));
	}

	@Override
	public void outPut(Message msg) {
		// Cleared before the null check so a failed fetch still lets the next tick poll again.
		busy = false;
		if (msg == null) {
			return;
		}
		int categoryId;
		// Only the single what code below is handled; any other Message is dropped after busy is
		// cleared.
		switch (msg.what) {
			case 151585176:

				// 接收到的分类信息
				dataManager.saveCategories((List<Category>) msg.obj);
				// 首页分类信息
				Category homePageCategory = dataManager.getCategory(2);
				// Each child of category 2 is passed by id to updateCategory together with 1.
				if (homePageCategory != null) {
					for (Category child : homePageCategory.getChildren()) {
						categoryId = child.getId();
						dataManager.updateCategory(1, categoryId);
					}
				}

				// For category 9 with a positive count, posts one notification per child keyed by
				// the child's id, so each child replaces only its own earlier notification;
				// children of categories with count 0 are skipped.
				for (Category category : (List<Category>) msg.obj) {
					for (Category child : category.getChildren()) {
						int t_categoryId;
						// 服务未读信息
						if (category.getCount() > 0) {
							t_categoryId = category.getId();
							if (9 == t_categoryId) {
								Notification n = buildNotification(Z00_Access.class,
										R.drawable.ic_launcher, R.drawable.avocado,
										getString(R.string.news_service),
										child.getMessage());
								mNotificationManager.notify(child.getId(), n);
							}
						}
					}
				}

				// 通知
				int messageCount = 0;
				int reminderCount = 0;
				// For example, messageCount 3 and reminderCount 2 pass a
				// total of 5 and 2 to news_chatting1.
				for (Category category : dataManager.getCategories()) {
					// If more than one category has id 1 or 2, the last one seen sets the count.
					if (category.getCount() > 0) {
						categoryId = category.getId();
						if (1 == categoryId) {
							messageCount = category.getCount();
						}
						if (2 == categoryId) {
							reminderCount = category.getCount();
						}
					}
				}
				// The three conditions exclude each other, so at most one summary is posted,
				// always under the same fixed id, replacing the previous one; with both counts 0
				// nothing is posted.
				if (messageCount > 0 && reminderCount > 0) {
					StringBuffer buffer = new StringBuffer();
					buffer.append(String.format(getString(R.string.news_chatting1),
							String.valueOf(messageCount + reminderCount), String.valueOf(reminderCount)));

					Notification n = buildNotification(Z00_Access.class,
							R.drawable.ic_launcher, R.drawable.avocado,
							getString(R.string.news_chatting),
							buffer.toString());
					mNotificationManager.notify(20140825, n);
				}
				if (messageCount > 0 && reminderCount == 0) {
					StringBuffer buffer = new StringBuffer();
					buffer.append(String.format(getString(R.string.news_chatting2),
							String.valueOf(messageCount)));
					Notification n = buildNotification(Z00_Access.class,
							R.drawable.ic_launcher, R.drawable.avocado,
							getString(R.string.news_chatting),
							buffer.toString());
					mNotificationManager.notify(20140825, n);
				}
				if (messageCount == 0 && reminderCount > 0) {
					StringBuffer buffer = new StringBuffer();
					buffer.append(String.format(getString(R.string.news_chatting3),
							String.valueOf(reminderCount)));
					Notification n = buildNotification(Z00_Access.class,
							R.drawable.ic_launcher, R.drawable.avocado,
							getString(R.string.news_chatting),
							buffer.toString());
					mNotificationManager.notify(20140825, n);
				}

				// Sent after the notification steps even when no count was positive.
				dataManager.sendAction(this, 3);
				break;
		}
	}

	@Override
	public void showView() {
		// Called by ServiceTimerTask before each SyncThread starts, so dataManager is set before
		// inPut and outPut use it.
		dataManager = DataManager.getInstance();
		busy = true;
	}

	@Override
	public void threadSleep() {

	}
}
