/*
 * Signs and verifies strings with SHA1withRSA, using Base64 keys and signatures. sign takes a
 * PKCS#8 private key and doCheck an X.509 public key. Both hash the content's UTF-8 bytes, so the
 * two sides agree on its byte form.
 */
package com.bravoza.library.service.zhifubao;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * 支付宝RSA签名与验签(SHA1withRSA，密钥与签名均为Base64)
 */
public class Rsa {

	private static final String ALGORITHM = "SHA1withRSA";

	/**
	 * 用PKCS8私钥对content(UTF-8)签名
	 * @return Base64签名(不换行)
	 */
	public static String sign(String content, String privateKey) throws Exception {
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
		Signature signature = Signature.getInstance(ALGORITHM);
		signature.initSign(key);
		signature.update(content.getBytes("UTF-8"));
		// NO_WRAP keeps the Base64 output on a single line.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	/**
	 * 用X509公钥验证content(UTF-8)的签名
	 */
	static boolean doCheck(String content, String sign, String publicKey) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initVerify(key);
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			// Any failure, including a malformed key or Base64 text, is returned as a failed check
			// instead of being thrown.
			return false;
		}
	}
}
