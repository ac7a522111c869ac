/*
 * Encodes a bitmap as PNG bytes, optionally recycling the bitmap afterwards.
 */
package com.bravoza.library.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * 位图转为PNG字节
	 * @param needRecycle 转完后是否回收位图
	 */
	public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		// Recycles only after compress has written all bytes to out.
		if (needRecycle)
			bmp.recycle();
		return out.toByteArray();
	}
}
