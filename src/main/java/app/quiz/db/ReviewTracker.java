/*
 * Turns rows of the question table into Question objects, chosen by id list, topic, test row,
 * official exam or topic chapter, always ordered by idPregunta. Every selector goes through
 * readQuestions. getQuestionsForTest first reads the test's id list from the other database and
 * then reuses getQuestionsByIds. record and getQuestionCount are the only members that touch the
 * table without building questions.
 */
package app.quiz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quiz.model.Option;
import app.quiz.model.Question;
import app.quiz.model.Test;
import app.quiz.model.TestScore;
import app.quiz.model.Topic;
import app.ui.Preferences;

import java.util.ArrayList;

/**
 * The question bank: table Preguntas of the second asset database. Lists are returned as new
 * ArrayLists that callers may shuffle.
 */
public class ReviewTracker extends BaseDatabase {

	/**
	 * Kept only to build the TestRepository that getQuestionsForTest reads from.
	 */
	private Preferences preferences;

	public ReviewTracker(Context context, Preferences preferences) {
		super(context, "temp_kakjdfiu_2lkjsdaf.mp3", "Preguntas");
		this.preferences = preferences;
	}

	/**
	 * The column order in the Question constructor call must match its parameters, and a missing
	 * column throws from getColumnIndexOrThrow. The connection and cursor are closed before
	 * returning.
	 */
	private ArrayList<Question> readQuestions(String where, String[] args) {
		ArrayList<Question> list = new ArrayList<Question>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + getTableName() + where + " ORDER BY idPregunta", args);
		if (cursor.moveToFirst()) {
			do {
				list.add(new Question(cursor.getInt(cursor.getColumnIndexOrThrow("idPregunta")),
						cursor.getInt(cursor.getColumnIndexOrThrow("idTema")),
						cursor.getInt(cursor.getColumnIndexOrThrow("numero")),
						cursor.getString(cursor.getColumnIndexOrThrow("pregunta")),
						new String[] {cursor.getString(cursor.getColumnIndexOrThrow("respuestaA")),
								cursor.getString(cursor.getColumnIndexOrThrow("respuestaB")),
								cursor.getString(cursor.getColumnIndexOrThrow("respuestaC")),
								cursor.getString(cursor.getColumnIndexOrThrow("respuestaD"))},
						cursor.getString(cursor.getColumnIndexOrThrow("respuestaCorrecta")),
						cursor.getString(cursor.getColumnIndexOrThrow("imagen")),
						cursor.getString(cursor.getColumnIndexOrThrow("tituloExplicacion")),
						cursor.getString(cursor.getColumnIndexOrThrow("explicacion")),
						cursor.getString(cursor.getColumnIndexOrThrow("premio")),
						cursor.getString(cursor.getColumnIndexOrThrow("audio")),
						cursor.getInt(cursor.getColumnIndexOrThrow("capitulo")),
						cursor.getInt(cursor.getColumnIndexOrThrow("idExamenOficial")),
						cursor.getInt(cursor.getColumnIndexOrThrow("penalizacion"))));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * ids is a comma-separated list of question ids, e.g. "4, 9".
	 */
	public ArrayList<Question> getQuestionsByIds(String ids) {
		// Each piece of the split becomes one bound argument of the IN list; the spaces after the
		// commas stay in the pieces.
		String[] args = ids.split(",");
		return readQuestions(" WHERE idPregunta IN (" + placeholders(args) + ")", args);
	}

	/**
	 * The questions of the test, or of the whole topic when there is no test.
	 */
	public ArrayList<Question> getQuestionsForTopic(Test test, int topicId) {
		// A given test takes precedence, and topicId is then ignored.
		if (test != null) {
			return getQuestionsByIds(test.getQuestionIds());
		}
		return readQuestions(" WHERE idTema=?", new String[] {"" + topicId});
	}

	/**
	 * The questions of a row of table Test (file 1).
	 */
	public ArrayList<Question> getQuestionsForTest(int testId) {
		TestRepository tests = new TestRepository(context, preferences);
		SQLiteDatabase db = tests.getDatabase();
		// The database is the test table's own, reached through a new TestRepository and closed
		// here before the questions are read from this one.
		Cursor cursor = db.rawQuery("SELECT idsPregunta FROM " + tests.getTableName() + " WHERE idTest=?", new String[] {"" + testId});
		// When no test row matches, the id list is empty.
		String ids = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		db.close();
		return getQuestionsByIds(ids);
	}

	public ArrayList<Question> getQuestionsForOption(Option exam) {
		return readQuestions(" WHERE idExamenOficial=?", new String[] {"" + exam.getOptionId()});
	}

	public ArrayList<Question> loadChapterQuestions(Topic topic, TestScore chapter) {
		return readQuestions(" WHERE idTema=? AND capitulo=?", new String[] {"" + topic.getId(), "" + chapter.getId()});
	}

	public int getQuestionCount() {
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + getTableName(), null);
		// COUNT(*) always returns one row; the 0 fallback only covers an empty cursor.
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		db.close();
		return count;
	}

	public void record(Integer questionId, int state) {
		// Only estado changes; the other question columns stay as they are.
		execute("UPDATE " + getTableName() + " SET estado=? WHERE idPregunta=?", state, questionId);
	}
}
