/*
 * Holds the layout ids of the app info, app list and settings screens, plus appListRow for one row
 * of the list.
 */
package app.quiz.core;

import app.quiz.R;

/**
 * Layouts of the app info, app list and settings screens.
 */
public final class AppLayouts {

	public static final int appInfo = R.layout.app_info;
	public static final int appList = R.layout.app_list;
	public static final int appListRow = R.layout.app_list_row;
	public static final int settings = R.layout.settings;

}
