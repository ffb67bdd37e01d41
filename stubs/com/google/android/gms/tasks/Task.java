// Stand-in for Play services' task: one that has already completed, with a result or an
// exception, so each listener runs at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {
	private final TResult result;
	private final Exception exception;

	public Task(TResult result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	public Exception getException() {
		return exception;
	}

	public TResult getResult() {
		if (exception != null) {
			// Play services throws RuntimeExecutionException for a failed task; here it is an
			// IllegalStateException, so code that catches only the former misses it.
			throw new IllegalStateException(exception);
		}
		return result;
	}

	public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
		if (exceptionType.isInstance(exception)) {
			throw exceptionType.cast(exception);
		}
		return getResult();
	}

	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
		listener.onComplete(this);
		return this;
	}

	public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
		if (isSuccessful()) {
			listener.onSuccess(result);
		}
		return this;
	}

	public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
		if (!isSuccessful()) {
			listener.onFailure(exception);
		}
		return this;
	}
}
