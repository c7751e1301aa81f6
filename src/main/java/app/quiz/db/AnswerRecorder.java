/*
 * Turns rows of a topics table into Topic objects and updates their estado column. Every read goes
 * through readTopics, which appends the given WHERE clause, always sorts by idSeccion then idTema,
 * and builds one Topic per row. Writes go through BaseDatabase.execute with bound arguments.
 */
package app.quiz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quiz.model.Topic;
import app.ui.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the topics (table Temas) and stores their state: 0 none, 1 in progress, 2 complete.
 * Every method opens the database and closes it before returning.
 */
public class AnswerRecorder extends BaseDatabase {

	public AnswerRecorder(Context context, Preferences preferences) {
		this(context, "Temas", preferences);
	}

	public AnswerRecorder(Context context, String tableName, Preferences preferences) {
		// The table name can point this same code at another table that has the Temas columns.
		super(context, tableName);
	}

	private List<Topic> readTopics(String where, String[] args) {
		List<Topic> list = new ArrayList<Topic>();
		SQLiteDatabase db = getDatabase();
		// where must be empty or start with a space, because it sits between the table name and
		// ORDER BY. args must match its ? marks, or be null when there are none.
		Cursor cursor = db.rawQuery("SELECT * FROM " + getTableName() + where + " ORDER BY idSeccion, idTema", args);
		// An empty result skips the loop and returns an empty list, never null.
		if (cursor.moveToFirst()) {
			do {
				// Columns are looked up by name, so a table lacking any of these seven makes
				// getColumnIndexOrThrow throw IllegalArgumentException.
				list.add(new Topic(cursor.getInt(cursor.getColumnIndexOrThrow("idTema")),
						cursor.getInt(cursor.getColumnIndexOrThrow("idSeccion")),
						cursor.getString(cursor.getColumnIndexOrThrow("nombre")),
						cursor.getString(cursor.getColumnIndexOrThrow("descripcion")),
						cursor.getInt(cursor.getColumnIndexOrThrow("estado")),
						cursor.getInt(cursor.getColumnIndexOrThrow("numeroTests")),
						cursor.getInt(cursor.getColumnIndexOrThrow("tipoExamen"))));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}

	public List<Topic> getAllTopics() {
		return readTopics("", null);
	}

	/**
	 * The topics by id.
	 */
	public Map<Integer, Topic> getTopics() {
		Map<Integer, Topic> map = new HashMap<Integer, Topic>();
		// The map keeps one entry per key, so a later topic with the same id replaces an earlier
		// one.
		for (Topic topic : getAllTopics()) {
			map.put(topic.getId(), topic);
		}
		return map;
	}

	/**
	 * ids is a comma-separated list of topic ids, e.g. "1,2,3".
	 */
	public List<Topic> loadTopics(String ids) {
		// placeholders trims args in place before the query binds them. " 4, 9" splits into {"
		// 4"," 9"}, becomes {"4","9"}, and gives IN (?,?). An empty string gives one empty id,
		// which matches no topic.
		String[] args = ids.split(",");
		return readTopics(" WHERE idTema IN (" + placeholders(args) + ")", args);
	}

	public Topic getTopic(int topicId) {
		List<Topic> list = readTopics(" WHERE idTema=?", new String[] {"" + topicId});
		// Returns null when no topic has that id.
		return list.isEmpty() ? null : list.get(0);
	}

	public List<Topic> getSectionTopics(Integer sectionId) {
		return readTopics(" WHERE idSeccion=?", new String[] {"" + sectionId});
	}

	/**
	 * "in" is a parenthesised list of states built by the caller, e.g. "(0,2)", and is inserted
	 * verbatim.
	 */
	public List<Topic> getFilteredSectionTopics(Integer sectionId, String in) {
		return readTopics(" WHERE idSeccion=? AND estado IN " + in, new String[] {"" + sectionId});
	}

	public List<Topic> getFilteredTopics(String in) {
		return readTopics(" WHERE estado IN " + in, null);
	}

	/**
	 * True when some topic already has a state, so the states need not be worked out again.
	 */
	public boolean isInitialized() {
		// Reads every row with a non-zero state only to test whether there is at least one.
		return !readTopics(" WHERE estado<>0", null).isEmpty();
	}

	public void saveTopicState(Topic topic, int state) {
		execute("UPDATE " + getTableName() + " SET estado=? WHERE idTema=?", state, topic.getId());
	}

	/**
	 * Writes back the states of topics read from an earlier copy of the file.
	 */
	public void saveTopics(List<Topic> topics) {
		for (Topic topic : topics) {
			// Each topic is its own UPDATE with its own open and close. A topic whose id is no
			// longer in the table changes nothing.
			saveTopicState(topic, topic.getStatus());
		}
	}

	public void resetAll() {
		// Sets every row to 0, the none state; resetSection does the same for the rows of one
		// idSeccion.
		execute("UPDATE " + getTableName() + " SET estado=0");
	}

	public void resetSection(Integer sectionId) {
		execute("UPDATE " + getTableName() + " SET estado=0 WHERE idSeccion=?", sectionId);
	}
}
