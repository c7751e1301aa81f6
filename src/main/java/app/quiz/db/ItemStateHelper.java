/*
 * Stores one row per finished session and reads rows back as Result objects, newest first. insert
 * writes the row, and readResults is the one reader that getResults, loadResults and readIds build
 * on. loadResults and saveResults copy every row out and back in with the ids kept. Subclasses
 * pass their own table name, so the same SQL serves every results table that has these columns.
 */
package app.quiz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quiz.model.Result;
import app.quiz.model.Test;
import app.quiz.model.TestSession;
import app.ui.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of the tests of table Test, one row per finished session (table EstadisticasTest).
 * CheckActionHelper and ExamStore keep the results of topic tests and real exams the same way.
 */
public class ItemStateHelper extends BaseDatabase {

	public ItemStateHelper(Context context) {
		this(context, "EstadisticasTest");
	}

	protected ItemStateHelper(Context context, String tableName) {
		super(context, tableName);
	}

	public void register(Test test, TestSession session) {
		insert(test.getId(), session);
	}

	/**
	 * Stores today's result of a session: the correct count, the total, the score, the attempt
	 * number (the test's results so far plus one) and the ids of the failed questions.
	 */
	protected void insert(int testId, TestSession session) {
		// An aggregate SELECT without GROUP BY always yields one row, so exactly one result is
		// inserted even on a first attempt. With no earlier rows COUNT(*) is 0 and intentos is 1;
		// with two earlier rows for that test it is 3. The last testId binds the WHERE and the
		// first fills the idTest column, while descripcion is left unset here.
		execute("INSERT INTO " + getTableName() + " (idTest, fecha, aciertos, numeroPreguntas, nota, intentos, idsPreguntasFalladas)"
				+ " SELECT ?, ?, ?, ?, ?, COUNT(*) + 1, ? FROM " + getTableName() + " WHERE idTest=?",
				testId, ResourceUtils.getCurrentDate(), session.getCorrectCount(), session.getTotal(),
				session.getScore(), session.getFailedIdsText(), testId);
	}

	protected List<Result> readResults(String where, String[] args) {
		List<Result> list = new ArrayList<Result>();
		SQLiteDatabase db = getDatabase();
		// Newest first relies on idEstadistica growing with each insert.
		Cursor cursor = db.rawQuery("SELECT * FROM " + getTableName() + where + " ORDER BY idEstadistica DESC", args);
		if (cursor.moveToFirst()) {
			do {
				Result result = new Result();
				result.setId(cursor.getInt(cursor.getColumnIndexOrThrow("idEstadistica")));
				result.setTestId(cursor.getInt(cursor.getColumnIndexOrThrow("idTest")));
				result.setDate(cursor.getString(cursor.getColumnIndexOrThrow("fecha")));
				result.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("descripcion")));
				result.setCorrectCount(cursor.getInt(cursor.getColumnIndexOrThrow("aciertos")));
				result.setTotalQuestions(cursor.getInt(cursor.getColumnIndexOrThrow("numeroPreguntas")));
				result.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("nota")));
				result.setAttempts(cursor.getInt(cursor.getColumnIndexOrThrow("intentos")));
				result.setFailedIds(cursor.getString(cursor.getColumnIndexOrThrow("idsPreguntasFalladas")));
				list.add(result);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * The results of one test, newest first.
	 */
	public List<Result> getResults(int testId) {
		return readResults(" WHERE idTest=?", new String[] {"" + testId});
	}

	public void deleteResult(Result result) {
		execute("DELETE FROM " + getTableName() + " WHERE idEstadistica=?", result.getId());
	}

	/**
	 * The ids of the failed questions of the results read, e.g. "4, 9" and "9" give 4, 9, 9.
	 */
	protected List<String> readIds(String where, String[] args) {
		List<String> ids = new ArrayList<String>();
		for (Result result : readResults(where, args)) {
			// Pieces that are blank after trimming, such as an empty list, are skipped; duplicates
			// across results are kept.
			for (String id : result.getFailedIds().split(",")) {
				if (!id.trim().equals("")) ids.add(id.trim());
			}
		}
		return ids;
	}

	public List<String> getIds() {
		return readIds("", null);
	}

	public boolean hasIds() {
		return !getIds().isEmpty();
	}

	/**
	 * Deletes every result.
	 */
	public void deleteAll() {
		execute("DELETE FROM " + getTableName());
	}

	public List<Result> loadResults() {
		return readResults("", null);
	}

	/**
	 * Writes back the results read from an earlier copy of the file, keeping their ids.
	 */
	public void saveResults(List<Result> results) {
		// One connection serves every row and is closed after the loop; INSERT OR REPLACE
		// overwrites a row that already has the same idEstadistica instead of failing.
		SQLiteDatabase db = getDatabase();
		for (Result r : results) {
			db.execSQL("INSERT OR REPLACE INTO " + getTableName() + " (idEstadistica, idTest, fecha, descripcion, aciertos, numeroPreguntas, nota, intentos, idsPreguntasFalladas)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {r.getId(), r.getTestId(), r.getDate(), r.getDescription(),
					r.getCorrectCount(), r.getTotalQuestions(), r.getScore(), r.getAttempts(), r.getFailedIds()});
		}
		db.close();
	}
}
