/*
 * Supplies a quiz screen with its questions, title and scoring session, using the extras of the
 * Intent that started the Activity. The constructor reads those extras once. loadQuiz() then picks
 * the question source from the session mode, the practice flag, the section and the statistics,
 * and shuffles when the settings are not ordered. It also creates the TestSession with the
 * configured pass percent. getQuestions() and getSession() return null until loadQuiz() has run.
 * getTitle() builds the heading from the same mode and section values.
 */
package app.exam.data;

import android.app.Activity;
import android.content.res.Configuration;

import app.exam.Strings;
import app.quiz.SettingsStore;
import app.quiz.db.ReviewTracker;
import app.quiz.exam.ResultContract;
import app.quiz.model.Exam;
import app.quiz.model.Option;
import app.quiz.model.Question;
import app.quiz.model.Result;
import app.quiz.model.Test;
import app.quiz.model.TestScore;
import app.quiz.model.TestSession;
import app.quiz.model.Topic;
import app.quiz.select.QuestionPager;
import app.quiz.select.QuestionSet;
import app.ui.ButtonMenu;
import app.ui.Preferences;

import java.util.ArrayList;

public class ExamPresenter implements ResultContract {

    private Activity activity;
    private Preferences session;
    private Test test;
    private Option exam;
    /**
     * getTitle() handles 1 as titled by test, 2 by topic and test, 3 by real-exam text, and 101
     * and 102 as fixed strings.
     */
    private Integer section;
    private Integer testMode;
    private String topicIds;
    private Topic topic;
    private TestScore chapter;
    private Integer memoryCaseId;
    /**
     * Null until loadQuiz() creates it.
     */
    private TestSession report;
    private ArrayList<Question> questions;
    private Result statistics;
    /**
     * In mode 3 an empty string means no list exists yet; loadQuiz() then fills it.
     */
    private String questionIds;
    private Integer position;

    public ExamPresenter(Activity activity, Preferences session) {
        this.activity = activity;
        this.session = session;
        // Each extra is cast to its expected type, and an absent extra leaves the field null.
        this.test = (Test) activity.getIntent().getSerializableExtra("testSeleccionado");
        this.exam = (Option) activity.getIntent().getSerializableExtra("examenReal");
        this.section = (Integer) activity.getIntent().getSerializableExtra("seccion");
        this.testMode = (Integer) activity.getIntent().getSerializableExtra("modoTest");
        this.topicIds = (String) activity.getIntent().getSerializableExtra("listadoIdentificadoresTemas");
        this.statistics = (Result) activity.getIntent().getSerializableExtra("estadistica");
        this.chapter = (TestScore) activity.getIntent().getSerializableExtra("capituloBibliaSeleccionado");
        this.topic = (Topic) activity.getIntent().getSerializableExtra("temaSeleccionado");
        this.memoryCaseId = (Integer) activity.getIntent().getSerializableExtra("idSupuestoMemoria");
        this.questionIds = (String) activity.getIntent().getSerializableExtra("listaIdsPreguntas");
        this.position = (Integer) activity.getIntent().getSerializableExtra("posicionActual");
    }


    // Fisher-Yates shuffle in place
    private ArrayList<Question> shuffle(ArrayList<Question> array) {
        // j = floor(random * (i + 1)) always falls in 0..i. For example, with i = 4 and random
        // 0.63, j = floor(3.15) = 3, so positions 4 and 3 swap. At i = 0, j is always 0. The
        // returned list is the same object that was passed in.
        int n = array.size();
        Question temp;
        for (int i = n - 1; i >= 0; i--) {
            double random = Math.random();
            int j = (int) Math.floor(random * (i + 1));
            temp = array.get(i);
            array.set(i, array.get(j));
            array.set(j, temp);
        }
        return array;
    }

    @Override
    public Option getRealExam() {
        return exam;
    }

    @Override
    public TestSession getSession() {
        return this.report;
    }

    @Override
    public String getTitle() {

        String title = "";

        // Modes 2 and 9 and practice sessions take this branch. Section 101 wins over test and
        // topic, and the statistics description is the last fallback.
        if (this.session.getMode() == 2 || this.session.getMode() == 9 || session.isPractice()) {
            if (this.section == 101) {
                title = activity.getString(Strings.section101Title) + ". ";
            } else if (this.test != null && this.topic != null) {
                title = topic.getTitle() + " - " + this.test.format(activity.getString(Strings.testTitleFormat)) + " -";
            } else if (this.test != null) {
                title = this.test.format(activity.getString(Strings.testTitleFormat));
            } else {
                title = statistics.getDescription();
            }
        } else if (this.session.getMode() == 8) {
            // Mode 8 titles combine the topic title with the chapter's correct count.
            title = topic.getTitle() + " - " + chapter.getCorrectCount() + " -";
        } else if (session.isPractice()) {
            if (statistics != null) {
                title = statistics.getDescription();
            } else if (section == null) {
            } else if (section == 1) {
                title = test.format(activity.getString(Strings.testTitleFormat));
            } else if (section == 2) {
                title = topic.getTitle() + " - " + test.format(activity.getString(Strings.testTitleFormat)) + " -";
            } else if (section == 101) {
                title = activity.getString(Strings.section101Title);
            } else if (section == 102) {
                title = activity.getString(Strings.section102Title);
            }
        } else {
            // Statistics take precedence over the section, so a retake of failed questions shows
            // its description. A null section leaves the title empty.
            if (statistics != null) {
                title = statistics.getDescription();
            } else if (section == null) {

            } else if (section == 1) {
                title = test.format(activity.getString(Strings.testTitleFormat));
            } else if (section == 2) {
                title = topic.getTitle() + " - " + test.format(activity.getString(Strings.testTitleFormat)) + " -";
                // Titles too long for the current orientation are split over two lines
                if (!((activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? (title.length() > ButtonMenu.portraitTitleLimit) : (title.length() > ButtonMenu.landscapeTitleLimit))) {

                } else {
                    // Reached when the title exceeds the portrait or landscape limit for the
                    // current orientation. A "<br>" then replaces the space before the dash,
                    // splitting the title.
                    title = topic.getTitle() + "<br>- " + test.format(activity.getString(Strings.testTitleFormat)) + " -";
                }
            } else if (section == 3) {
                title = exam.getText();
            } else if (section == 101) {
                title = activity.getString(Strings.section101Title);
            } else if (section == 102) {
                title = activity.getString(Strings.section102Title);
            }
        }
        return title;
    }

    @Override
    public Topic getTopic() {
        return topic;
    }

    @Override
    public Integer getTestMode() {
        return this.testMode;
    }

    @Override
    public Test getTest() {
        return this.test;
    }

    @Override
    public Integer getSection() {
        if (this.section == null) {
            return null;
        } else {
            return this.section;
        }
    }

    @Override
    public ArrayList<Question> getQuestions() {
        return questions;
    }

    @Override
    public TestScore getChapter() {
        return this.chapter;
    }

    /**
     * Must run before getQuestions() or getSession() return anything but null.
     */
    @Override
    public void loadQuiz() {
        SettingsStore settingsStore = new SettingsStore(activity);

        if (session.getMode() == 3) {
            // Mode 3 with no id list generates a shuffled list and stores it in the field.
            // QuestionPager then builds the questions from it, starting at position.
            if (this.questionIds.equals("")) {
                this.questionIds = QuestionPager.shuffledIdList(activity, session);
            }
            QuestionPager questionUtil = new QuestionPager(activity, session, questionIds, this.position);
            this.questions = questionUtil.getQuestions();
        } else if (session.isPractice()) {
            if (this.section == 101) {
                QuestionSet questionUtil = new QuestionSet(activity, session, this.topic, this.test, this.exam, this.section, this.topicIds);
                this.questions = questionUtil.getQuestions();
            } else {
                ReviewTracker reviewTracker = new ReviewTracker(activity, session);
                // Copied into a new ArrayList, so shuffle() reorders the copy and not the list the
                // tracker returned.
                this.questions = new ArrayList<>(reviewTracker.getQuestionsForTopic(this.test, this.topic.getId()));
                // When the settings say ordered, the tracker's order is kept.
                if (!settingsStore.isOrdered()) {
                    this.questions = shuffle(this.questions);
                }
            }
        } else if (session.getMode() == 8) {
            ReviewTracker reviewTracker = new ReviewTracker(activity, session);
            this.questions = new ArrayList<>(reviewTracker.loadChapterQuestions(this.topic, this.chapter));

            if (!settingsStore.isOrdered()) {
                this.questions = shuffle(this.questions);
            }
        } else {

            // A statistics extra limits the quiz to its failed question ids.
            if (statistics != null) {
                QuestionSet questionUtil = new QuestionSet(activity, session, statistics.getFailedIds());
                this.questions = questionUtil.getQuestions();
            } else {
                QuestionSet questionUtil = new QuestionSet(activity, session, this.topic, this.test, this.exam, this.section, this.topicIds);
                this.questions = questionUtil.getQuestions();
            }
        }

        // Created after the questions are chosen, with the pass percent taken from the settings
        // for this session.
        report = new TestSession(activity.getString(Strings.reportTitle), activity
                .getString(Strings.reportSubtitle), settingsStore.getPassPercent(session));

        // The total is set only when a source returned a list.
        if (this.questions != null) {
            this.report.setTotal(this.questions.size());
        }
    }

    @Override
    public Exam getMapCard() {
        // Read from the Intent on every call instead of being stored by the constructor.
        return (Exam) activity.getIntent().getSerializableExtra("fichaMapaSeleccionado");
    }

    @Override
    public Result getStatistics() {
        return statistics;
    }
}
