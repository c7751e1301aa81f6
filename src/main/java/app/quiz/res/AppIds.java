/*
 * Gives the timed test code a named handle on one view id from app.quiz.R.
 */
package app.quiz.res;

import app.quiz.R;

/**
 * View ids of the timed test screen.
 */
public final class AppIds {

	public static final int resultsLayout = R.id.results_layout;

}
