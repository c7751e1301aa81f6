/*
 * Aliases the R.id values of the section list and test menu rows, so menu code names its views
 * through this class. The constant names are upper-case forms of the id names, for example
 * LEFT_OPEN for left_open, and each only copies its generated id.
 */
package app.quiz.menu;

import app.quiz.R;

/**
 * View ids of the section list and test menu rows.
 */
public final class Ids {

	public static final int ACTION_LEFT = R.id.action_left;
	public static final int ACTION_RIGHT = R.id.action_right;
	public static final int CHECK_ONE = R.id.check_one;
	public static final int CHECK_TWO = R.id.check_two;
	public static final int CHECK_ZERO = R.id.check_zero;
	public static final int ITEM_BUTTON = R.id.item_button;
	public static final int ITEM_ICON = R.id.item_icon;
	public static final int ITEM_ROW = R.id.item_row;
	public static final int ITEM_TEXT = R.id.item_text;
	public static final int LEFT_OPEN = R.id.left_open;
	public static final int LEFT_REMOVE = R.id.left_remove;
	public static final int LEFT_ROW = R.id.left_row;
	public static final int LEFT_TEXT = R.id.left_text;
	public static final int RIGHT_OPEN = R.id.right_open;
	public static final int RIGHT_REMOVE = R.id.right_remove;
	public static final int RIGHT_ROW = R.id.right_row;
	public static final int RIGHT_TEXT = R.id.right_text;
	public static final int ROW_ONE = R.id.row_one;
	public static final int ROW_TWO = R.id.row_two;
	public static final int ROW_ZERO = R.id.row_zero;

}
