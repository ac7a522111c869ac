/*
 * Drives the QR capture screen with Robolectric's camera: preview() plays the surface callbacks so
 * the screen opens its camera, and show() draws a QR code into a grey frame and hands it to the
 * camera's preview callback for the screen to decode. scan() chains the home scan button, the
 * capture screen and one frame, and PayTest reuses it. The tests cover an order's code with its
 * dialog, vibration, sound player and on-site settlement, a code of other text, the flash toggle,
 * back, and scanning again after leaving the order dialog.
 */
package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.Household;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Scan an order's QR code: its dialog, settle on site, any other text, flash, back. */
public class ScanTest extends UiTestBase {

	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void listen() {
		// Every MediaPlayer shadow created is kept so a test can check the player a scan started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** The system's surface calls: the preview surface is made and sized, so the camera opens. */
	static Camera preview(Z16_CaptureActivity scan) {
		SurfaceHolder holder = scan.previewView.getHolder();
		// Each registered callback is told created then changed with the view's size, so the
		// screen sees a ready surface.
		for (SurfaceHolder.Callback callback : shadowOf(scan.previewView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.OPAQUE, scan.previewView.getWidth(), scan.previewView.getHeight());
		}
		return scan.camera;
	}

	/** Shows the camera a grey preview frame with a QR code of text in its middle. */
	static void show(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A YUV 4:2:0 frame: width × height luma bytes plus half as many chroma bytes; 640×480
		// gives 307200 + 153600 = 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 throughout is mid grey with neutral chroma.
		Arrays.fill(frame, (byte) 128);
		// A third of the shorter side, e.g. 160 for 480.
		int side = Math.min(size.width, size.height) / 3;
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		int left = (size.width - side) / 2;
		int top = (size.height - side) / 2;
		for (int y = 0; y < side; y++)
			for (int x = 0; x < side; x++)
				frame[(top + y) * size.width + left + x] = (byte) (matrix.get(x, y) ? 0 : 255);
		shadowOf(camera).invokePreviewCallback(frame);
	}

	/** From home's scan button to a scan of text; returns the scan screen with the dialog or screen it led to. */
	static Z16_CaptureActivity scan(Z01_AboutTheNavigationActivity home, String text) throws Exception {
		// On home this button opens the scanner, while on the capture screen the same id toggles
		// the flash.
		home.findViewById(R.id.right_image_button).performClick();
		Z16_CaptureActivity scan = open(Z16_CaptureActivity.class, next(home));
		show(preview(scan), text);
		return scan;
	}

	@Test
	public void anOrdersCodeOpensItsDialogAndSettlesOnSite() throws Exception {
		Z01_AboutTheNavigationActivity home = home();
		Household order = order();
		Z16_CaptureActivity scan = scan(home, order.getUnit());
		await(() -> dialog().startsWith("[支付订单]"));
		assertEquals("[支付订单][2030-01-05 9:00:00][日常保洁][江汉路1号][" + order.getUnit() + "\t][在线支付][直接结算]", dialog());
		// A recognised order vibrates and starts the first sound player created.
		assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		// The right button settles on site, then the next right button leads to rating.
		tap(R.id.right_button);
		await(() -> dialog().contains("已确认现场结算，订单完成"));
		tap(R.id.right_button);
		Intent rate = shadowOf(scan).getNextStartedActivity();
		assertEquals(Z07_CommentsActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals(order.getArea() + "", rate.getStringExtra("id"));
		assertTrue(scan.isFinishing());
	}

	@Test
	public void otherTextOpensTheResultScreen() throws Exception {
		Z16_CaptureActivity scan = scan(home(), "http://example.com/x");
		Z17_ResultCodeActivity shown = open(Z17_ResultCodeActivity.class, next(scan));
		// The result screen shows its title row and the scanned text as read.
		assertEquals("[返回][扫一扫][http://example.com/x]", texts(shown.findViewById(android.R.id.content)));
	}

	@Test
	public void flashTogglesAndBackLeaves() throws Exception {
		register();
		// Built directly, without home, for the flash and back checks.
		Z16_CaptureActivity scan = Robolectric.buildActivity(Z16_CaptureActivity.class).setup().get();
		Camera camera = preview(scan);
		scan.findViewById(R.id.right_image_button).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		scan.findViewById(R.id.right_image_button).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(scan.isFinishing());
	}

	@Test
	public void backInTheOrderDialogScansAgain() throws Exception {
		register();
		Household order = order();
		Z16_CaptureActivity scan = Robolectric.buildActivity(Z16_CaptureActivity.class).setup().get();
		Camera camera = preview(scan);
		show(camera, order.getUnit());
		await(() -> dialog().startsWith("[支付订单]"));
		// Back closes only the dialog; the camera keeps scanning, so the next frame's text starts
		// the result screen as its data extra.
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		show(camera, "again");
		assertEquals("again", next(scan).getStringExtra("data"));
	}
}
