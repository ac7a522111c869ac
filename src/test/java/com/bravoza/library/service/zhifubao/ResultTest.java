/*
 * Checks Result.parseResult on payment result strings. A success whose signed part verifies gives
 * what 9000 and a success text. A success changed after signing gives null, and getResult then
 * returns a signature-failure text. A cancel comes back as its code, and unparsable input gives
 * null. Each test instance makes its own RSA key pair and hands the Base64 public key to
 * parseResult.
 */
package com.bravoza.library.service.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultTest {

	private static final String CONTENT = "partner=\"2088\"&out_trade_no=\"A1\"&total_fee=\"0.01\"&success=\"true\"";

	private final KeyPair keys = newKeys();
	private final String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);

	private static KeyPair newKeys() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			// A 1024-bit key keeps generation quick for a test.
			generator.initialize(1024);
			return generator.generateKeyPair();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private String paid(String content) throws Exception {
		// The signature always covers CONTENT, not the content argument, so any changed content no
		// longer matches it.
		String sign = Rsa.sign(CONTENT, Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT));
		return "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
	}

	@Test
	public void signedSuccessIs9000() throws Exception {
		Result.sResult = paid(CONTENT);
		Message msg = Result.parseResult(publicKey);
		assertEquals(9000, msg.what);
		assertEquals("支付成功", msg.obj);
	}

	@Test
	public void alteredSuccessIsRejected() throws Exception {
		// Only the fee changes, from 0.01 to 100.00, and that alone must fail verification.
		Result.sResult = paid(CONTENT.replace("0.01", "100.00"));
		assertNull(Result.parseResult(publicKey));
		assertEquals("支付结果验签失败", Result.getResult());
	}

	@Test
	public void cancelAndGarbage() {
		// A cancel carries no signature and is expected to return its status code.
		Result.sResult = "resultStatus={6001};memo={操作已经取消。};result={}";
		assertEquals(6001, Result.parseResult(publicKey).what);
		Result.sResult = "unknown";
		assertNull(Result.parseResult(publicKey));
	}
}
