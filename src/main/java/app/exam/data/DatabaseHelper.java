/*
 * Prepares the app's SQLite files by copying two prebuilt database files from the assets into the
 * databases folder. open() runs prepareDatabase(), which uses the first file, a check file and a
 * stored database version to choose one of three paths: do nothing, copy only, or copy with
 * restore. For a restore, user topics, tests, results and settings are read through the store
 * classes, both files are overwritten, and the saved lists are written back into the fresh copy.
 * isReady() reports whether a copy without restore has happened on this instance.
 */
package app.exam.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import app.quiz.ItemActions;
import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.db.CheckActionHelper;
import app.quiz.db.ExamStore;
import app.quiz.db.ExtraStateHelper;
import app.quiz.db.FileChecker;
import app.quiz.db.ItemStateHelper;
import app.quiz.db.PreferenceStore;
import app.quiz.db.TestRepository;
import app.quiz.db.ToggleHelper;
import app.quiz.model.Option;
import app.quiz.model.Result;
import app.quiz.model.Test;
import app.quiz.model.TestScore;
import app.quiz.model.Topic;
import app.ui.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends SQLiteOpenHelper mainly for getReadableDatabase(), getWritableDatabase() and close().
 * The tables arrive with the copied files, so the helper callbacks do nothing.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;
    /**
     * Set to a new store in prepareDatabase() before the version check, and again after the copy
     * so that it reads the fresh file.
     */
    private PreferenceStore settings;
    private FileChecker fileChecker;
    private ItemActions loader;
    private Preferences session;
    /**
     * Starts false and is set true only on a copy without restore. Nothing sets it back, so once
     * true it stays true for this instance.
     */
    private boolean ready;

    public DatabaseHelper(Context context, ItemActions loader, Preferences session) {
        // The helper's database name is the same name that fileExists() checks and copyAsset()
        // writes first; version 1 with no cursor factory.
        super(context, "temp_kakjdfiu_1lkjsdaf.mp3", null, 1);
        this.context = context;
        this.loader = loader;
        this.session = session;
        this.ready = false;
    }

    /**
     * Decision table: the first file is missing, or it exists without the check file, means copy
     * only; both exist with a stored versionBD that is null or differs from session.getVersion()
     * means restore and copy; otherwise nothing happens.
     */
    @SuppressLint("UseSparseArrays")
    private void prepareDatabase() {

        // copyAssets: the asset databases must be copied again
        // restoreOldData: the current data has to be read before copying and restored afterwards
        boolean copyAssets;
        boolean restoreOldData;
        if (fileExists("temp_kakjdfiu_1lkjsdaf.mp3")) {
            settings = new PreferenceStore(context);
            fileChecker = new FileChecker(context);
            if (!fileChecker.exists()) {
                copyAssets = true;
                restoreOldData = false;
                this.ready = true;
            } else {
                // The null check must stay first. Integer.parseInt throws NumberFormatException on
                // null or on a non-numeric stored value.
                if (settings.getEntry("versionBD").getValue() == null || Integer.parseInt(settings.getEntry("versionBD").getValue()) != session.getVersion()) {
                    // For example, a stored "3" against session version 4 takes this path.
                    copyAssets = true;
                    restoreOldData = true;
                } else {
                    copyAssets = false;
                    restoreOldData = false;
                }
            }
        } else {
            copyAssets = true;
            restoreOldData = false;
            this.ready = true;
        }

        if (copyAssets) {
            // Every list starts empty, so on a copy-only run the restore calls below write empty
            // collections.
            List<Topic> topics = new ArrayList<>();
            List<Test> testsComenzados = new ArrayList<>();
            List<Test> tests = new ArrayList<>();
            List<Option> examenesReales = new ArrayList<>();
            List<TestScore> capitulos = new ArrayList<>();
            Map<String, String> settingsData = new HashMap<>();
            List<Result> resultadosTests = new ArrayList<>();
            List<Result> resultadosTemaTests = new ArrayList<>();
            List<Result> resultadosExamenes = new ArrayList<>();

            if (restoreOldData) {
                // Opens the current file before the stores read from it. The close() after the
                // reads releases it before copyAsset() overwrites the file.
                getReadableDatabase();

                TestRepository stateStore = new TestRepository(context, session);
                AnswerRecorder answerRecorder = new AnswerRecorder(context, session);
                AchievementTracker progressReport = new AchievementTracker(context, session);
                PreferenceStore settingsStore = new PreferenceStore(context);
                // Each read is guarded by the store's own check; a store without data leaves its
                // list empty.
                if (answerRecorder.hasData()) {
                    topics = answerRecorder.getAllTopics();
                }
                if (progressReport.hasPendingTests()) {
                    testsComenzados = progressReport.getStartedTests();
                }
                if (stateStore.hasData()) {
                    tests = stateStore.getTests();
                }
                ExtraStateHelper extraStateStore = new ExtraStateHelper(context);
                // Real-exam options are kept only when the store reports both data and results.
                if (extraStateStore.hasData() && extraStateStore.hasResults()) {
                    examenesReales = extraStateStore.loadOptions();
                }

                ToggleHelper toggleStateStore = new ToggleHelper(context);
                if (toggleStateStore.hasData()) {
                    capitulos = toggleStateStore.loadChapters();
                }

                ItemStateHelper itemStateStore = new ItemStateHelper(context);
                if (itemStateStore.hasData()) {
                    resultadosTests = itemStateStore.loadResults();
                }

                CheckActionHelper checkActionStore = new CheckActionHelper(context, session);
                if (checkActionStore.hasData()) {
                    resultadosTemaTests = checkActionStore.loadResults();
                }


                ExamStore examCheckStore = new ExamStore(context);
                if (examCheckStore.hasData()) {
                    resultadosExamenes = examCheckStore.loadResults();
                }

                if (settingsStore.hasData()) {
                    settingsData = settingsStore.getAll();
                }

                loader.refresh();
                close();

            }
            try {
                // Both files are overwritten on every copy, whatever changed.
                copyAsset("temp_kakjdfiu_1lkjsdaf.mp3");
                copyAsset("temp_kakjdfiu_2lkjsdaf.mp3");

                // From here the hasData() checks test the freshly copied file, not the old data.
                getWritableDatabase();
                settings = new PreferenceStore(context);
                AnswerRecorder answerRecorder = new AnswerRecorder(context, session);
                if (answerRecorder.hasData()) {
                    answerRecorder.saveTopics(topics);
                }
                AchievementTracker progressReporter = new AchievementTracker(context, session);
                if (progressReporter.hasTests()) {
                    progressReporter.updateTestStates(testsComenzados);
                }
                TestRepository stateStore = new TestRepository(context, session);
                if (stateStore.hasData()) {
                    stateStore.setTestStates(tests);
                }
                ExtraStateHelper extraStateStore = new ExtraStateHelper(context);
                if (extraStateStore.hasData()) {
                    extraStateStore.saveOptions(examenesReales);
                }

                ToggleHelper toggleStateStore = new ToggleHelper(context);
                // This is the only restore that runs without a guard, so chapter states are written even
                // when the list is empty.
                toggleStateStore.saveChapters(capitulos);

                ItemStateHelper itemStateStore = new ItemStateHelper(context);
                if (itemStateStore.hasData()) {
                    itemStateStore.saveResults(resultadosTests);
                }

                CheckActionHelper checkActionStore = new CheckActionHelper(context, session);
                if (checkActionStore.hasData()) {
                    checkActionStore.saveResults(resultadosTemaTests);
                }

                ExamStore examCheckStore = new ExamStore(context);
                if (examCheckStore.hasData()) {
                    examCheckStore.saveResults(resultadosExamenes);
                }

                // Topic statuses are recomputed after the restores, so they reflect the restored
                // test states, and only when the new copy has both topics and tests.
                if (answerRecorder.hasData() && progressReporter.hasTests()) {
                    refreshStatuses();
                }

                // Only here is versionBD set to the session version, after saveAll() has restored
                // the old settings. A later open() then finds matching versions and skips the
                // copy.
                if (settings.hasData()) {
                    PreferenceStore settingsDatabaseHelper = new PreferenceStore(context);
                    settingsDatabaseHelper.saveAll(settingsData);
                    settingsDatabaseHelper.putValue("versionBD", session.getVersion() + "");
                }
                loader.reset();
                close();

            } catch (IOException e) {
                // The toast is shown, then an unchecked Error leaves open() and reaches the
                // caller.
                Toast.makeText(context, "Error al generar la base de datos 1", Toast.LENGTH_SHORT).show();
                throw new Error("Error copiando database 1");
            }

        }
    }

    /**
     * Gives each topic state 2 when isTemaDone, else 1 when isTemaComplete, else 0. The done check
     * comes first, so a topic that passes both checks gets 2. The loop runs only when the recorder
     * is not initialized.
     */
    private void refreshStatuses() {

        AchievementTracker achievementTracker = new AchievementTracker(context, session);
        AnswerRecorder answerRecorder = new AnswerRecorder(context, session);
        if (!answerRecorder.isInitialized()) {
            List<Topic> topics = answerRecorder.getAllTopics();
            for (int i = 0; i < topics.size(); i++) {
                Topic topic = topics.get(i);
                int state;
                if (achievementTracker.isTemaDone(topic)) {
                    state = 2;
                } else if (achievementTracker.isTemaComplete(topic)) {
                    state = 1;
                } else {
                    state = 0;
                }
                answerRecorder.saveTopicState(topic, state);
            }
        }
    }

    /**
     * Streams the named asset to getDatabasePath() plus that name and replaces any existing file.
     * The databases folder is created first because it may not exist yet.
     */
    private void copyAsset(String assetPath) throws IOException {

        // Creamos un filestream para abrir la database almacenada en /assets
        InputStream myInput = context.getAssets().open(assetPath);
        // Abrimos un outputstream hacia la ruta donde se debera almacenar la database
        // (on a first install the databases folder does not exist yet)
        new File(getDatabasePath()).mkdirs();
        OutputStream myOutput = new FileOutputStream(getDatabasePath() + assetPath);

        // Volcado de bytes de un stream a otro
        byte[] buffer = new byte[1024];
        int length;
        // read() returns -1 at the end of the stream, and the last partial block is written using
        // only its actual length.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Finalizacion y liberacion de recursos
        myInput.close();
        // Flushed before closing so that every buffered byte reaches the file.
        myOutput.flush();
        myOutput.close();
    }

    private boolean fileExists(String assetPath) {
        String myPath = getDatabasePath() + assetPath;
        File file = new File(myPath);
        return file.exists();
    }

    /**
     * Derives the databases folder from the files folder. For example, "/data/data/pkg/files/"
     * becomes "/data/data/pkg/databases/". String.replace changes every occurrence of "files" in
     * the path.
     */
    private String getDatabasePath() {
        return (context.getFilesDir().getAbsolutePath() + File.separator)
                .replace("files", "databases");
    }

    /**
     * Only delegates to the parent, keeping its synchronized lock.
     */
    @Override
    public synchronized void close() {
        super.close();
    }

    /**
     * Left empty because the schema comes from the copied asset files.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Each call reruns the full check and may copy files.
     */
    public void open() {
        prepareDatabase();
    }


    public boolean isReady() {
        return this.ready;
    }

}
