/*
 * Settings screen that shows one row per quiz option and writes each change straight to
 * PreferenceStore. refreshOptions clears the container and rebuilds every row that config enables.
 * Each add method reads the current value from SettingsStore and gives RowBuilder a listener that
 * stores the new value under its key and calls refreshOptions, so the rows show it. The menu field
 * built in refreshOptions is shared by all rows, so it must exist before any add method runs.
 */
package app.quiz;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import app.quiz.core.AppControls;
import app.quiz.core.AppLayouts;
import app.quiz.core.AppStrings;
import app.quiz.db.PreferenceStore;
import app.quiz.model.NumberedText;
import app.ui.BackDialog;
import app.ui.ButtonMenu;
import app.ui.Preferences;
import app.ui.RowBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuizSettingsActivity extends BaseActivity {
	
	private LinearLayout bannerContainer;
    private LinearLayout settingsContainer;
    private SettingsStore settings;
	private PreferenceStore store;
	private String passPercentLabel;
	private String questionCountLabel;
	private String timeLimitLabel;
	private ButtonMenu buttonMenu;
	private String orderQuestionsLabel;
	private String examModeLabel;
	private String practiceModeLabel;
	private String orderQuestionsInfoLabel;
	private String resetProgressLabel;
	private String fontSizeLabel;
	private String fontSizeValuesLabel;

	public void addFontSizeOption() {
		// A value of 1 shows the toggle as on; a tap stores "2" when it is 1 and "1" for any other
		// value, e.g. 3 becomes 1.
		final int fontSize = settings.getFontSize();
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				store.putValue("tamano_textos", (fontSize == 1) ? "2" : "1");
				// Refresh:
				refreshOptions();
			}
		};
		RowBuilder.addToggleRow(this, buttonMenu, settingsContainer, (fontSize == 1), listener, fontSizeLabel, fontSizeValuesLabel, getString(AppStrings.fontSizeNormal), getString(AppStrings.fontSizeLarge));
	}
	
	public void addTimeLimitOption() {
		// Five choices from 5 to 90 minutes, each a number paired with its label.
		NumberedText[] options = new NumberedText[] { new NumberedText(5, "5 min."), new NumberedText(10, "10 min."), new NumberedText(30, "30 min."), new NumberedText(60, "60 min."), new NumberedText(90, "90 min.") };
		final int currentTime = settings.getTimeLimit();
		RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedNumber) {
				// Choosing the value already stored writes nothing and skips the rebuild; any
				// other number is saved as text, e.g. 30 as "30".
				if (currentTime != checkedNumber) {
					// Update when options has changed:
					store.putValue("Configuracion_tiempo", checkedNumber + "");
					// Refresh options:
					refreshOptions();
				}
			}
		};
		// With a 30-minute limit this reads the title, the current-value text, 30 and the minutes
		// word.
		String currentValueText = (getString(AppStrings.timeLimitTitle) + " (" + getString(AppStrings.currentValue) + " " + currentTime + " " + getString(AppStrings.minutes) + ")");
		RowBuilder.addRadioRow(this, buttonMenu, settingsContainer, isPortrait(), screenWidth, listener, timeLimitLabel, currentValueText, options, currentTime);
	}
	
	/**
	 * Every listener added below calls back into this method, so each change redraws all rows from
	 * the current settings.
	 */
	public void refreshOptions() {
		List<String> options = new ArrayList<String>();
		options.add(orderQuestionsLabel);
		options.add(orderQuestionsInfoLabel);
		options.add(fontSizeLabel);
		options.add(fontSizeValuesLabel);
		options.add(examModeLabel);
		options.add(practiceModeLabel);
		options.add(resetProgressLabel);
		options.add(questionCountLabel);
		options.add(timeLimitLabel);
		options.add(passPercentLabel);
		// Menu:
		buttonMenu = new ButtonMenu(this, screenWidth, options, screenWidth);
		buttonMenu.setStyle(Typeface.BOLD_ITALIC);
		// Clear previous options:
		settingsContainer.removeAllViews();
		// Add settings options:
		if(config.showOrderOption()) {
			addOrderOption();
		}
		if(config.showFontSizeOption()) {
			addFontSizeOption();
		}
		if(config.showExamModeOption()) {
			addExamModeOption();
		}
		if(config.showResetOption()) {
			addResetOption();
		}
		if(config.showQuestionCountOption()) {
			addQuestionCountOption();
		}
		if(config.showTimeLimitOption()) {
			addTimeLimitOption();
		}
		if(config.showPassPercentOption()) {
			addPassPercentOption();
		}
	}
	
	@Override
	public void initActivity(Bundle savedInstanceState, Preferences theTheme) {
		super.initActivity(savedInstanceState, theTheme);
        // Layout:
        setContentView(AppLayouts.settings);
        // Get ui components:
        bannerContainer = (LinearLayout)findViewById(AppControls.settingsHeader);
        settingsContainer = (LinearLayout)findViewById(AppControls.settingsList);
		// Save values:
		store = new PreferenceStore(this);
		// Get settings:
		// Must be loaded before the first refreshOptions, because every row reads its current
		// value from settings.
		settings = new SettingsStore(this, theTheme);
        // Show banner:
        List<String> bannerItems = Arrays.asList(new String[] { getString(AppStrings.settingsTitle) });
        // A local menu used only for the title banner; the rows use the field that refreshOptions
        // creates.
        final ButtonMenu buttonMenu = new ButtonMenu(this, screenWidth, bannerItems, screenWidth);
        final LinearLayout bannerButton = (LinearLayout)findViewById(AppControls.settingsTitle);
        buttonMenu.addButton(bannerButton, getString(AppStrings.settingsTitle), null);
		// Initialize labels:
		examModeLabel = getString(AppStrings.answerMode) + ": " + getString(AppStrings.modeExam);
		practiceModeLabel = getString(AppStrings.answerMode) + ": " + getString(AppStrings.modePractice);
		orderQuestionsLabel = getString(AppStrings.orderQuestions);
		orderQuestionsInfoLabel = getString(AppStrings.orderQuestionsInfo);
		fontSizeLabel = getString(AppStrings.fontSize);
		fontSizeValuesLabel = getString(AppStrings.fontSizeInfo);		
		resetProgressLabel = getString(AppStrings.resetProgress);
		questionCountLabel = getString(AppStrings.questionCount) + ":";
		timeLimitLabel = getString(AppStrings.timeLimit) + ":";
		passPercentLabel = getString(AppStrings.passPercent) + ":";		
		// Refresh options:
		refreshOptions();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rows are rebuilt so they are laid out for the new configuration.
		super.onConfigurationChanged(newConfig);
		// Refresh options:
		refreshOptions();
	}

	public void addExamModeOption() {
		// Exam mode on shows the toggle as on; a tap stores "pregunta" when it is on and "examen"
		// when it is off.
		final boolean examMode = settings.isExamMode();
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				store.putValue("modoContestarSimularExamen", examMode ? "pregunta" : "examen");
				// Refresh:
				refreshOptions();
			}
		};
		RowBuilder.addToggleRow(this, buttonMenu, settingsContainer, examMode, listener, examModeLabel, practiceModeLabel, getString(AppStrings.examModeOn), getString(AppStrings.examModeOff));
	}
	
	public void addPassPercentOption() {
		// The current percentage comes from settings together with config; the three choices are
		// 60, 80 and 90 percent correct.
		final int currentPassPercent = settings.getPassPercent(this.config);		
		NumberedText[] options = new NumberedText[] { new NumberedText(60, (getString(AppStrings.levelEasy) + "  (60 % " + getString(AppStrings.correct) + ")")),
													   new NumberedText(80, (getString(AppStrings.levelMedium) + "  (80 % " + getString(AppStrings.correct) + ")")), 
													   new NumberedText(90, (getString(AppStrings.levelHard) + "  (90 % " + getString(AppStrings.correct) + ")")) };		
		RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedNumber) {
				// As in the other radio rows, picking the stored value again is ignored; e.g.
				// switching from 80 to 90 stores "90".
				if (currentPassPercent != checkedNumber) {
					// Update when options has changed:
					store.putValue("tanto_por_ciento_de_preguntas_acertar_aprobar", checkedNumber + "");
					// Refresh options:
					refreshOptions();
				}
			}
		};
		String currentValueText = (getString(AppStrings.passPercent) + " (" + getString(AppStrings.currentValue) + " " + currentPassPercent + ")");
		RowBuilder.addRadioRow(this, buttonMenu, settingsContainer, isPortrait(), screenWidth, listener, passPercentLabel, currentValueText, options, currentPassPercent);
	}
	
	public void addQuestionCountOption() {
		final int questionsCount = settings.getQuestionCount();
		// Three counts, 25, 50 and 100 questions, each with its label text.
		NumberedText[] options = new NumberedText[] { new NumberedText(25, "25 preg."), new NumberedText(50, "50 preg."), new NumberedText(100, "100 preg.") };		
		RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedNumber) {
				// A new count is saved as text under numeroPreguntas and the rows are rebuilt;
				// picking the stored count again does nothing.
				if (questionsCount != checkedNumber) {
					// Update when options has changed:
					store.putValue("numeroPreguntas", checkedNumber + "");
					// Refresh options:
					refreshOptions();
				}
			}
		};
		String currentValueText = (getString(AppStrings.questionCountTitle) + " (" + getString(AppStrings.currentValue) + " " + questionsCount + ")");
		RowBuilder.addRadioRow(this, buttonMenu, settingsContainer, isPortrait(), screenWidth, listener, questionCountLabel, currentValueText, options, questionsCount);
	}
	
	public void addOrderOption() {
		// A tap flips the stored text: "no" when currently ordered, "yes" otherwise.
		final boolean ordered = settings.isOrdered();		
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				store.putValue("ordenarPreguntas", (ordered) ? "no" : "yes");
				// Refresh:
				refreshOptions();
			}
		};
		RowBuilder.addToggleRow(this, buttonMenu, settingsContainer, ordered, listener, orderQuestionsLabel, orderQuestionsInfoLabel, getString(AppStrings.orderOn), getString(AppStrings.orderOff));
	}
	
	public void addResetOption() {
		// The tap only opens a confirmation; progress is reset and the rows rebuilt only when the
		// dialog calls back dialogListener.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message:
				DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
					@Override
		        	public void onClick(DialogInterface dialog, int which) {
						// Reset:
						settings.resetProgress(QuizSettingsActivity.this.screenWidth);
						// Refresh:
						refreshOptions();
		        	}
		        };
				BackDialog.showConfirmDialog(QuizSettingsActivity.this, getString(AppStrings.resetProgress), getString(AppStrings.resetConfirm), QuizSettingsActivity.this.screenWidth, dialogListener);
			}
		};
		String resetLabel = getString(AppStrings.resetButton);
		// Unlike the other rows, this one stores no value itself; it only offers the reset button.
		RowBuilder.addActionRow(this, buttonMenu, settingsContainer, listener, resetProgressLabel, resetLabel);
	}
	
}
