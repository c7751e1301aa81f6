/*
 * Holds view ids of this package's R class for the app info, app list and settings layouts, so
 * those screens find their views by these names.
 */
package app.quiz.core;

import app.quiz.R;

/**
 * View ids of the app info, app list and settings layouts.
 */
public final class AppControls {

	public static final int appInfoContainer = R.id.app_info_container;
	public static final int appInfoHeader = R.id.app_info_header;
	public static final int appListHeader = R.id.app_list_header;
	public static final int appRow = R.id.app_row;
	public static final int categoryButtons = R.id.category_buttons;
	public static final int settingsHeader = R.id.settings_header;
	public static final int settingsList = R.id.settings_list;
	public static final int settingsTitle = R.id.settings_title;

}
