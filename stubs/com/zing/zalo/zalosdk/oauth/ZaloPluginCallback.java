// Stand-in for the Zalo SDK's share callback.
package com.zing.zalo.zalosdk.oauth;

public interface ZaloPluginCallback {
	void onResult(boolean success, int errorCode, String errorMsg, String data);
}
