// Stand-in for the WeChat SDK (not the vendor's code): WeChat's answer to a request the app sent; a is the error code (0 success, -2 cancel, -4 deny).
package com.tencent.mm.sdk.openapi;

public class b {

	public int a;
}
