/*
 * Ignores the context, which Play's real factory uses to build its manager.
 */
package com.google.android.play.core.review;

import android.content.Context;

/** Stand-in for Play's ReviewManagerFactory. */
public class ReviewManagerFactory {
	public static ReviewManager create(Context context) {
		return new ReviewManager();
	}
}
