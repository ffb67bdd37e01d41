// Stand-in for Google Sign-In's account: the id and id token that sign-in gave; the stand-in's
// screen gives no name or photo.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
	private final String id;
	private final String idToken;

	GoogleSignInAccount(String id, String idToken) {
		this.id = id;
		this.idToken = idToken;
	}

	public String getId() {
		return id;
	}

	public String getIdToken() {
		return idToken;
	}

	public String getDisplayName() {
		return null;
	}

	public Uri getPhotoUrl() {
		return null;
	}
}
