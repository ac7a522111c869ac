/*
 * Resets a forgotten password in two steps: step1 verifies a phone number with an SMS code, and
 * step2 takes a new password twice. Calls go through threadStarter with start type 1 (check phone
 * and code), 2 (SMS code) or 3 (reset). showView, inPut and outPut switch on getStartType to pick
 * the dialog, the request and the result handling. A type 1 result of 151585176 swaps to step2 and
 * keeps resetUid and resetKey from the reply, which type 3 then sends, so a reset relies on an
 * earlier verification. A code request starts a countdown thread that reports through handler
 * while codeSent stays true.
 */
package com.raldelio.housekeeping.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;

import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.listener.OnThreadStart.OnMutual;
import com.bravoza.library.service.methods.MethodsService;
import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.HousekeepingApi;

import java.util.HashMap;

/**找回密码*/
public class Z04_FindPwdActivity extends BaseActivity implements OnMutual{

	/**获取验证码按钮*/
	Button sendCodeButton;
	/**手机号码*/
	EditText phoneInput;
	/**新密码*/
	private EditText newPasswordInput;
	/**验证码*/
	private EditText codeInput;
	/**确认密码*/
	private EditText confirmPasswordInput;
	/**视图控制*/
	private View step1Layout;
	/**
	 * Shown in place of step1Layout once the code is verified.
	 */
	private View step2Layout;
	/**是否发送验证码*/
	volatile boolean codeSent;
	/**重置密码请求地址参数*/
	private String resetUid;
	/**
	 * Both come from the map in a verify reply and stay null until then.
	 */
	private String resetKey;

	/**
	 * Bound to the main thread's looper. what 1 writes the seconds left from arg1, and what 2 ends
	 * the countdown and restores the button.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				sendCodeButton.setText(msg.arg1 + "秒重新获取");
				break;
			case 2:
				codeSent = false;
				initButton();
				break;
			}
		};
	};

	final void initButton() {
		sendCodeButton.setText(R.string.getSecurityCode);
		// Resets the label and attaches a new listener. It also runs when the countdown ends and
		// when a code request fails.
		sendCodeButton.setOnClickListener(new FindPwdSendCodeClickListener(this));
	}

	/**@category 校验验证码*/
	protected void verifyCode() {
		// 判断手机号是否符合规范
		if (!new MethodsService().checkPhoneNumber(phoneInput.getText()
				.toString().trim())) {
			// Verification needs a valid phone and a trimmed code of at least 4 characters, so
			// "123" is rejected. Each failure shakes the field and stops at the first error.
			phoneInput.startAnimation(shakeAnimation);
			ToastUtil.show(activity, R.string.phonenumber_error);
			return;
		}

		// 判断验证码长度是否小于4
		if (codeInput.getText().toString().trim().length() < 4) {
			codeInput.startAnimation(shakeAnimation);
			ToastUtil.show(activity, R.string.securitycode_error);
			return;
		}
		// Type 1 sends the trimmed phone and code to checkResetPwd.
		threadStarter.getThreadStart(activity, 1, this);
	}

	/**@category 重新设置密码*/
	protected void resetPassword() {
		// 判断新密码是否符合规范
		if (newPasswordInput.getText().toString().trim().length() < 6) {
			// The new password needs at least 6 trimmed characters, and the confirmation must
			// match it after trimming, so "abc123 " matches "abc123".
			newPasswordInput.startAnimation(shakeAnimation);
			ToastUtil.show(activity, R.string.password_error);
			return;
		}
		// 判断确认密码是否一致
		if (!confirmPasswordInput.getText().toString().trim()
				.equals(newPasswordInput.getText().toString().trim())) {
			confirmPasswordInput.startAnimation(shakeAnimation);
			ToastUtil.show(activity, R.string.confirm_password_error);
			return;
		}
		// Type 3 sends resetUid and resetKey from the earlier verify reply together with the new
		// password.
		threadStarter.getThreadStart(activity, 3, this);
	}

	protected void confirmExit() {
		// After a code was sent, exiting must be confirmed in a dialog; otherwise the screen
		// finishes straight away.
		if (codeSent) {
			dialog = MyDialog.getMessageDialog(activity, dialog,
					R.string.error, R.string.cancel_findpwd, null, new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							finish();
						}
					}, R.string.iknow, null, R.string.cancel, null, null);
		}
		else
			finish();
	}

	@Override
	public Message inPut() {
		
		Message message = null;
		// Picks the request by start type; an unmatched type leaves the result null.
		switch (threadStarter.getStartType()) {
		case 1:
			message = new HousekeepingApi().checkResetPwd(activity, phoneInput
					.getText().toString().trim(), codeInput.getText().toString()
					.trim());
			break;
		case 2:
			message = new HousekeepingApi().getSmsCode(activity, phoneInput
					.getText().toString().trim());
			break;
		case 3:
			message = new HousekeepingApi().resetPwd(activity, resetUid,
					newPasswordInput.getText().toString().trim(), resetKey);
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
		setContentView(R.layout.z04_find_pwd_activity);

		setHeaderTitleRes(R.string.find_password);
		setNavigationClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});

		phoneInput = (EditText) findViewById(R.id.find_phone_input);
		codeInput = (EditText) findViewById(R.id.find_code_input);
		newPasswordInput = (EditText) findViewById(R.id.new_password_input);
		confirmPasswordInput = (EditText) findViewById(R.id.confirm_password_input);
		// The code button is the view with id next, and initButton below depends on this lookup.
		sendCodeButton = (Button) findViewById(R.id.next);
		step1Layout = findViewById(R.id.step1);
		step2Layout = findViewById(R.id.step2);

		findViewById(R.id.verify).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				verifyCode();
			}
		});
		findViewById(R.id.find_submit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetPassword();
			}
		});
		// Enter on key down verifies from the code field and resets from the confirm field, doing
		// the same as the two buttons.
		codeInput.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

					verifyCode();
					return true;
				} else
					return false;
			}
		});
		confirmPasswordInput.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

					resetPassword();
					return true;
				} else
					return false;
			}
		});
		initButton();
	}

	@Override
	protected void onDestroy() {
		// Turning the flag off ends the countdown loop at its next check.
		codeSent = false;
		super.onDestroy();
	}

	@Override
	public void outPut(Message message) {
		
		// Closes the dialog opened by showView before reading the result.
		dialog.dismiss();
		switch (threadStarter.getStartType()) {
		case 1:
			switch (message.what) {
			case 151585168:
			case 151585177:
				MyDialog.getErrorMessageDialog(R.string.error, R.string.iknow, (String) message.obj, this, false);
				break;
			case 151585176:
				// Swaps to the password step and keeps uid and key from message.obj, which must be
				// a String-to-String HashMap for this code.
				step1Layout.setVisibility(View.GONE);
				step2Layout.setVisibility(View.VISIBLE);
				HashMap<String, String> map = (HashMap<String, String>) message.obj;
				resetUid = map.get("uid");
				resetKey = map.get("key");
			}
			break;
		case 2:
			switch (message.what) {
			case 151585168:
			case 151585177:
				MyDialog.getErrorMessageDialog(R.string.error, R.string.iknow, (String) message.obj, this, false);
				// After a failed code request the button is reset.
				initButton();
				break;
			case 151585176:
				codeSent = true;
				// TYPE_NULL (0) stops soft-keyboard editing of the phone once a code is requested.
				phoneInput.setInputType(0);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Posts 60 down to 0 at one-second steps while codeSent holds, then posts
						// what 2 at zero.
						for (int i = 60; i >= 0 && codeSent; i--) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e1) {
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
			break;
		case 3:
			switch (message.what) {
			case 151585168:
			case 151585177:
				MyDialog.getErrorMessageDialog(R.string.error, R.string.iknow, (String) message.obj, this, false);
				break;
			case 151585176:
				// Shows message.obj as a toast and closes the screen.
				ToastUtil.show(activity, (String) message.obj);
				finish();
				break;
			}
			break;
		}
	}

	@Override
	public void showView() {
		
		switch (threadStarter.getStartType()) {
		// Types 1 and 3 share the submitting dialog; type 2 shows loading.
		case 1:
		case 3:
			dialog = MyDialog.getMessageDialog(activity, dialog, null, null, R.string.submitting, null, null, null,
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
