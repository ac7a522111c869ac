// Stand-in for the WeChat SDK (not the vendor's code): the message a share carries (title, description, media object, thumbnail).
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {

	public String title;
	public String description;
	// a WXAppExtendObject or a WXWebpageObject
	public Object mediaObject;
	private Bitmap thumbImage;

	public WXMediaMessage() {
	}

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap thumbImage) {
		this.thumbImage = thumbImage;
	}
}
