// Stand-in for the Zalo SDK's share: there is no Zalo app, so a feed with a link is shared at once
// and logged under the tag "Zalo"; one without a link fails with error code -1.
package com.zing.zalo.zalosdk.oauth;

import android.content.Context;
import android.util.Log;

public class OpenAPIService {
	private static final OpenAPIService instance = new OpenAPIService();

	public static OpenAPIService getInstance() {
		return instance;
	}

	public void shareMessage(Context context, FeedData feed, ZaloPluginCallback callback) {
		if (feed.link == null || feed.link.isEmpty()) {
			callback.onResult(false, -1, "The feed has no link", null);
			return;
		}
		Log.i("Zalo", "shared " + feed.link + " " + feed.linkTitle + ": " + feed.msg);
		callback.onResult(true, 0, "", feed.link);
	}
}
