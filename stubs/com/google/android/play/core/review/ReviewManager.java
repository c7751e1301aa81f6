package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for Play's in-app review manager. There is no Play Store here: the request reports no
 * success, so no review flow starts.
 */
public class ReviewManager {
	public Task<ReviewInfo> requestReviewFlow() {
		return new Task<ReviewInfo>(false, null);
	}

	public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
		return new Task<Void>(false, null);
	}
}
