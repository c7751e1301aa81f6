/*
 * Holds the answer_locked string id for the timed test list.
 */
package app.quiz;

/**
 * Texts of the timed test list.
 */
public final class Strings {

	public static final int answerLocked = R.string.answer_locked;

}
