/*
 * Round-trips JSON through GZipUtils in the wire shape given in the class comment. The tag is
 * appended to the payload, the result is Base64-encoded and gzipped by compressToByte, and decode
 * reverses each step. A third test checks that bytes which are not gzip raise
 * IllegalArgumentException.
 */
package com.bravoza.library.util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 线路格式同 ServerClient：gzip(Base64(json + "|vendor-tag"))
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GZipUtilsTest {

	private final GZipUtils zip = new GZipUtils();

	private String decode(byte[] data) throws Exception {
		String text = zip.uncompressToString(data, "UTF-8");
		String json = new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
		// Drops the trailing tag by its length. For input built as json + tag, this gives back
		// exactly the JSON that went in.
		return json.substring(0, json.length() - "|vendor-tag".length());
	}

	@Test
	public void requestEncodedThenDecodedComesBack() throws Exception {
		String json = "{\"uid\":\"12\",\"address\":\"武汉市洪山区珞喻路1号\",\"remark\":\"请准时上门，带上清洁工具\",\"page\":1}";
		String base64 = Base64.encodeToString((json + "|vendor-tag").getBytes("UTF-8"), Base64.DEFAULT);
		// DEFAULT wraps Base64 output into lines. This payload is long once its Chinese text is
		// UTF-8 encoded, so the encoded text is sure to contain line breaks, and they must survive
		// compression and decoding.
		assertEquals(true, base64.trim().contains("\n"));
		assertEquals(json, decode(zip.compressToByte(base64, "UTF-8")));
	}

	@Test
	public void responseWithoutLineBreaksDecodes() throws Exception {
		String json = "{\"success\":true,\"msg\":\"操作成功，订单已提交，请等待阿姨确认\",\"data\":[]}";
		// NO_WRAP gives a single unbroken line, the other shape the decoder must accept.
		String base64 = Base64.encodeToString((json + "|vendor-tag").getBytes("UTF-8"), Base64.NO_WRAP);
		assertEquals(json, decode(zip.compressToByte(base64, "UTF-8")));
	}

	@Test(expected = IllegalArgumentException.class)
	public void dataNotGzipIsIllegalArgument() throws Exception {
		zip.uncompressToString("<html>".getBytes("UTF-8"), "UTF-8");
	}
}
