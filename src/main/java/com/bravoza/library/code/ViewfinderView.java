/*
 * Draws the scan overlay from CameraManager's framing rectangle: mask-colored regions around the
 * frame, a laser line through its middle and a stroked border. drawViewfinder only invalidates to
 * trigger a redraw, and CameraManager.init must have run before the first draw.
 */
package com.bravoza.library.code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.raldelio.housekeeping.R;

/**
 * 盖在预览上的取景框：框外变暗，框边和中间一条扫描线
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint();
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		frameColor = getResources().getColor(R.color.viewfinder_frame);
		laserColor = getResources().getColor(R.color.viewfinder_laser);
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The rect is in screen coordinates, so it lines up with the overlay when this view fills
		// the screen.
		Rect frame = CameraManager.get().getFramingRect();
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(maskColor);
		// Draws the top and bottom bands, then left and right strips limited to the frame's
		// height, so no area is darkened twice.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);

		paint.setColor(laserColor);
		// A 2px line, inset 4px from each side and centered vertically.
		canvas.drawRect(frame.left + 4, frame.centerY() - 1, frame.right - 4, frame.centerY() + 1, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(frameColor);
		canvas.drawRect(frame, paint);
	}
}
