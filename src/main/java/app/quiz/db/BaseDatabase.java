/*
 * Gives each store a database file name and a table name, and opens that file by its path in the
 * app's databases folder. It also runs single statements and table checks, opening and closing the
 * file each time. Subclasses build their queries with getTableName and placeholders.
 */
package app.quiz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the stores: one table of an asset database that DatabaseHelper copies to the app's
 * databases folder (file 1 unless a store names another). getDatabase opens the file read/write
 * and the caller closes it.
 */
public class BaseDatabase {

	protected Context context;
	private String fileName;
	private String tableName;

	public BaseDatabase(Context context, String tableName) {
		this(context, "temp_kakjdfiu_1lkjsdaf.mp3", tableName);
	}

	protected BaseDatabase(Context context, String fileName, String tableName) {
		this.context = context;
		this.fileName = fileName;
		this.tableName = tableName;
	}

	public SQLiteDatabase getDatabase() {
		// OPEN_READWRITE does not create the file, so opening fails if the copy is not in the
		// databases folder.
		return SQLiteDatabase.openDatabase(context.getDatabasePath(fileName).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Runs one statement and closes the database.
	 */
	protected void execute(String sql, Object... args) {
		SQLiteDatabase db = getDatabase();
		// args bind to the ? marks in order. With no args the array is empty and the statement
		// runs as written.
		db.execSQL(sql, args);
		db.close();
	}

	/**
	 * The placeholders of an IN list for ids, which are trimmed in place: {"4", " 9"} gives "?,?".
	 */
	protected static String placeholders(String[] ids) {
		String in = "";
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ids[i].trim();
			in += (i == 0 ? "?" : ",?");
		}
		return in;
	}

	/**
	 * True when the file has the table. DatabaseHelper asks on old files, which may lack it, and
	 * on fresh copies, whose result tables are empty but must take the kept results back.
	 */
	public boolean hasData() {
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[] {tableName});
		// Counts only sqlite_master entries of type table with this name, so a view or index with
		// that name does not count.
		boolean result = cursor.moveToFirst() && cursor.getInt(0) > 0;
		cursor.close();
		db.close();
		return result;
	}
}
