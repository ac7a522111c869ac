/*
 * Checks under Robolectric that a camera preview frame holding a QR code is decoded by
 * CaptureActivityHandler and delivered to its OnCapture callback with the text, the format and a
 * bitmap. The test opens the camera through CameraManager and builds the handler, which is
 * expected to have started the preview. It then feeds a synthetic frame through the shadow camera
 * and polls until the callback fires. tearDown stops the handler and closes the camera, so the
 * next test opens it afresh.
 */
package com.bravoza.library.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureActivityHandlerTest {

	private CaptureActivityHandler handler;
	private Result decoded;
	private Bitmap barcode;

	@After
	public void tearDown() {
		handler.quitSynchronously();
		CameraManager.get().closeDriver();
	}

	// 灰色的 YUV 预览帧，中间放一个二维码
	private static byte[] frameWithQrCode(String text, int width, int height) throws Exception {
		// Size of a YUV 4:2:0 frame: a full luma plane plus half as many chroma bytes, so 640x480
		// gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		// The code takes a third of the shorter side and is centred; for 640x480 that is side 160,
		// left 240, top 160.
		int side = Math.min(width, height) / 3;
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		// Only the luma plane is drawn: dark modules become 0 and light ones 255 on the 128 grey.
		for (int y = 0; y < side; y++)
			for (int x = 0; x < side; x++)
				frame[(top + y) * width + left + x] = (byte) (matrix.get(x, y) ? 0 : 255);
		return frame;
	}

	@Test
	public void previewFrameWithQrCodeIsDecodedAndHandedToOnCapture() throws Exception {
		CameraManager.init(RuntimeEnvironment.getApplication(), 480, 800);
		Camera camera = CameraManager.get().openDriver(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
		handler = new CaptureActivityHandler(new CaptureActivityHandler.OnCapture() {
			@Override
			public void drawViewfinder() {
			}

			@Override
			public void handleDecode(Result result, Bitmap bitmap) {
				decoded = result;
				barcode = bitmap;
			}
		}, null, null);
		assertEquals(true, shadowOf(camera).isPreviewing());

		Camera.Size size = camera.getParameters().getPreviewSize();
		// The frame is sized from the camera's own preview size, so its dimensions match what the
		// handler expects.
		shadowOf(camera).invokePreviewCallback(frameWithQrCode("order:1024", size.width, size.height));
		// Polls up to 200 times with 10 ms sleeps, about two seconds, idling the main looper so
		// results posted to it get handled.
		for (int i = 0; i < 200 && decoded == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals("order:1024", decoded.getText());
		assertEquals(BarcodeFormat.QR_CODE, decoded.getBarcodeFormat());
		assertNotNull(barcode);
	}
}
