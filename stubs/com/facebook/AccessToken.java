// Stand-in for the Facebook SDK's access token: the token and user id that a login gave.
package com.facebook;

public class AccessToken {
	private static AccessToken current;
	private final String token;
	private final String userId;

	public AccessToken(String token, String userId) {
		this.token = token;
		this.userId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	/**
	 * Only a static field holds the token here, so it is gone on restart; the Facebook SDK also
	 * stores the current token on the device across runs.
	 */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	/** The stand-in's tokens carry no expiry date. */
	public boolean isExpired() {
		return false;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}
}
