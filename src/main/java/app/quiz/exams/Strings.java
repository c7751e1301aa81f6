/*
 * Aliases the string resources of the review and its report message, each constant copying an
 * R.string value.
 */
package app.quiz.exams;

import app.quiz.R;

/**
 * Texts of the review screen and of its error report e-mail.
 */
public final class Strings {

	public static final int label_answer = R.string.label_answer;
	public static final int label_answer_kind0 = R.string.label_answer_kind0;
	public static final int label_comment = R.string.label_comment;
	/**
	 * label_correct reads the same resource as label_answer, so changing that text changes both
	 * uses.
	 */
	public static final int label_correct = R.string.label_answer;
	public static final int label_email_answer = R.string.label_email_answer;
	/**
	 * In the same way, label_email_comment reads label_comment's resource.
	 */
	public static final int label_email_comment = R.string.label_comment;
	public static final int label_email_question = R.string.label_email_question;
	public static final int label_email_report = R.string.label_email_report;
	public static final int label_email_selected = R.string.label_email_selected;
	public static final int label_kind0 = R.string.label_kind0;
	public static final int label_kind1 = R.string.label_kind1;
	public static final int label_kind2 = R.string.label_kind2;
	public static final int label_note = R.string.label_note;
	public static final int label_options = R.string.label_options;
	public static final int label_question = R.string.label_question;
	public static final int label_selected = R.string.label_selected;
	public static final int label_sender = R.string.label_sender;
	public static final int title_chooser = R.string.title_chooser;

}
