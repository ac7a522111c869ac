/*
 * Changes the user's password through three steps. validateAndSubmit checks the fields and starts
 * the request only when all pass. inPut sends the old and new passwords through editUser. outPut
 * handles the result behind the wait dialog that showView opens. On 151585176 the new password
 * replaces the stored one in PrefsStore, keyed by the current user name, and the screen closes.
 */
package com.raldelio.housekeeping.ui;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.listener.OnThreadStart;
import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.PrefsStore;
import com.raldelio.housekeeping.api.HousekeepingApi;

//更改密码界面
public class Z14_ChangePwdActivity extends BaseActivity implements
		OnThreadStart.OnMutual {
	// 旧密码
	private EditText oldPasswordEdit;
	// 新密码
	private EditText newPasswordEdit;
	// 确认密码
	private EditText confirmPasswordEdit;

	// 界面检查
	final void validateAndSubmit() {
		// Checks run in order and stop at the first failure, so each tap shakes one field and
		// shows one message.
		if (oldPasswordEdit.getText().toString().trim().equals("")) {
			oldPasswordEdit.startAnimation(shakeAnimation);
			ToastUtil.show(activity, R.string.edittext_password_old_invalidate);
		} else if (newPasswordEdit.getText().toString().trim().length() < 6) {
			newPasswordEdit.startAnimation(shakeAnimation);
			ToastUtil.show(activity, R.string.hint_network_failed1);
		} else if (!confirmPasswordEdit.getText().toString().trim()
				.equals(newPasswordEdit.getText().toString().trim())) {
			confirmPasswordEdit.startAnimation(shakeAnimation);
			ToastUtil.show(activity, R.string.edittext_two_password_not_same);
		} else {
			threadStarter.getThreadStart(activity, 1, this);
		}
	}

	// 发送请求
	@Override
	public Message inPut() {
		// The password arguments are filled with nickname and gender null; the profile screen
		// calls editUser the other way round.
		Message msg = new HousekeepingApi().editUser(activity,
				dataManager.getUserId(activity),
				newPasswordEdit.getText().toString().trim(), oldPasswordEdit
						.getText().toString().trim(), null, null);
		return msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a12_changepwd_layout);
		setHeaderTitleRes(R.string.edit_password);
		setNavigationClickListener(null);

		oldPasswordEdit = (EditText) findViewById(R.id.edittext_changepwd_oldPasswd);
		newPasswordEdit = (EditText) findViewById(R.id.edittext_register_passwd);
		confirmPasswordEdit = (EditText) findViewById(R.id.edittext_changepwd_confirmPasswd);
		findViewById(R.id.btn_changepwd_confirm).setOnClickListener(
				new ChangePwdClickListener(this));
		confirmPasswordEdit.setOnKeyListener(new ChangePwdKeyListener(
				this));
	}

	// 结果回调
	@Override
	public void outPut(Message msg) {
		dialog.dismiss();
		switch (msg.what) {
		case 151585168:
		case 151585177:
			MyDialog
					.getErrorMessageDialog(R.string.dialog_no_data_title,
							R.string.dialog_ok_btn, (String) msg.obj, this,
							false);
			break;

		case 151585176:
			ToastUtil.show(activity, (String) msg.obj);
			PrefsStore store = new PrefsStore(activity);
			// The stored password is replaced only after the server reports success, keeping
			// PrefsStore in step with the change.
			store.saveValue(dataManager.getUser(activity).getUserName(), newPasswordEdit
					.getText().toString().trim());
			finish();
			break;
		}
	}

	// 空实现
	@Override
	public void threadSleep() {

	}

	@Override
	public void showView() {
		dialog = MyDialog.getMessageDialog(activity, dialog, null, null,
				R.string.dialog_msg_wait, null, null, null, null, null, false);
	}
}
