// Stand-in for the WeChat SDK (not the vendor's code): app data shared as a message's media object.
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject {

	public byte[] fileData;
	public String extInfo;
}
