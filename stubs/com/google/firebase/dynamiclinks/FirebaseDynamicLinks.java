// Stand-in for Firebase Dynamic Links: the link is the data URI of the intent that started the
// app; an intent without one has no link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {
	public static FirebaseDynamicLinks getInstance() {
		return new FirebaseDynamicLinks();
	}

	public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
		return new Task<>(intent.getData() == null ? null : new PendingDynamicLinkData(intent.getData()), null);
	}
}
