// Stand-in for the WeChat SDK (not the vendor's code): the app's answer to WeChat's request for a message (d).
package com.tencent.mm.sdk.openapi;

public class e extends b {

	// transaction id of the request answered
	public String c_3;
	public WXMediaMessage d;
}
