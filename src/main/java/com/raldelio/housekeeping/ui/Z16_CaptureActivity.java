/*
 * Runs a camera preview scanner and then sends scanCode for lookup (start type 1) or places a
 * payment order for the stored household (any other type) through HousekeepingApi. onResume opens
 * the camera through CameraManager once the preview surface exists, either directly or through
 * CapturePreviewCallback. onPause stops captureHandler and closes the driver. inPut and outPut
 * both branch on the thread start type.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.bravoza.library.code.CameraManager;
import com.bravoza.library.code.CaptureActivityHandler;
import com.bravoza.library.code.InactivityTimer;
import com.bravoza.library.code.ViewfinderView;
import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.listener.OnThreadStart.OnMutual;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.HousekeepingApi;
import com.raldelio.housekeeping.model.Household;

import java.io.IOException;

public class Z16_CaptureActivity extends BaseActivity implements
		OnMutual
		 {

	/**
	 * Set by initCamera; updateFlashButton does nothing while it is null.
	 */
	Camera camera;
	boolean flashOn = false;
	CaptureActivityHandler captureHandler;
	/**
	 * onResume opens the camera directly only when this is true; otherwise it registers
	 * CapturePreviewCallback on the holder.
	 */
	boolean hasSurface;
	
	private boolean soundEnabled;
	private MediaPlayer beepPlayer;
	SurfaceView previewView;

	String scanCode = "";
	
	// 创建view
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z16_capturelayout);
		
		// Sets the Title
		setHeaderTitleRes(R.string.capture);
		//取消导航栏左侧按钮监听
		setNavigationClickListener(null);
		setLoginCheckEnabled(false);
		
		DisplayMetrics metric = new DisplayMetrics();      
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // CameraManager is given the screen width and height in pixels here, before initCamera
        // calls openDriver.
        CameraManager.init(getApplication(),metric.widthPixels,metric.heightPixels);
		// 预览视图
		previewView = (SurfaceView) findViewById(R.id.capturepreviewview);
		
		hasSurface = false;
		
		flashOn = false;
		
	}

	/**
	 * If the driver fails to open, an error dialog is shown and no handler is made. An existing
	 * captureHandler is kept, so repeated calls create only one.
	 */
	void initCamera(SurfaceHolder surfaceHolder) {
		try {
			camera = CameraManager.get().openDriver(surfaceHolder);
		} catch (Exception e) {
			MyDialog.getErrorMessageDialog(R.string.scanerror, R.string.scanerrorcontent, R.string.ensure, this, true);
			return;
		}
		if (captureHandler == null)
		{
			ViewfinderView view = (ViewfinderView) findViewById(R.id.viewfinder_view);
			captureHandler = new CaptureActivityHandler(new CaptureCallback(this, view), null, null);
		}
	}

	@Override
	protected void onDestroy() {
		new InactivityTimer(this).shutdown();
		if (beepPlayer != null)
			beepPlayer.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			// The handler is stopped and cleared before the driver closes, so the next initCamera
			// builds a fresh one.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceholder = previewView.getHolder();
		if (hasSurface)
			initCamera(surfaceholder);
		else {
			surfaceholder.addCallback(new CapturePreviewCallback(this));
			surfaceholder.setType(3);
		}
		soundEnabled = true;
		// Sound stays on only when the ringer mode is 2. This is rechecked on each resume, but a
		// player built earlier is kept.
		if (!soundEnabled || ((AudioManager) getSystemService("audio")).getRingerMode() != 2)
			soundEnabled = false;
		initBeepSound();
		// On a first resume hasSurface is still false, camera is null, and no flash button is set
		// here.
		updateFlashButton(new FlashToggleListener(this));
	}
	
	private void initBeepSound(){
		// The player is built only once. If the beep resource cannot be loaded, it is released and
		// left null, and playBeepAndVibrate then only vibrates.
		if (soundEnabled && beepPlayer == null) {
			setVolumeControlStream(3);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(3);
			beepPlayer.setOnCompletionListener(new BeepCompletionListener(this));
			AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.beep);
			try {
				beepPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				beepPlayer.setVolume(0.1F, 0.1F);
				beepPlayer.prepare();
			} catch (IOException iOException) {
				beepPlayer.release();
				beepPlayer = null;
			}
		}
	}

	// 播放提示音并振动
	final void playBeepAndVibrate() {
		if (soundEnabled && beepPlayer != null) {
			beepPlayer.start();
		}
		((Vibrator) getSystemService("vibrator")).vibrate(200L);
	}

	// 输入者询问api
	@Override
	public Message inPut() {
		Message msg = null;
		// Without a household, a local message with what 151585177 and the guidequest text is
		// returned, and outPut shows it as a scan error dialog. The payment call passes the unit
		// with the fixed arguments "0" and 2.
		if(threadStarter.getStartType()==1)
		{	
			msg = new HousekeepingApi().scanCode(activity, scanCode);
		}
		else{
			Household household = dataManager.getHousehold();
			if(household != null)
				msg = new HousekeepingApi().payOrder(activity, household.getUnit() + "", 0 + "" , 2, dataManager.getUserId(activity));
			else 
			{
				msg = new Message();
				msg.obj = getString(R.string.guidequest);
				msg.what = 151585177;
			}
		}
		return msg;
		
	}
	
	// 展示等待progress
	@Override
	public void showView() {
		dialog = MyDialog.getMessageDialog(activity, dialog , null , null , R.string.waitting, null , null, null, null ,null ,false );
	}

	// 输出者处理返回api
	@Override
	public void outPut(Message msg) {
		// dialog is the waiting dialog from showView; it is dismissed before any result dialog
		// replaces it.
		dialog.dismiss();
    	switch (msg.what) {	    	    	
    	case 151585168:
    	case 151585177:
    		MyDialog.getErrorMessageDialog(R.string.scanerror, R.string.scanerrorcontent, (String)msg.obj, this, true);
    		break;
    	case 151585176:
    		// A payment result shows its text in a dialog that uses CommentsDialogClickListener.
    		if(threadStarter.getStartType() == 2)
    		{
    			dialog = MyDialog.getMessageDialog(activity, dialog , R.string.scanerror, (String)(msg.obj) , null, null , null, new CommentsDialogClickListener(this), R.string.scanerrorcontent, null, false);
    		} else 
    			{
    			// For a scan lookup, arg1 1 means msg.obj is a Household: it is stored and shown
    			// with pay, retry and cancel buttons. Otherwise msg.obj is text, which is opened
    			// in Z17_ResultCodeActivity.
    			if(msg.arg1 == 1)
    			{	    			
    			dataManager.setHousehold((Household)msg.obj);
    			Household household = dataManager.getHousehold();
    			View view = getLayoutInflater().inflate(R.layout.z16_statuslayout, null);
    			TextView statusText = (TextView) view.findViewById(R.id.statustext);
    			TextView peopleNametextText = (TextView) view.findViewById(R.id.pepolenametext);
    			TextView addresstextText = (TextView) view.findViewById(R.id.addresstext);
    			TextView statusImageView = (TextView) view.findViewById(R.id.statusimageview);
    			Drawable drawable;
    			// Without an owner name, the room number is shown with the feitouzhuren icon;
    			// otherwise the owner name is shown with touzhuren.
    			if(household.isOwnerNameMissing()){    			
    				drawable = getResources().getDrawable(R.drawable.feitouzhuren);
    				peopleNametextText.setText(household.getRoomNumber());
    			}
    			else{
    				drawable = getResources().getDrawable(R.drawable.touzhuren);
    				peopleNametextText.setText(household.getOwnerName());  			
    			}
    			drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.z16_statusimageviewwidth), (int) getResources().getDimension(R.dimen.z16_statusimageviewwidth));
    			statusImageView.setCompoundDrawables(null, null, drawable, null);
    			statusImageView.setText(household.getStatus() + "\t");			
    			statusText.setText(household.getOwnerId());
    			addresstextText.setText(household.getExtraInfo());

    			dialog = MyDialog.getMessageDialog(activity, dialog , getString(R.string.payorder) , null, null , new PaymentOrderDialogClickListener(this), getString(R.string.retry), new RetryDialogClickListener(this), getString(R.string.cancel2), view ,false);
    				dialog.setOnKeyListener(new CaptureBackKeyListener(this));
    			}
    			else{
    				Intent intent = new Intent(activity, Z17_ResultCodeActivity.class);
    				intent.putExtra("data", (String)msg.obj);
    				activity.startActivity(intent);
    			}
    			}
    		break;
    	default:
    		break;
    	}

	}	
	
	/**
	 * 绑定闪光灯事件
	 * @param listener
	 */
	protected void updateFlashButton(View.OnClickListener listener) {
		// Torch when flashOn is true, off when false, each with its matching nav button image. Any
		// exception from reading or setting the camera parameters is caught and ignored.
		if(camera != null)
		{
		Camera.Parameters parameters;
		try {
			parameters = camera.getParameters();
		if (flashOn)
		{
			setImageNavButton(listener, R.drawable.z5_light4);
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		} else 
			{
			setImageNavButton(listener, R.drawable.z5_light3);
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
		camera.setParameters(parameters);
		} catch (Exception e) {
		}
		}
	}

	@Override
	public void threadSleep() {
		
	}	
	
}
