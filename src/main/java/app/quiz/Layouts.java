/*
 * Holds answer_item, the single layout that rows of the timed test list are built from.
 */
package app.quiz;

/**
 * Layout of a question row in the timed test list.
 */
public final class Layouts {

	public static final int answerItem = R.layout.answer_item;

}
