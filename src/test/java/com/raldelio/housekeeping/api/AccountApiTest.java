package com.raldelio.housekeeping.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.raldelio.housekeeping.model.ImageItem;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

public class AccountApiTest extends ApiTestBase {

	@Test
	public void registerEditProfileUploadIconAndLogin() throws Exception {
		String mobile = newMobile();
		String uid = register(mobile, "123456");
		assertEquals(WIN, api.editUser(context, uid, null, null, "小明", 1).what);
		File icon = File.createTempFile("headPhoto", ".jpg");
		Files.write(icon.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 13, 10, 45, 45, 0, (byte) 0xFF, (byte) 0xD9 });
		assertEquals(WIN, api.uploadIcon(context, icon, uid).what);

		Message msg = api.login(context, mobile, "123456");
		assertEquals(WIN, msg.what);
		ImageItem user = (ImageItem) msg.obj;
		assertEquals(uid, user.getId());
		assertEquals("小明", user.getDescription());
		assertEquals(1, user.getHeight());
		try (InputStream in = new URL(user.getImageUrl()).openStream()) {
			assertArrayEquals(Files.readAllBytes(icon.toPath()), in.readAllBytes());
		}
		assertEquals(WIN, api.logout(context, uid).what);
	}

	@Test
	public void wrongCodeTakenMobileAndWrongPasswordsAreRefused() {
		String mobile = newMobile();
		api.getSmsCode(context, mobile);
		assertRefused("验证码错误", api.register(context, mobile, "123456", "0000"));
		String uid = register(mobile, "123456");
		api.getSmsCode(context, mobile);
		assertRefused("该手机号已注册", api.register(context, mobile, "123456", server.smsCode(mobile)));
		assertRefused("密码错误", api.login(context, mobile, "654321"));
		assertRefused("原密码错误", api.editUser(context, uid, "654321", "111111", null, null));
		assertEquals(WIN, api.editUser(context, uid, "654321", "123456", null, null).what);
		assertEquals(WIN, api.login(context, mobile, "654321").what);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void passwordResetKeyIsOneTime() {
		String mobile = newMobile();
		register(mobile, "123456");
		api.getSmsCode(context, mobile);
		assertRefused("验证码错误", api.checkResetPwd(context, mobile, "0000"));
		Map<String, String> reset = (Map<String, String>) api.checkResetPwd(context, mobile, server.smsCode(mobile)).obj;
		assertEquals(WIN, api.resetPwd(context, reset.get("uid"), "abcdef", reset.get("key")).what);
		assertRefused("验证已失效，请重新获取验证码", api.resetPwd(context, reset.get("uid"), "xxxxxx", reset.get("key")));
		assertEquals(WIN, api.login(context, mobile, "abcdef").what);
	}
}
