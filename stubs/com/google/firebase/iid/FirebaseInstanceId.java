// Stand-in for Firebase Instance ID: an id made once for the app's run.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
	/**
	 * A new id for each process; Firebase Instance ID keeps its id on the device across runs.
	 */
	private static final InstanceIdResult id = new InstanceIdResult(UUID.randomUUID().toString());

	public static FirebaseInstanceId getInstance() {
		return new FirebaseInstanceId();
	}

	public Task<InstanceIdResult> getInstanceId() {
		return new Task<>(id, null);
	}
}
