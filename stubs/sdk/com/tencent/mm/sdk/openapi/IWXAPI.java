// Stand-in for the WeChat SDK (not the vendor's code): the API handle Z00_Access registers its app id with.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);
}
