// Stand-in for the Facebook SDK's sharer: its result type.
package com.facebook.share;

public interface Sharer {
	/**
	 * Carries nothing here; the Facebook SDK's result also gives the id of the post.
	 */
	class Result {
	}
}
