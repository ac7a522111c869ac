/*
 * Builds QR code and CODE_128 barcode bitmaps with ZXing, optionally with a logo centred on the
 * code and the content text drawn beneath it. The public create methods choose the format and
 * size. The content is encoded into a bit matrix and painted black on a transparent bitmap, and a
 * logo, if given, is drawn over its centre. When text is wanted, a strip rendered by an off-screen
 * TextView is stacked below the code on a taller bitmap.
 */
package com.bravoza.library.service.methods;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 二维码 条形码生成帮助类
 */
public class BarcodeCreater {
	/**
	 * 条形码文本的左外边距的长度
	 */
	private int marginW=0;  
	/**
	 * Height in pixels of the text strip under a code; it is added to the code's height in the
	 * stacked result.
	 */
	private int textHeight=40;
	private final int IMAGE_WIDTH = 50;  
	private BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
	private BarcodeFormat Create2DFormat = BarcodeFormat.QR_CODE;

	/**
	 * Copies the cropRect region into a new bitmap of exactly that size, so nothing is scaled; for
	 * example, Rect(10,20,110,70) yields a 100x50 bitmap.
	 */
	public Bitmap cutBitmap(Bitmap bitmap, Rect cropRect, Bitmap.Config config) {
		int width = cropRect.width();
		int height = cropRect.height();
		Bitmap croppedImage = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(croppedImage);
		Rect to = new Rect(0, 0, width, height);
		canvas.drawBitmap(bitmap, cropRect, to, null);
		return croppedImage;
	}
	/**
	 * 加载logo图片
	 */
	private Bitmap createBitmap(Bitmap codeBitmap, Bitmap templet) {
		BravozaBitmap bravozaBitmap=new BravozaBitmap();
		templet=bravozaBitmap.toRoundCorner(templet, 10);  // logo弧角化
		Matrix m = new Matrix();
		// Scales the rounded logo to 100x100 whatever its source size; for example, a 50x200 logo
		// gets sx 2.0 and sy 0.5.
		float sx = 100.0F / templet.getWidth();
		float sy = 100.0F / templet.getHeight();
		m.setScale(sx, sy);    // 设置缩放率
		templet = Bitmap.createBitmap(templet, 0, 0, templet.getWidth(),      // 调整logo的贴图大小
				templet.getHeight(), m, true);
		int width = codeBitmap.getWidth();
		int height = codeBitmap.getHeight();
		int templetW = templet.getWidth();
		int templetH = templet.getHeight();
		/**
		 * 创建新的图片
		 */
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(codeBitmap, 0, 0, null);  // 绘制二维码
		// Centres the logo with integer division; for example, a 400x400 code and the 100x100 logo
		// put it at (150,150).
		canvas.drawBitmap(templet, width / 2 - templetW / 2, height / 2
				- templetH / 2, null);   // 居中绘制logo
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}
	/**
	 * 最终生成图片的配置参数
	 */
	private Bitmap getCode(String str, BarcodeFormat barcodeFormat, int width,
			int height, Bitmap qrcodeISBN_Image) {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Level H is the highest error-correction level ZXing offers for QR codes.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		Bitmap bitmap = null;
		BitMatrix matrix = null;
		try {
			matrix = new MultiFormatWriter().encode(str, barcodeFormat, width,
					height, hints);
		} catch (WriterException e1) {
			// On an encoding failure null is returned, and mixtureBitmap also returns null for a
			// null first image, so both public methods then return null.
			return bitmap;
		}
		// The matrix size can differ from the requested size, so the bitmap follows the matrix and
		// not the arguments.
		width = matrix.getWidth();// 二维码宽度
		height = matrix.getHeight();// 二维码高度。
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row; with width 200, module (5,3) lands at index
				// 3*200+5 = 605. Unset modules get 0, which is fully transparent, not white.
				pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : 0;
			}
		}
		/**
		 * 设置图片预览模式
		 */
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		if (qrcodeISBN_Image != null) {
			bitmap = createBitmap(bitmap, qrcodeISBN_Image);
		}
		return bitmap;
	}

	/**
	 * 混排图片
	 */
	private Bitmap mixtureBitmap(Bitmap first, Bitmap second, PointF fromPoint) {
		if (first == null || second == null || fromPoint == null) {
			return null;
		}

		// The code is shifted right by marginW (0 by default) and the heights add up; for example,
		// a 300x300 code and a 300x40 strip give a 300x340 bitmap. The second image is drawn at
		// fromPoint, and any part outside the canvas is clipped.
		int width = first.getWidth() + marginW;
		int height = first.getHeight() + second.getHeight();
		// The stacked result uses ARGB_4444, a lower colour depth than the ARGB_8888 bitmap
		// getCode produces.
		Bitmap newBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_4444);
		Canvas cv = new Canvas(newBitmap);
		cv.drawBitmap(first, marginW, 0, null);
		cv.drawBitmap(second, fromPoint.x, fromPoint.y, null);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore(); 
		return newBitmap;
	}
	/**
	 * 生成文本条形码
	 */
	private Bitmap creatCodeBitmap(String string, int w, int h, Context context) {
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams lalp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lalp);
		tv.setText(string);
		tv.setHeight(h);
		tv.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		tv.setWidth(w);
		tv.setDrawingCacheEnabled(true); //设置绘图缓存有效
		tv.setTextColor(Color.BLACK);
		// The TextView is never attached to a window, so it is measured and laid out by hand;
		// without a size, the drawing cache would have no bitmap. setWidth and setHeight fix its
		// measured size at w by h.
		tv.measure(View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
		tv.layout(0, 0, tv.getMeasuredWidth(),
				tv.getMeasuredHeight());
		tv.buildDrawingCache();
		// The returned bitmap is the TextView's own drawing cache and is not copied here.
		return tv.getDrawingCache();
	}

	/**
	 * 生成二维码
	 * 
	 * @param context
	 * @param content 条形码内容
	 * @param d 二维码边长
	 * @param is   是否显示下面的文字 true为显示
	 * @param qrcode_Image  二维码logo图像
	 * @return
	 */
	public Bitmap Create2DCode(Context context, String content, int d,
			boolean is, Bitmap qrcode_Image) {
		if (is) {
			// The text strip gets width d and height textHeight (40). It is placed at y = d, directly below
			// the code when the code is d tall.
			return mixtureBitmap(getCode(content, Create2DFormat, d, d,
					qrcode_Image), creatCodeBitmap(content, d, textHeight, context), new PointF(0, d));
		} else {
			// Without text, the result is only the encoded code with its optional logo, and it is
			// null if encoding failed.
			return getCode(content, Create2DFormat, d, d, qrcode_Image);
		}
	}
	/**
	 * 生成条形码
	 * 
	 * @param context
	 * @param content 条形码内容
	 * @param w 长度
	 * @param h 高度
	 * @param is   是否显示下面的文字
	 * @param barCode_Image    条形码logo图像
	 * @return
	 */
	public Bitmap creatBarcode(Context context, String content, int w, int h,
			boolean is, Bitmap barCode_Image) {
		if (is) {
			// textHeight (40) is the text strip height, and the
			// strip sits at y = h.
			return mixtureBitmap(getCode(content, barcodeFormat, w, h,
					barCode_Image), creatCodeBitmap(content, w, textHeight, context), new PointF(0, h));
		} else {
			return getCode(content, barcodeFormat, w, h, barCode_Image);
		}
	}
}
