/*
 * Keeps nothing: the constructor takes an activity, the parameters and a result view, and stores
 * none of them.
 */
package app.ui;

import android.app.Activity;

import app.quiz.exam.ResultView;

/**
 * The game's score keeper, as the game makes it. The game keeps its score in its session, and
 * nothing asks this object for anything.
 */
public class AnswerManager {

	public AnswerManager(Activity activity, Preferences preferences, ResultView view) {
	}
}
