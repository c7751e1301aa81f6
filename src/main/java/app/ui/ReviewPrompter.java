package app.ui;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class ReviewPrompter {
	public static void promptReview(final Activity act, int doneTests) {
		// Uses strictly greater than: with a threshold of 3, prompting starts at the 4th done test. A
		// failed request is silently skipped, and the flow's result is ignored.
		if (doneTests>AppConstants.reviewThreshold) { //launch review
			final ReviewManager manager = ReviewManagerFactory.create(act);
			Task<ReviewInfo> request = manager.requestReviewFlow();
			request.addOnCompleteListener(request_task -> {
   					if (request_task.isSuccessful()) {
        				Task<Void> flow = manager.launchReviewFlow(act, request_task.getResult());
        				flow.addOnCompleteListener(flow_task -> {});
    				}});			
		}
	}
	
}
