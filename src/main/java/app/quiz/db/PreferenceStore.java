/*
 * Reads single settings, reads all of them into a map, and writes them one pair at a time; getAll
 * and saveAll pair up to copy every setting out and back in. Each read opens and closes its own
 * connection.
 */
package app.quiz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quiz.model.KeyValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value settings of table Configuracion (clave, valor).
 */
public class PreferenceStore extends BaseDatabase {

	public PreferenceStore(Context context) {
		super(context, "Configuracion");
	}

	/**
	 * Never null: the value is null when the key is not stored.
	 */
	public KeyValue getEntry(String key) {
		KeyValue entry = new KeyValue();
		entry.setKey(key);
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.rawQuery("SELECT valor FROM " + getTableName() + " WHERE clave=?", new String[] {key});
		if (cursor.moveToFirst()) {
			entry.setValue(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return entry;
	}

	public Map<String, String> getAll() {
		Map<String, String> all = new HashMap<String, String>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.rawQuery("SELECT clave, valor FROM " + getTableName(), null);
		if (cursor.moveToFirst()) {
			do {
				// If clave repeats, only the last row read is kept in the map.
				all.put(cursor.getString(0), cursor.getString(1));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return all;
	}

	public void saveAll(Map<String, String> values) {
		for (Map.Entry<String, String> entry : values.entrySet()) {
			putValue(entry.getKey(), entry.getValue());
		}
	}

	public void putValue(String key, String value) {
		// OR REPLACE overwrites only when clave has a unique or primary key constraint in the
		// table; otherwise a second row is added.
		execute("INSERT OR REPLACE INTO " + getTableName() + " (clave, valor) VALUES (?, ?)", key, value);
	}
}
