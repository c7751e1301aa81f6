/*
 * Menu screen for one test, topic or real exam. It offers mode buttons that launch the test and
 * lists past results, with an option to review failed questions. The extras read in initialize
 * (section, test, topic, real exam) and the theme settings decide which store supplies the results
 * and which buttons appear. onStart, onResume and configuration changes all rebuild sizes and
 * labels with buildButtons, then reload the list with populateList. Launches go through
 * launchWithExtras, carrying a claseDestino class taken from the map passed to initialize.
 */
package app.quiz2;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.Drawables;
import app.Ids;
import app.Layouts;
import app.Strings;
import app.exam.data.ExamPresenter;
import app.quiz.BaseListActivity;
import app.quiz.db.CheckActionHelper;
import app.quiz.db.ExamStore;
import app.quiz.db.ItemStateHelper;
import app.quiz.model.Option;
import app.quiz.model.Result;
import app.quiz.model.Test;
import app.quiz.model.Topic;
import app.ui.ButtonLayouts;
import app.ui.ButtonMenu;
import app.ui.HeaderBuilder;
import app.ui.LifecycleHelper;
import app.ui.Preferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TestMenuActivity extends BaseListActivity {
    private LinearLayout.LayoutParams buttonParams;
    private int buttonSpacing;
    private int columnWidth;
    /**
     * Section from the seccion extra. When the theme is not in mode 2 or topic mode, 1, 2 and 3
     * select the item-state store, the check-action store and the real-exam store.
     */
    private Integer sectionType;
    private int examType;
    private ButtonMenu modeMenu;
    private TextView titleView;
    private Class<?> nextActivity;
    /**
     * Maps a mode or exam type to the class placed in claseDestino.
     */
    private Map<Integer, Class> activityMap;
    private LifecycleHelper helper;
    /**
     * Set by startTest and cleared in onStart, so repeated taps launch at most once per visit.
     */
    private boolean launching;
    private DisplayMetrics metrics;
    private List<Result> items;
    /**
     * Set by the clicked mode button just before startTest reads it.
     */
    private Integer mode;
    private Test selectedTest;
    private Topic selectedTopic;
    private Option realExam;
    private Result statistic;

    /**
     * Must run before buildHeader and createButton, which read buttonParams, columnWidth,
     * buttonSpacing and modeMenu.
     */
    public void buildButtons() {
        LinearLayout buttonsContainer = (LinearLayout) findViewById(Ids.headerContainer);
        ExamPresenter presenter = new ExamPresenter(this, theme);
        if (selectedTopic != null) {
            HeaderBuilder.build(this, screenWidth, buttonsContainer, selectedTopic.getTitle(), presenter.getTitle(), null, isPortrait());
        } else {
            HeaderBuilder.build(this, screenWidth, buttonsContainer, "", presenter.getTitle(), null, isPortrait());
        }
        // Columns are half the width in portrait and a third in landscape, less 20. A 1080
        // portrait screen gives 520, a button height of 173 and a spacing of 86.
        columnWidth = portrait ? screenWidth / 2 : screenWidth / 3;
        columnWidth -= 20;
        int buttonHeight = columnWidth / 3;
        buttonSpacing = buttonHeight / 2;
        buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER;
        buttonParams.topMargin = 10;
        buttonParams.bottomMargin = 10;
        buttonParams.leftMargin = 10;
        buttonParams.rightMargin = 10;
        buttonParams.width = columnWidth;
        buttonParams.height = buttonHeight;
        // Labels are ordered standard, extended, then the optional convocation or topic label.
        List<String> labels = new ArrayList<>();
        labels.add(getString(Strings.standardModeLabel).replace("\n", "<br>").toUpperCase());
        labels.add(getString(Strings.extendedModeLabel).toUpperCase());
        // These exam-type checks must match those in buildHeader so that labels and buttons
        // correspond.
        if (examType == 14 || examType == 12) {
            labels.add(getString(Strings.convocationModeLabel).replace("\n", "<br>").toUpperCase());
        }
        if (examType == 41 || examType == 42 || examType == 43 || examType == 44) {
            labels.add(getString(Strings.topicModeLabel).replace("\n", "<br>").toUpperCase());
        }
        // The menu button width subtracts the spacing and 10 more, so 520 - 86 - 10 = 424.
        modeMenu = new ButtonMenu(this, screenWidth, labels, columnWidth - buttonSpacing - 10, false);
    }

    public void populateList() {
        CheckActionHelper stateStore;
        // Mode 2 or topic mode always reads the check-action store. Otherwise sectionType chooses
        // among the three stores, keyed by the test id or, for real exams, by the option id.
        if (theme.getMode() != 2 && !theme.isTopicMode()) {
            if (sectionType == 1) {
                items = new ItemStateHelper(this).getResults(selectedTest.getId());
            } else if (sectionType == 2) {
                stateStore = new CheckActionHelper(this, theme);
                items = stateStore.getResults(selectedTest.getId());
            } else if (sectionType == 3) {
                items = new ExamStore(this).getResults(realExam.getOptionId());
            }
        } else {
            stateStore = new CheckActionHelper(this, theme);
            items = stateStore.getResults(selectedTest.getId());
        }
        ListView listView = (ListView) findViewById(android.R.id.list);
        // An empty list shrinks to its content; a non-empty one gets a black background.
        if (items.size() == 0) {
            listView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            listView.requestLayout();
        } else {
            listView.setBackgroundColor(Color.BLACK);
        }
        // Adapter failures are printed and swallowed, leaving the previous adapter in place.
        try {
            setListAdapter(new PairedRowAdapter(this, android.R.layout.simple_list_item_1, items, selectedTest, realExam, theme, isPortrait()));
            metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Deletes through the same store populateList would choose, then calls onResume to rebuild the
     * buttons and reload the list.
     */
    public void removeStatistic(Result stats) {
        CheckActionHelper stateStore;
        if (theme.getMode() != 2 && !theme.isTopicMode()) {
            if (sectionType == 1) {
                new ItemStateHelper(this).deleteResult(stats);
            } else if (sectionType == 2) {
                stateStore = new CheckActionHelper(this, theme);
                stateStore.deleteResult(stats);
            } else if (sectionType == 3) {
                new ExamStore(this).deleteResult(stats);
            }
        } else {
            stateStore = new CheckActionHelper(this, theme);
            stateStore.deleteResult(stats);
        }
        onResume();
    }

    /**
     * Clicking sets mode to value and starts the test. buttonParams and modeMenu come from
     * buildButtons, which must have run first.
     */
    public LinearLayout createButton(String label, final int value) {
        LinearLayout button = new LinearLayout(this);
        button.setOrientation(LinearLayout.VERTICAL);
        button.setBackgroundResource(Drawables.modeButtonBackground);
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(buttonParams);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = value;
                startTest();
            }
        };
        button.setOnClickListener(listener);
        // Image size and name are set before each addButton, so every mode button gets a play icon
        // sized to buttonSpacing.
        modeMenu.setImageSize(buttonSpacing);
        modeMenu.setImageName("icono_play");
        modeMenu.addButton(button, label.toUpperCase(), listener);
        return button;
    }

    /**
     * Inflates a fresh header on each call. items must already be loaded by populateList, since
     * the failed ids and the title depend on it.
     */
    public View buildHeader(View convertView) {
        View v = ((LayoutInflater) getSystemService("layout_inflater")).inflate(Layouts.testMenuHeader, null);
        LinearLayout modeButtons = (LinearLayout) v.findViewById(Ids.modeButtons);
        LinearLayout resultButtons = (LinearLayout) v.findViewById(Ids.resultButtons);
        // Optional buttons are added first, so they precede standard (mode 11) and extended (mode
        // 100). Convocation uses mode 14; the topic button uses the topic's own exam type.
        if (examType == 14 || examType == 12) {
            modeButtons.addView(createButton(getString(Strings.convocationModeLabel).replace("\n", "<br>"), 14));
            if (isPortrait()) {
                // In portrait the optional button row is left-aligned; the cast on the next line
                // assumes modeButtons' parent is a FrameLayout.
                modeButtons.setGravity(Gravity.LEFT);
                ((FrameLayout.LayoutParams) modeButtons.getLayoutParams()).gravity = Gravity.LEFT;
            }
        }
        if (examType == 41 || examType == 42 || examType == 43 || examType == 44) {
            modeButtons.addView(createButton(getString(Strings.topicModeLabel).replace("\n", "<br>"), selectedTopic.getExamType()));
            if (isPortrait()) {
                modeButtons.setGravity(Gravity.LEFT);
                ((FrameLayout.LayoutParams) modeButtons.getLayoutParams()).gravity = Gravity.LEFT;
            }
        }
        modeButtons.addView(createButton(getString(Strings.standardModeLabel).replace("\n", "<br>"), 11));
        modeButtons.addView(createButton(getString(Strings.extendedModeLabel), 100));
        // only comma separated entries contribute distinct ids
        int index = 0;
        // For example, entries "3, 7" and "5" yield {3, 7}, because the second entry has no comma
        // and is skipped.
        Set<String> failedQuestions = new HashSet<>();
        while (index < items.size()) {
            if (items.get(index).getFailedIds().contains(",")) {
                for (String id : items.get(index).getFailedIds().split(",")) {
                    failedQuestions.add(id.trim());
                }
            }
            index++;
        }
        // The review banner appears only when some failed ids were collected and shows their
        // count; tapping it calls shareResult.
        if (failedQuestions.size() > 0) {
            LinearLayout buttonContainer = new LinearLayout(this);
            buttonContainer.setOrientation(LinearLayout.VERTICAL);
            buttonContainer.setLayoutParams(buttonParams);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareResult();
                }
            };
            buttonContainer.setOnClickListener(clickListener);
            ButtonLayouts.showPlayBanner(this, screenWidth, buttonContainer, clickListener, failedQuestions.size(), columnWidth, buttonSpacing);
            resultButtons.addView(buttonContainer);
        }
        titleView = (TextView) v.findViewById(Ids.historyTitle);
        // The history title is hidden when there are no results; otherwise a colon is appended to
        // its text.
        if (items.size() == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleView.getText() + ":");
            titleView.setVisibility(View.VISIBLE);
        }
        return v;
    }

    public void shareResult() {
        Result statistics = new Result();
        // The description follows the same branches as openStatistics, which sets it again before
        // launching.
        if (theme.getMode() != 2 && !theme.isTopicMode()) {
            if (sectionType == 1) {
                statistics.setDescription(selectedTest.format(getString(Strings.testNameFormat)));
            } else if (sectionType == 2) {
                statistics.setDescription(selectedTopic.getTitle() + "<br>- " + selectedTest.format(getString(Strings.testNameFormat)) + " -");
            } else if (sectionType == 3) {
                statistics.setDescription(realExam.getText());
            }
        } else if (selectedTopic != null) {
            statistics.setDescription(selectedTopic.getTitle() + "<br>- Test " + selectedTest.getTestId() + " -");
        } else if (selectedTest != null) {
            statistics.setDescription(selectedTest.format(getString(Strings.testNameFormat)));
        }
        String nameList = "";
        // Non-empty failed-id strings are joined with ", ", so "3, 7" and "5" give "3, 7, 5, " and
        // then "3, 7, 5".
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).getFailedIds().equals("")) {
                nameList = nameList + items.get(i).getFailedIds() + ", ";
            }
        }
        // When no result has failed ids, no statistics screen is opened.
        if (!nameList.equals("")) {
            // drop the trailing ", "
            statistics.setFailedIds(nameList.substring(0, nameList.length() - 2));
            openStatistics(statistics);
        }
    }

    public void startTest() {
        // A call made while launching is true does nothing; onStart clears the flag.
        if (!launching) {
            // The extras carry the current selection, so the launched screen sees the same test,
            // topic, exam, mode and section.
            Map<String, Serializable> args = new HashMap<>();
            args.put("testSeleccionado", selectedTest);
            args.put("temaSeleccionado", selectedTopic);
            args.put("examenReal", realExam);
            args.put("modoTest", mode);
            args.put("seccion", sectionType);
            // modes 11 and 100 have their own screens, any other mode uses the exam type's
            int target;
            if (mode == 11) {
                target = 11;
            } else if (mode == 100) {
                target = 100;
            } else {
                target = examType;
            }
            // claseDestino is the same extra RedirectActivity reads to choose its target. For
            // convocation and topic modes the map key is examType, not the mode.
            args.put("claseDestino", activityMap.get(target));
            args.put("parametrosApp", theme);
            launchWithExtras(this, nextActivity, args, getString(Strings.loadingMessage));
        }
        launching = true;
    }

    public void initialize(Bundle bundle, Preferences prefs, Class<?> nextClass, Map<Integer, Class> mapClass) {
        // Window features are requested before super.initActivity and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.initActivity(bundle, prefs);
        setContentView(Layouts.activityTestMenu);
        helper = new LifecycleHelper(this, this);
        theme = prefs;
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        // nextActivity is the screen actually started; the mapped class travels inside the extras.
        nextActivity = nextClass;
        activityMap = mapClass;
        sectionType = (Integer) getIntent().getSerializableExtra("seccion");
        selectedTest = (Test) getIntent().getSerializableExtra("testSeleccionado");
        selectedTopic = (Topic) getIntent().getSerializableExtra("temaSeleccionado");
        realExam = (Option) getIntent().getSerializableExtra("examenReal");
        // Without a topic, examType stays -1, so buildButtons and buildHeader add neither optional
        // mode.
        examType = -1;
        if (selectedTopic != null) {
            examType = selectedTopic.getExamType();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Sizes are re-read because rotation changes the width and the portrait state, and the
        // buttons and list are rebuilt for them.
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        buildButtons();
        populateList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both onStart and onResume rebuild, so returning to this screen refreshes the history
        // list.
        buildButtons();
        populateList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        helper.start();
        // Clearing launching here re-enables the mode buttons when the user comes back from a
        // launched test.
        launching = false;
        buildButtons();
        populateList();
    }

    public void openStatistics(Result statistics) {
        // The passed result is kept in statistic and sent as the estadistica extra; the target is
        // always the class mapped to 11.
        statistic = statistics;
        Map<String, Serializable> args = new HashMap<>();
        if (theme.getMode() != 2 && !theme.isTopicMode()) {
            if (sectionType == 1) {
                statistics.setDescription(selectedTest.format(getString(Strings.testNameFormat)));
            } else if (sectionType == 2) {
                statistics.setDescription(selectedTopic.getTitle() + "<br>- " + selectedTest.format(getString(Strings.testNameFormat)) + " -");
            } else if (sectionType == 3) {
                statistics.setDescription(realExam.getText());
            }
        } else if (selectedTopic != null) {
            statistics.setDescription(selectedTopic.getTitle() + "<br>- Test " + selectedTest.getTestId() + " -");
        } else if (selectedTest != null) {
            statistics.setDescription(selectedTest.format(getString(Strings.testNameFormat)));
        }
        args.put("seccion", sectionType);
        args.put("estadistica", statistic);
        args.put("claseDestino", activityMap.get(11));
        args.put("parametrosApp", theme);
        launchWithExtras(this, nextActivity, args, getString(Strings.loadingMessage));
    }
}
