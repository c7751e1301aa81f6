/*
 * Gives the inherited table access a fixed table name and adds no members of its own.
 */
package app.quiz.db;

import android.content.Context;

/**
 * The map cards (table FichasMapa). hasData tells whether the app has them; this one has none.
 */
public class SettingsCheck extends BaseDatabase {

	public SettingsCheck(Context context) {
		super(context, "FichasMapa");
	}
}
