/*
 * Caches decoded drawable resources for the whole process, keyed by resource ID and held through
 * soft references so the garbage collector may reclaim them. getBitmap decodes again and replaces
 * the entry whenever it is missing, cleared or recycled.
 */
package com.bravoza.library.service.methods;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 资源图片缓存，内存不足时由回收器清理
 */
public class BitmapCache {

	private static BitmapCache cache;
	private final HashMap<Integer, SoftReference<Bitmap>> bitmaps = new HashMap<Integer, SoftReference<Bitmap>>();

	/**
	 * Lazy singleton, synchronized so two threads cannot create two caches.
	 */
	public static synchronized BitmapCache getInstance() {
		if (cache == null)
			cache = new BitmapCache();
		return cache;
	}

	/**
	 * 取drawable资源的位图；缓存中的已被回收(recycle)时重新解码
	 */
	public synchronized Bitmap getBitmap(int resId, Context context) {
		SoftReference<Bitmap> ref = bitmaps.get(resId);
		Bitmap bitmap = ref == null ? null : ref.get();
		if (bitmap == null || bitmap.isRecycled()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses half the memory per pixel of ARGB_8888 but drops alpha.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
			bitmaps.put(resId, new SoftReference<Bitmap>(bitmap));
		}
		return bitmap;
	}
}
