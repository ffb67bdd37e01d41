// Stand-in for the Facebook SDK's link to share.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Holds only the link, and build returns the builder's one instance, so a later setContentUrl call
 * still changes content already built, unlike the Facebook SDK, whose built content is immutable.
 */
public class ShareLinkContent {
	private Uri contentUrl;

	public Uri getContentUrl() {
		return contentUrl;
	}

	public static class Builder {
		private final ShareLinkContent content = new ShareLinkContent();

		public Builder setContentUrl(Uri contentUrl) {
			content.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return content;
		}
	}
}
