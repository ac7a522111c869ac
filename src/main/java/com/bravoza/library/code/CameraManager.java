/*
 * Owns the single camera used for scanning and maps the on-screen viewfinder into preview-frame
 * coordinates. init creates the shared instance and clears any recorded preview size, so
 * setProportionCamera must be called after it. The calls must then go openDriver, startPreview,
 * then the request methods, because those do nothing unless a camera is open and previewing.
 * Frames and focus completions reach the caller's Handler as messages, one frame per request, and
 * buildLuminanceSource crops each frame to the square returned by getFramingRect.
 */
package com.bravoza.library.code;

import java.io.IOException;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * 扫码用的相机：开关相机、预览、取预览帧、自动对焦，算出取景框
 */
public final class CameraManager {

	// 对焦完隔多久再对焦，毫秒
	private static final long AUTO_FOCUS_INTERVAL = 1500L;

	/**
	 * Shared instance, replaced on each init; get returns null before the first init.
	 */
	private static CameraManager cameraManager;
	// 预览 SurfaceView 实际排出的大小，没设时按屏幕大小
	private static int previewViewWidth;
	private static int previewViewHeight;

	private final int screenWidth;
	private final int screenHeight;
	/**
	 * Null while closed; openDriver opens it lazily, so repeated calls reuse one camera.
	 */
	private Camera camera;
	/**
	 * Makes each start and stop run once per transition, and gates frame and focus requests.
	 */
	private boolean previewing;

	private CameraManager(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	public static void init(Context context, int screenWidth, int screenHeight) {
		cameraManager = new CameraManager(screenWidth, screenHeight);
		// Zero means unset, so buildLuminanceSource falls back to the screen size until
		// setProportionCamera is called.
		previewViewWidth = 0;
		previewViewHeight = 0;
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public static void setProportionCamera(int previewWidth, int previewHeight) {
		previewViewWidth = previewWidth;
		previewViewHeight = previewHeight;
	}

	/**
	 * 打开相机，预览画到 holder 上；竖屏时预览转 90 度
	 */
	public Camera openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open opens the first back-facing camera and returns null when there is none,
			// which is reported here as IOException.
			camera = Camera.open();
			if (camera == null)
				throw new IOException();
			camera.setPreviewDisplay(holder);
			// Portrait is inferred from the sizes passed to init; for example, 1080x1920 rotates
			// the preview 90 degrees.
			if (screenHeight > screenWidth)
				camera.setDisplayOrientation(90);
		}
		return camera;
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the one-shot callback first keeps a pending request from delivering a frame
			// after the preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 下一帧预览发给 handler：what，arg1 宽，arg2 高，obj 为 YUV 数据
	 */
	void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// The callback fires for one frame only, so each further frame needs another call,
			// which CaptureActivityHandler makes after every failed decode.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					// The current preview size is sent along so the receiver can interpret the raw
					// YUV buffer.
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	/**
	 * 对焦，对完隔一会给 handler 发 what
	 */
	void requestAutoFocus(final Handler handler, final int what) {
		if (camera != null && previewing) {
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						// The delayed message repeats focusing every AUTO_FOCUS_INTERVAL ms for as
						// long as the handler keeps calling back, whether or not focus succeeded.
						handler.sendEmptyMessageDelayed(what, AUTO_FOCUS_INTERVAL);
					}
				});
			} catch (RuntimeException e) {
				// 这个相机不能自动对焦
			}
		}
	}

	/**
	 * 取景框，屏幕坐标：居中的正方形，边长为屏幕短边的 3/5
	 */
	Rect getFramingRect() {
		// Example: a 1080x1920 screen gives side 648, left 216 and top 636, so the result is
		// Rect(216, 636, 864, 1284).
		int side = Math.min(screenWidth, screenHeight) * 3 / 5;
		int left = (screenWidth - side) / 2;
		int top = (screenHeight - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/**
	 * 预览帧里取景框内的亮度
	 */
	PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRect();
		int viewWidth = previewViewWidth > 0 ? previewViewWidth : screenWidth;
		int viewHeight = previewViewHeight > 0 ? previewViewHeight : screenHeight;
		Rect crop;
		// Example: view 1080x1920, frame 1920x1080 and rect (216,636,864,1284) give crop left
		// 636*1920/1920 = 636, top (1080-864)*1080/1080 = 216, right 1284 and bottom 864.
		if (viewHeight > viewWidth && width > height) {
			// 竖屏显示横的帧(顺时针转 90 度)：帧的 x 对屏幕的 y，帧的 y 对屏幕从右往左的 x
			crop = new Rect(rect.top * width / viewHeight, (viewWidth - rect.right) * height / viewWidth,
					rect.bottom * width / viewHeight, (viewWidth - rect.left) * height / viewWidth);
		} else {
			// When the orientations match, each edge is scaled proportionally: x by
			// width/viewWidth and y by height/viewHeight.
			crop = new Rect(rect.left * width / viewWidth, rect.top * height / viewHeight,
					rect.right * width / viewWidth, rect.bottom * height / viewHeight);
		}
		// The final false keeps the crop unmirrored horizontally.
		return new PlanarYUVLuminanceSource(data, width, height, crop.left, crop.top, crop.width(),
				crop.height(), false);
	}
}
