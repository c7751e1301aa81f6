/*
 * Aliases four layout resources for the menu code; each constant copies its R.layout value, so
 * renaming a layout file means renaming it here.
 */
package app.quiz.menu;

import app.quiz.R;

/**
 * Layouts of the section list and test menu rows.
 */
public final class Layouts {

	public static final int FILTER_HEADER = R.layout.filter_header;
	public static final int PAIRED_ROW = R.layout.paired_row;
	public static final int SECTION_ITEM = R.layout.section_item;
	public static final int SECTION_LIST = R.layout.section_list;

}
