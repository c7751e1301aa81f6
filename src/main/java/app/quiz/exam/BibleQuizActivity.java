/*
 * Runs one quiz round screen: it loads the questions and session from intent extras or from a
 * ResultContract, draws animated components and score counters, reacts to score changes and shows
 * the results. initGame must run first. It loads the interstitial, stores the callbacks and calls
 * setupGame, which builds the sound, music and layout helpers, and loadGameData then fills the
 * quiz fields and needs a non-null session. Score changes go through refreshScoreLayout either to
 * the digit images or to panel highlights, and only the panel path schedules checkRoundEnd once
 * the required correct count or the wrong margin is reached. Leaving goes through
 * onAnimationsFinished, the interstitial when one is loaded, and onAdClosed, which can forward the
 * session to the activity mapped to key 102.
 */
package app.quiz.exam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import app.R;
import app.AppStrings;
import app.ColorRes;
import app.ResultIcons;
import app.quiz.ResultTextBuilder;
import app.quiz.SettingsStore;
import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.db.ReviewTracker;
import app.quiz.db.SettingsCheck;
import app.quiz.model.AnimatedItem;
import app.quiz.model.Exam;
import app.quiz.model.LayoutHolder;
import app.quiz.model.Option;
import app.quiz.model.Question;
import app.quiz.model.Result;
import app.quiz.model.Test;
import app.quiz.model.TestScore;
import app.quiz.model.TestSession;
import app.quiz.model.Topic;
import app.ui.AnimationHelper;
import app.ui.AnswerManager;
import app.ui.BackDialog;
import app.ui.ContextHolder;
import app.ui.GameTimer;
import app.ui.MapCardActions;
import app.ui.MusicController;
import app.ui.Preferences;
import app.ui.ResourceUtils;
import app.ui.ResultDialogs;
import app.ui.RoundListener;
import app.ui.SoundPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BibleQuizActivity extends InterstitialActivity implements ResultView, AdClosedListener {
    public Integer section;
    public Option realExam;
    public Test selectedTest;
    public Result statistics;
    public TestSession exam;
    /**
     * Stays -1 until loadGameData sets it from the map card's time limit or, failing that, from
     * the selected topic's id.
     */
    protected  int selectedId = -1;

    protected   Integer selectedPageNumber;
    public TestScore selectedChapter;
    protected   Exam mapCard;
    protected   String title;
    /**
     * Never null after initGame, because a null list is replaced by an empty one, so every loop
     * over it can run without a null check on the list itself. Individual entries may still be
     * null and are skipped one by one.
     */
    protected   List<AnimatedItem> components;
    protected   Topic selectedTopic;
    protected   Question question;
    public ResultTextBuilder resultBuilder;
    protected   CellViewBuilder cellBuilder;
    /**
     * Views that clearAddedViews removes from the layouts. It must hold a list before
     * checkRoundEnd runs in exam mode, because clearAddedViews reads its size without a null
     * check.
     */
    public List<View> addedViews;
    protected   Test pendingTest;
    public Integer modoTest;

    protected   ArrayList<Question> questionList;
    public ScrollView scrollView;
    /**
     * Looked up again on every window focus change. A non-null leftTensImage selects the digit
     * counter path in refreshScoreLayout and also suppresses the full success reaction in
     * celebrateSuccess.
     */
    public ImageView leftBackgroundImage, rightBackgroundImage, leftTensImage, leftUnitsImage, rightTensImage, rightUnitsImage;
    protected   LinearLayout headerLayout, contentLayout;
    protected   Button speakerButton, secondaryButton, tertiaryButton;
    protected   RelativeLayout mainLayout, overlayLayout;
    protected   int unitSize;
    private GameTimer tickHandler;
    protected   int roundIndex;
    /**
     * layoutReady makes addComponentViews run from the focus callback only on the first gain of
     * focus.
     */
    protected   boolean layoutReady, headerLaidOut;
    protected   RoundListener roundListener;
    protected   ResultView gameCallbacks;
    protected   SoundPlayer soundPlayer;
    protected   SettingsStore settingsStore;
    protected   ResultContract dataSource;
    protected   MusicController musicController;
    /**
     * Clases de las actividades de juego y respuesta
     */
    public Map<Integer, Class> activityClasses;

    /**
     * Display density, taken from the default display's metrics in setupGame.
     */
    protected float density;
    public Preferences preferences;
    private int leftBackgroundRes, rightBackgroundRes;

    protected   ContextHolder contextHolder;
    /**
     * Panels keyed by score count. highlightLayout looks up the panel whose key equals the new
     * correct or wrong count, so a count with no entry is not highlighted.
     */
    private Map<Integer, LayoutHolder> leftPanels, rightPanels;
    public List<LinearLayout> leftLayouts, rightLayouts;
    /**
     * Stays -1 until layoutScoreViews sizes the digit tiles.
     */
    protected int tileSize = -1;
    protected AnswerManager scoreManager;

    /**
     * The order of steps matters. The interstitial is loaded first, callbacks and the data source
     * are stored, and the round listener is started before setupGame builds the helpers that read
     * the settings.
     */
    public void initGame(Bundle savedInstanceState, Preferences settings, List<AnimatedItem> characters, AdClosedListener listener, ResultView view, RoundListener roundListener, ResultContract dataSource, Map<Integer, Class> activityClassMap) {

        super.loadInterstitial(savedInstanceState, settings, listener);
        gameCallbacks = view;

        // A null list becomes an empty one, so component loops find no entries instead of failing.
        if (characters == null) {
            characters = new ArrayList<>();
        }
        components = characters;
        this.roundListener = roundListener;
        this.dataSource = dataSource;

        this.activityClasses = activityClassMap;

        if(this.roundListener != null){
            this.roundListener.start();
        }

        // Background drawables used both for the counter backgrounds and for the burst drawn by
        // animateBackground.
        this.leftBackgroundRes = ResultIcons.LEFT_BACKGROUND;
        this.rightBackgroundRes = ResultIcons.RIGHT_BACKGROUND;

        setupGame(savedInstanceState, settings);
    }

    /**
     * Builds the per-screen helpers and resets the layout flags and round index. The sound state
     * is copied into soundPlayer before MusicController is created, because that controller
     * receives the same player.
     */
    public void setupGame(Bundle savedInstanceState, Preferences settings) {
        this.preferences = settings;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Density is a scale factor, for example 3.0 on a screen with three physical pixels per
        // dp.
        density = displayMetrics.density;
        soundPlayer = new SoundPlayer(this);
        settingsStore = new SettingsStore(this, settings);
        soundPlayer.setSoundState(settingsStore.getSoundState());
        musicController = new MusicController(this, settings, soundPlayer);

        this.leftPanels = new HashMap<>();
        this.rightPanels = new HashMap<>();

        this.leftLayouts = new ArrayList<>();
        this.rightLayouts = new ArrayList<>();

        // May be null when the intent has no such extra. The cast only accepts an Integer.
        this.selectedPageNumber = (Integer) (getIntent().getSerializableExtra("numeroPaginaSeleccionada"));
        /**
         * Inicializo componentes para dibujar el juego
         */
        this.unitSize = bannerWidth / 15;

        this.contextHolder = new ContextHolder(this, settings, bannerWidth);

        this.layoutReady = false;
        this.headerLaidOut = false;

        this.roundIndex = 0;

        // Computed before cellBuilder is created, because the builder receives the orientation
        // flag at construction.
        this.portrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

        this.resultBuilder = new ResultTextBuilder(this);

        this.cellBuilder = new CellViewBuilder(this, settings, bannerWidth, portrait);

        // The activity is passed twice, once as the context and once as the callback target.
        this.scoreManager = new AnswerManager(this, settings, this);
    }

    /**
     * Loads only while questionList is null, so a second call keeps the loaded data. If the intent
     * carries "listaPreguntas", every field comes from intent extras. Otherwise every field comes
     * from dataSource, after loadQuiz().
     */
    protected void loadGameData() {
        // The null check lets a repeated call keep data that was already loaded. The intent's
        // question list decides whether every other field comes from extras or from dataSource.
        if (questionList == null) {
            questionList = (ArrayList<Question>) getIntent().getSerializableExtra("listaPreguntas");

            if (questionList == null) {
                // loadQuiz must run before the getters, because the getters read what it loaded.
                dataSource.loadQuiz();
                questionList = dataSource.getQuestions();
                selectedTest = dataSource.getTest();
                statistics = dataSource.getStatistics();
                realExam = dataSource.getRealExam();
                this.section = dataSource.getSection();
                modoTest = dataSource.getTestMode();
                exam = dataSource.getSession();
                selectedChapter = dataSource.getChapter();
                selectedTopic = dataSource.getTopic();
                this.title = dataSource.getTitle();
                mapCard = dataSource.getMapCard();
            } else {
                selectedTest = (Test) getIntent().getSerializableExtra("testSeleccionado");
                statistics = (Result) getIntent().getSerializableExtra("estadistica");
                realExam = (Option) getIntent().getSerializableExtra("examenReal");
                this.section = (Integer) getIntent().getSerializableExtra("seccion");
                modoTest = (Integer) (getIntent().getSerializableExtra("modoTest"));
                exam = (TestSession) getIntent().getSerializableExtra("examen");
                selectedChapter = (TestScore) getIntent().getSerializableExtra("capituloBibliaSeleccionado");
                selectedTopic = (Topic) getIntent().getSerializableExtra("temaSeleccionado");
                this.title = (String) (getIntent().getSerializableExtra("titulo"));
                mapCard = (Exam) getIntent().getSerializableExtra("fichaMapaSeleccionado");
            }
        }

        // Seeds the baselines from the current session so the next score refresh animates only
        // changes made after loading. This line needs exam to be non-null.
        this.lastCorrectCount = exam.getCorrectCount();
        this.lastWrongCount = exam.getWrongCount();
        // The map card's time limit takes priority. The topic id is used only when no map card is
        // present or its time limit is itself -1.
        if(mapCard != null){
            selectedId = mapCard.getTimeLimit();
        }
        if(selectedId == -1 && selectedTopic != null){
            selectedId = selectedTopic.getId();
        }
        // The check action is applied only when statistics are enabled, no statistics object was
        // supplied, and a test or real exam is selected.
        if (preferences.isStatisticsEnabled()) {
            if (statistics == null && (selectedTest != null || realExam != null)) {
                cellBuilder.applyCheckAction(selectedTest, section, realExam);
            }
        }
    }

    /**
     * Only the first question's audio path is used, and only when it contains "audio_".
     */
    protected void playQuestionAudio() {
        if (questionList != null) {
            final String audioPath = questionList.get(0).getAudio();
            if (audioPath.contains("audio_")) {
                // When the player reports audio for the list, the sample is loaded asynchronously
                // and played from the load callback. Otherwise it plays at once.
                if (soundPlayer.hasAudio(questionList)) {
                    SoundPool.OnLoadCompleteListener listener = new SoundPool.OnLoadCompleteListener() {
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            // Plays only when the finished sample is the one whose id was stored
                            // last, so an earlier load that completes late does not play over the
                            // current one.
                            if (soundPlayer.getLoadedId() == sampleId) {
                                soundPlayer.playAudio(audioPath);
                            }
                        }
                    };
                    int id = soundPlayer.load(audioPath, listener);
                    // Stores the id that the callback compares against.
                    soundPlayer.setLoadedId(id);
                } else {
                    soundPlayer.play(audioPath);
                }
            }
        }
    }

    /**
     * Passes the clicked view and the distance to each non-null component's stepIn.
     */
    protected void notifyComponentsClick(View clickedView, int distance) {
        for (int i = 0; i < components.size(); i++) {
            if (components.get(i) != null) {
                components.get(i).stepIn(clickedView, distance);
            }
        }
    }

    /**
     * Each component gets the same timeout together with the current animation setting.
     */
    protected void playComponentsSuccess(int timeout) {
        for (int i = 0; i < components.size(); i++) {
            if (components.get(i) != null) {
                components.get(i).playSuccess(timeout, preferences.getSettings().isAnimated());
            }
        }
    }

    /**
     * Plays the components' success reaction for timeout ms. When every required answer is correct
     * on a non-randomized exam, the digit counters suppress it, and without them it lasts 10000 ms.
     * In every other case a timeout of 1 pauses the components instead.
     */
    protected void celebrateSuccess(int timeout) {
        if (exam.getRequiredCount() == exam.getCorrectCount() && !exam.isRandomized()) {
            if (leftTensImage != null) {
                return; // IMPORTANTE: return para no seguir ejecutando
            }
            timeout = 10000;
        } else {
            // showResultDialog passes 2000, so a call from there never takes this pause branch; on
            // this else path it plays a 2000 ms success reaction.
            if (timeout == 1) {
                for (int i = 0; i < components.size(); i++) {
                    if (components.get(i) != null) {
                        components.get(i).pause();
                    }
                }
                return; // IMPORTANTE: return para no seguir ejecutando
            }
        }
        playComponentsSuccess(timeout);
    }

    protected void updateComponentsStatus() {
        // Components play their failure reaction only when the exam is finished and the wrong count equals the
        // allowed margin. Otherwise they are reset.
        if (exam.getMarginToPass() == exam.getWrongCount() && exam.isFinished()) {
            for (int i = 0; i < components.size(); i++) {
                if (components.get(i) != null) {
                    components.get(i).playFailure(10000, preferences.getSettings().isAnimated());
                }
            }
        } else {
            for (int i = 0; i < components.size(); i++) {
                if (components.get(i) != null) {
                    components.get(i).reset();
                }
            }
        }
    }

    /**
     * Traced with four views: indices 0 and 1 are removed from mainLayout directly. Then each of
     * the four is removed from overlayLayout if it exists, or else is slid out of mainLayout with
     * its index passed to the animation.
     */
    protected void clearAddedViews() {
        for (int i = 0; i < addedViews.size(); i++) {
            if (i < addedViews.size() / 2) {
                mainLayout.removeView(addedViews.get(i));
            }

            if (overlayLayout != null) {
                overlayLayout.removeView(addedViews.get(i));
            } else if (mainLayout != null) {
                AnimationHelper.slideOutAndRemove(addedViews.get(i), mainLayout, i, getBannerWidth());
            }
        }
        // A new empty list replaces the old one, so later additions start from zero.
        addedViews = new ArrayList<View>();
    }

    /**
     * In both modes the isFinished check makes the end of the round run once. A second call does
     * nothing, except scroll to the top again outside exam mode.
     */
    protected void checkRoundEnd() {
        if (preferences.isExamMode()) {
            if (!exam.isFinished()) {
                clearAddedViews();
                exam.setFinished(true);
                // Buttons are disabled before the delayed result runs, so no answer can be given
                // while it is pending.
                setButtonsEnabled(false);
                if (exam.isPassed()) {
                    // A passed exam stops the timer before the 200 ms delay in scheduleSuccess. A
                    // failed one goes straight to scheduleFailure.
                    stopTimer();
                    scheduleSuccess();
                } else {
                    scheduleFailure();
                }
            }
        } else {
            if (scrollView != null) {
                // The scroll is posted so that it runs after the pending layout pass, not against
                // a stale size.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
            if (!exam.isFinished()) {
                exam.setFinished(true);
                setButtonsEnabled(false);
                if (exam.isPassed()) {
                    soundPlayer.playSuccess();
                } else {
                    soundPlayer.playRoundEnd();
                    musicController.stop();
                }

                // Progress is saved before the components are hidden and the result views are
                // shown.
                saveProgress();

                hideComponents();
                ResultViewBuilder.showResultViews(this, this, preferences, mainLayout, exam.isPassed(), components, exam);
            }
        }
    }

    protected void hideComponents() {
        setComponentsVisibility(View.GONE);
    }

    protected void setComponentsVisibility(int visibility) {
        for (int i = 0; i < components.size(); i++) {
            if (components.get(i) != null && components.get(i).getView() != null) {
                components.get(i).getView().setVisibility(visibility);
            }
        }
    }

    /**
     * Only components that have no view yet are attached, so the calls from the focus callback and
     * from showResults do not add a component twice.
     */
    protected void addComponentViews() {
        for (int i = 0; i < components.size(); i++) {
            if (components.get(i) != null && components.get(i).getView() == null) {
                // Each new view is sized from the banner dimensions and added to mainLayout before
                // start and show run.
                components.get(i).attach(this, bannerWidth, bannerHeight);
                ((RelativeLayout) findViewById(R.id.mainLayout)).addView(components.get(i).getView());
                components.get(i).start();
                components.get(i).show();
            }
        }
    }

    /**
     * Always marks the session finished. Progress is recorded through cellBuilder only when
     * statistics are enabled and no statistics object was supplied.
     */
    public void saveProgress() {
        exam.setFinished(true);
        if (preferences.isStatisticsEnabled()) {
            if (statistics == null) {
                cellBuilder.applyCardAction(selectedTest, section, exam, selectedChapter, selectedTopic, realExam);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Music is paused, not stopped, when the screen stops, so onRestart can resume it.
        musicController.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        musicController.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Resumes music only when sound is on, so a muted game stays silent after returning.
        if (soundPlayer.isSoundOn()) {
            musicController.resume();
        } else {
            musicController.pause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        leftBackgroundImage = (ImageView) findViewById(R.id.leftBackgroundImage);
        rightBackgroundImage = (ImageView) findViewById(R.id.rightBackgroundImage);
        leftTensImage = (ImageView) findViewById(R.id.leftTensImage);
        leftUnitsImage = (ImageView) findViewById(R.id.leftUnitsImage);
        rightTensImage = (ImageView) findViewById(R.id.rightTensImage);
        rightUnitsImage = (ImageView) findViewById(R.id.rightUnitsImage);

        if (focus) {
            if (!layoutReady) {
                layoutReady = true;
                addComponentViews();
            }
            if (!headerLaidOut && headerLayout != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
                // The header height is one fifteenth of the screen width. For example, a width of
                // 1080 gives a height of 72.
                layoutParams.height = getScreenWidth() / 15;
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                headerLayout.setLayoutParams(layoutParams);
                headerLayout.requestLayout();
            }
        }
    }

    @Override
    public void onClickVolverAhacer(View view) {
        soundPlayer.stopAll();
        musicController.stop();
        finish();
        // Restarts the round by finishing this screen and starting the same intent again, extras
        // included.
        startActivity(getIntent());
    }

    @Override
    public void onAnimationsFinished() {
        soundPlayer.stopAll();
        musicController.stop();
        // Shows the interstitial when one is loaded. Otherwise it moves on at once through
        // onAdClosed.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            onAdClosed();
        }
    }

    @Override
    public void onAdClosed() {
        soundPlayer.stopAll();
        musicController.stop();

        // 102 es la clave de la actividad que sigue
        if (activityClasses.get(102) != null && exam.getItems().size() > 0) {
            Intent intent = getIntent();
            intent.setClass(this, activityClasses.get(102));
            // getExtras returns a copy, so the changed bundle must be written back with putExtras
            // for the new values to reach the next screen.
            Bundle bundle = intent.getExtras();
            // These values are taken from dataSource, not from the fields loaded out of the
            // intent.
            bundle.putSerializable("listaPreguntas", dataSource.getQuestions());
            bundle.putSerializable("titulo", dataSource.getTitle());
            bundle.putSerializable("examen", dataSource.getSession());
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void setButtonsEnabled(boolean value) {
        if (speakerButton != null) {
            if (value) {
                speakerButton.setVisibility(View.VISIBLE);
            }
            speakerButton.setEnabled(value);
        }

        if (secondaryButton != null) {
            if (value) {
                secondaryButton.setVisibility(View.VISIBLE);
            }
            secondaryButton.setEnabled(value);
        }

        if (tertiaryButton != null) {
            if (value) {
                tertiaryButton.setVisibility(View.VISIBLE);
            }
            tertiaryButton.setEnabled(value);
        }
    }

    public void showResults(boolean passed) {
        // Buttons are disabled through the callback view passed to initGame, which may be an
        // object other than this activity.
        gameCallbacks.setButtonsEnabled(false);
        // Attaches any component whose view is still missing before the result views are drawn
        // over them.
        addComponentViews();
        ResultViewBuilder.showResultViews(this, this, preferences, mainLayout, passed, components, exam);
        // Weight 2 skips achievement and topic recording here, and also skips review recording
        // below. Achievements are recorded only for a pending test or a map card.
        Exam seleccionada = (Exam) getIntent().getSerializableExtra("fichaMapaSeleccionado");
        boolean muestraMasteria = seleccionada == null || seleccionada.getWeight() != 2;
        AchievementTracker achievementTracker = new AchievementTracker(this, preferences);
        // Achievement state is written only when the tracker has tests, the card weight is not 2,
        // and a pending test or map card exists. The pending test wins when both exist.
        if (achievementTracker.hasTests() && muestraMasteria && (pendingTest != null || mapCard != null)) {
            int status;
            int testId;

            if (pendingTest != null) {
                testId = pendingTest.getId();
                // Status 21 is written for a pass and 22 for a failure, whichever source supplied
                // the id.
                status = !passed ? 22 : 21;
            } else {
                testId = mapCard.getId();
                status = !passed ? 22 : 21;
            }
            achievementTracker.updateTestState(testId, status);

            if (selectedTopic != null) {
                AnswerRecorder answerRecorder = new AnswerRecorder(this, preferences);
                if (answerRecorder.hasData()) {
                    // If the map card is finished, the topic is set to 2 only on a pass. If it is
                    // not finished, the topic is set to 1 while it is not yet done and to 2 once
                    // it is done, whether or not the exam was passed.
                    if (mapCard.isFinished()) {
                        if (passed) {
                            answerRecorder.saveTopicState(selectedTopic, 2);
                        }
                    } else {
                        if (!achievementTracker.isTemaDone(selectedTopic)) {
                            answerRecorder.saveTopicState(selectedTopic, 1);
                        } else {
                            answerRecorder.saveTopicState(selectedTopic, 2);

                        }

                    }
                }
            }

        }


        SettingsCheck settingsCheck = new SettingsCheck(this);
        // Map card actions run only for a passed exam whose card from the intent has weight 0.
        if (settingsCheck.hasData() && passed && seleccionada != null && seleccionada.getWeight() == 0) {
            MapCardActions.apply(this, Arrays.asList(seleccionada));
        }

        if (passed) {
            this.pauseTimer();
        }
        // This check reads the mapCard field, while the achievement check above reads the card
        // from the intent.
        if (passed && (mapCard == null || mapCard.getWeight() != 2)) {
            ReviewTracker reviewTracker = new ReviewTracker(this, preferences);
            if (reviewTracker.hasData()) {
                // Each flagged question id is recorded with the value 1.
                Set<Integer> flaggedQuestions = exam.getFlagged();
                for (Integer questionId : flaggedQuestions) {
                    reviewTracker.record(questionId, 1);
                }
            }
        }
    }

    public void stopTimer() {
        // tickHandler nunca se asigna en esta clase
        if (tickHandler != null) {
            throw null;
        }
    }

    public void pauseTimer() {
        // tickHandler nunca se asigna en esta clase
        if (tickHandler != null) {
            throw null;
        }
    }

    public void resetTimer() {
        // tickHandler nunca se asigna en esta clase
        if (tickHandler != null) {
            throw null;
        }
    }

    /**
     * The timer is reset and the success sound starts at once. The result view follows 200 ms
     * later on the UI thread.
     */
    public void scheduleSuccess() {
        resetTimer();
        soundPlayer.playSuccess();
        new Thread() {
            public void run() {
                try {
                    // wait requires holding the monitor of the object it is called on, here the
                    // thread itself. Without this block it would throw
                    // IllegalMonitorStateException.
                    synchronized (this) {
                        wait(200);
                        // showResults touches views, so it is posted to the UI thread instead of
                        // running on the worker thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showResults(true);
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void scheduleFailure() {
        // Music is stopped before the failure sound, and the failed result appears 200 ms later,
        // as in scheduleSuccess.
        musicController.stop();
        soundPlayer.playFailure();
        new Thread() {
            public void run() {
                try {
                    synchronized (this) {
                        wait(200);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showResults(false);
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Counts seen at the last refresh. They are compared with the session to detect which side
     * changed since then.
     */
    protected int lastCorrectCount, lastWrongCount;
    protected boolean portrait;

    /**
     * Highlights the panel for each side whose count changed, then updates that baseline. Reaching
     * the required correct count or the wrong margin schedules checkRoundEnd after 500 ms.
     */
    private void scheduleScoreUpdate() {
        if (lastCorrectCount != exam.getCorrectCount()) {
            highlightLayout(exam.getCorrectCount(), true);
            lastCorrectCount = exam.getCorrectCount();
        }
        if (lastWrongCount != exam.getWrongCount()) {
            highlightLayout(exam.getWrongCount(), false);
            lastWrongCount = exam.getWrongCount();
        }

        // Example: with 8 required, the eighth correct answer makes lastCorrectCount 8 and starts
        // the 500 ms delay. A wrong count equal to the margin does the same.
        if (lastCorrectCount == exam.getRequiredCount() || lastWrongCount == exam.getMarginToPass()) {
            new Thread() {
                public void run() {
                    try {
                        synchronized (this) {
                            wait(500);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    checkRoundEnd();
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Redraws both two-digit counters from the session, resizes them, and plays the burst and fade
     * only for a side whose count changed since the last call.
     */
    private void layoutScoreViews() {
        // For example, a screen width of 1080 gives tiles of 54 on a large screen and 36
        // otherwise.
        tileSize = isLargeScreen() ? getScreenWidth() / 20 : getScreenWidth() / 30;
        int side = tileSize;
        // The background is one eighth smaller than a tile. For example, a tile of 36 gives 36 - 4
        // = 32.
        int backgroundSize = side - side / 8;
        final int correctResult = exam.getCorrectCount();
        // The counts are split into decimal digits. For example, 37 gives a tens digit of 3 and a
        // units digit of 7.
        final int correctTens = correctResult / 10;
        final int correctUnits = correctResult - correctTens * 10;
        final int incorrectResult = exam.getWrongCount();
        final int incorrectTens = incorrectResult / 10;
        final int incorrectUnits = incorrectResult - incorrectTens * 10;

        setImageSize(leftBackgroundImage, backgroundSize);
        setImageSize(leftTensImage, side);
        setImageSize(leftUnitsImage, side);

        setImageSize(rightBackgroundImage, backgroundSize);
        setImageSize(rightTensImage, side);
        setImageSize(rightUnitsImage, side);

        leftBackgroundImage.setBackgroundResource(leftBackgroundRes);
        rightBackgroundImage.setBackgroundResource(rightBackgroundRes);

        // The digit drawable is chosen by appending the digit to the name, green for correct and
        // red for wrong.
        leftTensImage.setImageDrawable(ResourceUtils.getDrawable(this, "forma_numero_verde_con_borde_" + correctTens));
        leftUnitsImage.setImageDrawable(ResourceUtils.getDrawable(this, "forma_numero_verde_con_borde_" + correctUnits));

        rightTensImage.setImageDrawable(ResourceUtils.getDrawable(this, "forma_numero_rojo_con_borde_" + incorrectTens));
        rightUnitsImage.setImageDrawable(ResourceUtils.getDrawable(this, "forma_numero_rojo_con_borde_" + incorrectUnits));

        // On API 21 and below, the digits also get a green or red color filter.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            leftTensImage.setColorFilter(getResources().getColor(ColorRes.GREEN));
            leftUnitsImage.setColorFilter(getResources().getColor(ColorRes.GREEN));
            rightTensImage.setColorFilter(getResources().getColor(ColorRes.RED));
            rightUnitsImage.setColorFilter(getResources().getColor(ColorRes.RED));
        }

        if (lastCorrectCount != exam.getCorrectCount()) {
            animateBackground(true);
            if (leftBackgroundImage != null) {
                AnimationHelper.fadeIn(leftBackgroundImage);
            }
            AnimationHelper.fadeIn(leftTensImage);
            AnimationHelper.fadeIn(leftUnitsImage);
            // Updating the baseline here stops the next refresh from animating the same change
            // again.
            lastCorrectCount = exam.getCorrectCount();
        }

        if (lastWrongCount != exam.getWrongCount()) {
            animateBackground(false);
            if (rightBackgroundImage != null) {
                AnimationHelper.fadeIn(rightBackgroundImage);
            }
            AnimationHelper.fadeIn(rightTensImage);
            AnimationHelper.fadeIn(rightUnitsImage);
            lastWrongCount = exam.getWrongCount();
        }
    }

    /**
     * The cast requires the image to sit in a LinearLayout. The height is twice the width; for
     * example, a size of 36 gives 36 by 72.
     */
    private void setImageSize(ImageView image, int size) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        params.width = size;
        params.height = size * 2;
        image.setLayoutParams(params);
        image.requestLayout();
    }

    public void animateBackground(boolean left) {
        final int resource = left ? leftBackgroundRes : rightBackgroundRes;
        int size = getScreenWidth() / 3;
        // A 2 by 2 image is placed at the screen center and then grown to one third of the screen
        // width; for example, 360 when the width is 1080.
        ImageView fade = addImageView(resource, getScreenWidth() / 2, getScreenHeight() / 2, 2, 2);
        AnimationHelper.growFromCenter(fade, size);
    }

    @Override
    public int getBannerWidth() {
        return bannerWidth;
    }

    @Override
    public int getBannerHeight() {
        return bannerHeight;
    }

    public void highlightLayout(int score, boolean left) {
        // A score of 0 is never highlighted, and a score without a stored panel is skipped.
        if (score > 0) {
            Map<Integer, LayoutHolder> layouts = left ? leftPanels : rightPanels;
            if (layouts.get(score) != null) {
                if (left) {
                    layouts.get(score).getLayout().setBackgroundResource(ResultIcons.HIGHLIGHT_LEFT);
                } else {
                    layouts.get(score).getLayout().setBackgroundResource(ResultIcons.HIGHLIGHT_RIGHT);
                }
                layouts.get(score).getLayout().requestLayout();
                // The panel shrinks from four times its size to normal around its own center over
                // 300 ms.
                ScaleAnimation animation = new ScaleAnimation(4, 1, 4, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(300);
                animation.setRepeatMode(ScaleAnimation.RESTART);
                layouts.get(score).getLayout().startAnimation(animation);
            }
        }
    }

    /**
     * Disables buttons, shows the result dialog with an icon and an HTML description, then saves
     * progress. In normal mode it also plays the success reaction or updates component status.
     */
    public void showResultDialog(boolean isNormalMode){
        setButtonsEnabled(false);

        View.OnClickListener mainListener = new View.OnClickListener() {
            public void onClick(View view) {
                hideComponents();
                setButtonsEnabled(false);
                onAnimationsFinished();
            }
        };

        View.OnClickListener closeListener = new View.OnClickListener() {
            public void onClick(View view) {
                hideComponents();
                setButtonsEnabled(false);
                onAnimationsFinished();
            }
        };

        int resourceId = resultBuilder.getResultIcon(exam);
        View.OnClickListener listener;
        // With no test, no real exam and a section other than 101, details are turned off and the
        // icon is suppressed with -1. This happens before the description is built, so that
        // description is the brief one.
        if (selectedTest == null && realExam == null && section != 101) {
            preferences.getSettings().setDetailed(false);
            listener = closeListener;
            resourceId = -1;
        } else {
            if (isNormalMode) {
                if (exam.isPassed()) {
                    // A passed exam in normal mode plays a 2000 ms success reaction. A failed one
                    // updates component status instead.
                    celebrateSuccess(1000 * 2);
                } else {
                    updateComponentsStatus();
                }
            }
            listener = mainListener;
        }

        // Reads the detailed setting after the branch above, so a change made there is already in
        // effect.
        String description = resultBuilder.buildDetailsHtml(exam, preferences.getSettings().isDetailed());

        ResultDialogs.showResultDialog(this, this, description, portrait, resourceId, listener, exam, statistics);

        // Runs after the dialog is shown, which marks the session finished even if the dialog is
        // never closed.
        saveProgress();
    }

    /**
     * Shows a toast only when more than one question is still pending.
     */
    public void showQuestionCountToast() {

        int missingCorrect = exam.getMissingCorrect();
        if(exam.getPending() > 1) {
            String message;
            if (preferences.isExamMode()) {
                // Only 0, 1 or 2 missing correct answers produce a message. For example, with 1
                // missing the text is the singular prefix, then 1, then the exam suffix. Any other
                // count returns with no toast.
                switch (missingCorrect) {
                    case 0:
                        message = getString(AppStrings.NO_MORE_EXAM);
                        break;
                    case 1:
                        message = getString(AppStrings.PREFIX_ONE) + " " + exam.getMissingCorrect()
                                + " " + getString(AppStrings.SUFFIX_ONE_EXAM);
                        break;
                    case 2:
                        message = getString(AppStrings.PREFIX_TWO) + " " + exam.getMissingCorrect()
                                + " " + getString(AppStrings.SUFFIX_TWO_EXAM);
                        break;
                    default:
                        return;
                }
            } else {
                switch (missingCorrect) {
                    case 0:
                        message = getString(AppStrings.NO_MORE_TEST);
                        break;
                    case 1:
                        message = getString(AppStrings.PREFIX_ONE) + " " + exam.getMissingCorrect()
                                + " " + getString(AppStrings.SUFFIX_ONE_TEST);
                        break;
                    case 2:
                        message = getString(AppStrings.PREFIX_TWO) + " " + exam.getMissingCorrect()
                                + " " + getString(AppStrings.SUFFIX_TWO_TEST);
                        break;
                    default:
                        return;
                }
            }
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds an image at an absolute position over the whole window and returns it, so callers can
     * animate it.
     */
    protected ImageView addImageView(int res, int x, int y, int w, int h) {
        ImageView imageView = new ImageView(this.getBaseContext());
        imageView.setBackgroundResource(res);
        // addContentView places the view in the window's content FrameLayout, which converts the
        // LinearLayout params, so the FrameLayout cast below holds.
        this.addContentView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Margins with top-left gravity place the image's corner at (x, y), and width and height
        // replace the full-size params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        params.width = w;
        params.height = h;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        imageView.setLayoutParams(params);
        imageView.requestLayout();
        return imageView;
    }

    /**
     * Asks for confirmation before closing. The dialog cannot be cancelled, so only its two
     * buttons close it.
     */
    public void onClickCerrarJuego(View view) {
        String texto = getString(AppStrings.CLOSE_GAME_MESSAGE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(AppStrings.CLOSE_GAME_TITLE));
        builder.setMessage(texto);

        builder.setCancelable(false);

        // Both buttons have blank text, because their icons are set in the show listener.
        builder.setPositiveButton(" ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Clearing both layouts removes the round's views before leaving through the
                // callback view's onAnimationsFinished.
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.mainLayout);
                if (relativeLayout != null) {
                    relativeLayout.removeAllViews();
                }

                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.solutionLayout);
                if (linearLayout != null) {
                    linearLayout.removeAllViews();
                }
                gameCallbacks.onAnimationsFinished();

            }
        });

        // The negative button only closes the dialog and leaves the round as it was.
        builder.setNegativeButton(" ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        // getButton returns the buttons only after the dialog is shown, so the icons and colors
        // are applied in this listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                Button okButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                ResourceUtils.setButtonIcon(okButton, ResourceUtils.getDrawable(BibleQuizActivity.this, "icono_ok_fondo_gris"), bannerWidth / 10);
                okButton.setBackgroundColor(getResources().getColorStateList(ColorRes.OK_TEXT).getDefaultColor());
                Button noButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                ResourceUtils.setButtonIcon(noButton, ResourceUtils.getDrawable(BibleQuizActivity.this, "icono_cerrar_fondo_blanco"), bannerWidth / 10);
                noButton.setBackgroundColor(getResources().getColorStateList(ColorRes.CANCEL_TEXT).getDefaultColor());
            }
        });
        dialog.show();
    }

    /**
     * The toggled state is persisted by a new SettingsStore and copied into the player before the
     * icon and music follow it.
     */
    public void onClickReproducirSonido(View iconView) {
        SettingsStore store = new SettingsStore(this, preferences);
        soundPlayer.setSoundState(store.toggleSoundState());
        updateSpeakerIcon();

        if (soundPlayer.isSoundOn()) {
            musicController.resume();
        } else {
            musicController.pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (preferences.isExamMode()) {
                onClickCerrarJuego(null);
                return true;
            }

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    hideComponents();
                    onAnimationsFinished();
                }
            };

            BackDialog.show(this, getScreenWidth(), dialogClickListener);

            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * The speaker icon is chosen from the current sound state, so it must be called after the
     * state changes.
     */
    private void updateSpeakerIcon() {
        if (this.speakerButton != null) {
            this.speakerButton.setBackgroundResource(ResourceUtils.getDrawableId(this, soundPlayer.isSoundOn() ? "icono_altavoz_on" : "icono_altavoz_off"));
        }
    }

    /**
     * Uses the digit counters when their images exist. Otherwise it uses panel highlighting, which
     * is also the only path that can schedule the end of the round.
     */
    public void refreshScoreLayout() {
        if (leftTensImage != null) {
            layoutScoreViews();
        } else {
            scheduleScoreUpdate();
        }
    }
}
