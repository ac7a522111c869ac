/*
 * Drives the scanning loop on the main thread while a dedicated decode thread runs the barcode
 * reader. The constructor starts the preview and requests the first frame. Each frame is posted to
 * decodeHandler and decoded there, and the outcome comes back here as DECODE_SUCCEEDED or
 * DECODE_FAILED. A failure asks for the next frame while the state is PREVIEW; a success switches
 * to SUCCESS, hands the result to OnCapture and stops until RESTART_PREVIEW arrives. CameraManager
 * must be initialized and its camera opened before construction.
 */
package com.bravoza.library.code;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码流程：开预览，预览帧交给解码线程，解出来交给 OnCapture；
 * 解出后停下，收到 RESTART_PREVIEW 再接着扫
 */
public final class CaptureActivityHandler extends Handler {

	private static final int AUTO_FOCUS = 0x100001;
	private static final int DECODE = 0x100002;
	private static final int DECODE_SUCCEEDED = 0x100003;
	private static final int DECODE_FAILED = 0x100004;
	// 重新预览并解码，由界面发来
	public static final int RESTART_PREVIEW = 0x100009;

	private static final String BARCODE_BITMAP = "barcode_bitmap";

	/**
	 * Loop states: PREVIEW while frames are being requested, SUCCESS after a decode, DONE after
	 * quitSynchronously.
	 */
	private static final int PREVIEW = 0;
	private static final int SUCCESS = 1;
	private static final int DONE = 2;

	private final OnCapture capture;
	/**
	 * Used only on the decode thread, after the constructor has set its hints.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	/**
	 * Starting in SUCCESS lets the constructor's restartPreviewAndDecode pass its guard and begin
	 * the loop.
	 */
	private int state = SUCCESS;

	/**
	 * @param decodeFormats 要认的码，null 为全部
	 * @param characterSet 码内文字的编码，null 为自动
	 */
	public CaptureActivityHandler(OnCapture capture, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// Bound to the main looper, so OnCapture callbacks and camera requests run on the UI
		// thread wherever this is constructed.
		super(Looper.getMainLooper());
		this.capture = capture;
		// An empty map leaves the reader's defaults.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null)
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null)
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		reader.setHints(hints);
		decodeThread.start();
		// Created only after start, so getLooper returns the running thread's looper.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				// arg1 and arg2 carry the frame width and height set by requestPreviewFrame.
				decode((byte[]) message.obj, message.arg1, message.arg2);
			}
		};
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case AUTO_FOCUS:
			// A focus cycle that ends after a success or quit is not renewed, so focusing pauses
			// until the next restart.
			if (state == PREVIEW)
				CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			break;
		case RESTART_PREVIEW:
			restartPreviewAndDecode();
			break;
		case DECODE_SUCCEEDED:
			// Leaving PREVIEW stops the frame loop, since DECODE_FAILED and AUTO_FOCUS now do
			// nothing.
			state = SUCCESS;
			capture.handleDecode((Result) message.obj,
					message.getData().getParcelable(BARCODE_BITMAP));
			break;
		case DECODE_FAILED:
			// 没认出来，取下一帧
			if (state == PREVIEW)
				CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			break;
		}
	}

	/**
	 * 停止预览和解码线程，等解码线程结束
	 */
	public void quitSynchronously() {
		state = DONE;
		CameraManager.get().stopPreview();
		// quit discards messages still queued for the decode thread, and join waits for a decode
		// already running to finish.
		decodeThread.quit();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
		}
		// Drops any result the decode thread posted before ending, so OnCapture is not called
		// after quitting.
		removeCallbacksAndMessages(null);
	}

	private void restartPreviewAndDecode() {
		// Ignored while already previewing, so a duplicate RESTART_PREVIEW does not start a second
		// frame-request chain.
		if (state == SUCCESS) {
			state = PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			capture.drawViewfinder();
		}
	}

	// 在解码线程里：认取景框内的码，结果连同取景框内的灰度图发回来
	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		try {
			// Reuses the hints set once in the constructor; the reset in finally clears per-decode
			// state before the next frame.
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// obtainMessage targets this main-thread handler, so the result crosses back to the UI
			// thread.
			Message message = obtainMessage(DECODE_SUCCEEDED, result);
			Bundle bundle = new Bundle();
			bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
					source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
			message.setData(bundle);
			message.sendToTarget();
		} catch (ReaderException e) {
			// The failure goes through the main thread, where the state check decides whether to
			// ask for another frame.
			sendEmptyMessage(DECODE_FAILED);
		} finally {
			reader.reset();
		}
	}

	/**
	 * 扫码界面：重画取景框，接收解出的码和取景框内的图
	 */
	public interface OnCapture {
		void drawViewfinder();

		void handleDecode(Result result, Bitmap barcode);
	}
}
