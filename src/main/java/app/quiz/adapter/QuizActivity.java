/*
 * Runs a timed multiple-choice exam screen and scores it. initExam sets up the window and helpers.
 * It then calls loadExamData to fill the questions and the TestSession, either from intent extras
 * or from an ExamPresenter. Next it builds header, label and extra strings for each question,
 * binds an AnswerAdapter and starts the chronometer, whose tick listener is a CountdownTimer that
 * gets this activity as its host. The examStarted flag is changed by the pause button and through
 * setExamStarted and setButtonsEnabled, and it gates manual finishing. onTimeUp writes one Result2
 * per question and the net score into the session, and showResults hands that session to the
 * result dialog.
 */
package app.quiz.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.quiz.BaseListActivity;
import app.quiz.BaseView;
import app.quiz.ExamNavigator;
import app.quiz.ResultTextBuilder;
import app.quiz.SettingsStore;
import app.quiz.db.AnswerRecorder;
import app.quiz.db.ExtraStateHelper;
import app.quiz.exam.CellViewBuilder;
import app.quiz.model.Option;
import app.quiz.model.Question;
import app.quiz.model.Result2;
import app.quiz.model.Test;
import app.quiz.model.TestScore;
import app.quiz.model.TestSession;
import app.quiz.model.Topic;
import app.quiz.res.AppIds;
import app.quiz.res.AppStrings;
import app.ui.ButtonMenu;
import app.ui.HeaderBuilder;
import app.ui.VerseLinkBuilder;
import app.ui.Preferences;
import app.ui.ResourceUtils;
import app.ui.ResultDialogs;
import app.exam.data.ExamPresenter;
import app.quiz2.CountdownTimer;
import app.quiz2.ExitAdHelper;
import app.quiz2.TimerHost;
import app.quiz2.res.Ids;
import app.quiz2.res.Layouts;
import app.quiz2.res.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Timed question list. loadExamData loads the session state. onTimeUp scores the answers, and
 * showResults shows the results.
 */
public class QuizActivity extends BaseListActivity implements TimerHost, ExamNavigator, BaseView {

    /**
     * Shared with the dialogs through getSession; it holds the answers, the current index and the
     * finished flag, and after scoring it also holds the results and the net score.
     */
    private TestSession exam;
    private ExamPresenter dataManager;
    private Chronometer timer;
    private CountdownTimer tickListener;
    /**
     * Maps a topic id to its Topic and is filled only in topic mode; otherwise it stays null, and
     * getTopicLabel then falls back to 'General'.
     */
    private Map<Integer, Topic> topicsById;
    /**
     * True while the pause button has stopped the chronometer; onClickPausar flips it.
     */
    private boolean paused = false;
    private List<String> topicLabels;
    private List<String> questionHeaders;
    private List<String> questionExtras;
    private DisplayMetrics metrics;
    private LinearLayout statusLayout;
    private int fontSize;
    /**
     * Set true in initExam, then false on a fresh start until setExamStarted(true) is called, and
     * false while paused; onClickButtonTerminar scores only while it is true.
     */
    private boolean examStarted;
    private ButtonMenu buttonMenu;
    private AnswerRecorder loader;
    private ExtraStateHelper questionRepo;
    private CellViewBuilder cellBuilder;
    private ExitAdHelper backHandler;
    private Test selectedTest;
    private Topic selectedTopic;
    private TestScore selectedChapter;
    private Option realExam;
    private Integer section;
    /**
     * Activity classes keyed by number: 101 is launched from openChapterText in type 8 themes, and
     * 102 is passed to ExitAdHelper.
     */
    Map<Integer, Class> activityClasses;
    private ResultTextBuilder resultHelper;
    private Button pauseButton;
    private Button finishButton;
    private ArrayList<Question> questions;
    private AnswerAdapter adapter = null;

    /**
     * Rebuilds the hint menu, the unanswered counter and the header from the current screenWidth
     * and portrait values, so callers must update those first, as onConfigurationChanged does.
     */
    public void refreshView() {
        buildQuestionView(topicLabels, fontSize);
        updateStatusText();
        LinearLayout headerLayout = findViewById(Ids.quizHeaderLayout);
        HeaderBuilder.build(this, screenWidth, headerLayout, "",
                    dataManager.getTitle(), null, portrait);
    }

    /**
     * An empty list leaves buttonMenu as it was. textWidth is the width minus 20 px.
     */
    public void buildQuestionView(List<String> labels, int fontSize) {
        if (labels.size() > 0) {
            int textWidth = screenWidth - 20;
            buttonMenu = new ButtonMenu(this, screenWidth, labels, textWidth);
        }
    }

    /**
     * Type 2 themes show a question number only for Spanish sections 1 and 2, e.g. the number
     * label, two spaces, then 12. Otherwise topic mode with no section or section 1 shows the
     * quoted topic title, falling back to 'General' when the topic id is -1, the map was not
     * loaded, or the map has no entry. Every other case yields an empty string, which initExam
     * drops.
     */
    public String getTopicLabel(Question q) {
        if (theme.getMode() == 2) {
            if (theme.getLanguage().equals("es") && section != null &&
                    (section == 1 || section == 2)) {
                return getString(Strings.questionNumberLabel) + "  " + q.getNumber();
            } else {
                return "";
            }
        } else if ((section == null || section == 1) && theme.isTopicMode()) {
            if (q.getTopicId() == -1 || topicsById == null) {
                return getString(Strings.topicLabel) + ": 'General'";
            } else if (topicsById.get(q.getTopicId()) == null) {
                return getString(Strings.topicLabel) + ": 'General'";
            } else {
                return getString(Strings.topicLabel) + ": '" + topicsById.get(q.getTopicId()).getTitle() + "'";
            }
        } else {
            return "";
        }
    }

    /**
     * topicLabels holds only non-empty topic labels, so it can be shorter than the question
     * list. Positions beyond it yield an empty string.
     */
    public String getHint(int pos) {
        return topicLabels.size() > pos ? topicLabels.get(pos) : "";
    }

    /**
     * questionHeaders and questionExtras get exactly one entry per question in initExam, so pos
     * must be a valid question index.
     */
    public String getQuestionHeader(int pos) {
        return questionHeaders.get(pos);
    }

    public String getQuestionExtra(int pos) {
        return questionExtras.get(pos);
    }

    public boolean isExamStarted() {
        return examStarted;
    }

    /**
     * The verse button is shown for Spanish type 2 sections 1 and 2 when a test with a real id is
     * selected, or for type 8 themes that have an extra.
     */
    public boolean canShowVerseButton() {
        return (theme.getMode() == 2 && section != null &&
                (section == 1 || section == 2) &&
                theme.getLanguage().equals("es") &&
                selectedTest != null && selectedTest.getId() != null &&
                selectedTest.getId() != -1) ||
                (theme.getMode() == 8 && theme.hasChapterButton());
    }

    /**
     * Clearing the adapter empties the question list behind the result dialog.
     */
    public void showResults() {
        LinearLayout layout = findViewById(AppIds.resultsLayout);
        if (layout != null)
            layout.removeAllViews();
        adapter.clear();
        View.OnClickListener finishListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backHandler.showAdThenFinish();
            }
        };
        // Detailed results are switched off when the exam came from neither a test nor a real exam
        // and section is not 101; this changes the stored setting, not only this dialog.
        if (selectedTest == null && realExam == null && section != 101) {
            theme.getSettings().setDetailed(false);
        }
        int icon = resultHelper.getResultIcon(exam);
        ResultDialogs.showResultDialog(this, this,
                resultHelper.buildDetailsHtml(exam, theme.getSettings().isDetailed()),
                    portrait, icon, finishListener, exam, null);
    }

    /**
     * Type 2 opens a browser at a URL built from the selected test id, the question's topic id and
     * its number. Type 8 starts the activity registered under 101, passing the topic, chapter,
     * section and a value of 1 under "vieneDeUnTest". Other modes do nothing, and the two ifs are
     * checked independently.
     */
    public void openChapterText(Question question) {
        if (theme.getMode() == 2) {
            VerseLinkBuilder linkBuilder = new VerseLinkBuilder(this, selectedTest.getId(), theme);
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(linkBuilder.buildUrl(question.getTopicId(), question.getNumber()))));
        }
        if (theme.getMode() == 8) {
            Map<String, Serializable> extras = new HashMap<String, Serializable>();
            extras.put("temaSeleccionado", selectedTopic);
            extras.put("capituloBibliaSeleccionado", selectedChapter);
            extras.put("seccion", section);
            extras.put("vieneDeUnTest", 1);
            launchWithExtras(this, activityClasses.get(101), extras,
                    getString(AppStrings.loadingText));
        }
    }

    public void initExam(Bundle savedInstanceState,
                         Preferences preferences,
                         Map<Integer, Class> activityClasses) {
        // The no-title feature is requested before super.initActivity and setContentView, because
        // Android rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.initActivity(savedInstanceState, preferences);
        setContentView(Layouts.quiz);
        this.activityClasses = activityClasses;
        // theme must be set here, before loadExamData, because the presenter and getTopicLabel
        // both read it.
        theme = preferences;
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        backHandler = new ExitAdHelper(this, this,
                preferences, activityClasses.get(102), screenWidth);
        examStarted = true;
        resultHelper = new ResultTextBuilder(this);
        timer = (Chronometer) findViewById(Ids.chronometer);
        pauseButton = findViewById(Ids.pauseButton);
        statusLayout = (LinearLayout) findViewById(Ids.statusLayout);
        loader = new AnswerRecorder(this,preferences);
        questionRepo = new ExtraStateHelper(this);
        finishButton = (Button) findViewById(Ids.finishButton);
        portrait = isPortrait();
        // Topics are loaded before the label loop below, which reads topicsById through
        // getTopicLabel.
        if (preferences.isTopicMode()) {
            topicsById = loader.getTopics();
        }
        loadExamData();
        cellBuilder = new CellViewBuilder(this, preferences,
                screenWidth - 14, portrait);
        dataManager = new ExamPresenter(this, preferences);
        tickListener = new CountdownTimer(this, (ImageView) findViewById(Ids.timerImage1),
                (ImageView) findViewById(Ids.timerImage2), (ImageView) findViewById(Ids.timerImage3),
                (ImageView) findViewById(Ids.timerImage4), (ImageView) findViewById(Ids.timerImage5),
                screenWidth, portrait);
        // The session's current index, which onProgress keeps updated, seeds the countdown's
        // elapsed count.
        tickListener.setElapsedSeconds(exam.getCurrentIndex());
        timer.setOnChronometerTickListener(tickListener);
        // The chronometer stays stopped while the list and the dialog are built, and it starts at
        // the end of initExam.
        timer.stop();
        ResourceUtils.applyActiveButton(this, pauseButton, screenWidth, screenHeight);
        ResourceUtils.applyFinishButton(this, finishButton, screenWidth, screenHeight);
        topicLabels = new ArrayList<String>();
        questionHeaders = new ArrayList<String>();
        questionExtras = new ArrayList<String>();
        List<String> imagePaths = new ArrayList<String>();
        // One pass builds the three lists. topicLabels skips empty labels, so only the header and
        // extra lists line up with question positions.
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            String label = getTopicLabel(question);
            if (!label.equals("")) {
                topicLabels.add(label);
            }
            // For question 3 of 20 in portrait, the header is HTML: the short question label and
            // 3/20 in bold, then the question text.
            String headerText = "<b>" + (portrait ? getString(Strings.questionLabelShort) :
                    getString(Strings.questionLabel)) + " "
                    + (i + 1) + "/" + questions.size() + ":</b> " +
                    question.getText();
            // Outside section 3, a question linked to an official one (official id not -1) gets
            // that official question's text appended in italics.
            if (section != 3 && question.getOfficialId() != -1) {
                headerText += "<br><i>(Pregunta del examen oficial: '" +
                        questionRepo.getOfficial(question.getOfficialId()).getText() + "'.)</i>";
            }
            questionHeaders.add(headerText);
            questionExtras.add(question.getExplanationTitle());
            imagePaths.addAll(Arrays.asList(question.getAnswers()));
        }
        // Answer cells are a sixth of the width in portrait and a twelfth in landscape, e.g. a 720
        // px portrait screen gives 120 px cells.
        int cellSize = portrait ? screenWidth / 6 : screenWidth / 12;
        fontSize = new SettingsStore(this).getFontSize();
        // Twelve drawable ids, one for each of answers a to d in the correct, active and selected
        // states, keyed by drawable name for the adapter.
        Map<String, Integer> resources = new HashMap<>();
        resources.put("boton_respuesta_a_correcta", ResourceUtils.getDrawableId(this, "boton_respuesta_a_correcta"));
        resources.put("boton_respuesta_b_correcta", ResourceUtils.getDrawableId(this, "boton_respuesta_b_correcta"));
        resources.put("boton_respuesta_c_correcta", ResourceUtils.getDrawableId(this, "boton_respuesta_c_correcta"));
        resources.put("boton_respuesta_d_correcta", ResourceUtils.getDrawableId(this, "boton_respuesta_d_correcta"));
        resources.put("boton_respuesta_a_activa", ResourceUtils.getDrawableId(this, "boton_respuesta_a_activa"));
        resources.put("boton_respuesta_b_activa", ResourceUtils.getDrawableId(this, "boton_respuesta_b_activa"));
        resources.put("boton_respuesta_c_activa", ResourceUtils.getDrawableId(this, "boton_respuesta_c_activa"));
        resources.put("boton_respuesta_d_activa", ResourceUtils.getDrawableId(this, "boton_respuesta_d_activa"));
        resources.put("boton_respuesta_a_seleccionada", ResourceUtils.getDrawableId(this, "boton_respuesta_a_seleccionada"));
        resources.put("boton_respuesta_b_seleccionada", ResourceUtils.getDrawableId(this, "boton_respuesta_b_seleccionada"));
        resources.put("boton_respuesta_c_seleccionada", ResourceUtils.getDrawableId(this, "boton_respuesta_c_seleccionada"));
        resources.put("boton_respuesta_d_seleccionada", ResourceUtils.getDrawableId(this, "boton_respuesta_d_seleccionada"));
        // Any exception while building the adapter or reading the display metrics is printed to
        // standard output, and setup continues.
        try {
            adapter = new AnswerAdapter(this, android.R.layout.simple_list_item_1,
                    questions, preferences, canShowVerseButton(),
                    resources, screenWidth, screenHeight, cellSize, cellBuilder, portrait);
            adapter.notifyDataSetChanged();
            this.setListAdapter(adapter);
            metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        // Only a fresh start shows the intro dialog with the question count and clears
        // examStarted; a restored instance keeps it true and skips the dialog.
        if (savedInstanceState == null) {
            examStarted = false;
            ResultDialogs.showDialog(this, preferences, this, dataManager.getTitle(),
                    resultHelper.buildHintHtml(questions.size(), exam, null,
                            true, false), null);
        }
        timer.start();
        refreshView();
    }

    /**
     * The unanswered count is total minus answered, e.g. 30 and 12 give 18. Newlines in the label
     * become HTML breaks in portrait and spaces in landscape.
     */
    public void updateStatusText() {
        int unresolvedCount = exam.getTotal() - exam.getAnsweredCount();
        String statusHint = getString(Strings.unansweredLabel) + ": " + unresolvedCount;
        statusHint = statusHint.replace("\n", portrait ? "<br>" : " ");
        // The counter is a third of the screen wide in portrait, or the width divided by 4.5 in
        // landscape, e.g. 1080 px gives 240 px.
        int menuWidth = portrait ? screenWidth / 3 : (int) (screenWidth / 4.5);
        // Old views are removed first so repeated calls replace the counter instead of stacking
        // copies.
        statusLayout.removeAllViews();
        ButtonMenu menu = new ButtonMenu(this, screenWidth,
                Arrays.asList(statusHint), menuWidth, false);
        menu.addButton(statusLayout, statusHint, null);
    }

    /**
     * Uses the buttonMenu from the latest buildQuestionView call.
     */
    public void renderHint(LinearLayout container, String hint) {
        buttonMenu.addButton(container, hint, null);
    }

    @Override
    public TestSession getSession() {
        return exam;
    }

    @Override
    public String getExamTitle() {
        return dataManager.getTitle();
    }

    @Override
    public void onProgress(int pos) {
        // The stored index is also read during setup as the timer's starting elapsed value.
        exam.setCurrentIndex(pos);
    }

    @Override
    public void onTimeUp() {
        // The session is marked finished and the chronometer stopped before scoring, so
        // onClickButtonTerminar and onRestoreInstanceState both see a finished exam.
        exam.setFinished(true);
        timer.stop();
        List<Result2> results = new ArrayList<Result2>();
        double correct = 0;
        // Positions start at 1 for result numbers and for the session's correct and wrong marks,
        // while questions is read at i - 1. Result codes are 0 for correct, 1 for wrong and 2 for
        // unanswered. With penalty 3, ten correct and three wrong answers give 10 - 3 × 1/3 = 9.
        for (int i = 1; i <= questions.size(); i++) {
            Result2 result = new Result2();
            Question q = questions.get(i - 1);
            String selected = exam.getAnswer(q.getId());
            result.setNumber(i);
            result.setQuestion(q.getText());
            result.setAnswers(q.getAnswers());
            result.setCorrectAnswer(q.getCorrectAnswer());
            result.setUserAnswer(selected);
            result.setReward(q.getReward());
            result.setImage(q.getImage());
            result.setExplanationTitle(q.getExplanationTitle());
            result.setExplanation(q.getExplanation());
            // The literal text "null" or an empty string means no answer: the result is 2 and the
            // score does not change.
            if (selected.equals("null") || selected.equals("")) {
                result.setResult(2);
            } else if (q.isCorrect(selected)) {
                result.setResult(0);
                exam.markCorrect(i);
                correct++;
            } else {
                result.setResult(1);
                // The guard stops a position from being marked wrong, and its question id from
                // being added to the failed list, more than once if the session is scored again.
                if (!exam.isWrongAt(i)) {
                    exam.markWrong(i);
                    exam.addFailedId(q.getId());
                }
                // A wrong answer subtracts 1/weight from the score.
                correct = correct - (1.0 / q.getPenalty());
            }
            results.add(result);
        }
        // Runs after the loop so the card action sees the updated correct and wrong marks.
        cellBuilder.applyCardAction(selectedTest, section, exam,
                selectedChapter, selectedTopic, realExam);
        // The net score itself is stored, e.g. 9 in the case above, with no division by the
        // question count.
        exam.setPercent(correct);
        exam.setItems(results);
        // The percent and items are stored first because showResults passes the session to the
        // result dialog.
        showResults();
    }

    @Override
    public boolean isFinished() {
        return exam.isFinished();
    }

    @Override
    public void setExamStarted(boolean started) {
        examStarted = started;
    }

    /**
     * The dialogs lock and unlock answering and finishing through the exam-started flag.
     */
    @Override
    public void setButtonsEnabled(boolean enabled) {
        setExamStarted(enabled);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void onClickButtonTerminar(View view) {
        // Finishing is ignored while paused, before the exam has started, and once the exam has
        // been scored.
        if (isExamStarted() && !exam.isFinished()) {
            onTimeUp();
        }
    }

    /**
     * Pausing stops the chronometer, swaps the button style and clears examStarted; resuming
     * reverses all three.
     */
    public void onClickPausar(View view) {
        if (paused) {
            timer.start();
            ResourceUtils.applyActiveButton(this, pauseButton, screenWidth, screenHeight);
            paused = false;
            setExamStarted(true);
        } else {
            timer.stop();
            ResourceUtils.applyPausedButton(this, pauseButton, screenWidth, screenHeight);
            paused = true;
            setExamStarted(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation and sizes are refreshed before refreshView, which lays out the screen with
        // them.
        portrait = isPortrait();
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        refreshView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes to ExitAdHelper, whose return value reports whether the key was
            // consumed.
            return backHandler.handleBackKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // loadExamData does nothing once questions is set; a finished session goes straight to the
        // results.
        loadExamData();
        if (savedInstanceState != null && exam.isFinished()) {
            showResults();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    // Takes the exam state from the intent extras, or from the presenter when no question list was passed.
    protected void loadExamData() {
        // The question list guards the whole load, so later calls keep the state that was loaded
        // first.
        if (questions == null) {
            // The "listaPreguntas" extra selects the source. When it is present, every other field
            // is read from the other extras too, and each one is null if its extra is absent.
            if ((questions = (ArrayList<Question>) getIntent().getSerializableExtra("listaPreguntas")) == null) {
                // A separate presenter from dataManager, which initExam creates only after this
                // method runs.
                ExamPresenter presenter = new ExamPresenter(this, theme);
                // loadQuiz is called before any of the presenter's getters are read.
                presenter.loadQuiz();
                questions = presenter.getQuestions();
                selectedTest = presenter.getTest();
                realExam = presenter.getRealExam();
                section = presenter.getSection();
                exam = presenter.getSession();
                selectedChapter = presenter.getChapter();
                selectedTopic = presenter.getTopic();
            } else {
                selectedTest = (Test) getIntent().getSerializableExtra("testSeleccionado");
                realExam = (Option) getIntent().getSerializableExtra("examenReal");
                section = (Integer) getIntent().getSerializableExtra("seccion");
                exam = (TestSession) getIntent().getSerializableExtra("examen");
                selectedChapter = (TestScore) getIntent().getSerializableExtra("capituloBibliaSeleccionado");
                selectedTopic = (Topic) getIntent().getSerializableExtra("temaSeleccionado");
            }
        }
    }

}
