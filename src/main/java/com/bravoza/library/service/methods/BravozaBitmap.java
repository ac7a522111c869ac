/*
 * Stateless bitmap helpers: each transform builds a new bitmap and returns null for a null input.
 * The file helpers work under the root from MethodsService.getSDCardPath and do nothing, or return
 * null, when storage is not mounted. getUrlimg and setBitmap open network connections on the
 * calling thread.
 */
package com.bravoza.library.service.methods;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 位图处理：缩放、圆角、圆形、倒影、下载与SD卡读写
 */
public class BravozaBitmap {

	/**
	 * 缩放为w×h的新位图，null时返回null
	 */
	public Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		if (bitmap == null)
			return null;
		Matrix matrix = new Matrix();
		// Each axis is scaled separately, so the aspect ratio is not kept; for example, 200x100 to
		// 100x100 scales by 0.5 and 1.0.
		matrix.postScale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 圆角位图
	 * @param pixels 圆角半径(像素)
	 */
	public Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null)
			return null;
		// ARGB_8888 keeps the alpha channel the transparent corners need.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rect is drawn first as a mask, and SRC_IN then keeps the bitmap's pixels
		// only where that mask is opaque.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 取中间的正方形裁成圆形
	 */
	public Bitmap toOvalBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		// Example: 300x200 gives size 200, left 50 and top 0, so the middle 200x200 square is
		// used.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Uses the same mask technique as toRoundCorner, with an oval that fills the square.
		canvas.drawOval(new RectF(0, 0, size, size), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 倒影：原图下半部分上下翻转，由半透明渐变到透明
	 */
	public Bitmap createReflectionImage(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// Takes rows from height/2 down; height - height/2 covers the odd middle row, so 101 gives
		// rows 50 to 100, flipped by the -1 y-scale.
		Bitmap reflection = Bitmap.createBitmap(bitmap, 0, height / 2, width, height - height / 2, matrix, false);
		Bitmap output = Bitmap.createBitmap(width, reflection.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(reflection, 0, 0, null);
		Paint paint = new Paint();
		// The gradient runs top to bottom, and DST_IN scales the existing pixels by its alpha, so
		// the reflection fades toward the bottom.
		paint.setShader(new LinearGradient(0, 0, 0, output.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, 0, width, output.getHeight(), paint);
		return output;
	}

	/**
	 * 从网络取图，失败时返回null
	 */
	public Bitmap getUrlimg(String url) {
		try {
			// decodeStream returns null for data that is not an image.
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 读SD卡上 dir/fileName 的位图，没有时返回null
	 */
	public Bitmap getBitmap(String fileName, String dir) {
		// getSDCardPath has no trailing slash, so dir must begin with "/".
		String path = new MethodsService().getSDCardPath();
		if (path == null)
			return null;
		try {
			// A missing file throws FileNotFoundException, an IOException, so the method returns
			// null.
			InputStream in = new FileInputStream(path + dir + "/" + fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 下载url存为SD卡上的 dir/fileName
	 */
	public void setBitmap(String url, String fileName, String dir) throws IOException {
		String path = new MethodsService().getSDCardPath();
		if (path == null)
			return;
		File folder = new File(path + dir);
		// The result of mkdirs is ignored; if the folder cannot be created, the FileOutputStream
		// below throws.
		folder.mkdirs();
		InputStream in = new URL(url).openStream();
		OutputStream out = new FileOutputStream(new File(folder, fileName));
		byte[] buffer = new byte[4096];
		int n;
		// Copies in 4 KB chunks until read returns -1 at end of stream.
		while ((n = in.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}

	/**
	 * 缩放为w×h后以JPEG写入file，失败时返回null
	 */
	public File setBitmapToFile(Bitmap bitmap, File file, int w, int h) {
		try {
			OutputStream out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting. bitmap must not be null: zoomBitmap returns
			// null for it, and compress would then throw.
			zoomBitmap(bitmap, w, h).compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return file;
		} catch (IOException e) {
			return null;
		}
	}
}
