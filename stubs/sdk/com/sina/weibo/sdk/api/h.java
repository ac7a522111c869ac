// Stand-in for the Weibo SDK (not the vendor's code): a message of one part.
package com.sina.weibo.sdk.api;

public class h {

	public WebpageObject a;
}
