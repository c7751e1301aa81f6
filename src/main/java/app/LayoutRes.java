/*
 * Holds the single layout id, activity_question, of the question game.
 */
package app;

/**
 * Layout of the question game.
 */
public final class LayoutRes {

	public static final int activityQuestion = R.layout.activity_question;

}
