/*
 * Gives the timed test code a named handle on one string resource from app.quiz.R.
 */
package app.quiz.res;

import app.quiz.R;

/**
 * Texts of the timed test screen.
 */
public final class AppStrings {

	public static final int loadingText = R.string.cargando;

}
