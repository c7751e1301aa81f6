/*
 * Reads and writes user settings as strings under fixed keys through PreferenceStore. Values are
 * turned into ints and booleans, with a default used when a key has no value. Each toggle reads
 * the current value and writes the opposite one. resetProgress builds each store with this context
 * and preferences and clears their states and results one after another.
 */
package app.quiz;

import android.content.Context;
import android.view.View;

import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.db.CheckActionHelper;
import app.quiz.db.ExamStore;
import app.quiz.db.ExtraStateHelper;
import app.quiz.db.ItemStateHelper;
import app.quiz.db.PreferenceStore;
import app.quiz.db.TestRepository;
import app.quiz.db.ToggleHelper;
import app.quiz.model.Option;
import app.ui.Preferences;

/**
 * The settings the user changes, kept as key/values in table Configuracion and read back with
 * their defaults, and the reset of all progress.
 */
public class SettingsStore {

	private Context context;
	/**
	 * Stays null when the one-argument constructor is used; only resetProgress passes it on.
	 */
	private Preferences preferences;
	private PreferenceStore store;

	public SettingsStore(Context context) {
		this(context, null);
	}

	public SettingsStore(Context context, Preferences preferences) {
		this.context = context;
		this.preferences = preferences;
		this.store = new PreferenceStore(context);
	}

	/**
	 * A missing value comes back as null and yields the default. getEntry has to return an entry
	 * object even for an unknown key.
	 */
	private String get(String key, String defaultValue) {
		String value = store.getEntry(key).getValue();
		return value == null ? defaultValue : value;
	}

	private int getInt(String key, int defaultValue) {
		// The default goes through the same parse as a stored value: 25 becomes "25" and parses
		// back to 25. A stored value that is not a number throws NumberFormatException.
		return Integer.parseInt(get(key, "" + defaultValue));
	}

	/**
	 * 1 normal, 2 large.
	 */
	public int getFontSize() {
		return getInt("tamano_textos", 1);
	}

	public void toggleFontSize(View view) {
		// Any stored size other than 1 counts as large, so a toggle from 2, or from any other
		// value, writes "1".
		store.putValue("tamano_textos", getFontSize() == 1 ? "2" : "1");
	}

	public boolean getSoundState() {
		// Only the string "1" means on; "0" or anything else means off, and a missing key defaults
		// to on.
		return get("sonido", "1").equals("1");
	}

	/**
	 * Switches the sound on or off and returns the new state.
	 */
	public boolean toggleSoundState() {
		boolean on = !getSoundState();
		store.putValue("sonido", on ? "1" : "0");
		return on;
	}

	/**
	 * Minutes of a timed test; -1 when none is set.
	 */
	public int getTimeLimit() {
		return getInt("Configuracion_tiempo", -1);
	}

	public int getQuestionCount() {
		return getInt("numeroPreguntas", 25);
	}

	/**
	 * True when questions keep their order; otherwise callers shuffle them.
	 */
	public boolean isOrdered() {
		// Only an exact "yes" turns ordering on. A missing key gives "no", so questions are not
		// ordered by default.
		return get("ordenarPreguntas", "no").equals("yes");
	}

	/**
	 * True when answers are checked at the end ("examen"), false when after each question
	 * ("pregunta").
	 */
	public boolean isExamMode() {
		// Any value other than "examen", including a missing one, means checking after each
		// question.
		return get("modoContestarSimularExamen", "pregunta").equals("examen");
	}

	/**
	 * The percent of correct answers that passes a test: 60, 80 or 90.
	 */
	public int getPassPercent(Preferences preferences) {
		return getInt("tanto_por_ciento_de_preguntas_acertar_aprobar", 60);
	}

	/**
	 * -1 when no number of attempts is set.
	 */
	public int getAttemptCount() {
		return getInt("numeroIntentos", -1);
	}

	public String getInterstitialAdId(String defaultId) {
		return get("idPublicidadIntersticial", defaultId);
	}

	public boolean isFamilyModeEnabled() {
		return get("publicidadFamilias", "no").equals("yes");
	}

	/**
	 * Clears every state and result: topics, tests, chapters, real exams and the results of all
	 * three kinds.
	 */
	public void resetProgress(int screenWidth) {
		// Each store opens and closes its own database, so the resets run in sequence with no
		// shared transaction. If one fails partway, the earlier resets stay applied.
		new AnswerRecorder(context, preferences).resetAll();
		new AchievementTracker(context, preferences).resetAllStates();
		new TestRepository(context, preferences).resetTestStates();
		new ToggleHelper(context).resetStates();
		new CheckActionHelper(context, preferences).deleteAll();
		new ItemStateHelper(context).deleteAll();
		new ExamStore(context).deleteAll();
		// Real exams are reset by writing state 0 for each loaded option, one write per option,
		// rather than by a delete.
		ExtraStateHelper exams = new ExtraStateHelper(context);
		for (Option exam : exams.loadOptions()) {
			exams.saveState(exam, 0);
		}
	}
}
