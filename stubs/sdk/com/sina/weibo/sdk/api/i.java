// Stand-in for the Weibo SDK (not the vendor's code): a message of several parts; c is its media part.
package com.sina.weibo.sdk.api;

public class i {

	public WebpageObject c;
}
