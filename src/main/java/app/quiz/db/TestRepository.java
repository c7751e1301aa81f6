/*
 * Handles a test table through BaseDatabase: it writes the state column with UPDATE statements and
 * reads every row back as Test objects. Each method opens the database through getDatabase and
 * closes it before returning.
 */
package app.quiz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quiz.model.Test;
import app.ui.Preferences;

import java.util.ArrayList;
import java.util.List;

public class TestRepository  extends BaseDatabase {

	private String tableName;
	private Preferences preferences;

	/**
	 * Defaults to the table named Test.
	 */
	public TestRepository(Context context,Preferences preferences) {
		this(context, "Test",preferences);
	}

	public TestRepository(Context context, String tableName,Preferences preferences) {
		super(context, tableName);
		this.tableName = tableName;
		this.preferences = preferences;
	}


	/**
	 * For example, testId 5 and state 2 run UPDATE with set estado=2 WHERE idTest=5. A null state
	 * is written as the text null.
	 */
	public void setTestState(Integer testId, Integer state) {
		SQLiteDatabase db = this.getDatabase();
		db.execSQL("UPDATE "+tableName+" set estado="+state+" WHERE idTest="+testId);
		db
		.close();
	}
	
	/**
	 * Issues one UPDATE per test, in list order, on a single open connection; an empty list only
	 * opens and closes the database.
	 */
	public void setTestStates(List<Test> tests) {
		SQLiteDatabase db = this.getDatabase();
		for (Test test : tests) {
			db.execSQL("UPDATE "+tableName+" set estado="+test.getState()+" WHERE idTest="+test.getTestId());
		}
		db
		.close();
	}
	/**
	 * Every row of the table, with its question ids.
	 */
	public List<Test> getTests() {
		List<Test> list = new ArrayList<Test>();
		SQLiteDatabase db = this.getDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+tableName, null);
		if (cursor.moveToFirst()) {
			do {
				// Only the id, state, question count and question ids are filled, and the table
				// must have an idsPregunta column.
				Test test = new Test();
				test.setTestId(cursor.getInt(cursor.getColumnIndexOrThrow("idTest")));
				test.setState(cursor.getInt(cursor.getColumnIndexOrThrow("estado")));
				test.setQuestionCount(cursor.getInt(cursor.getColumnIndexOrThrow("numeroPreguntas")));
				test.setQuestionIds(cursor.getString(cursor.getColumnIndexOrThrow("idsPregunta")));
				list.add(test);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}
	public String getTableName(){
		return tableName;
	}
	
	public void resetTestStates() {
		SQLiteDatabase db = this.getDatabase();
		db.execSQL("UPDATE "+tableName+" set estado=0 ");
		db
		.close();
	}
}
