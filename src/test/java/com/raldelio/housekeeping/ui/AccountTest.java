/*
 * Drives the account screens end to end against the backend replacement, using inherited helpers
 * such as open, start, next, idle, text, uid, saved and prefs. Accounts are set up directly
 * through api (account, loggedIn). Each test then types into fields, taps buttons or presses
 * Enter, and reads toasts, dialog messages, saved passwords and the server's codes. Activities
 * started for a result are opened by the test from the captured intent, and their results are fed
 * back by hand with receiveResult. The screens that send SMS codes are kept in register and find,
 * so endCountdown can stop their countdown threads after each test.
 */
package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.ImageItem;
import com.raldelio.housekeeping.util.DataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, driven through their screens against the backend replacement. */
public class AccountTest extends UiTestBase {

	/**
	 * Set by account(). recoverRejectsBadInputAndWrongOrUsedCode expects this code to be refused
	 * once it has been used to register.
	 */
	private String usedCode;
	/**
	 * Stay null unless a test opens these screens; endCountdown reaches their handlers through
	 * them.
	 */
	private Z03_UserRegisterActivity register;
	private Z04_FindPwdActivity find;

	@Before
	public void mountSdCard() {
		// Z12 keeps its photo on the SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * A sent code starts a minute's countdown thread that ticks through the screen's handler: once the test
	 * is over, its next tick ends it, so that no tick reaches a later test.
	 */
	@After
	public void endCountdown() {
		// Any message the countdown sends through this handler throws instead of being queued,
		// which ends the countdown thread at its next tick.
		Handler end = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				// Runs on the sending thread, the countdown's own, so the exception thrown next
				// ends that thread silently instead of reaching the default handler.
				Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
				});
				throw new IllegalStateException("the test is over");
			}
		};
		if (register != null) {
			register.handler = end;
		}
		if (find != null) {
			find.handler = end;
		}
	}

	/** Registers a mobile on the server only (nobody logged in; usedCode is the code it took); returns it. */
	private String account(String pwd) {
		String mobile = newMobile();
		api.getSmsCode(context, mobile);
		usedCode = server.smsCode(mobile);
		api.register(context, mobile, pwd, usedCode);
		// Clears the locally saved user, so the app starts logged out even though the server now
		// knows the mobile.
		DataManager.getInstance().saveUser(context, null);
		return mobile;
	}

	/** An account logged in and saved, as the login screen leaves it. */
	private String loggedIn(String pwd) {
		String mobile = saved(pwd);
		api.login(context, mobile, pwd);
		return mobile;
	}

	private Z12_UserMaterialActivity profile() {
		Z12_UserMaterialActivity profile = open(Z12_UserMaterialActivity.class,
				new Intent(context, Z12_UserMaterialActivity.class).putExtra("tyep", "1"));
		return profile;
	}

	private Z02_UserLoginActivity login() {
		return open(Z02_UserLoginActivity.class, new Intent(context, Z02_UserLoginActivity.class));
	}

	private static void clickPopup(BaseActivity activity, int id) {
		// The popup's buttons live in its own content view, not the activity's, so they are looked
		// up there.
		activity.popupWindow.getContentView().findViewById(id).performClick();
		idle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void enter(Activity activity, int id) {
		// Sends only a key-down for Enter. The tests use it to trigger a field's editor action,
		// which moves focus on the phone field and submits on the last field of a form.
		activity.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The message of the latest dialog, once it shows one. */
	private static String dialogMessage() throws Exception {
		// Server replies arrive through background threads after the tap, so this waits until a
		// dialog with a message view exists.
		await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
		return text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message));
	}

	private static Z02_UserLoginActivity logIn(Z02_UserLoginActivity login, String mobile, String pwd) {
		type(login, R.id.user_login_basic_phone, mobile);
		type(login, R.id.user_login_basic_password, pwd);
		click(login, R.id.user_login_complete_button);
		return login;
	}

	@Test
	public void logInReturnsToWhatAskedForIt() throws Exception {
		String mobile = account("123456");
		Z01_AboutTheNavigationActivity home = start(false);
		home.findViewById(R.id.left_menu_button).performClick();
		// With nobody logged in, the menu button asks for the login screen with request code 21.
		IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(21, asked.requestCode);
		// Opens the login screen from the very intent home asked for, so its result belongs to
		// that request.
		Z02_UserLoginActivity login = logIn(open(Z02_UserLoginActivity.class, asked.intent), mobile, "123456");
		await(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("123456", prefs.getValue(mobile));
		// Hands the login's OK result back to home; the side drawer opening after that is what the
		// next wait checks.
		shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, null);
		await(() -> !home.sideDrawer.isClosed());
		// The saved account fills the phone field next time.
		assertEquals(mobile, ((EditText) login().findViewById(R.id.user_login_basic_phone)).getText().toString());
	}

	@Test
	public void loginRejectsBadInputAndWrongPassword() throws Exception {
		String mobile = account("123456");
		Z02_UserLoginActivity login = login();
		// A 10-digit number fails the phone check, so the password is never looked at.
		logIn(login, "1234567890", "123456");
		assertEquals("请输入正确的手机号码", toast());
		type(login, R.id.user_login_basic_phone, mobile);
		// Enter on the phone field moves focus to the password field. Enter on the still-empty
		// password field then gives the toast below.
		enter(login, R.id.user_login_basic_phone);
		assertTrue(login.passwordInput.hasFocus());
		enter(login, R.id.user_login_basic_password);
		assertEquals("请输入密码", toast());
		type(login, R.id.user_login_basic_password, "654321");
		enter(login, R.id.user_login_basic_password);
		// The server refuses the wrong password, which shows up as a dialog, and the login screen
		// stays open.
		assertEquals("密码错误", dialogMessage());
		assertFalse(login.isFinishing());
		// Another phone clears the password typed for the old one.
		type(login, R.id.user_login_basic_phone, "13700000000");
		assertEquals("", login.passwordInput.getText().toString());
	}

	@Test
	public void registerBySmsCodeLogsIn() throws Exception {
		Z02_UserLoginActivity login = login();
		click(login, R.id.register_button);
		register = open(Z03_UserRegisterActivity.class, shadowOf(login).getNextStartedActivity());
		// The agreement link starts the protocol screen; opening it checks that it starts.
		click(register, R.id.register);
		open(Z11_ProtocolActivity.class, shadowOf(register).getNextStartedActivity());
		String mobile = newMobile();
		type(register, R.id.phone_input, mobile);
		type(register, R.id.password_input, "123456");
		click(register, R.id.send_msg);
		// The send button's text ending in the resend-countdown suffix marks the code as sent and
		// the countdown running.
		await(() -> register.sendCodeButton.getText().toString().endsWith("秒重新获取"));
		type(register, R.id.code_input, server.smsCode(mobile));
		click(register, R.id.agreement_checkbox);
		click(register, R.id.submit);
		// Registering closes the register screen and opens the profile with tyep "3". The new user
		// is saved, and the password is stored under the login user's key.
		Intent intent = next(register);
		assertTrue(register.isFinishing());
		assertEquals("3", intent.getStringExtra("tyep"));
		open(Z12_UserMaterialActivity.class, intent);
		assertEquals(mobile, DataManager.getInstance().getUser(context).getUserName());
		assertEquals("123456", prefs.getValue(prefs.getLoginUser()));
	}

	@Test
	public void registerRejectsBadInputWrongCodeAndTakenMobile() throws Exception {
		String taken = account("123456");
		register = open(Z03_UserRegisterActivity.class, new Intent(context, Z03_UserRegisterActivity.class));
		type(register, R.id.phone_input, "1234567890");
		click(register, R.id.send_msg);
		assertEquals("请输入正确的手机号码", toast());
		// Submit runs the same input checks as sending a code, in the same order: phone format
		// first, then password length.
		click(register, R.id.submit);
		assertEquals("请输入正确的手机号码", toast());
		type(register, R.id.phone_input, taken);
		type(register, R.id.password_input, "12345");
		click(register, R.id.send_msg);
		assertEquals("密码不能少于6位", toast());
		click(register, R.id.submit);
		assertEquals("密码不能少于6位", toast());
		// A request refused by the local checks never reaches the server, so no code exists yet
		// for the taken mobile.
		assertNull(server.smsCode(taken));
		type(register, R.id.password_input, "123456");
		click(register, R.id.send_msg);
		await(() -> register.sendCodeButton.getText().toString().endsWith("秒重新获取"));
		// A tap during the countdown sends no second code.
		String sent = server.smsCode(taken);
		// During the countdown a tap shows no progress dialog, and the server's code for the
		// mobile stays the same.
		click(register, R.id.send_msg);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(sent, server.smsCode(taken));
		type(register, R.id.code_input, "123");
		click(register, R.id.submit);
		assertEquals("请输入正确的验证码", toast());
		// Four characters pass the format check that three failed, so the next rule to fail is the
		// unticked agreement.
		type(register, R.id.code_input, "0000");
		click(register, R.id.submit);
		assertEquals("请先阅读并同意用户协议", toast());
		click(register, R.id.agreement_checkbox);
		click(register, R.id.submit);
		// The server checks the code before the mobile: 0000 is refused as a wrong code, and only
		// the real code reaches the already-registered error.
		assertEquals("验证码错误", dialogMessage());
		type(register, R.id.code_input, server.smsCode(taken));
		click(register, R.id.submit);
		assertEquals("该手机号已注册", dialogMessage());
		// Leaving after a code was sent asks first.
		register.onBackPressed();
		assertEquals("确定放弃注册吗？", dialogMessage());
		// The left button confirms leaving, which finishes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();
		assertTrue(register.isFinishing());
	}

	@Test
	public void recoverPasswordThenLogInWithIt() throws Exception {
		String mobile = account("123456");
		Z02_UserLoginActivity login = login();
		click(login, R.id.find_button);
		find = open(Z04_FindPwdActivity.class, shadowOf(login).getNextStartedActivity());
		type(find, R.id.find_phone_input, mobile);
		// Next sends the code and starts the countdown. Verify with the right code then reveals
		// step2, which holds the new-password fields.
		click(find, R.id.next);
		await(() -> find.sendCodeButton.getText().toString().endsWith("秒重新获取"));
		type(find, R.id.find_code_input, server.smsCode(mobile));
		click(find, R.id.verify);
		await(() -> find.findViewById(R.id.step2).getVisibility() == View.VISIBLE);
		type(find, R.id.new_password_input, "abcdef");
		type(find, R.id.confirm_password_input, "abcdef");
		click(find, R.id.find_submit);
		await(find::isFinishing);
		assertEquals("密码已重置，请重新登录", toast());
		// The login screen opened at the start is still up, and it now accepts the new password.
		logIn(login, mobile, "abcdef");
		await(login::isFinishing);
	}

	@Test
	public void recoverRejectsBadInputAndWrongOrUsedCode() throws Exception {
		String mobile = account("123456");
		find = open(Z04_FindPwdActivity.class, new Intent(context, Z04_FindPwdActivity.class));
		type(find, R.id.find_phone_input, "1234567890");
		click(find, R.id.next);
		assertEquals("请输入正确的手机号码", toast());
		type(find, R.id.find_phone_input, mobile);
		type(find, R.id.find_code_input, "123");
		click(find, R.id.verify);
		assertEquals("请输入正确的验证码", toast());
		// The code that registered the mobile is used up.
		type(find, R.id.find_code_input, usedCode);
		// Even on the right mobile, the code used for registration is refused by the server.
		click(find, R.id.verify);
		assertEquals("验证码错误", dialogMessage());
		click(find, R.id.next);
		await(() -> find.sendCodeButton.getText().toString().endsWith("秒重新获取"));
		// A tap during the countdown sends no second code.
		String sent = server.smsCode(mobile);
		// As on the register screen, a tap during the countdown shows no dialog and leaves the
		// server's code unchanged.
		click(find, R.id.next);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(sent, server.smsCode(mobile));
		type(find, R.id.find_code_input, "0000");
		// Enter in the code field verifies, just as the verify button does.
		enter(find, R.id.find_code_input);
		assertEquals("验证码错误", dialogMessage());
		type(find, R.id.find_code_input, server.smsCode(mobile));
		enter(find, R.id.find_code_input);
		await(() -> find.findViewById(R.id.step2).getVisibility() == View.VISIBLE);
		// Only the new password is typed, so the length rule fires before the two fields are
		// compared.
		type(find, R.id.new_password_input, "abcde");
		click(find, R.id.find_submit);
		assertEquals("密码不能少于6位", toast());
		type(find, R.id.new_password_input, "abcdef");
		type(find, R.id.confirm_password_input, "abcdeg");
		// Enter in the confirm field submits, and the mismatch is caught locally.
		enter(find, R.id.confirm_password_input);
		assertEquals("两次输入的密码不一致", toast());
		find.onBackPressed();
		assertEquals("确定放弃找回密码吗？", dialogMessage());
	}

	@Test
	public void changePasswordFromTheMenu() throws Exception {
		String mobile = loggedIn("123456");
		Z01_AboutTheNavigationActivity home = start(false);
		// The drawer button with id exit_button leads to the change-password screen.
		home.sideDrawer.findViewById(R.id.exit_button).performClick();
		Z14_ChangePwdActivity change = open(Z14_ChangePwdActivity.class, shadowOf(home).getNextStartedActivity());
		type(change, R.id.edittext_changepwd_oldPasswd, "123456");
		type(change, R.id.edittext_register_passwd, "654321");
		type(change, R.id.edittext_changepwd_confirmPasswd, "654321");
		click(change, R.id.btn_changepwd_confirm);
		await(change::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals("654321", prefs.getValue(mobile));
		// The new password is both saved locally under the mobile and accepted by the server for a
		// fresh login.
		assertEquals(ImageItem.class, api.login(context, mobile, "654321").obj.getClass());
	}

	@Test
	public void changePasswordRejectsBadInputAndWrongOldPassword() throws Exception {
		String mobile = loggedIn("123456");
		Z14_ChangePwdActivity change = open(Z14_ChangePwdActivity.class, new Intent(context, Z14_ChangePwdActivity.class));
		// The local checks run in order: old password present, new password length, then whether
		// the two new ones match. Only after all of them pass does the server judge the old
		// password.
		click(change, R.id.btn_changepwd_confirm);
		assertEquals("请输入原密码", toast());
		type(change, R.id.edittext_changepwd_oldPasswd, "111111");
		type(change, R.id.edittext_register_passwd, "65432");
		click(change, R.id.btn_changepwd_confirm);
		assertEquals("新密码不能少于6位", toast());
		type(change, R.id.edittext_register_passwd, "654321");
		type(change, R.id.edittext_changepwd_confirmPasswd, "654320");
		click(change, R.id.btn_changepwd_confirm);
		assertEquals("两次输入的新密码不一致", toast());
		type(change, R.id.edittext_changepwd_confirmPasswd, "654321");
		enter(change, R.id.edittext_changepwd_confirmPasswd);
		assertEquals("原密码错误", dialogMessage());
		// A refused change leaves the locally saved password as it was.
		assertEquals("123456", prefs.getValue(mobile));
	}

	@Test
	public void profileSavesNicknameAndGender() throws Exception {
		String mobile = loggedIn("123456");
		Z12_UserMaterialActivity profile = profile();
		click(profile, R.id.ll_btn_information_choseSex);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Choosing rbtn2 and confirming with the left button is what the server later reports as
		// gender 1.
		dialog.findViewById(R.id.rbtn2).performClick();
		dialog.findViewById(R.id.left_button).performClick();
		type(profile, R.id.edittext_information_userName, "小李");
		click(profile, R.id.btn_information_commit);
		await(() -> "保存成功".equals(toast()));
		// Saving keeps the profile screen open. A fresh login below reads back what the server
		// stored.
		assertFalse(profile.isFinishing());
		ImageItem user = (ImageItem) api.login(context, mobile, "123456").obj;
		assertEquals("小李", user.getNickName());
		assertEquals(1, user.getGender());
	}

	@Test
	public void avatarFromCameraIsCroppedUploadedAndShown() throws Exception {
		loggedIn("123456");
		Z12_UserMaterialActivity profile = profile();
		click(profile, R.id.ll_btn_information_choseHeadPicture);
		// Option one of the picture popup starts the camera for a result.
		clickPopup(profile, R.id.button_dialog_option_one);
		IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera writes a red photo where it was asked to.
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The test writes the JPEG itself to photoFile, the file the camera was told to use,
		// before reporting the camera's success.
		try (OutputStream out = new FileOutputStream(profile.photoFile)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		// A camera result leads straight to the crop screen, requested with code 3.
		assertEquals(3, crop.requestCode);
		Z23_CutBitmapActivity cut = open(Z23_CutBitmapActivity.class, crop.intent);
		click(cut, R.id.clip_bt_rotate);
		click(cut, R.id.clip_bt_save);
		assertTrue(cut.isFinishing());
		// Passes the crop screen's own result code and intent back to the profile, which then
		// uploads the picture.
		shadowOf(profile).receiveResult(crop.intent, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
		await(() -> "保存成功".equals(toast()));
		// The header shows the uploaded 120x120 picture, fetched from the backend replacement.
		ImageView head = (ImageView) profile.findViewById(R.id.img_headPicture);
		// The picture loads asynchronously, so the check waits until the header holds a bitmap 120
		// pixels wide.
		await(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 120);
	}

	@Test
	public void profileRejectsEmptyOrUnchangedNameAndMissingSdCard() throws Exception {
		String mobile = loggedIn("123456");
		Z12_UserMaterialActivity profile = profile();
		click(profile, R.id.btn_information_commit);
		assertEquals("昵称不能为空", toast());
		// The nickname is changed on the server, and a fresh login then refreshes the local user.
		// Typing that same name afterwards therefore counts as unchanged.
		api.editUser(context, uid(), null, null, "小王", null);
		api.login(context, mobile, "123456");
		type(profile, R.id.edittext_information_userName, "小王");
		click(profile, R.id.btn_information_commit);
		assertEquals("资料没有修改", toast());
		// With the card unmounted, choosing a picture stops at a toast before any popup.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		click(profile, R.id.ll_btn_information_choseHeadPicture);
		assertEquals("SD卡不可用", toast());
		// A picked picture goes to the crop screen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(profile, R.id.ll_btn_information_choseHeadPicture);
		clickPopup(profile, R.id.button_dialog_option_two);
		IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// The picked Uri goes unchanged into the crop intent as its data, with aspectX 1.
		Uri picked = Uri.fromFile(new File(profile.photoFile.getParent(), "picked.jpg"));
		shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
		assertEquals(1, crop.getIntExtra("aspectX", 0));
	}

	@Test
	public void logOutThenLogInAsAnother() throws Exception {
		// The other account is created first, while nobody is logged in; loggedIn then sets up and
		// logs in a second account.
		String other = account("abcdef");
		loggedIn("123456");
		Z01_AboutTheNavigationActivity home = start(false);
		home.sideDrawer.findViewById(R.id.app_exit_relay).performClick();
		// Option one of the exit popup logs out, which leaves the app needing a login.
		clickPopup(home, R.id.button_dialog_option_one);
		assertTrue(DataManager.getInstance().needsLogin(context));
		home.findViewById(R.id.left_menu_button).performClick();
		IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(21, asked.requestCode);
		// Pauses home before the login screen and resumes it after delivering the result, the same
		// order home goes through when another screen covers it.
		getInstrumentation().callActivityOnPause(home);
		Z02_UserLoginActivity login = logIn(open(Z02_UserLoginActivity.class, asked.intent), other, "abcdef");
		await(login::isFinishing);
		shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, null);
		getInstrumentation().callActivityOnResume(home);
		await(() -> !home.sideDrawer.isClosed());
		// The drawer's subtitle now shows the mobile of the account just logged in.
		assertEquals(other, text(home.sideDrawer.findViewById(R.id.sub_title)));
	}
}
