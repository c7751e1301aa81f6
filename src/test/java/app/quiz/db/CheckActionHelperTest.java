/*
 * Registers sessions for topic 1's two tests through CheckActionHelper. It reads back the best and
 * latest results, the attempt count, the distinct failed questions of a topic, and what clearing
 * the topic leaves. The session helper fakes a finished round of three questions.
 */
package app.quiz.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.exam.data.DatabaseHelper;
import app.quiz.ItemActions;
import app.quiz.model.Test;
import app.quiz.model.TestSession;
import app.ui.Preferences;
import com.caldara.game.portugues.util.UtilParametrosApp;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckActionHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Preferences preferences = UtilParametrosApp.getMiInstancia();

	/**
	 * session(2, 3) means questions 1 and 2 right and question 3 failed, out of 3.
	 */
	private TestSession session(int correct, int... failedIds) {
		TestSession session = new TestSession("", "", 60);
		session.setTotal(3);
		for (int i = 1; i <= correct; i++) session.markCorrect(i);
		for (int id : failedIds) session.addFailedId(id);
		return session;
	}

	/**
	 * JUnit's Test is written out in full because app.quiz.model.Test is imported under that name.
	 */
	@org.junit.Test
	public void resultsOfTopicTestsGiveBestLatestAndFailedQuestions() {
		new DatabaseHelper(context, new ItemActions() {
			public void refresh() {}
			public void reset() {}
		}, preferences).open();
		CheckActionHelper results = new CheckActionHelper(context, preferences);
		AnswerRecorder topics = new AnswerRecorder(context, preferences);
		Test first = new AchievementTracker(context, preferences).getTestsByTema(topics.getTopic(1)).get(0);
		Test second = new AchievementTracker(context, preferences).getTestsByTema(topics.getTopic(1)).get(1);
		assertEquals(0, results.getResult(first.getId()).getScore()); // none yet
		results.register(first, session(2, 3));
		results.register(first, session(1, 2, 3));
		results.register(second, session(2, 6));
		// Of the first test's two attempts, 2 right is the best result, while the latest has 1
		// right.
		assertEquals(2, results.getResult(first.getId()).getCorrectCount());
		assertEquals(1, results.getLatestResult(first.getId()).getCorrectCount());
		assertEquals(2, results.getLatestResult(first.getId()).getAttempts());
		assertEquals(3, results.getLatestResult(first.getId()).getTotalQuestions());
		// Failed ids 3, then 2 and 3, then 6 count once each across both tests, which gives 3.
		assertEquals(3, results.countFailedQuestions(1)); // questions 2, 3 and 6
		assertEquals(0, results.countFailedQuestions(2));
		results.clearTopicResults(1);
		assertEquals(0, results.getResults(first.getId()).size());
	}
}
