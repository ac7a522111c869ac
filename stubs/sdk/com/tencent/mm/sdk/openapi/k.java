// Stand-in for the WeChat SDK (not the vendor's code): the request that sends a message to WeChat (type 1).
package com.tencent.mm.sdk.openapi;

public class k extends a_2 {

	public WXMediaMessage b;
	// scene: 0 chat, 1 timeline
	public int c_3;

	public int a() {
		return 1;
	}
}
