/*
 * Keeps only the loading host; start forwards to its hideProgress, and the activity argument is
 * not stored.
 */
package app.ui;

import android.app.Activity;

import app.quiz.LoadingHost;

/**
 * A screen's start hook: a screen that comes back into view closes the loading dialog it opened
 * to launch the next one.
 */
public class LifecycleHelper {

	private LoadingHost host;

	public LifecycleHelper(Activity activity, LoadingHost host) {
		this.host = host;
	}

	public void start() {
		host.hideProgress();
	}
}
