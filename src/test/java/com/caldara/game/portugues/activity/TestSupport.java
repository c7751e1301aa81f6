/*
 * Shared helpers for the activity tests. install runs the splash once so the databases exist. db,
 * sql and value open the user database for each call and close it again, so no connection stays
 * open between steps. click performs a click and waits for the app threads it starts, and text and
 * withText walk view trees.
 */
package com.caldara.game.portugues.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * Test support: the install a first start makes, SQL on the user database, and clicks whose
 * launches run on a background thread.
 */
final class TestSupport {

	/** First start of the app: the splash copies the asset databases (its launch is dropped). */
	static void install() {
		InicioActivity a = Robolectric.buildActivity(InicioActivity.class).setup().get();
		// The splash's launch is removed from the queue, so later reads of started activities see
		// only the launches a test makes.
		shadowOf(a).getNextStartedActivity();
	}

	static SQLiteDatabase db() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Opens the user database file by name in the app's database directory, read-write. The
		// file must already exist, so install comes first.
		return SQLiteDatabase.openDatabase(ctx.getDatabasePath("temp_kakjdfiu_1lkjsdaf.mp3").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	static void sql(String... statements) {
		SQLiteDatabase db = db();
		for (String s : statements) db.execSQL(s);
		db.close();
	}

	/** First column of the first row, or null when there is none. */
	static String value(String query) {
		SQLiteDatabase db = db();
		Cursor c = db.rawQuery(query, null);
		// moveToFirst is false on an empty result, which gives null; otherwise the first column is
		// read as a string.
		String v = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return v;
	}

	/**
	 * Clicks the view, runs the main looper and waits for the launch threads of app classes the
	 * click started (the list and base screens start the next screen from a thread).
	 */
	static void click(View v) throws InterruptedException {
		// Snapshot of the live threads, so the threads the click starts can be told apart
		// afterwards.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only new threads whose class name starts with "app." are joined, for at most 10 s
			// each. The looper is not run after the join, so anything they post afterwards waits
			// for the caller's next idle.
			if (!before.contains(t) && t.getClass().getName().startsWith("app.")) t.join(10000);
		}
	}

	/** The first view under root that shows text containing s, or null. */
	static View withText(View root, String s) {
		// Depth-first search: a matching TextView is returned before any of its siblings are
		// searched.
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(s)) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), s);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** All the text under root, joined by "|". */
	static String text(View root) {
		// Every TextView's text is followed by "|", for example "Noé|Davi|", which is what
		// endsWith(": 1|") checks depend on.
		if (root instanceof TextView) return ((TextView) root).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) b.append(text(((ViewGroup) root).getChildAt(i)));
		}
		return b.toString();
	}
}
