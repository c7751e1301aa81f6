/*
 * Shows the tests of the topic received in the "temaSeleccionado" intent extra as a list filtered
 * by state, with a header holding filter checkboxes, a retry button for failed questions and a
 * reset control. initialize must run first: it stores the theme, the target classes and the screen
 * size, and turns both filters on. Each onStart reloads the topic's tests, collects their titles,
 * counts failed questions, sizes the buttons and calls refreshList, which queries the filtered
 * tests and installs a TestListAdapter. That adapter calls back into buildHeader for row 0 and
 * into openTest when a row is tapped.
 */
package app.quiz2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.main.R;
import app.quiz.BaseListActivity;
import app.quiz.SettingsStore;
import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.db.CheckActionHelper;
import app.quiz.model.Result;
import app.quiz.model.Test;
import app.quiz.model.Topic;
import app.ui.BackDialog;
import app.ui.ButtonLayouts;
import app.ui.ButtonMenu;
import app.ui.HeaderBuilder;
import app.ui.LifecycleHelper;
import app.ui.Preferences;
import app.ui.ReviewPrompter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pantalla para mostrar un listado de pruebas de un tema dado.
 *
 */
public class TopicTestsActivity extends BaseListActivity {
    private Topic topic;
    private List<Test> tests;
    /**
     * Filter flags read by refreshList: in check mode they add states 21 and 22, otherwise states
     * 0 and 1 and state 2. Both start true in initialize, and each header checkbox toggles one.
     */
    private boolean optionOneEnabled;
    private boolean optionTwoEnabled;
    /**
     * Failed question count cached by onStart; it decides whether the header shows the retry
     * banner and is compared with the question limit.
     */
    private int failedCount;
    /**
     * Spacing handed to TestListAdapter; it is -1 from initialize until setupLayoutSizes runs, and
     * the adapter only applies a positive value.
     */
    private int spacing;
    /**
     * Formatted titles of all the topic's tests, built in onStart before setupLayoutSizes passes
     * them to ButtonMenu; a configuration change reuses them without reloading.
     */
    private List<String> testTitles;
    /**
     * Length of the longest formatted title; stays -1 when the topic has no tests.
     */
    private int maxTitleLength;
    private ButtonMenu optionsBuilder;
    private DisplayMetrics metrics;
    private LifecycleHelper sessionTracker;
    private AchievementTracker database;
    private Class<?> nextActivityClass;
    private Class<?> resultsClass;
    /**
     * Screens keyed by section id, used by openResults and openTest to pick the target class.
     */
    private Map<Integer,Class> sectionClasses;

    /**
     * Builds a fresh CheckActionHelper on each call and asks it for this topic's failed question
     * count; onStart stores the result in failedCount.
     */
    private int countFailed() {
        // Recupera el numero de preguntas que quedaron mal...
        CheckActionHelper resultsRepository = new CheckActionHelper(this, theme);
        return resultsRepository.countFailedQuestions(topic.getId());
    }

    /**
     * Button width is half the screen in portrait and a quarter in landscape, minus the spacing: a
     * 1400 px width gives spacing 200 and width 700 - 200 = 500 in portrait, spacing 93 and width
     * 350 - 93 = 257 in landscape. A new optionsBuilder replaces the old one, so refreshList must
     * run afterwards for the adapter to use it.
     */
    public void setupLayoutSizes() { // Calculo los tamaños óptimos para las descripciones en los botones
        int buttonWidth;
        if (isPortrait()) {
            spacing = screenWidth/7;
            buttonWidth = screenWidth/2;
        }
        else {
            spacing = screenWidth/15;
            buttonWidth = (int) (screenWidth / 4.0f);
        }

        buttonWidth = buttonWidth - spacing;
        optionsBuilder = new ButtonMenu(this,screenWidth, testTitles, buttonWidth, false);
    }

    /* Filtra las pruebas segun las opciones marcadas y recarga el listado */
    public void refreshList() {
        // Genera el filtro del listado de preguntas
        String selectCondition = "(";

        // The list is built as "(a,b," and the trailing comma is cut before closing it: check mode
        // with both flags gives "(21,22,0)" and light mode with both gives "(0,1,2)". Check mode
        // always includes state 0.
        if (theme.isCheckMode() ) { // Tema dark
            if (optionOneEnabled) selectCondition += 21 + ",";
            if (optionTwoEnabled) selectCondition += 22 + ",";
            selectCondition += 0 + ",";
        }
        else { // Tema light
            // In light mode with both flags off only "(" is left; the cut empties it and the
            // condition becomes "(-1)".
            if (optionOneEnabled) selectCondition += 0 + ","
                    + 1 + ",";
            if (optionTwoEnabled) selectCondition += 2 + ",";
        }
        // Quedan colgando la ',' las saco.
        selectCondition = selectCondition.substring(0,selectCondition.length()-1);
        // Me fijo si hay algo en la lista de condiciones
        if (selectCondition.length() > 0)
            selectCondition += ")";
        else
            selectCondition += "(-1)";

        // The filtered list replaces tests, so the retry handler later reads results only for the
        // tests currently listed.
        this.tests = database.getTestsByTemaAndStates(topic, selectCondition);

        try {
            // A new adapter is built on each refresh; its row 0 is the header, which reads the
            // current flags again when drawn.
            this.setListAdapter(new TestListAdapter(this, theme, android.R.layout.simple_list_item_1, this.tests,
                                                        optionsBuilder, isPortrait(), spacing,
                                                            screenWidth));

            metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

        } catch (Exception e) {
            // An exception while building the adapter or reading display metrics is printed to
            // standard output and not rethrown.
            System.out.println(e.toString());
        }
    }

    /**
     * Muestra un cartel con algun tipo de informacion
     * @param title Titulo en HTML
     * @param body Mensaje en HTML
     * @param dialogIcon Icono del cartel, -1 si no lleva
     * @param listener Codigo a ejecutar al tocar el boton afirmativo
     */
    public void showDialog(String title, String body, int dialogIcon,
                           DialogInterface.OnClickListener listener)
    {
        // Title and body are parsed as HTML on the shared dialogBuilder; an icon of -1 skips
        // setIcon, and the OK button runs the caller's listener.
        dialogBuilder.setTitle(Html.fromHtml(title));
        dialogBuilder.setMessage(Html.fromHtml(body));

        if (dialogIcon != -1) dialogBuilder.setIcon(dialogIcon);
        dialogBuilder.setPositiveButton("OK",listener);

        // The cancel button only dismisses the dialog.
        DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        };

        dialogBuilder.setNegativeButton(getString(R.string.cancel),listenerCancel);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }
    /*
     Devuelve el header de la pagina con las descripciones del tema
     */
    public View buildHeader(View parent) {
        // Inflo el layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated anew on each call and filled with the topic's title and
        // description.
        View topicView = inflater.inflate(R.layout.topic_view, null);

        HeaderBuilder.build(
                this,
                screenWidth,
                (LinearLayout) topicView.findViewById(R.id.layout_topic_view),
                topic.getDescription(),
                topic.getTitle(),
                null,
                isPortrait());

        LinearLayout contestarFalladas = (LinearLayout) topicView.findViewById(R.id.layout_contestar_falladas);

        // Si hay preguntas falladas, muestra el boton para contestarlas
        if (failedCount > 0) {
            // The retry banner exists only when onStart counted failed questions; its click takes
            // the same path as the retry handler.
            View.OnClickListener onRetry = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickContestarTodasLasPreguntasFalladas(null);
                }
            };

            // Width is half the screen in portrait and a third in landscape, with a sixth of that
            // as padding: a 1200 px portrait width gives 600 and 100.
            int buttonWidth = portrait
                    ? (screenWidth) / 2
                    : (screenWidth) / 3;
            int horizontalPad = buttonWidth / 6;

            ButtonLayouts.showPlayBanner(
                    this,
                    screenWidth,
                    contestarFalladas,
                    onRetry,
                    failedCount,
                    buttonWidth,
                    horizontalPad);
        }
        else
            contestarFalladas.setVisibility(View.GONE);

        ///////////// Configuracion y chequeo de las opciones a mostrar
        CheckBox chk_no_resueltas = (CheckBox) topicView.findViewById(R.id.chk_no_resueltas);
        // chk_falladas mirrors optionOneEnabled and chk_no_resueltas mirrors optionTwoEnabled.
        CheckBox chk_falladas = (CheckBox)  topicView.findViewById(R.id.chk_falladas);

        // Chequeo las opciones que estan por default
        if (optionOneEnabled)
            chk_falladas.setChecked(true);
        else
            chk_falladas.setChecked(false);

        if (optionTwoEnabled)
            chk_no_resueltas.setChecked(true);
        else
            chk_no_resueltas.setChecked(false);

        // Si la persona cambia una de las opciones, refresco.

        chk_falladas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the flag and rebuilding the list re-queries the tests; the rebuilt
                // header reads the flags again, so checkbox and flag stay in step.
                optionOneEnabled = !optionOneEnabled;
                refreshList();
            }
        });

        chk_no_resueltas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionTwoEnabled = !optionTwoEnabled;
                refreshList();
            }
        });



        ////////////////////////////////////////////////////////////////////////////////////
        ////////////////// Genera los botones de cambio de opciones ////////////////////////
        /////////////////////////////////////////////////////////////////////////////////////
        List<String> buttonsText = new ArrayList<String>();

        // Los textos de las opciones dependen del tema
        if (theme.isCheckMode()) {
            // Option labels and the two colored buttons below both depend on check mode, matching
            // the states refreshList filters on.
            buttonsText.add(getString(R.string.filter_one_night));
            buttonsText.add(getString(R.string.filter_two_night));
        }
        else {
            buttonsText.add(getString(R.string.filter_one_day));
            buttonsText.add(getString(R.string.filter_two_day));
        }

        LinearLayout verde = (LinearLayout) topicView.findViewById(R.id.layout_check_correctas);
        LinearLayout naranja = (LinearLayout) topicView.findViewById(R.id.layout_check_falladas);
        // Both boxes are emptied before ButtonMenu adds one labelled button to each, with no click
        // handler.
        verde.removeAllViews();
        naranja.removeAllViews();

        // Genero los botones de verde y naranja
        int buttonWidth;
        // Width is the screen over 4.5 in portrait and over 6.5 in landscape: 900 px gives 200 or
        // 138.
        if (isPortrait())
            buttonWidth = (int) (screenWidth / 4.5f);
        else
            buttonWidth = (int) (screenWidth / 6.5f);

        ButtonMenu checkBuilder = new ButtonMenu(this, screenWidth, buttonsText, buttonWidth, false);

        // Aca le agrego los textos que va a tener el boton

        if (this.theme.isCheckMode()) {
            checkBuilder.addButton(verde, getString(R.string.filter_one_night), null);
            checkBuilder.addButton(naranja, getString(R.string.filter_two_night), null);
        }
        else {
            checkBuilder.addButton(verde, getString(R.string.filter_one_day), null);
            checkBuilder.addButton(naranja, getString(R.string.filter_two_day), null);
        }

        //////////////////// Reinicia los estados del test actual ///////////////////////////
        View.OnClickListener clickReset = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickReiniciarEstados(null);
            }
        };

        // Titulo y listener
        ButtonLayouts.populateRow(
                this,
                (LinearLayout) topicView.findViewById(R.id.layout_reset_estados),
                (LinearLayout) topicView.findViewById(R.id.layout_reset_estados_descripcion),
                portrait,
                screenWidth,
                getString(R.string.reset_states),
                clickReset);

        return topicView;
    }

    /**
     * Must be called before onStart. The theme is assigned after initActivity and is then read by
     * every database helper this screen creates; both filters start enabled and spacing stays -1
     * until setupLayoutSizes.
     */
    public void initialize(Bundle savedInstanceState, Preferences appParams, Class<?> next, Class<?> resultado, Map<Integer,Class> sections) {

        // Oculta la barra de titulo en la aplicacion
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.initActivity(savedInstanceState, appParams);

        setContentView(R.layout.preguntas_list);

        sessionTracker = new LifecycleHelper(this, this);

        nextActivityClass = next;
        resultsClass = resultado;
        sectionClasses = sections;
        theme = appParams;

        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        spacing = -1;
        optionOneEnabled = true;
        optionTwoEnabled = true;

        // Recupero el tema que se esta pidiendo...
        topic = (Topic) getIntent().getSerializableExtra("temaSeleccionado");
    }


    public void resetStates() {
        // A local tracker is used here; the field database is reassigned when onStart runs again.
        AchievementTracker database = new AchievementTracker(this, theme);

        // Reinicia los estados de las pruebas del tema
        database.resetTemaStates(topic.getId());

        AnswerRecorder answerRecorder = new AnswerRecorder(this, theme);
        answerRecorder.saveTopicState(topic, 0);
        // After this the section id is 0, so openTest and openResults look up key 0 instead of
        // taking the -1 case.
        topic.setSectionId(0);

        CheckActionHelper resultsRepository = new CheckActionHelper(this, theme);
        // Limpiar los resultados viejos
        resultsRepository.clearTopicResults(topic.getId());

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Calling onStart reloads tests, failed count and list so the cleared states show.
                onStart();
            }
        };

        BackDialog.showConfirmDialog(
                this,
                getString(R.string.reset_states_title),
                getString(R.string.reset_states_done),
                screenWidth,
                clickListener);
    }

    /**
     * Collects the failed ids of every result of the listed tests, splitting each stored list on
     * commas and trimming, so the HashSet drops duplicates: "3, 7" and "7,9" give {3, 7, 9}. The
     * joined order follows the set's iteration, not the tests.
     */
    public void onClickContestarTodasLasPreguntasFalladas(View v) {
        CheckActionHelper resultsRepository = new CheckActionHelper(this, theme);
        Set<String> failedQuestions = new HashSet<String>();
        /* Navego por todas las pruebas de un tema */
        for (int f=0; f < tests.size(); f++) {
            List<Result> results = resultsRepository.getResults(tests.get(f).getId());
            for (int i=0; i < results.size(); i++) {
                if (!results.get(i).getFailedIds().equals("")) {
                    String[] ids = results.get(i).getFailedIds().split(",");
                    for (String id : ids)
                        failedQuestions.add(id.trim());
                }
            }
        }

        // Convierte a string..
        Iterator<String> itr = failedQuestions.iterator();
        String joined = "";
        String next;

        while(itr.hasNext()) {
            next = itr.next();
            joined += next + ", ";
        }

        // An empty join means no ids were found, and only a notice is shown; otherwise the
        // trailing ", " is cut, so "3, 7, 9, " becomes "3, 7, 9".
        if (joined.equals("")) {
            showDialog("", getString(R.string.no_failed_questions),-1, "OK",null);
        } else {
            // Saco la ultima coma, completa el string
            final String selected = joined.substring(0,joined.length() - 2);

            // The limit check compares failedCount from onStart with the question count setting;
            // above the limit a dialog explains it, and OK still opens the results with every
            // collected id.
            int limit = new SettingsStore(this, theme).getQuestionCount();
            if (failedCount > limit) {
                DialogInterface.OnClickListener directResultsListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        openResults(selected);
                    }
                };
                BackDialog.showConfirmDialog(
                        this,
                        getString(R.string.limit_title),
                        getString(R.string.limit_text_start)+ " " + limit +
                                " " + getString(R.string.limit_text_middle) + " " + failedCount +
                                " " + getString(R.string.limit_text_end),
                        screenWidth,
                        directResultsListener);
            } else
                openResults(selected);
        }
    }

    /**
     * Reinicio los estados del test
     */
    public void onClickReiniciarEstados(View v) {
        // Only the OK button of the question dialog runs resetStates; cancel just dismisses.
        DialogInterface.OnClickListener clickListener =
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        resetStates();
                    }
                };

        showDialog(
                getString(R.string.reset_states_title),
                getString(R.string.reset_states_question), -1,
                clickListener);
    }

    // Cuando cambia la configuracion recalculo los tamaños y el listado
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Screen size is read again and the button sizes and list rebuilt; tests and titles are
        // not reloaded here.
        super.onConfigurationChanged(newConfig);
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();

        setupLayoutSizes();
        refreshList();
    }

    @Override
    protected void onStart() {
        super.onStart();

        sessionTracker.start();

        String language = getString(R.string.language);

        database = new AchievementTracker(this, theme);

        // Runs on every start, including the call after a reset: all tests of the topic are loaded
        // here, and refreshList then narrows them by the filter flags.
        tests = database.getTestsByTema(topic);
        maxTitleLength = -1;

        testTitles = new ArrayList<String>();

        int contador = 0;
        // Toma el titulo de cada prueba en el idioma y el largo maximo
        while (contador < tests.size()) {
            // Each title is formatted with the same pattern the adapter uses for its rows, and the
            // longest length is kept.
            if (tests.get(contador).format(getString(R.string.test_title_format)).length() > maxTitleLength) maxTitleLength = tests.get(contador).format(getString(R.string.test_title_format)).length();
            testTitles.add(tests.get(contador).format(getString(R.string.test_title_format)));
            contador++;
        }

        // failedCount must be set before refreshList, whose header reads it, and setupLayoutSizes
        // must run before refreshList so the adapter gets the new optionsBuilder and a positive
        // spacing.
        failedCount = countFailed();
        setupLayoutSizes();
        refreshList();

        // The review prompt receives the number of tests in state 2.
        ReviewPrompter.promptReview(this, database.countByState(2));
    }

    /**
     * failedQuestions is the ", "-joined id list. It travels in the result's failed ids, the same
     * field that holds each test's list. "seccion" is sent as 102.
     */
    public void openResults(String failedQuestions) {
        Result r = new Result();
        r.setDescription(getString(R.string.topic_prefix) + ": " + topic.getTitle());
        r.setFailedIds(failedQuestions);

        Map<String,Serializable> m = new HashMap<String,Serializable>();

        m.put("estadistica", r);
        m.put("seccion", 102);

        // A section id of -1 sends the results screen's target to the class under key 11; any
        // other id is used as the key directly.
        if (topic.getSectionId() == -1)
            m.put("claseDestino", sectionClasses.get(11));
        else
            m.put("claseDestino", sectionClasses.get(topic.getSectionId()));

        m.put("parametrosApp", theme);
        launchWithExtras(this, resultsClass, m, getString(R.string.open_results));
    }

    public void openTest(Test test) {
        Map<String,Serializable> m = new HashMap<String,Serializable>();
        m.put("temaSeleccionado", topic);
        m.put("testSeleccionado", test);

        // The section passed on comes from the incoming intent and is 2 when that extra is absent.
        Integer sec = (Integer) getIntent().getSerializableExtra("seccion");
        if (sec == null) sec = 2;

        m.put("seccion", sec);
        // nextActivityClass takes precedence; only when it is null is the class chosen by the
        // topic's section id.
        Class cls = nextActivityClass != null
                ? nextActivityClass
                : sectionClasses.get(topic.getSectionId());

        launchWithExtras(this, cls, m, getString(R.string.open_test));
    }
}
