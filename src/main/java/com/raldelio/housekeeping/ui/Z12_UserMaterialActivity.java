/*
 * Lets a signed-in user change nickname, gender and avatar, and closes at once when login is
 * needed. An avatar goes camera or gallery, then the crop screen, then an upload with start type
 * 2; a profile edit runs with start type 1. Either success is followed by a login with stored
 * credentials (type 4 after the upload, 3 after the edit), and that result decides whether
 * showUserInfo redraws the screen. showView opens a wait dialog for types 1 and 2 but none for 3
 * and 4, so one dialog spans the whole chain until the login result dismisses it.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.listener.OnThreadStart;
import com.bravoza.library.service.methods.MethodsService;
import com.bravoza.library.service.methods.BravozaBitmap;
import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.PrefsStore;
import com.raldelio.housekeeping.api.HousekeepingApi;
import com.raldelio.housekeeping.model.ImageItem;

import java.io.ByteArrayOutputStream;
import java.io.File;

//个人资料填写界面
public class Z12_UserMaterialActivity extends BaseActivity implements
		OnThreadStart.OnMutual {
	// 性别图片
	ImageView genderIcon;
	// 文件选择
	File photoFile;
	// 昵称变换
	private EditText nameEdit;
	// 性别
	int gender;
	/**
	 * Holds the 120 by 120 avatar file produced after cropping; inPut uploads this file for start
	 * type 2.
	 */
	private File croppedFile;

	// 头像上传
	private void uploadAvatar(Bitmap bitmap) {
		// The upload reads croppedFile, so that field must be assigned before this call, as
		// onActivityResult does.
		threadStarter.getThreadStart(activity, 2, this);
	}

	// 裁剪文件路径选择
	private void cropImage(Uri uri) {
		Intent intent = new Intent(activity,
				Z23_CutBitmapActivity.class);
		intent.setData(uri);
		// Equal aspect values request a square crop, matching the square file written after the
		// crop returns.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Request code 3 routes the crop result to the upload branch of onActivityResult.
		startActivityForResult(intent, 3);
	}

	// 显示用户资料，未登录时关闭界面
	private void showUserInfo() {
		// Without a logged-in user there is nothing to show, so the screen closes.
		if (!dataManager.needsLogin(activity)) {
			final ImageItem item = dataManager.getUser(activity);
			item.bindImage((ImageView) findViewById(R.id.img_headPicture),
					R.drawable.head_def_user);
			nameEdit.setText(item.getNickName());
			nameEdit.setSelection(nameEdit.length());
			// Gender 0 is shown as female and any other value as male, both here and in
			// showGenderDialog.
			gender = item.getGender();
			if (gender == 0)
				genderIcon.setImageResource(R.drawable.btn_information_gender_girl1);
			else
				genderIcon.setImageResource(R.drawable.btn_information_gender_boy1);
			findViewById(R.id.btn_information_commit)
					.setOnClickListener(
							new MaterialSubmitClickListener(this));
			findViewById(R.id.ll_btn_information_choseSex)
					.setOnClickListener(
							new MaterialEditClickListener(this));
			findViewById(R.id.ll_btn_information_choseHeadPicture)
					.setOnClickListener(
							new MaterialPickClickListener(this));
		} else
			finish();
	}

	// 提交验证
	final void submitMaterial() {
		if (nameEdit.getText().toString().trim().equals("")) {
			nameEdit.startAnimation(shakeAnimation);
			ToastUtil.show(activity, R.string.edittext_information_userName_invalidate);
		} else {
			ImageItem item = dataManager.getUser(activity);
			// A trimmed name equal to the stored nickname plus the same gender means nothing
			// changed, so no request is sent.
			if (nameEdit.getText().toString().trim()
					.equals(item.getNickName())
					&& gender == item.getGender()) {
				ToastUtil.show(activity, R.string.information_not_edit);
			} else {
				threadStarter.getThreadStart(activity, 1, this);
			}
		}
	}

	// 显示选择对话框
	final void showHeadPictureOptions() {
		// Hiding the keyboard fails when no view has focus; the exception is ignored so the
		// options popup still opens.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
		showOptionsPopup(R.string.dialog_head_picture,
				R.string.dialog_head_picture_option_take_picture,
				new TakePhotoClickListener(this),
				R.string.dialog_head_picture_option_select_from_library,
				new PickPhotoClickListener(this), null, null);
	}

	// show性别选择
	final void showGenderDialog() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.combo_view, null);
		final RadioButton button1 = (RadioButton) view.findViewById(R.id.rbtn1);
		final RadioButton button2 = (RadioButton) view.findViewById(R.id.rbtn2);
		button1.setText(getString(R.string.dialog_information_female));
		button2.setText(getString(R.string.dialog_information_male));
		if (gender == 0)
			button1.setChecked(true);
		else
			button2.setChecked(true);
		dialog = MyDialog.getMessageDialog(activity, dialog,
				getString(R.string.dialog_information_selectSex), null, null,
				new MaterialRadioClickListener(this, button1),
				getString(R.string.dialog_ok_btn), null,
				getString(R.string.dialog_cancel_btn), view, null);
	}

	// 联网请求
	@Override
	public Message inPut() {
		Message msg = null;
		// Start types 3 and 4 send the same login request; only outPut treats them differently.
		switch (threadStarter.getStartType()) {
		case 2:
			msg = new HousekeepingApi().uploadIcon(activity, croppedFile,
					dataManager.getUserId(activity));
			break;
		case 1:
			msg = new HousekeepingApi().editUser(activity,
					dataManager.getUserId(activity), null, null, nameEdit.getText()
							.toString().trim(), gender);
			break;
		case 3:
		case 4:
			PrefsStore store = new PrefsStore(activity);
			// The password is read from PrefsStore using the login user name as the key.
			msg = new HousekeepingApi().login(this, store.getLoginUser(),
					store.getValue(store.getLoginUser()));
			break;
		}
		return msg;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 (RESULT_CANCELED) ends handling, so a cancelled camera, gallery or
		// crop step does nothing.
		if (resultCode == 0)
			return;
		// The camera branch reads photoFile rather than the returned Intent, so it runs before the
		// null check on data.
		if (requestCode == 1)
			cropImage(Uri.fromFile(photoFile));
		if (data != null) {
			if (requestCode == 2)
				cropImage(data.getData());
			if (requestCode == 3
					&& data.getExtras() != null) {
				// The crop screen returns the image as bytes in the "data" extra. These are
				// decoded and passed to setBitmapToFile with photoFile and 120 by 120, and the
				// returned file becomes the upload.
				byte[] bis = data.getByteArrayExtra("data");
				Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
				croppedFile = new BravozaBitmap().setBitmapToFile(bitmap,
						photoFile, 120, 120);
				uploadAvatar(bitmap);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a04_user_material_layout);
		setHeaderTitleRes(R.string.set_up_personalized);
		// When "tyep" is "1" the standard navigation is used; otherwise a separate back button is
		// shown. The same extra decides in outPut whether a successful edit redraws the screen or
		// closes it.
		if (getIntent().getStringExtra("tyep").equals("1"))
			setNavigationClickListener(null);
		else
			findViewById(R.id.btn_information_back).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_information_back).setOnClickListener(
				new MaterialBackClickListener(this));
		// The avatar uses a fixed file under the SD card path. Its directory is created if
		// missing, so camera and crop output have somewhere to be written.
		photoFile = new File(new MethodsService()
				.getSDCardPath()
				+ "/.Housekeeping/Housekeeping/userimage", "headPhoto.jpg");
		File imageDirectory = new File(new MethodsService()
				.getSDCardPath()
				+ "/.Housekeeping/Housekeeping/userimage");
		if (!imageDirectory.exists())
			imageDirectory.mkdirs();
		genderIcon = (ImageView) findViewById(R.id.img_gender);
		nameEdit = (EditText) findViewById(R.id.edittext_information_userName);
		showUserInfo();
	}

	// handler回调
	@Override
	public void outPut(Message msg) {
		// Results are routed first by the start type that produced them, then by the result code.
		switch (threadStarter.getStartType()) {
		case 2:
			switch (msg.what) {
			case 151585168:
			case 151585177:
				dialog.dismiss();
				MyDialog.getErrorMessageDialog(
						R.string.dialog_no_data_title,
						R.string.dialog_ok_btn,
						(String) msg.obj, this, false);
				break;
			case 151585176:
				// On upload success the wait dialog stays open and a login with start type 4
				// follows.
				threadStarter.getThreadStart(activity, 4, this);
				break;
			}
			break;
		case 1:
			switch (msg.what) {
			case 151585168:
			case 151585177:
				dialog.dismiss();
				MyDialog.getErrorMessageDialog(
						R.string.dialog_no_data_title,
						R.string.dialog_ok_btn,
						(String) msg.obj, this, false);
				break;
			case 151585176:
				// A successful profile edit is likewise followed by a login with start type 3.
				threadStarter.getThreadStart(activity, 3, this);
				break;
			}
			break;
		case 3:
		case 4:
			// The login result ends every chain, so the dialog from the earlier step is closed
			// here.
			dialog.dismiss();
			switch (msg.what) {
			case 151585168:
			case 151585177:
				MyDialog.getErrorMessageDialog(
						R.string.dialog_no_data_title,
						R.string.dialog_ok_btn,
						(String) msg.obj, this, false);
				break;
			case 151585176:
				// Both login paths show the same toast. Type 3 (after an edit) closes the screen
				// unless "tyep" is "1", while type 4 (after an upload) always stays and redraws.
				ToastUtil.show(activity, R.string.comment_successed);
				switch (threadStarter.getStartType()) {
				case 3:
					if (getIntent().getStringExtra("tyep").equals("1"))
						showUserInfo();
					else
						finish();
					break;
				case 4:
					showUserInfo();
					break;
				}
				break;
			}
			break;
		}

	}

	// 空实现
	@Override
	public void threadSleep() {

	}

	// showdiaolog
	@Override
	public void showView() {
		// No new dialog is opened for the login steps, so the one from the edit or upload stays on
		// screen.
		if (threadStarter.getStartType() != 3
				&& threadStarter.getStartType() != 4)
			dialog = MyDialog.getMessageDialog(activity, dialog, null, null,
					R.string.dialog_msg_wait, null, null, null, null, null, false);
	}
}
