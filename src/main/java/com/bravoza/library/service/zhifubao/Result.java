/*
 * Turns the raw payment result held in the static sResult into a Message and a user-facing text.
 * Callers set sResult first, then call parseResult; getResult returns the last text even when
 * parseResult returned null. Both fields are static, so each parse replaces the previous text.
 */
package com.bravoza.library.service.zhifubao;

import android.os.Message;

/**
 * 支付宝支付结果：resultStatus={..};memo={..};result={..}
 * <li>result 形如 ...&success="true"&sign_type="RSA"&sign="..."，签名覆盖"&sign_type="之前的内容
 */
public class Result {

	/** 支付宝返回的原始结果 */
	public static String sResult;
	/** 上次解析得到的提示文字 */
	private static String text;

	/**
	 * 解析sResult；成功(9000)时用支付宝公钥验签
	 * @return what为resultStatus、obj为提示文字；无法解析或验签失败时为null，提示见getResult()
	 */
	public static Message parseResult(String alipayPublicKey) {
		String status = getValue("resultStatus");
		// Rejects a missing or non-numeric status, so parseInt only ever receives digits.
		if (status == null || !status.matches("\\d+")) {
			text = "支付结果无法解析";
			return null;
		}
		Message msg = new Message();
		msg.what = Integer.parseInt(status);
		switch (msg.what) {
		case 9000:
			// Only the success code is verified; the other codes are reported without a signature
			// check.
			if (!checkSign(getValue("result"), alipayPublicKey)) {
				text = "支付结果验签失败";
				return null;
			}
			text = "支付成功";
			break;
		case 8000:
			text = "支付结果确认中";
			break;
		case 6001:
			text = "已取消支付";
			break;
		case 6002:
			text = "网络连接出错";
			break;
		default:
			String memo = getValue("memo");
			// Unknown codes show the memo, or a generic failure text when the memo is empty.
			text = memo == null || memo.length() == 0 ? "支付失败" : memo;
			break;
		}
		msg.obj = text;
		return msg;
	}

	/**
	 * 上次解析的提示文字
	 */
	public static String getResult() {
		return text;
	}

	/**
	 * 取sResult中 key={value} 的value，没有时为null
	 */
	private static String getValue(String key) {
		if (sResult == null)
			return null;
		int start = sResult.indexOf(key + "={");
		if (start < 0)
			return null;
		// Skips "key={", which is key.length() + 2 characters.
		start += key.length() + 2;
		int end = sResult.indexOf("};", start);
		if (end < 0)
			end = sResult.lastIndexOf("}");
		if (end < start)
			return null;
		return sResult.substring(start, end);
	}

	/**
	 * 验证result中 sign="..." 对"&sign_type="之前内容的签名
	 */
	private static boolean checkSign(String result, String publicKey) {
		if (result == null)
			return false;
		int split = result.indexOf("&sign_type=");
		int start = result.indexOf("&sign=\"");
		// Both markers and a closing quote are required.
		if (split < 0 || start < 0 || !result.endsWith("\""))
			return false;
		// The signed content is everything before "&sign_type="; start + 7 skips "&sign=\"", and
		// the final closing quote is dropped.
		return Rsa.doCheck(result.substring(0, split), result.substring(start + 7, result.length() - 1), publicKey);
	}
}
