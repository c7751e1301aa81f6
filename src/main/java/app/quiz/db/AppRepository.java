/*
 * Reads rows of OtrasApps from the second asset database file into Theme objects, one per row,
 * sorted by categoria then orden. All queries share readApps, which binds the given arguments.
 * first returns a blank Theme instead of null when a query matches nothing, so callers always get
 * an object.
 */
package app.quiz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quiz.model.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * The other apps shown by the app (table OtrasApps of the second asset database), each with its
 * category, colour (#RRGGBB), icon and store link.
 */
public class AppRepository extends BaseDatabase {

	public AppRepository(Context context) {
		// Names file 2 through the protected constructor, whereas the two-argument BaseDatabase
		// constructor uses file 1.
		super(context, "temp_kakjdfiu_2lkjsdaf.mp3", "OtrasApps");
	}

	private List<Theme> readApps(String where, String[] args) {
		List<Theme> list = new ArrayList<Theme>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + getTableName() + where + " ORDER BY categoria, orden", args);
		if (cursor.moveToFirst()) {
			do {
				Theme app = new Theme();
				app.setThemeId(cursor.getInt(cursor.getColumnIndexOrThrow("idApp")));
				app.setThemeName(cursor.getString(cursor.getColumnIndexOrThrow("nombre")));
				app.setLabel(cursor.getString(cursor.getColumnIndexOrThrow("siglas")));
				app.setLink(cursor.getString(cursor.getColumnIndexOrThrow("enlace")));
				app.setCategory(cursor.getInt(cursor.getColumnIndexOrThrow("categoria")));
				app.setColor(cursor.getString(cursor.getColumnIndexOrThrow("color")));
				app.setImageFile(cursor.getString(cursor.getColumnIndexOrThrow("imagen")));
				app.setRank(cursor.getInt(cursor.getColumnIndexOrThrow("orden")));
				list.add(app);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}

	private Theme first(List<Theme> apps) {
		return apps.isEmpty() ? new Theme() : apps.get(0);
	}

	/**
	 * Every app but the one whose link is ownUri.
	 */
	public List<Theme> getApps(String ownUri) {
		// enlace<>? leaves out the row whose link equals ownUri. Rows with a NULL link are left
		// out too, because a comparison with NULL is never true in SQL.
		return readApps(" WHERE enlace<>?", new String[] {ownUri});
	}

	/**
	 * The app with that store link, or an empty one.
	 */
	public Theme getApp(String uri) {
		return first(readApps(" WHERE enlace=?", new String[] {uri}));
	}

	public List<Theme> findOtherThemes(int position) {
		return readApps(" WHERE categoria=?", new String[] {"" + position});
	}

	/**
	 * The promoted app, or an empty one (no id) when there is none.
	 */
	public Theme getPromotedApp() {
		// If several rows have destacada=1, the one that comes first by categoria and orden is
		// returned.
		return first(readApps(" WHERE destacada=1", null));
	}
}
