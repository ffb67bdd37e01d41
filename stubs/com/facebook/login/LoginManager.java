// Stand-in for the Facebook SDK's login: the login screen is an activity started for result, and
// the result that comes back through the CallbackManager answers the callback. RESULT_OK with the
// extras "token" and "userId" logs in, RESULT_CANCELED cancels, RESULT_OK without them fails.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	static final int REQUEST_CODE = 64206;
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
			String token = data == null ? null : data.getStringExtra("token");
			String userId = data == null ? null : data.getStringExtra("userId");
			if (resultCode == Activity.RESULT_CANCELED) {
				callback.onCancel();
			} else if (resultCode == Activity.RESULT_OK && token != null && userId != null) {
				AccessToken.setCurrentAccessToken(new AccessToken(token, userId));
				callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
			} else {
				callback.onError(new FacebookException("Login gave no token"));
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		// Some activity must answer this action, or startActivityForResult throws
		// ActivityNotFoundException; the Facebook SDK opens its own login activity or the Facebook
		// app instead.
		Intent login = new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", new ArrayList<>(permissions));
		activity.startActivityForResult(login, REQUEST_CODE);
	}
}
