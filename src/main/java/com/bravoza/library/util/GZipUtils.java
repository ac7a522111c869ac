/*
 * Converts between text and gzip bytes, with the charset given on each side; using the same
 * charset for both directions returns the original text.
 */
package com.bravoza.library.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩与解压
 */
public class GZipUtils {

	/**
	 * 按charset取字节后压缩
	 */
	public byte[] compressToByte(String str, String charset) throws UnsupportedEncodingException {
		byte[] data = str.getBytes(charset);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(data);
			// close finishes the gzip stream and writes its trailer, so out is complete only after
			// this.
			gzip.close();
		} catch (IOException e) {
			// Writing to a ByteArrayOutputStream does not fail, so the checked exception is
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/**
	 * 解压后按charset转为文本；数据不是gzip时抛出IllegalArgumentException
	 */
	public String uncompressToString(byte[] data, String charset) throws UnsupportedEncodingException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The constructor reads the gzip header at once, so input that is not gzip fails here.
			GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
			byte[] buffer = new byte[1024];
			int n;
			while ((n = gzip.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			gzip.close();
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return out.toString(charset);
	}
}
