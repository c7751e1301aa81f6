/*
 * Builds QuestionSet and QuestionPager selections and checks their question ids: the order by
 * section and setting, how many failed ids a replay keeps, that a question failed twice is
 * replayed once, and that a topic without tests adds nothing to a random test. Ids are compared as
 * sets wherever the order is random.
 */
package app.quiz.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.exam.data.DatabaseHelper;
import app.quiz.ItemActions;
import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.db.CheckActionHelper;
import app.quiz.db.PreferenceStore;
import app.quiz.model.Question;
import app.quiz.model.TestSession;
import app.quiz.model.Topic;
import app.ui.Preferences;
import com.caldara.game.portugues.util.UtilParametrosApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QuestionSetTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Preferences preferences = UtilParametrosApp.getMiInstancia();
	private final PreferenceStore settings = new PreferenceStore(context);

	@Before
	public void copyDatabases() {
		// Runs before every test, so each test reads databases opened by the helper.
		new DatabaseHelper(context, new ItemActions() {
			public void refresh() {}
			public void reset() {}
		}, preferences).open();
	}

	private List<Integer> ids(QuestionSet set) {
		return ids(set.getQuestions());
	}

	private List<Integer> ids(List<Question> questions) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Question question : questions) ids.add(question.getId());
		return ids;
	}

	private List<Integer> testQuestions(int topicId, int section) {
		Topic topic = new AnswerRecorder(context, preferences).getTopic(topicId);
		return ids(new QuestionSet(context, preferences, topic, new AchievementTracker(context, preferences).getTestsByTema(topic).get(0), null, section, null));
	}

	@Test
	public void sectionThreeToFiveTestsAreShuffledUnlessOrdered() {
		settings.putValue("ordenarPreguntas", "yes");
		assertEquals(Arrays.asList(37, 38, 39), testQuestions(7, 5));
		settings.putValue("ordenarPreguntas", "no");
		assertEquals(Arrays.asList(1, 2, 3), testQuestions(1, 2)); // Bible sections keep the order
		boolean shuffled = false;
		// Three questions keep their order by chance one time in six, so 40 draws all in order
		// happen about once in 6 to the 40th; the loop stops at the first reordered draw.
		for (int i = 0; i < 40 && !shuffled; i++) {
			List<Integer> ids = testQuestions(7, 5);
			assertEquals(new HashSet<Integer>(Arrays.asList(37, 38, 39)), new HashSet<Integer>(ids));
			shuffled = !ids.equals(Arrays.asList(37, 38, 39));
		}
		assertTrue(shuffled);
	}

	@Test
	public void failedQuestionsAreReplayedUpToTheQuestionCount() {
		assertEquals(new HashSet<Integer>(Arrays.asList(4, 9)), new HashSet<Integer>(ids(new QuestionSet(context, preferences, "4, 9"))));
		// With five questions asked, ten failed ids give five distinct ones, all from the ten;
		// which five is not checked.
		settings.putValue("numeroPreguntas", "5");
		List<Integer> ids = ids(new QuestionSet(context, preferences, "1, 2, 3, 4, 5, 6, 7, 8, 9, 10"));
		assertEquals(5, new HashSet<Integer>(ids).size());
		assertTrue(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10).containsAll(ids));
	}

	/** Runs the call on a daemon thread, so a pick that never ends fails the test instead of hanging it. */
	private static <T> T within(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
		// get throws TimeoutException after 30 seconds, and the daemon flag stops a thread still
		// picking from keeping the JVM open.
		return task.get(30, TimeUnit.SECONDS);
	}

	@Test
	public void aQuestionFailedTwiceIsReplayedOnce() throws Exception {
		// The session fails question 4 and is registered twice on topic 1's first test, so two
		// records name that question.
		TestSession failed = new TestSession("", "", 0, false);
		failed.addFailedId(4);
		Topic topic = new AnswerRecorder(context, preferences).getTopic(1);
		app.quiz.model.Test test = new AchievementTracker(context, preferences).getTestsByTema(topic).get(0);
		CheckActionHelper checks = new CheckActionHelper(context, preferences);
		checks.register(test, failed);
		checks.register(test, failed);
		final QuestionSet set = new QuestionSet(context, preferences, "9");
		// The replay loaded from storage holds 4 once, and the 9 given to the constructor does not
		// remain.
		assertEquals(Arrays.asList(4), within(new Callable<List<Integer>>() {
			public List<Integer> call() {
				set.loadFromStorage(context, preferences, 10);
				return ids(set);
			}
		}));
	}

	@Test
	public void aPageOfFewerThanTenIdsLoadsThemAll() {
		// Three ids, with 0 as the last argument, still load all three.
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3)), new HashSet<Integer>(ids(new QuestionPager(context, preferences, "1, 2, 3", 0).getQuestions())));
	}

	@Test
	public void aTopicWithoutTestsAddsNoneToARandomTest() throws Exception {
		SQLiteDatabase db = new AnswerRecorder(context, preferences).getDatabase();
		// Topic 7 is set to zero tests directly in SQL, and the handle is closed before the random
		// test is built.
		db.execSQL("UPDATE Temas SET numeroTests=0 WHERE idTema=?", new Object[] {7});
		db.close();
		List<Integer> ids = new ArrayList<Integer>();
		for (app.quiz.model.Test test : within(new Callable<List<app.quiz.model.Test>>() {
			public List<app.quiz.model.Test> call() {
				return new AchievementTracker(context, preferences).buildRandomTest("1,7", 2);
			}
		})) ids.add(test.getId());
		// Asking for two tests from topics 1 and 7 yields tests 1 and 2, both from topic 1.
		assertEquals(Arrays.asList(1, 2), ids);
	}
}
