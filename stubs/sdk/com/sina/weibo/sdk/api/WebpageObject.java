// Stand-in for the Weibo SDK (not the vendor's code): a web page to share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

	// action url
	public String a;
	// identify
	public String c;
	// title
	public String d;
	// description
	public String e;
	// default text
	public String g;
	private Bitmap thumbImage;

	public void a(Bitmap thumbImage) {
		this.thumbImage = thumbImage;
	}
}
