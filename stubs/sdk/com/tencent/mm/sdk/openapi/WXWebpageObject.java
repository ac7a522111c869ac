// Stand-in for the WeChat SDK (not the vendor's code): a web page shared as a message's media object.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;
}
