// Stand-in for Google Sign-In: the sign-in screen is an activity started for result, and the
// result's extras "id" and "idToken" give the account; without them sign-in failed (status 12501,
// cancelled). The last account signed in is remembered.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
	private static GoogleSignInAccount lastAccount;

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	/**
	 * Held only in a static field for this run; Google Sign-In keeps the signed-in account on the
	 * device across runs.
	 */
	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return lastAccount;
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String id = data == null ? null : data.getStringExtra("id");
		String idToken = data == null ? null : data.getStringExtra("idToken");
		if (id == null || idToken == null) {
			return new Task<>(null, new ApiException(12501));
		}
		lastAccount = new GoogleSignInAccount(id, idToken);
		return new Task<>(lastAccount, null);
	}
}
