/*
 * Login form. submitLogin validates the phone and password and starts background work with this
 * activity as the OnMutual callback. inPut sends the trimmed fields to HousekeepingApi.login.
 * outPut shows an error dialog on codes 151585168 and 151585177. On 151585176 it saves the
 * credentials, sets RESULT_OK, sends action 2 and closes. showView supplies the progress dialog
 * that outPut dismisses.
 */
package com.raldelio.housekeeping.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.listener.OnThreadStart.OnMutual;
import com.bravoza.library.service.methods.MethodsService;
import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.PrefsStore;
import com.raldelio.housekeeping.api.HousekeepingApi;

public class Z02_UserLoginActivity extends BaseActivity implements OnMutual {
	private EditText phoneInput;
	EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_z02_user_login);
		setHeaderTitleRes(R.string.page_h1_denglu);
		setNavigationClickListener((View.OnClickListener)null);

		Button registerButton = (Button) findViewById(R.id.register_button);
		Button findPasswordButton = (Button) findViewById(R.id.find_button);

		// 8 is Paint.UNDERLINE_TEXT_FLAG; setFlags replaces all paint flags, so anti-aliasing has
		// to be switched back on right after.
		registerButton.getPaint().setFlags(8);
		registerButton.getPaint().setAntiAlias(true);

		findPasswordButton.getPaint().setFlags(8);
		findPasswordButton.getPaint().setAntiAlias(true);

		registerButton.setOnClickListener(new OpenRegisterListener(this));
		findPasswordButton.setOnClickListener(new OpenFindPwdListener(this));

		this.findViewById(R.id.user_login_complete_button).setOnClickListener(new LoginSubmitClickListener(this));

		this.phoneInput = ((EditText) findViewById(R.id.user_login_basic_phone));
		this.passwordInput = ((EditText) findViewById(R.id.user_login_basic_password));

		PrefsStore userPrefs = new PrefsStore(activity);
		// Prefills the phone field with the last saved login user and places the cursor at its
		// end.
		this.phoneInput.setText(userPrefs.getLoginUser());
		this.phoneInput.setSelection(this.phoneInput.length());
		this.passwordInput.setOnKeyListener(new LoginEnterKeyListener(this));
		this.phoneInput.setOnKeyListener(new LoginFocusNextKeyListener(this));
		this.phoneInput
				.addTextChangedListener(new PhoneTextWatcher(this));
	}

	// 校验手机号和密码，通过后开始登录
	final void submitLogin() {
		// A failing field shakes and shows a toast, and nothing is sent; only the first failing
		// check is reported.
		if (!new MethodsService().checkPhoneNumber(this.phoneInput.getText().toString().trim())) {
			this.phoneInput.startAnimation(this.shakeAnimation);
			ToastUtil.show(activity, 2131165285);
		} else if (this.passwordInput.getText().toString().trim().equals("")) {
			this.passwordInput.startAnimation(this.shakeAnimation);
			ToastUtil.show(activity, 2131165286);
		} else {
			// inPut reads and trims both fields again before sending them.
			this.threadStarter.getThreadStart(activity, 1, this);
		}
	}

	@Override
	protected void handleBackAction(Context context, int what) {
		super.handleBackAction(context, what);
		switch (what) {
		// 2 matches the action this screen sends after a successful login.
		case 2:
			finish();
			return;
		}
	}

	public Message inPut() {
		Message response;
		String username = this.phoneInput.getText().toString().trim();
		String password = this.passwordInput.getText().toString().trim();
		HousekeepingApi api = new HousekeepingApi();
		response = api.login(activity, username, password);
		return response;
	}

	public void outPut(Message msg) {
		this.dialog.dismiss();
		PrefsStore userPrefs = new PrefsStore(this);
		switch (msg.what) {
		case 151585168:
		case 151585177:
			// ServerClient sets msg.obj to a String for both of these codes, and that text becomes
			// the error message.
			MyDialog.getErrorMessageDialog(R.string.dialog_title_send, R.string.dialog_pressbutton, (String)msg.obj, this, false);
			return;
		case 151585176:
			// -1 is RESULT_OK. The password is saved with the phone number as its key, the same
			// pair Z00_Access reads back for auto-login.
			setResult(-1);
			userPrefs.saveLoginUser(this.phoneInput
					.getText().toString().trim());
			userPrefs.saveValue(this.phoneInput
					.getText().toString().trim(),
					this.passwordInput.getText().toString()
							.trim());

			this.dataManager.sendAction(this.activity, 2);
			finish();
		}
	}

	public void showView() {
		this.dialog = MyDialog.getMessageDialog(activity, this.dialog, null, null, Integer.valueOf(R.string.dialog_text_is_login), null, null, null, null, null,
				Boolean.valueOf(false));
	}

	public void threadSleep() {
	}

	protected void onResume() {
		super.onResume();
		// Empties the password field each time the screen returns to the foreground; the phone
		// field keeps its text.
		passwordInput.setText("");
	}
}
