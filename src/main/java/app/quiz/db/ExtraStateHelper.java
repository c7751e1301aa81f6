/*
 * Reads the official exams in their stored order and writes back each exam's state. Every read
 * builds Option objects through readOptions, and every write is a single UPDATE by idExamen.
 * loadOptions and saveOptions pair up to copy all states out and back in.
 */
package app.quiz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quiz.model.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * The real (official) exams, table ExamenesReales, and their states.
 */
public class ExtraStateHelper extends BaseDatabase {

	public ExtraStateHelper(Context context) {
		super(context, "ExamenesReales");
	}

	/**
	 * where is pasted straight after the table name, so it must be empty or start with a space;
	 * args bind its ? marks in order. The cursor and database are closed before returning, so each
	 * call opens its own connection.
	 */
	private List<Option> readOptions(String where, String[] args) {
		List<Option> list = new ArrayList<Option>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + getTableName() + where + " ORDER BY orden", args);
		if (cursor.moveToFirst()) {
			do {
				Option option = new Option();
				option.setOptionId(cursor.getInt(cursor.getColumnIndexOrThrow("idExamen")));
				option.setText(cursor.getString(cursor.getColumnIndexOrThrow("titulo")));
				option.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("orden")));
				option.setState(cursor.getInt(cursor.getColumnIndexOrThrow("estado")));
				list.add(option);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * The exam with that id, or an empty one when there is none.
	 */
	public Option getOfficial(int id) {
		List<Option> list = readOptions(" WHERE idExamen=?", new String[] {"" + id});
		return list.isEmpty() ? new Option() : list.get(0);
	}

	public void saveState(Option exam, int state) {
		execute("UPDATE " + getTableName() + " SET estado=? WHERE idExamen=?", state, exam.getOptionId());
	}

	/**
	 * True when some exam has a state other than 0.
	 */
	public boolean hasResults() {
		// Reads every row with a nonzero state only to test whether the list is empty.
		return !readOptions(" WHERE estado<>0", null).isEmpty();
	}

	public List<Option> loadOptions() {
		return readOptions("", null);
	}

	public void saveOptions(List<Option> exams) {
		for (Option exam : exams) {
			saveState(exam, exam.getState());
		}
	}
}
