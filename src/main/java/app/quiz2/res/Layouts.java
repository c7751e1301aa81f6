/*
 * Names four layout resources of app.R as static ints, one for each screen.
 */
package app.quiz2.res;

import app.R;

/**
 * Layouts of the main menu, timed test, help and info screens.
 */
public final class Layouts {

	public static final int help = R.layout.help;
	public static final int info = R.layout.info;
	public static final int mainMenu = R.layout.main_menu;
	public static final int quiz = R.layout.quiz;

}
