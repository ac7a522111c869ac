/*
 * Shows a bitmap under a fixed crop frame that the user can pan and pinch-zoom. fitImage works out
 * the centered frame from the view size, margin and aspect ratio, then resets the matrix so the
 * image just covers the frame. It runs when the size, the bitmap, the ratio or the rotation
 * changes. Touches change only the matrix. onDraw draws through the matrix and dims everything
 * outside the frame, and clip renders the same matrix into a bitmap the size of the frame, so the
 * crop matches what is on screen.
 */
package com.bravoza.library.view.clippic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.raldelio.housekeeping.R;

/**
 * 裁剪图片：图片可拖动、双指缩放、顺时针转，框外变暗；clip() 取出框内的图
 */
public class ClipImageLayout extends View {

	// 框与两边的距离，dp
	private static final int FRAME_MARGIN = 20;

	private Bitmap bitmap;
	/**
	 * Maps bitmap pixels to view pixels; fitImage resets it and gestures add scale and translation
	 * to it.
	 */
	private final Matrix matrix = new Matrix();
	/**
	 * In view pixels; it stays empty until the view has a non-zero width.
	 */
	private final Rect frame = new Rect();
	private int aspectX = 1;
	private int aspectY = 1;

	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint maskPaint = new Paint();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final ScaleGestureDetector scaleDetector;
	private float lastX;
	private float lastY;
	private int lastPointerCount;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(getResources().getColor(R.color.clip_mask));
		borderPaint.setColor(getResources().getColor(R.color.clip_border));
		borderPaint.setStyle(Paint.Style.STROKE);
		// A stroke of 2 dp, scaled by the screen density.
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scales around the pinch focus with no lower or upper limit.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				invalidate();
				return true;
			}
		});
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		fitImage();
	}

	/**
	 * 框的比例：高 aspectY 比宽 aspectX
	 */
	public void setProportion(int aspectY, int aspectX) {
		// Both values must be non-zero, because fitImage divides by each of them.
		this.aspectY = aspectY;
		this.aspectX = aspectX;
		fitImage();
	}

	/**
	 * 图片顺时针转 90 度，重新铺满框
	 */
	public void clockwiseRotation() {
		Matrix rotate = new Matrix();
		rotate.postRotate(90);
		// Width and height swap in the new bitmap; a bitmap must already be set. Any pan or zoom
		// is lost, because fitImage resets the matrix.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
		fitImage();
	}

	/**
	 * 框内的图，大小与屏幕上的框一样
	 */
	public Bitmap clip() {
		// Requires a laid-out view; before that the frame is empty.
		Bitmap clipped = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(clipped);
		// Shifting by the frame's top-left corner puts the frame's area at the output's origin, so
		// the result holds exactly the image pixels inside the frame, without the mask or border.
		canvas.translate(-frame.left, -frame.top);
		canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		return clipped;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		fitImage();
	}

	// 按比例算出居中的框，再把图缩放到正好盖满框、居中
	private void fitImage() {
		// Before layout the width is 0 and no frame can be computed; onSizeChanged calls this
		// again once the size is known.
		if (getWidth() == 0)
			return;
		int margin = (int) (FRAME_MARGIN * getResources().getDisplayMetrics().density);
		int width = getWidth() - 2 * margin;
		// For example, a 1080-wide view at density 3 has a margin of 60 and a frame width of 960;
		// a 1:1 ratio gives a height of 960. In a 1500-tall view the frame is then (60, 270, 1020,
		// 1230).
		int height = width * aspectY / aspectX;
		// If the frame would be too tall, the available height is used instead and the width is
		// derived from it.
		if (height > getHeight() - 2 * margin) {
			height = getHeight() - 2 * margin;
			width = height * aspectX / aspectY;
		}
		frame.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2,
				(getHeight() + height) / 2);
		if (bitmap != null) {
			// Taking the larger ratio makes the image cover the frame and overflow on one axis. A
			// 2000×1000 bitmap in a 960 frame gets max(0.48, 0.96) = 0.96, which makes it
			// 1920×960, and it is shifted left by 420 to center it.
			float scale = Math.max((float) frame.width() / bitmap.getWidth(),
					(float) frame.height() / bitmap.getHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
					frame.centerY() - bitmap.getHeight() * scale / 2);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null)
			canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		// These four rectangles cover the areas above, below, left and right of the frame without
		// overlapping, so the dimming is even.
		canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
		canvas.drawRect(frame, borderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// 按各手指的中点拖动；手指数一变就重新记起点，免得图跳
		float x = 0;
		// Dragging follows the centroid of all pointers, so a two-finger pinch also pans.
		float y = 0;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		// When a finger is added or lifted the centroid jumps; resetting the start point here
		// turns that jump into no movement.
		if (count != lastPointerCount) {
			lastPointerCount = count;
			lastX = x;
			lastY = y;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			matrix.postTranslate(x - lastX, y - lastY);
			lastX = x;
			lastY = y;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A count of 0 makes the next gesture's first event reset the start point.
			lastPointerCount = 0;
			break;
		}
		return true;
	}
}
