/*
 * Bridges the capture library's OnCapture interface to the capture activity. Handler lookup,
 * viewfinder drawing and activity calls are forwarded, and a successful decode hands the scanned
 * text to background task 1.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.bravoza.library.code.CaptureActivityHandler.OnCapture;
import com.bravoza.library.code.ViewfinderView;

class CaptureCallback implements OnCapture {
	final Z16_CaptureActivity activity;
	
	/**
     * 扫描结束后的绘制对象
     */
    private final ViewfinderView viewfinder;
	
	CaptureCallback(Z16_CaptureActivity activity, ViewfinderView viewfinder) {
		this.activity = activity;
		
		this.viewfinder = viewfinder;
	}
	
	public Handler getHandler() {
		// Reads the activity's captureHandler on every call, so a handler assigned after this
		// callback was built is still the one returned.
		return activity.captureHandler;
	}
	
	public ViewfinderView getViewfinderView() {
		return viewfinder;
	}
	
	public void drawViewfinder() {
		viewfinder.drawViewfinder();
	}
	
	/**
	 * Beeps and vibrates first, then stores the trimmed code before starting task 1, which can read
	 * scanCode.
	 */
	public void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {
    	activity.playBeepAndVibrate();
    	
    	activity.scanCode = rawResult.getText().trim();
    	
    	activity.threadStarter.getThreadStart(activity.activity, 1, 
    			activity);
    }
    
    /**
     * Intent, result and finish calls go to activity.activity, not to the capture activity object
     * itself.
     */
    public void startActivity(Intent intent) {
    	activity.activity.startActivity(intent);
    }
    
    public void setResult(int resultCode, Intent data) {
    	activity.activity.setResult(resultCode, data);
    }
    
    public void finish() {
    	activity.activity.finish();
    }
}
