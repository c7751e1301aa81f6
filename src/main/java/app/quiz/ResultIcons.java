/*
 * Holds two drawable ids, header_background and multi_image.
 */
package app.quiz;

/**
 * Backgrounds of question images and explanation rows.
 */
public final class ResultIcons {

	public static final int headerBackground = R.drawable.header_background;
	public static final int multiImage = R.drawable.multi_image;

}
