/*
 * Application object that installs a crash handler at startup and manages one floating overlay
 * button with an unread-message badge. showFloatView builds a FloatView, places it at the saved or
 * default position and attaches it to the WindowManager. hideFloatView detaches it. refreshBadge
 * redraws the red dot from DataManager's message count. The two fields are the only shared state:
 * both are set when the button is shown and both are cleared when it is hidden. PrefsStore carries
 * the button position across sessions.
 */
package com.raldelio.housekeeping.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoza.library.handler.CrashHandler;
import com.bravoza.library.view.FloatView;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.ui.Z06_OrderActivity;
import com.raldelio.housekeeping.util.DataManager;
import com.raldelio.housekeeping.util.PrefsStore;

public class CrashApplication extends Application{
	
	/**
	 * Non-null only while the overlay is attached; showFloatView assigns it together with
	 * floatView, and hideFloatView clears both.
	 */
	private WindowManager windowManager = null;
	private FloatView floatView = null;
	
	/**
	 * 刷新提醒标记
	 */
	public void refreshBadge(){
		if (floatView == null && windowManager == null) {
			return;
		}
		// Only message type 1 decides the badge: a 12dp dot pinned to the top-right corner with
		// 3dp margins. Calling removeAllViews before addView keeps at most one dot inside the
		// button.
		if (DataManager.getInstance().getMessageCount(1) > 0) {
			TextView textView = new TextView(getApplicationContext());
			RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getResources().getDisplayMetrics())), Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getResources().getDisplayMetrics())));
			relativeLayoutParam.setMargins(0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics())), Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics())), 0);
			relativeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			relativeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			textView.setLayoutParams(relativeLayoutParam);
			textView.setBackgroundResource(R.drawable.red_dot);
			floatView.removeAllViews();
			floatView.addView(textView);
			DataManager.getInstance().cancelNotifications(getApplicationContext());
		} else {
			floatView.removeAllViews();
		}
	}
	
	/**
	 * 打开悬浮按钮
	 */
	public void showFloatView(){
		if (floatView == null && windowManager == null) {		
			floatView = new FloatView(getApplicationContext());
			final WindowManager.LayoutParams mywmParams = floatView.getMywmParams();
			floatView.setBackgroundResource(R.drawable.logo);
			// Every drag reports a position, and it is saved as whole pixels so the next
			// showFloatView can restore it.
			floatView.setOnMove(new FloatView.OnMove() {
				
				@Override
				public void setXY(float X, float Y) {
					PrefsStore prefsStore = new PrefsStore(getApplicationContext());
					prefsStore.saveWindowX((int)X);
					prefsStore.saveWindowY((int)Y);
				}
			});
			floatView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),Z06_OrderActivity.class);
					// NEW_TASK is required because the activity is started from the application
					// context rather than from an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("isCur", "1");
					getApplicationContext().startActivity(intent);
				}
			});
			
			windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			// TYPE_PHONE places the button above other windows, and FLAG_NOT_FOCUSABLE passes key
			// input to the windows behind it. LEFT|TOP gravity makes x and y offsets from the
			// top-left corner, the same frame as the saved values.
			mywmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			mywmParams.format = 1;
			mywmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			mywmParams.gravity = Gravity.LEFT | Gravity.TOP;
			
			//悬浮窗位置
			PrefsStore prefsStore = new PrefsStore(getApplicationContext());
			WindowManager wmPt = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			int screenWidth = wmPt.getDefaultDisplay().getWidth();
			int screenHeight = wmPt.getDefaultDisplay().getHeight();
			int floatX = prefsStore.getWindowX();
			int floatY = prefsStore.getWindowY();
			// A saved (0,0) counts as no saved position. On a 1080x1920 screen with a view size of
			// 150, the default is x = 930, flush with the right edge, and y = 960 + 100 = 1060.
			if (floatX == 0 && floatY == 0){
				mywmParams.x = screenWidth - floatView.getVIEW_SIZE();
				mywmParams.y = screenHeight / 2 + 100;
			} else {
				mywmParams.x = floatX;
				mywmParams.y = floatY;
			}
			mywmParams.width = floatView.getVIEW_SIZE();
			mywmParams.height = floatView.getVIEW_SIZE();
			// The badge is drawn before addView so the button appears with the correct dot from
			// the start.
			refreshBadge();
			windowManager.addView(floatView, mywmParams);
		}
	}
	
	/**
	 * 关闭悬浮按钮
	 */
	public void hideFloatView(){
		// Clearing both fields after removal lets a later showFloatView build a new button.
		if (floatView != null && windowManager != null) {
			windowManager.removeView(floatView);
			windowManager = null;
			floatView = null;
		}
	}
	
	@Override
	public void onCreate() {
        super.onCreate();

        // RestartOnCrash gets the application so it can schedule the relaunch and reach system
        // services.
        CrashHandler crashHandler = CrashHandler.getInstance();

        // Register the crash handler to be used for uncaught exceptions  
        crashHandler.init(new RestartOnCrash(this));
    }
	
}//end CrashApplication
