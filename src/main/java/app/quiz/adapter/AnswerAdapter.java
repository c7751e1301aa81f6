/*
 * Shows each quiz question as a list row with up to four answer buttons and records taps in the
 * activity's session. getView inflates a row, fills the question cell, title row and hint, and
 * wires one click listener per button. It then styles each button and marks the one whose text the
 * session already matches. A tap counts only while the exam is started and not finished: the
 * matching handleAnswer method toggles that answer, returns the other three buttons to their
 * active look, and asks the activity to refresh its status text. Selection lives in both the
 * session answer and a button's red text colour, and the two must agree.
 */
package app.quiz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.quiz.Ids;
import app.quiz.Layouts;
import app.quiz.Strings;
import app.quiz.exam.CellViewBuilder;
import app.quiz.model.Question;
import app.ui.AnimationHelper;
import app.ui.ButtonLayouts;
import app.ui.Preferences;

import java.util.List;
import java.util.Map;

public class AnswerAdapter extends ArrayAdapter<Question> implements AdapterView.OnItemClickListener {
	private QuizActivity activity = null;
	private List<Question> questions = null;
	private Preferences settings = null;
    private boolean showVerseButton;
	/**
	 * Background drawable ids keyed as "boton_respuesta_" plus a lowercase letter plus "_activa"
	 * or "_seleccionada". Both keys for a to d must be present, because a missing key yields null
	 * and unboxing it to an int throws NullPointerException.
	 */
	private Map<String, Integer> backgroundIds;
    private int screenWidth;
    private int screenHeight;
	private int buttonSize;
    /**
     * Builds the question cell, the title row and the answer button look; getView and
     * setupAnswerButton both go through it.
     */
    protected CellViewBuilder renderer;
    private boolean portrait;


	public AnswerAdapter(QuizActivity activity, int textViewResourceId, List<Question> questions, Preferences settings, boolean showVerseButton, Map<String, Integer> backgroundIds, int screenWidth, int screenHeight, int buttonSize, CellViewBuilder renderer, boolean portrait) {
		super(activity, textViewResourceId, questions);
		this.activity = activity;
		this.questions = questions;
		this.settings = settings;
        this.showVerseButton = showVerseButton;
		this.backgroundIds = backgroundIds;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
		this.buttonSize = buttonSize;
        this.renderer = renderer;
		this.portrait = portrait;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

	/**
	 * Gives a button its unselected look; the handleAnswer toggles read the black text as not
	 * chosen.
	 */
	private void setActiveBackground(Button button, String letter) {
		button.setBackgroundResource(backgroundIds.get("boton_respuesta_" + letter.toLowerCase() + "_activa"));
		button.setTextColor(Color.BLACK);
	}

	private void setSelectedBackground(Button button, String letter) {
		button.setBackgroundResource(backgroundIds.get("boton_respuesta_" + letter.toLowerCase() + "_seleccionada"));
		// The text colour marks the chosen button for the toggle in handleAnswerA..D.
		button.setTextColor(Color.RED);
	}


	/**
	 * Toggles answer A: if A already shows red text, the session answer is cleared to null,
	 * otherwise it is set to the first answer text. The colour check runs before B, C and D are
	 * reset to black, so after the call only A can be red.
	 */
	public void handleAnswerA(Button answerA, Button answerB, Button answerC, Button answerD, Question question) {
		if (answerA.getTextColors().getDefaultColor() == Color.RED) {
			activity.getSession().setAnswer(question.getId(), null, true);
			setActiveBackground(answerA, "a");
		} else {
			activity.getSession().setAnswer(question.getId(), question.getAnswers()[0], true);
			setSelectedBackground(answerA, "a");
		}
		setActiveBackground(answerB, "b");
		setActiveBackground(answerC, "c");
		setActiveBackground(answerD, "d");

		activity.updateStatusText();
	}

	/**
	 * Same toggle as handleAnswerA for the second answer text; A is reset before the check and C
	 * and D after it, so only B can end up red.
	 */
	public void handleAnswerB(Button answerA, Button answerB, Button answerC, Button answerD, Question question) {
		setActiveBackground(answerA, "a");
		if (answerB.getTextColors().getDefaultColor() == Color.RED) {
			activity.getSession().setAnswer(question.getId(), null, true);
			setActiveBackground(answerB, "b");
		} else {
			activity.getSession().setAnswer(question.getId(), question.getAnswers()[1], true);
			setSelectedBackground(answerB, "b");
		}
		setActiveBackground(answerC, "c");
		setActiveBackground(answerD, "d");

		activity.updateStatusText();
	}

	/**
	 * Same toggle for the third answer text; only C can end up red.
	 */
	public void handleAnswerC(Button answerA, Button answerB, Button answerC, Button answerD, Question question) {
		setActiveBackground(answerA, "a");
		setActiveBackground(answerB, "b");
		if (answerC.getTextColors().getDefaultColor() == Color.RED) {
			activity.getSession().setAnswer(question.getId(), null, true);
			setActiveBackground(answerC, "c");
		} else {
			activity.getSession().setAnswer(question.getId(), question.getAnswers()[2], true);
			setSelectedBackground(answerC, "c");
		}
		setActiveBackground(answerD, "d");

		activity.updateStatusText();
	}

	/**
	 * Same toggle for the fourth answer text; only D can end up red.
	 */
	public void handleAnswerD(Button answerA, Button answerB, Button answerC, Button answerD, Question question) {
		setActiveBackground(answerA, "a");
		setActiveBackground(answerB, "b");
		setActiveBackground(answerC, "c");
		if (answerD.getTextColors().getDefaultColor() == Color.RED) {
			activity.getSession().setAnswer(question.getId(), null, true);
			setActiveBackground(answerD, "d");
		} else {
			activity.getSession().setAnswer(question.getId(), question.getAnswers()[3], true);
			setSelectedBackground(answerD, "d");
		}

		activity.updateStatusText();
	}


	/**
	 * Ignores convertView and inflates a fresh row on every call, so the listeners made here
	 * capture this row's own buttons and this position's question.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Question question = questions.get(position);
	
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(Layouts.answerItem, null);
        
        this.bindHint(view, position);

        // Declared final so that the anonymous click listeners below can capture them.
        final Button answerA, answerB, answerC, answerD;
        
        LinearLayout questionContainer = (LinearLayout)view.findViewById(Ids.questionContainer);
        // With no ButtonMenu, the question cell and the title row show their text as plain text.
        renderer.fillCell(questionContainer, activity.getQuestionHeader(position), question.getImage(), null, 20);

        LinearLayout questionTitleContainer = (LinearLayout)view.findViewById(Ids.questionTitleContainer);
        renderer.fillTitleRow(questionTitleContainer, activity.getQuestionExtra(position), question.getExplanation(), null, 20);
        
        answerA = (Button)view.findViewById(Ids.answerA);
        answerB = (Button)view.findViewById(Ids.answerB);
        answerC = (Button)view.findViewById(Ids.answerC);
        answerD = (Button)view.findViewById(Ids.answerD);

        LinearLayout answerEntryA = (LinearLayout)view.findViewById(Ids.answerEntryA);
        LinearLayout answerEntryB = (LinearLayout)view.findViewById(Ids.answerEntryB);
        LinearLayout answerEntryC = (LinearLayout)view.findViewById(Ids.answerEntryC);
        LinearLayout answerEntryD = (LinearLayout)view.findViewById(Ids.answerEntryD);

        View.OnClickListener l1 = new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// Taps change the session only while the exam is started and not finished; at any
        		// other time they only show the locked-answer toast.
        		if (activity.isExamStarted() && !activity.isFinished()) {
					AnswerAdapter.this.handleAnswerA(answerA, answerB, answerC, answerD, question);
        			AnimationHelper.pulseBounce(answerA);
        		} else {
        			Toast.makeText(activity, Strings.answerLocked, Toast.LENGTH_SHORT).show();
        		}
        	}
        };
		answerA.setOnClickListener(l1);
        View.OnClickListener l2 = new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if (activity.isExamStarted() && !activity.isFinished()) {
					AnswerAdapter.this.handleAnswerB(answerA, answerB, answerC, answerD, question);
        			AnimationHelper.pulseBounce(answerB);
        		} else {
        			Toast.makeText(activity, Strings.answerLocked, Toast.LENGTH_SHORT).show();
        		}
        	}
        };
		answerB.setOnClickListener(l2);
        View.OnClickListener l3 = new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if (activity.isExamStarted() && !activity.isFinished()) {
					AnswerAdapter.this.handleAnswerC(answerA, answerB, answerC, answerD, question);
        			AnimationHelper.pulseBounce(answerC);
        		} else {
        			Toast.makeText(activity, Strings.answerLocked, Toast.LENGTH_SHORT).show();
        		}
        	}
        };
		answerC.setOnClickListener(l3);
        View.OnClickListener l4 = new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if (activity.isExamStarted() && !activity.isFinished()) {
					AnswerAdapter.this.handleAnswerD(answerA, answerB, answerC, answerD, question);
        			AnimationHelper.pulseBounce(answerD);
        		} else {
        			Toast.makeText(activity, Strings.answerLocked, Toast.LENGTH_SHORT).show();
        		}
        	}
        };
		answerD.setOnClickListener(l4);

		// Answer A is always set up, and B to D only when the question has that many answers; with
		// two answers, buttons C and D keep the state they were inflated with.
		this.setupAnswerButton(answerA, answerEntryA, question.getAnswers()[0], "A", question.getId(), buttonSize);
		if (question.getAnswers().length > 1)
			this.setupAnswerButton(answerB, answerEntryB, question.getAnswers()[1], "B", question.getId(), buttonSize);
		if (question.getAnswers().length > 2)
			this.setupAnswerButton(answerC, answerEntryC, question.getAnswers()[2], "C", question.getId(), buttonSize);
		if (question.getAnswers().length > 3)
			this.setupAnswerButton(answerD, answerEntryD, question.getAnswers()[3], "D", question.getId(), buttonSize);

		// The verse button is added to the left panel only when showVerseButton is set.
		if (this.showVerseButton) {
			View.OnClickListener verseClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					activity.openChapterText(question);
				}
			};

			LinearLayout leftPanel = (LinearLayout)view.findViewById(Ids.leftPanel);
			ButtonLayouts.addTestButton(activity, leftPanel, verseClickListener, portrait, screenWidth);
		}

		return view;
	}


	
	/**
	 * Rebuilds a row's hint area from the activity's hint for that position. Old hint views are
	 * cleared first. A non-empty hint shows both containers and is drawn by the activity, while an
	 * empty one sets both to GONE so they take no space.
	 */
	public void bindHint(View view, int position) {
		String hint = this.activity.getHint(position);
		LinearLayout hintContainer = (LinearLayout)view.findViewById(Ids.hintContainer);
		LinearLayout hintLayout = (LinearLayout)view.findViewById(Ids.hintLayout);
		hintLayout.removeAllViews();

    	if (!hint.equals("")) {
    		hintContainer.setVisibility(View.VISIBLE);
    		hintLayout.setVisibility(View.VISIBLE);
    		this.activity.renderHint(hintLayout, hint);
    	} else {
    		hintLayout.setVisibility(View.GONE);
    		hintContainer.setVisibility(View.GONE);
    	}
	}


    /**
     * Gives the button its active background through the renderer. Then, for a non-null answer
     * text, it switches the button to the selected look when the session's stored answer for this
     * question matches that text. This is how a redrawn row shows earlier choices, and the red
     * colour set here is what the next toggle reads.
     */
    protected void setupAnswerButton(Button button, LinearLayout container, String answerText, String letter, int questionId, int buttonSize) {
		int activeResId = this.backgroundIds.get("boton_respuesta_" + letter.toLowerCase() + "_activa");
		renderer.styleButton(button, container, null, answerText, activeResId, this.screenWidth, this.portrait, buttonSize, 1);

		if (answerText != null) {
			if (activity.getSession().matchesAnswer(questionId, answerText))
				this.setSelectedBackground(button, letter);
			else
				this.setActiveBackground(button, letter);
		}
    }
}
