/*
 * Builds a chapter page address from the stored bookId and a chapter number; the activity and
 * preferences passed in are not kept.
 */
package app.ui;

import android.app.Activity;

/**
 * The web address of a Bible chapter in the Spanish Reina-Valera 1960, for the books numbered 1
 * to 66.
 */
public class VerseLinkBuilder {

	private Integer bookId;

	public VerseLinkBuilder(Activity activity, Integer bookId, Preferences preferences) {
		this.bookId = bookId;
	}

	/** The topic does not change the address: the book and chapter name the page. */
	public String buildUrl(int topicId, int chapter) {
		// bookId 1 and chapter 3 end the address in /1/3/.
		return "https://bolls.life/RV1960/" + bookId + "/" + chapter + "/";
	}
}
