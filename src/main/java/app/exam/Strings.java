/*
 * Holds string ids for exam titles and reports. testTitleFormat uses the same test_title_format
 * name as app.Strings.testNameFormat.
 */
package app.exam;

import app.R;

/**
 * Texts of the exam titles and reports.
 */
public final class Strings {

	public static final int reportSubtitle = R.string.report_subtitle;
	public static final int reportTitle = R.string.report_title;
	public static final int section101Title = R.string.section101_title;
	public static final int section102Title = R.string.section102_title;
	public static final int testTitleFormat = R.string.test_title_format;

}
