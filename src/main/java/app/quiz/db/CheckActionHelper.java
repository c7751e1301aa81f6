/*
 * Works on the results table of topic tests through the reads and writes it inherits from
 * ItemStateHelper, adding best and latest picks and deletes across a topic or a section.
 * TOPIC_TESTS links a topic to its tests through TemaTest. deleteSectionResults goes one step
 * further, through Temas.
 */
package app.quiz.db;

import android.content.Context;

import app.quiz.model.Result;
import app.ui.Preferences;

import java.util.HashSet;
import java.util.List;

/**
 * The results of the topic tests (table EstadisticasTemaTest, idTest as in TemaTest), kept like
 * ItemStateHelper's, with the topic and section wide reads and resets.
 */
public class CheckActionHelper extends ItemStateHelper {

	private static final String TOPIC_TESTS = " WHERE idTest IN (SELECT idTest FROM TemaTest WHERE idTema=?)";

	public CheckActionHelper(Context context, Preferences preferences) {
		super(context, "EstadisticasTemaTest");
	}

	/**
	 * The best result of the test (most correct answers; the earliest on a tie). With no result
	 * it is an empty one, whose score 0 means none.
	 */
	public Result getResult(int testId) {
		Result best = new Result();
		for (Result result : getResults(testId)) {
			// The empty start has score 0, so the first result always replaces it, and so does any
			// result after a best whose score is 0. If getResults lists the newest first, as
			// getLatestResult relies on, >= lets an older result win a tie: correct counts 5, 7, 7
			// keep the last 7.
			if (best.getScore() == 0 || result.getCorrectCount() >= best.getCorrectCount()) best = result;
		}
		return best;
	}

	/**
	 * The latest result of the test, or an empty one (score 0).
	 */
	public Result getLatestResult(int testId) {
		List<Result> results = getResults(testId);
		return results.isEmpty() ? new Result() : results.get(0);
	}

	/**
	 * The number of different questions failed in the topic's tests.
	 */
	public int countFailedQuestions(int topicId) {
		// The set drops repeated ids, so a question failed in two tests counts once: ids 3, 8, 3
		// give 2.
		return new HashSet<String>(readIds(TOPIC_TESTS, new String[] {"" + topicId})).size();
	}

	public void clearTopicResults(int topicId) {
		execute("DELETE FROM " + getTableName() + TOPIC_TESTS, topicId);
	}

	public void deleteSectionResults(int sectionId) {
		// The nested selects go from section to topics through Temas, then from topics to tests
		// through TemaTest.
		execute("DELETE FROM " + getTableName() + " WHERE idTest IN (SELECT idTest FROM TemaTest WHERE idTema IN"
				+ " (SELECT idTema FROM Temas WHERE idSeccion=?))", sectionId);
	}
}
