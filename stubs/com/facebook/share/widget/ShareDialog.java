// Stand-in for the Facebook SDK's share dialog: the share screen is an activity started for
// result, and the result that comes back through the CallbackManager answers the callback:
// RESULT_OK shares, any other result cancels.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	static final int REQUEST_CODE = 64207;
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
			if (resultCode == Activity.RESULT_OK) {
				callback.onSuccess(new Sharer.Result());
			} else {
				callback.onCancel();
			}
		});
	}

	public void show(ShareLinkContent content) {
		// Some activity must answer this action with the link as its data; the Facebook SDK shows
		// its own share dialog or the Facebook app instead.
		activity.startActivityForResult(new Intent("com.facebook.SHARE", content.getContentUrl()), REQUEST_CODE);
	}
}
