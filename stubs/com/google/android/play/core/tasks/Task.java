package com.google.android.play.core.tasks;

/** Stand-in for Play Core's Task: already complete when made, so a listener runs at once. */
public class Task<T> {
	private final boolean successful;
	private final T result;

	public Task(boolean successful, T result) {
		this.successful = successful;
		this.result = result;
	}

	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}

	public boolean isSuccessful() {
		return successful;
	}

	/**
	 * Returns the stored value even from a failed task, where Play Core's getResult throws.
	 */
	public T getResult() {
		return result;
	}
}
