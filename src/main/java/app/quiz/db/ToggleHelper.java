/*
 * Stores each chapter's state by idCapitulo and tells whether a topic has all of its chapters in
 * state 21. loadChapters and saveChapters copy every state out and back in, and resetStates clears
 * them all to 0.
 */
package app.quiz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quiz.model.TestScore;
import app.quiz.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * The Bible chapters of the topics (table CapitulosBiblia) and their states: 21 passed, 22 failed.
 */
public class ToggleHelper extends BaseDatabase {

	public ToggleHelper(Context context) {
		super(context, "CapitulosBiblia");
	}

	public void saveState(TestScore chapter, int state) {
		execute("UPDATE " + getTableName() + " SET estado=? WHERE idCapitulo=?", state, chapter.getId());
	}

	/**
	 * True when every chapter of the topic is passed.
	 */
	public boolean isTopicCompleted(Topic topic) {
		SQLiteDatabase db = getDatabase();
		// A topic with no chapters gives a count of 0 and so counts as completed; rows whose
		// estado is NULL are not counted either, since NULL<>21 is not true.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + getTableName() + " WHERE idTema=? AND estado<>21", new String[] {"" + topic.getId()});
		boolean completed = cursor.moveToFirst() && cursor.getInt(0) == 0;
		cursor.close();
		db.close();
		return completed;
	}

	public List<TestScore> loadChapters() {
		List<TestScore> list = new ArrayList<TestScore>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.rawQuery("SELECT idCapitulo, estado FROM " + getTableName(), null);
		if (cursor.moveToFirst()) {
			do {
				TestScore chapter = new TestScore();
				chapter.setId(cursor.getInt(0));
				chapter.setState(cursor.getInt(1));
				list.add(chapter);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}

	public void saveChapters(List<TestScore> chapters) {
		for (TestScore chapter : chapters) {
			// Runs one UPDATE per chapter, each through its own execute call.
			saveState(chapter, chapter.getState());
		}
	}

	public void resetStates() {
		execute("UPDATE " + getTableName() + " SET estado=0");
	}
}
