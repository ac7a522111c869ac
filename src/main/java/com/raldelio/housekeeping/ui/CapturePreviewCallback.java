/*
 * Surface callback for the scan preview: it starts the camera once per surface, resizes the
 * preview view to the camera picture's aspect on each change, and rebinds the flash button.
 */
package com.raldelio.housekeeping.ui;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.bravoza.library.code.CameraManager;

class CapturePreviewCallback implements SurfaceHolder.Callback {
	final Z16_CaptureActivity activity;
	
	CapturePreviewCallback(Z16_CaptureActivity activity) {
		this.activity = activity;
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		if (!activity.hasSurface) {
			activity.hasSurface = true;
			activity.initCamera(holder);
		}
    }
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (activity.camera != null) {
			try {
				Camera.Parameters parameters = activity.camera.getParameters();
				Camera.Size size = parameters.getPictureSize();

				double ratio = (double) size.height / size.width;

				// Layout width over height equals picture height over width, overflowing the
				// surface on one side. For example, a 1920x1080 picture (ratio 0.5625) on a
				// 600x1280 surface gives 720x1280.
				if (height * ratio > width) {
					activity.previewView.layout(0, 0, (int) (ratio * height), height);
				} else {
					activity.previewView.layout(0, 0, width, (int) (width / ratio));
				}

				CameraManager.setProportionCamera(
						activity.previewView.getWidth(), activity.previewView.getHeight());

				activity.camera.setParameters(parameters);
			} catch (Exception e) {
				// Any failure returns before updateFlashButton, so the flash button is not
				// rebound.
				return;
			}
			
			activity.updateFlashButton(new PreviewFlashToggleListener(this));
		}
	}
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		activity.hasSurface = false;
    }
}
