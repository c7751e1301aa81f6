package app.exam.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.quiz.ItemActions;
import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.db.CheckActionHelper;
import app.quiz.db.PreferenceStore;
import app.quiz.model.TestSession;
import app.ui.Preferences;
import com.caldara.game.portugues.util.UtilParametrosApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Preferences preferences = UtilParametrosApp.getMiInstancia();
	private final AnswerRecorder topics = new AnswerRecorder(context, preferences);
	private final AchievementTracker tests = new AchievementTracker(context, preferences);
	private final PreferenceStore settings = new PreferenceStore(context);

	private boolean open() {
		DatabaseHelper helper = new DatabaseHelper(context, new ItemActions() {
			public void refresh() {}
			public void reset() {}
		}, preferences);
		helper.open2();
		return helper.isReady();
	}

	@Test
	public void newAssetVersionKeepsStatesResultsAndSettings() {
		assertTrue(open()); // first install: no databases folder yet
		assertEquals("32", settings.getEntry("versionBD").getValue());
		tests.updateTestState(1, 2);
		topics.saveTopicState(topics.getTopic(1), 1);
		TestSession session = new TestSession("", "", 60);
		session.setTotal(3);
		session.markCorrect(1);
		session.addSelected(2);
		new CheckActionHelper(context, preferences).register(tests.getTestsByTema(topics.getTopic(1)).get(0), session);
		settings.putValue("tamano_textos", "2");
		settings.putValue("versionBD", "31");

		assertFalse(open());
		assertEquals("32", settings.getEntry("versionBD").getValue());
		assertEquals(1, topics.getTopic(1).getStatus());
		assertEquals(2, tests.getTestsByTema(topics.getTopic(1)).get(0).getState().intValue());
		assertEquals("2", new CheckActionHelper(context, preferences).getAltResult(1).getIconName());
		assertEquals("2", settings.getEntry("tamano_textos").getValue());
	}

	@Test
	public void topicStatesComeFromTheirTestsWhenNoneIsKept() {
		open();
		tests.updateTestState(1, 2);
		tests.updateTestState(2, 21);
		tests.updateTestState(3, 2);
		settings.putValue("versionBD", "31");
		open();
		assertEquals(2, topics.getTopic(1).getStatus()); // both tests done
		assertEquals(0, topics.getTopic(2).getStatus()); // one of two
		assertEquals(2, tests.getTestsByTema(topics.getTopic(2)).get(0).getState().intValue());
	}
}
