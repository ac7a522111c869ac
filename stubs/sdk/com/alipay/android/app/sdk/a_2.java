// Stand-in for the Alipay SDK (not the vendor's code): pays an order string. It answers unpaid (resultStatus 6001)
// unless a test has called setPaid with Alipay's private key; then it reports the payment to the order's notify_url as
// Alipay's server does and answers paid (resultStatus 9000) with the order signed by that key.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class a_2 {

	private static final Pattern FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	private static volatile PrivateKey alipayKey;

	public a_2(Activity activity, Handler handler) {
	}

	/**
	 * Test-only: the user pays every order from now on, and Alipay signs with this PKCS#8 RSA private key (Base64),
	 * the pair of the ali_public_key the app checks with. null: the user pays nothing again.
	 */
	public static void setPaid(String alipayPrivateKey) throws GeneralSecurityException {
		alipayKey = alipayPrivateKey == null ? null : KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(alipayPrivateKey)));
	}

	public String a(String orderInfo) {
		if (alipayKey == null) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		Map<String, String> order = new TreeMap<String, String>();
		Matcher field = FIELD.matcher(orderInfo);
		while (field.find()) {
			order.put(field.group(1), field.group(2));
		}
		notifyServer(order);
		String content = orderInfo.replaceAll("&sign=\".*$", "") + "&success=\"true\"";
		return "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\"" + sign(content) + "\"}";
	}

	/**
	 * Posts the trade as a form to the order's notify_url, signed over its fields sorted by name (sign and sign_type
	 * left out), as Alipay's server does.
	 */
	private void notifyServer(Map<String, String> order) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Map<String, String> notice = new TreeMap<String, String>();
		notice.put("notify_time", now);
		notice.put("notify_type", "trade_status_sync");
		notice.put("notify_id", UUID.randomUUID().toString().replace("-", ""));
		notice.put("out_trade_no", order.get("out_trade_no"));
		notice.put("trade_no", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
		notice.put("subject", order.get("subject"));
		notice.put("body", order.get("body"));
		notice.put("payment_type", order.get("payment_type"));
		notice.put("total_fee", order.get("total_fee"));
		notice.put("seller_id", order.get("seller_id"));
		notice.put("trade_status", "TRADE_SUCCESS");
		notice.put("gmt_create", now);
		notice.put("gmt_payment", now);
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> entry : notice.entrySet()) {
			signed.append(signed.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
		}
		notice.put("sign", sign(signed.toString()));
		notice.put("sign_type", "RSA");
		try {
			String charset = order.get("_input_charset");
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : notice.entrySet()) {
				form.append(form.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
						.append(URLEncoder.encode(entry.getValue(), charset));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(URLDecoder.decode(order.get("notify_url"), charset))
					.openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes(charset));
			out.close();
			connection.getResponseCode();
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// SHA1withRSA with Alipay's key, Base64
	private static String sign(String content) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(alipayKey);
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
