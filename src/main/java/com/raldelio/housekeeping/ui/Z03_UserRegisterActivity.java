/*
 * Registers a new account from a phone number, a password and an SMS code, and requires the
 * agreement checkbox to be ticked. All network work goes through threadStarter: getThreadStart is
 * called with start type 1 (register) or 2 (SMS code), and showView, inPut and outPut each read
 * getStartType to pick the dialog, the request and the result handling for that same type. After
 * an SMS code result of 151585176, a background thread counts down on sendCodeButton through
 * handler. The shared volatile codeSent flag keeps that loop running and also makes leaving the
 * screen ask for confirmation.
 */
package com.raldelio.housekeeping.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.listener.OnThreadStart.OnMutual;
import com.bravoza.library.service.methods.MethodsService;
import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.PrefsStore;
import com.raldelio.housekeeping.api.HousekeepingApi;

/**注册*/
public class Z03_UserRegisterActivity extends BaseActivity implements OnMutual{

	/**手机号码*/
	EditText phoneInput;
	/**密码*/
	EditText passwordInput;
	/**短信验证码*/
	private EditText codeInput;
	/**获得验证码按钮*/
	Button sendCodeButton;
	/**是否已发送验证码*/
	volatile boolean codeSent;
	/**同意协议*/
	private CheckBox agreeCheckBox;

	/**安卓handler机制*/
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				sendCodeButton.setText(msg.arg1 + "秒重新获取");
				break;
			case 2:
				// Clearing the flag before initButton means a later back press exits without the
				// cancel dialog.
				codeSent = false;
				initButton();
				break;
			}
		};
	};

	/**@category 初始化获取验证码按钮*/
	final void initButton() {
		// Restores the label and attaches a fresh listener. It runs at startup, when the countdown
		// ends and after a failed SMS code request.
		sendCodeButton.setText(R.string.getSecurityCode);
		sendCodeButton.setOnClickListener(new RegisterSendCodeClickListener(this));
	}

	/**@category 校验并提交注册*/
	final void submitRegister() {
		// 判断手机号是否符合规范
		if (!new MethodsService().checkPhoneNumber(phoneInput.getText().toString().trim())) {
			// Each check stops at the first bad field, shakes that field and shows a toast, so
			// each tap reports at most one error.
			phoneInput.startAnimation(shakeAnimation);
			ToastUtil.show(activity, R.string.phonenumber_error);
			return;
		}

		// 判断密码长度是否小于6
		if (passwordInput.getText().toString().trim().length() < 6) {
			// Length is measured after trim, so " abc12 " counts 5 and is rejected. inPut sends
			// the same trimmed text.
			passwordInput.startAnimation(shakeAnimation);
			ToastUtil.show(activity, R.string.password_error);
			return;
		}

		// 判断验证码是否小于4
		if (codeInput.getText().toString().trim().length() < 4) {
			codeInput.startAnimation(shakeAnimation);
			ToastUtil.show(activity, R.string.securitycode_error);
			return;
		}
		
		// The checkbox only gets a toast, with no shake animation.
		if(!agreeCheckBox.isChecked()){
			ToastUtil.show(activity, R.string.agreement_checkbox_error);
			return;
		}

		// Start type 1 makes inPut call register with the trimmed phone, password and code.
		threadStarter.getThreadStart(activity, 1, this);
	}

	@Override
	protected void handleBackAction(Context context, int actionId) {
		super.handleBackAction(context, actionId);

		switch (actionId) {
		// Action 2 finishes this screen. outPut sends action 2 through dataManager after a
		// registration result of 151585176.
		case 2:
			finish();
			break;
		}
	}


	protected void confirmExit() {
		// Once a code was sent, leaving first shows a dialog whose confirm button dismisses it and
		// finishes the screen; otherwise the screen closes at once. Both back and the navigation
		// button come here.
		if (codeSent) {
			dialog = MyDialog.getMessageDialog(activity, dialog, R.string.error, R.string.cancel_register, null,  
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							finish();
						}
					}, R.string.iknow, null, R.string.cancel, 
					null, null);
		}
		else
			finish();
	}

	@Override
	public Message inPut() {

		Message message = null;
		// Runs the request chosen by the start type and returns its Message; any other type
		// returns null.
		switch (threadStarter.getStartType()) {
		case 1:
			message = new HousekeepingApi().register(activity, phoneInput
					.getText().toString().trim(), passwordInput.getText()
					.toString().trim(), codeInput.getText().toString().trim());
			break;
		case 2:
			message = new HousekeepingApi().getSmsCode(activity, phoneInput
					.getText().toString().trim());
			break;
		}
		return message;
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z03_user_register_activity);

		setHeaderTitleRes(R.string.code_register);
		setNavigationClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});

		Button register = (Button) findViewById(R.id.register);
		// Underlines the agreement link, which opens Z11_ProtocolActivity when tapped.
		register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		register.getPaint().setAntiAlias(true);
		
		agreeCheckBox = (CheckBox) findViewById(R.id.agreement_checkbox);
		// Sizes the left compound drawable to a square five_btn_width on each side.
		// setCompoundDrawables is used because it keeps each drawable's bounds as set.
		// drawables[0] must exist in the layout.
		Drawable[] drawables = agreeCheckBox.getCompoundDrawables();
		Rect rect = new Rect();
		rect.left = 0;
		rect.top = 0;
		rect.right = (int) getResources().getDimension(R.dimen.five_btn_width);
		rect .bottom = (int) getResources().getDimension(R.dimen.five_btn_width);
		drawables[0].setBounds(rect.left, rect.top, rect.right, rect.bottom);
		agreeCheckBox.setCompoundDrawables(drawables[0],  drawables[1], drawables[2], drawables[3]);
		
		register.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(activity, Z11_ProtocolActivity.class);
				startActivity(intent);
			}
		});
		phoneInput = (EditText) findViewById(R.id.phone_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		codeInput = (EditText) findViewById(R.id.code_input);
		sendCodeButton = (Button) findViewById(R.id.send_msg);

		findViewById(R.id.submit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitRegister();
			}
		});
		codeInput.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter on the code field submits like the button. Only ACTION_DOWN is handled, so
				// one press submits once and not again on key up.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

					submitRegister();
					return true;
				} else
					return false;
			}
		});
		// Must run after sendCodeButton is looked up above, because initButton uses it.
		initButton();
	}

	@Override
	protected void onDestroy() {

		// Clearing the flag stops the countdown thread at its next loop check, so it stops posting
		// to handler once the activity is gone.
		codeSent = false;
		super.onDestroy();
	}

	@Override
	public void outPut(Message message) {

		// showView set dialog for the same start type, and it is closed before any branch runs.
		dialog.dismiss();
		switch (threadStarter.getStartType()) {
		case 1:
			switch (message.what) {
			// For both codes, message.obj is shown as a string in an error dialog.
			case 151585168:
			case 151585177:
				MyDialog.getErrorMessageDialog(R.string.error, R.string.iknow, (String) message.obj, this, false);
				break;
			case 151585176:
				// Saves the phone as the login user and stores the phone/password pair, then opens
				// Z12_UserMaterialActivity with "tyep" = "3" and closes this screen.
				PrefsStore prefs = new PrefsStore(activity);
				setResult(RESULT_OK);
				prefs.saveLoginUser(phoneInput.getText().toString().trim());
				prefs.saveValue(phoneInput.getText().toString().trim(),
						passwordInput.getText().toString().trim());
				dataManager.sendAction(activity, 2);
				Intent intent = new Intent(activity, Z12_UserMaterialActivity.class);
				intent.putExtra("tyep", "3");
				startActivity(intent);
				finish();
			}
			break;
		case 2:
			switch (message.what) {
			case 151585168:
			case 151585177:
				MyDialog.getErrorMessageDialog(R.string.error, R.string.iknow, (String) message.obj, this, false);
				// Restores the button after a failed code request.
				initButton();
				break;
			case 151585176:
				codeSent = true;
				// Input type 0 (TYPE_NULL) stops soft-keyboard editing of the number the code was
				// sent to.
				phoneInput.setInputType(0);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Counts from 60 down to 0 with one second per step, so the label shows 60
						// through 0 over about 61 seconds. The loop ends early when codeSent turns
						// false, and at i = 0 it also posts what 2.
						for (int i = 60; i >= 0 && codeSent; i--) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e1) {
								// An interrupt only cuts that sleep short; the tick is still
								// posted.
								e1.printStackTrace();
							}
							{
								Message msg = new Message();
								msg.what = 1;
								msg.arg1 = i;
								handler.sendMessage(msg);
								if (i == 0) {
									handler.sendEmptyMessage(2);
								}
							}
						}
					}
				}).start();
				break;
			}
		}
	}

	@Override
	public void showView() {

		// Type 1 shows a registering dialog and type 2 a loading dialog. Either one is kept in
		// dialog for outPut to dismiss.
		switch (threadStarter.getStartType()) {
		case 1:
			dialog = MyDialog.getMessageDialog(activity, dialog, null, null, R.string.registering, null, null, null,
					null, null, false);
			break;
		case 2:
			dialog = MyDialog.getMessageDialog(activity, dialog, null, null, R.string.loading, null, null, null, null,
					null, false);
			break;
		}
	}

	@Override
	public void threadSleep() {
	}

}
