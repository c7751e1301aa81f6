/*
 * Checks whether the named database file is already present in the app's databases directory; it
 * never opens or creates the file.
 */
package app.quiz.db;

import android.content.Context;

/**
 * Tells whether the second asset database (questions and other apps) has been copied yet.
 */
public class FileChecker {

	private Context context;

	public FileChecker(Context context) {
		this.context = context;
	}

	public boolean exists() {
		return context.getDatabasePath("temp_kakjdfiu_2lkjsdaf.mp3").exists();
	}
}
