/*
 * Aliases the R.id values of the review layouts so that review code names its views through this
 * class. Each constant only copies the generated id, so renaming or removing a view in a layout
 * file means changing the matching line here, or this class stops compiling.
 */
package app.quiz.exams;

import app.quiz.R;

/**
 * View ids of the review layouts.
 */
public final class Ids {

	public static final int button_answer_a = R.id.button_answer_a;
	public static final int button_answer_b = R.id.button_answer_b;
	public static final int button_note = R.id.button_note;
	public static final int button_question_image = R.id.button_question_image;
	public static final int check_kind0 = R.id.check_kind0;
	public static final int check_kind1 = R.id.check_kind1;
	public static final int check_kind2 = R.id.check_kind2;
	public static final int gallery_question = R.id.gallery_question;
	public static final int layout_email = R.id.layout_email;
	public static final int layout_index = R.id.layout_index;
	public static final int layout_item = R.id.layout_item;
	public static final int layout_kind0 = R.id.layout_kind0;
	public static final int layout_kind1 = R.id.layout_kind1;
	public static final int layout_kind2 = R.id.layout_kind2;
	public static final int layout_title = R.id.layout_title;
	public static final int text_comment = R.id.text_comment;
	public static final int text_options = R.id.text_options;
	public static final int text_options_b = R.id.text_options_b;
	public static final int text_question = R.id.text_question;
	public static final int text_result = R.id.text_result;

}
