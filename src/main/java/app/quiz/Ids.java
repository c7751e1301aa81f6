/*
 * Holds the view ids of one question row in the timed test list.
 */
package app.quiz;

/**
 * View ids of a question row in the timed test list.
 */
public final class Ids {

	/**
	 * Each letter from A to D has an answer id and a separate answerEntry id, so every letter
	 * names two views.
	 */
	public static final int answerA = R.id.answer_a;
	public static final int answerB = R.id.answer_b;
	public static final int answerC = R.id.answer_c;
	public static final int answerD = R.id.answer_d;
	public static final int answerEntryA = R.id.answer_entry_a;
	public static final int answerEntryB = R.id.answer_entry_b;
	public static final int answerEntryC = R.id.answer_entry_c;
	public static final int answerEntryD = R.id.answer_entry_d;
	/**
	 * hintContainer and hintLayout are two different ids, as are questionContainer and
	 * questionTitleContainer.
	 */
	public static final int hintContainer = R.id.hint_container;
	public static final int hintLayout = R.id.hint_layout;
	public static final int leftPanel = R.id.left_panel;
	public static final int questionContainer = R.id.question_container;
	public static final int questionTitleContainer = R.id.question_title_container;

}
