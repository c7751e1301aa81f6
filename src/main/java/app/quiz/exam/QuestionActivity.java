/*
 * Runs one screen of a multiple-choice exam round: it draws the active question with up to four
 * answer buttons, records each pick in the inherited exam state, colours the chosen button and
 * moves through questionList by sliding the panels out and back in. The exam's active count is a
 * 1-based position into questionList. Most moves change that count first and then call onRefresh,
 * which slides the panel out and redraws through showCurrentQuestion only when the animation ends.
 * Once the exam reports no more items, checkRoundEnd scores every question and the result dialog
 * is shown. initialize must run before any click handler, because it binds the views and loads the
 * game data.
 */
package app.quiz.exam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import app.AppStrings;
import app.ColorRes;
import app.LayoutRes;
import app.ViewIds;
import app.quiz.SettingsStore;
import app.quiz.db.AnswerRecorder;
import app.quiz.db.ExtraStateHelper;
import app.quiz.model.AnimatedItem;
import app.quiz.model.BaseItem;
import app.quiz.model.Question;
import app.quiz.model.Result2;
import app.quiz.model.Topic;
import app.ui.AnimationHelper;
import app.ui.AnswerEffect;
import app.ui.AppConstants;
import app.ui.BookHelper;
import app.ui.ButtonLayouts;
import app.ui.ButtonMenu;
import app.ui.HeaderBuilder;
import app.ui.Preferences;
import app.ui.ResourceUtils;
import app.ui.ResultDialogs;
import app.ui.RoundListener;
import app.ui.ShareHelper;
import app.ui.VerseLinkBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own RefreshListener, so onRefresh is the shared entry point for sliding to
 * whatever question is now active.
 */
@SuppressLint("DefaultLocale")
public class QuestionActivity extends BibleQuizActivity implements RefreshListener {

	/**
	 * Filled once, and only in topic mode, from AnswerRecorder inside showCurrentQuestion; while
	 * it is null, showSourceLabel falls back to the 'General' topic label.
	 */
	private Map<Integer, Topic> topicsById;
	/**
	 * Set to a fifth of the screen width in initialize (1080 px gives 216) and passed to
	 * notifyComponentsClick when the start dialog is confirmed.
	 */
	private int slideDistance;
	/**
	 * Resolves question.getOfficialId() to the official question whose text is appended under the
	 * question.
	 */
	private ExtraStateHelper officialQuestions;
	/**
	 * Written by setupAnswerOption while a question is drawn and read by checkAnswer, so it must
	 * hold the current question's letter before any answer tap; if several answers pass isCorrect,
	 * the last letter set up wins.
	 */
	private String correctLetter;
	/**
	 * True while the active question has no answer; set by showNavigationButtons, cleared by
	 * resetQuestion and read by updateBackgroundColor to pick the background.
	 */
	private boolean colorsEnabled;
	/**
	 * Plays the points animation from the tapped answer button to the left background image.
	 */
	private AnswerEffect answerEffect;
	protected BookHelper bookHelper;
	/**
	 * Current font size from SettingsStore; the value 2 is treated as the large size by
	 * updateFontSizeIcon.
	 */
	private int fontSize;

	protected Button buttonA;
	protected Button buttonB;
	protected Button buttonC;
	protected Button buttonD;
	protected Button shareButton;
	protected Button fontSizeButton;

	/**
	 * The panel whose own TranslateAnimation listener decides when answers unlock and when the
	 * next question is drawn.
	 */
	protected LinearLayout slidePanel;
	protected LinearLayout questionLayout;
	protected LinearLayout explanationLayout;
	protected LinearLayout audioLayout;
	
	protected LinearLayout answerALayout;
	protected LinearLayout answerBLayout;
	protected LinearLayout answerCLayout;
	protected LinearLayout answerDLayout;
	protected LinearLayout navigationLayout;
	protected LinearLayout skipLayout;
	
	/**
	 * Scrolled back to the top after each question is drawn.
	 */
	protected ScrollView scrollView2;	
	
	/**
	 * Slides every content layout in from the left through AnimationHelper, then runs a separate
	 * translation on slidePanel from minus the screen width to 0. When that translation ends, the
	 * answer buttons are enabled only if the question has no recorded answer, so an answered
	 * question stays locked after the slide.
	 */
	private void animateQuestionIn() {

		AnimationHelper.animateSlideIn(questionLayout, getScreenWidth());
		AnimationHelper.animateSlideIn(explanationLayout, getScreenWidth());
		AnimationHelper.animateSlideIn(audioLayout, getScreenWidth());
		AnimationHelper.animateSlideIn(slidePanel, getScreenWidth());
		AnimationHelper.animateSlideIn(skipLayout, getScreenWidth());
		AnimationHelper.animateSlideIn(navigationLayout, getScreenWidth());

		// Aplicamos la animación.
		TranslateAnimation anim = new TranslateAnimation(-getScreenWidth(),
				0, 0, 0);
		anim.setDuration(AnimationHelper.animDuration);
		// Fill-after keeps slidePanel at its end position instead of snapping back once the
		// animation stops.
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Activamos los botones.
				if (exam.hasAnswer(question.getId())) {
					setAnswersEnabled(false);
				} else {
					setAnswersEnabled(true);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		slidePanel.startAnimation(anim);
	}

	
	/**
	 * Styles one answer button with its active drawable, whose resource name is built from the
	 * lowercased letter ("B" gives boton_respuesta_b_activa). For a question that already has an
	 * answer, the option is redrawn with the correct drawable if it is the right answer and with
	 * the inactive drawable otherwise, so revisiting an answered question shows the solution. A
	 * null answerText skips both the redraw and the correctLetter update.
	 */
	protected void setupAnswerOption(Button button, LinearLayout buttonLayout, String answerText, String letter, ButtonMenu buttonMenu, int imageSize) {
	    int resId = ResourceUtils.getDrawableId(this, "boton_respuesta_" + letter.toLowerCase() + "_activa");        
	    cellBuilder.styleButton(button, buttonLayout, buttonMenu, answerText, resId, screenWidth, portrait, imageSize, fontSize);
	    
	    if (answerText != null && exam.hasAnswer(question.getId())) {
	        {
	        	int buttonResId = question.isCorrect(answerText)
            			? ResourceUtils.getDrawableId(this, "boton_respuesta_" + letter.toLowerCase() + "_correcta") 
            	        : ResourceUtils.getDrawableId(this, "boton_respuesta_" + letter.toLowerCase() + "_inactiva");        
                button.setBackgroundResource(buttonResId);
	            
	        }
	    }
	    
	    // The prefix is stripped here too, so an image option matches a correct answer stored
	    // without it.
	    if (answerText != null && question.isCorrect(answerText)) {
	        // The letter is stored in the case it was passed in; checkAnswer uppercases it before
	        // comparing.
	        correctLetter = letter;
	    }
	}
	
	/**
	 * Runs after a click handler has already stored the chosen answer, with selectedOption as the
	 * uppercase letter of the tapped button. Navigation, share and font controls are hidden and
	 * the answers locked before anything else, so no second tap lands while feedback plays. A
	 * correct pick gets the correct drawable and goes on to scoring and feedback; a wrong pick
	 * gets the wrong drawable, is recorded, and the answers unlock again for another try. The
	 * score layout is refreshed in both cases.
	 */
	private void checkAnswer(String selectedOption, Button answerButton) {

		navigationLayout.setVisibility(View.INVISIBLE);
		shareButton.setVisibility(View.INVISIBLE);
		fontSizeButton.setVisibility(View.INVISIBLE);
		setAnswersEnabled(false);

		
		// For example, tapping "C" matches when setupAnswerOption stored "C" because the third
		// answer passed isCorrect.
		if(selectedOption.equals(correctLetter.toUpperCase())){
			//CORRECTO	    		
			
    		setAnswersEnabled(false);
    		int resId = ResourceUtils.getDrawableId(this, "boton_respuesta_" + selectedOption.toLowerCase() + "_correcta");
    		answerButton.setBackgroundResource(resId);
    		
    		// Only a first-try correct answer is scored. After a wrong attempt at this position, a
    		// later correct pick still advances but plays no points animation and no success
    		// reaction.
    		if(exam.isWrongAt(exam.getActiveCount())==false){
    			//EL USUARIO NO HA FALLADO ANTES ESTA PREGUNTA.
    			exam.markCorrect(exam.getActiveCount());    			
    			showAnswerFeedback(answerButton, true);
    			celebrateSuccess(2);
    	    	showQuestionCountToast();
    		}else{    			
    			showAnswerFeedback(answerButton, false);
    		}
    		
    		// A non-empty reward is shown through ShareHelper, and showAnswerFeedback skips its
    		// timed refresh in that case; the helper receives this activity as its last argument.
    		if(question.getReward().equals("")==false){
    			ShareHelper shareHelper = new ShareHelper(this, preferences, mainLayout, screenWidth, this);
				shareHelper.show(question.getReward());
    		}
    		
		}else{
			
			//ERRONEO
			int resId = ResourceUtils.getDrawableId(this, "boton_respuesta_" + selectedOption.toLowerCase() + "_erronea");			
			answerButton.setBackgroundResource(resId);
			// Only the first wrong pick at a position is recorded, so repeated wrong taps on the
			// same question add nothing further to the wrong marks or the failed ids.
			if(exam.isWrongAt(exam.getActiveCount())==false){
				exam.markWrong(exam.getActiveCount());								
				exam.addFailedId(question.getId());
			}
			updateComponentsStatus();
			// Unlocking the answers lets the user pick again at the same position; a later correct
			// pick advances but is not scored, because the position is already marked wrong.
			setAnswersEnabled(true);
		}		
		
		refreshScoreLayout();
	}
	
	/**
	 * Mirrors animateQuestionIn: every layout slides out to the right, and slidePanel translates
	 * from 0 to the screen width. With nextPreguntaActiva true, the end handler unlocks the
	 * answers and draws the now-active question, which then slides back in. onRefresh is the only
	 * shown caller, and it passes true.
	 */
	private void animateQuestionOut(final boolean nextPreguntaActiva) {

		AnimationHelper.slideOutToRight(questionLayout, getScreenWidth());
		AnimationHelper.slideOutToRight(explanationLayout, getScreenWidth());
		AnimationHelper.slideOutToRight(audioLayout, getScreenWidth());
		AnimationHelper.slideOutToRight(slidePanel, getScreenWidth());
		AnimationHelper.slideOutToRight(skipLayout, getScreenWidth());
		AnimationHelper.slideOutToRight(navigationLayout, getScreenWidth());

		// Aplicamos la animación.
		TranslateAnimation anim = new TranslateAnimation(0,
				getScreenWidth(), 0, 0);
		anim.setDuration(AnimationHelper.animDuration);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {

				if (nextPreguntaActiva) {
					// Es una pregunta nueva. Activamos los botones.
					setAnswersEnabled(true);
					showCurrentQuestion();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		slidePanel.startAnimation(anim);
	}
	
	/**
	 * The icon shows the size a tap switches to: at size 2 it offers the normal size, otherwise it
	 * offers the large one.
	 */
	public void updateFontSizeIcon() {
		if (this.fontSize == 2) { // Font size 2 = Large
			ResourceUtils.setIcon(this, fontSizeButton, "icono_cambiar_tamano_letra_a_normal", 
					screenWidth / 2, screenHeight / 2,	ResourceUtils.iconScale);
		} else {
			ResourceUtils.setIcon(this, fontSizeButton, "icono_cambiar_tamano_letra_a_grande", 
					screenWidth / 2, screenHeight / 2,	ResourceUtils.iconScale);
		}
	}
	
	/**
	 * Looks up every view in the current content view, including the inherited layouts and score
	 * images, so it must follow setContentView. onConfigurationChanged calls it again after
	 * re-inflating. Each call also creates a fresh AnswerEffect and BookHelper.
	 */
	protected void bindViews() {

		answerEffect = new AnswerEffect(this);

		buttonA = (Button) findViewById(ViewIds.btA);
		buttonB = (Button) findViewById(ViewIds.btB);
		buttonC = (Button) findViewById(ViewIds.btC);
		buttonD = (Button) findViewById(ViewIds.btD);
		
		slidePanel = (LinearLayout) findViewById(ViewIds.llSlide);
		skipLayout = (LinearLayout) findViewById(ViewIds.llNoContestar);
		navigationLayout = (LinearLayout) findViewById(ViewIds.llNavigation);
		questionLayout = (LinearLayout) findViewById(ViewIds.ctbQuestion);
		explanationLayout = (LinearLayout) findViewById(ViewIds.ctbExplanation);
		audioLayout = (LinearLayout) findViewById(ViewIds.llContestacion);

		
		shareButton = (Button) findViewById(ViewIds.btEnviar);
		fontSizeButton = (Button) findViewById(ViewIds.btCambiarTamanoLetra);

		answerALayout = (LinearLayout) findViewById(ViewIds.llA);
		answerBLayout = (LinearLayout) findViewById(ViewIds.llB);
		answerCLayout = (LinearLayout) findViewById(ViewIds.llC);
		answerDLayout = (LinearLayout) findViewById(ViewIds.llD);

		contentLayout = (LinearLayout) findViewById(ViewIds.llMainContent);
		mainLayout = (RelativeLayout) findViewById(ViewIds.rlMain);

		scrollView2=(ScrollView) findViewById(ViewIds.scrollView);				
		
		leftBackgroundImage = (ImageView) findViewById(ViewIds.imgBgL);
		rightBackgroundImage = (ImageView) findViewById(ViewIds.imgBgR);
		leftTensImage = (ImageView) findViewById(ViewIds.imgDL);
		leftUnitsImage = (ImageView) findViewById(ViewIds.imgUL);
		rightTensImage = (ImageView) findViewById(ViewIds.imgDR);
		rightUnitsImage = (ImageView) findViewById(ViewIds.imgUR);
		
		bookHelper = new BookHelper(this, preferences); 
	}
	
	public void updateFontSizeButtonVisibility() {		
    	// The font button is offered only while the active question is unanswered.
    	if (exam.hasAnswer(question.getId())) {    		
    	    fontSizeButton.setVisibility(View.INVISIBLE);
    	} else {
    		fontSizeButton.setVisibility(View.VISIBLE);
    	}

	}	
	
	/**
	 * The buttons the round end locks are the answer buttons.
	 */
	@Override
	public void setButtonsEnabled(boolean enabled) {
		super.setButtonsEnabled(enabled);
		setAnswersEnabled(enabled);
	}

	/**
	 * Enables or disables each answer button together with its row layout, plus the share, font
	 * and audio controls. Buttons C and D and the optional controls are null-checked; A and B and
	 * their layouts are used without a check.
	 */
	public void setAnswersEnabled(boolean enabled) {
	    buttonA.setEnabled(enabled);
	    answerALayout.setEnabled(enabled);
	    
	    buttonB.setEnabled(enabled);
	    answerBLayout.setEnabled(enabled);
	    
	    if (buttonC != null) {
	        buttonC.setEnabled(enabled);
	        answerCLayout.setEnabled(enabled);
	    }
	    
	    if (buttonD != null) {
	        buttonD.setEnabled(enabled);
	        answerDLayout.setEnabled(enabled);
	    }
	    
	    if (shareButton != null) {
	        shareButton.setEnabled(enabled);
	    }
	    
	    if (fontSizeButton != null) {
	        fontSizeButton.setEnabled(enabled);
	    }
	    
	    if (audioLayout != null) {
	        audioLayout.setEnabled(enabled);
	    }
	}
	
	/**
	 * Adds the no-answer button to skipLayout only for an unanswered question. Its tap goes
	 * through onClickNoContestar, which records an empty answer. showCurrentQuestion clears
	 * skipLayout before calling this, so buttons do not pile up.
	 */
	public void showSkipButton() {
		
	    View.OnClickListener onClickListener = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            onClickNoContestar(null);
	        }
	    };
	    
		if(exam.hasAnswer(question.getId())==false){
															 
			ButtonLayouts.addNoAnswerButton(this, skipLayout, onClickListener, portrait, screenWidth);
		}
	}
	
	/**
	 * Decides whether a chapter-text button is added to skipLayout. Mode 2 needs section 1 or 2,
	 * the language "es" and a selectedTest whose book id is neither null nor -1; mode 8 needs
	 * preferences.hasChapterButton(). The tap is handled by onClickButtonVerTextoEnCapitulo, which
	 * branches on the same two modes.
	 */
	public void showVerseButton() {		
		
		//Comprobamos si mostramos el botón de ver el texto en el capítulo.
		boolean showVerseButton = false;
		
		if(preferences.getMode() == 2){
			if(section != null && (section == 1 || section == 2)){							
				if(preferences.getLanguage().equals("es")==true){							
					// CASTELLANO.
					if(selectedTest != null){
						if(selectedTest.getBookId() != null && selectedTest.getBookId() != -1){							
							showVerseButton = true;								
						}																																																																
					}																							
				}
			}
		}
    	
    	if(preferences.getMode() == 8){
    		if(preferences.hasChapterButton()){    		
    			showVerseButton = true;
    		}
    	}

    	View.OnClickListener onClickListener = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            onClickButtonVerTextoEnCapitulo(null);
	        }
	    };    	    	
    	
	    if (showVerseButton){
	    	ButtonLayouts.addTestButton(this, skipLayout, onClickListener, portrait, screenWidth);
	    }
	}
		
	/**
	 * Rebuilds navigationLayout: Previous appears from the second position on (active count above
	 * 1), and Next appears only once the active question has an answer. It also resets
	 * colorsEnabled, which updateBackgroundColor reads afterwards in showCurrentQuestion.
	 */
	public void showNavigationButtons() {		
		
		boolean showNextButton = false;
		boolean showPreviousButton = false;
		this.colorsEnabled = true;
		
		//Si se puede pasar de pregunta.
		if (exam.hasAnswer(question.getId())==true) {
			showNextButton = true;
			this.colorsEnabled = false;
		}
		
		//Mostramos o no el botón de pregunta anterior.
		if(exam.getActiveCount()>1){
			showPreviousButton = true;
		}

		navigationLayout.removeAllViews();
        int prefWidth;

    	// Portrait at 1080 px gives prefWidth 490, imageSize 65 and textSize 490 - 98 - 65 = 327;
    	// landscape at 1920 px gives 724, 96 and 724 - 144 - 96 = 484.
    	if(portrait){
    		prefWidth = (int)(screenWidth / 2.2f);
    	}else{    		
    		prefWidth = (int)(screenWidth / 2.65f);
    	}    		    	
    	
		int imageSize=(int)(prefWidth / 7.5f);
		int textSize = prefWidth - prefWidth/5 - imageSize;
				
		List<String> menuItems = new ArrayList<String>();
		menuItems.add(getString(AppStrings.previousQuestion));
		menuItems.add(getString(AppStrings.nextQuestion));			
		ButtonMenu buttonMenu = new ButtonMenu(this, screenWidth, menuItems, textSize, false);		
			
    	View.OnClickListener onClickAnteriorPregunta = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            onClickAnteriorPregunta(null);
	        }
	    };
		
		if(showPreviousButton) {			
			ButtonLayouts.addTextButton(this, navigationLayout, onClickAnteriorPregunta, getString(AppStrings.previousQuestion), 
					"icono_anterior_pregunta", portrait, buttonMenu, imageSize, prefWidth);			
		}
		
    	View.OnClickListener onClickSiguientePregunta = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            onClickSiguientePregunta(null);
	        }
	    };	    
		
		if (showNextButton) {
			ButtonLayouts.addTextButton(this, navigationLayout, onClickSiguientePregunta, getString(AppStrings.nextQuestion), 
					"icono_siguiente_pregunta", portrait, buttonMenu, imageSize, prefWidth);			
		}	
	}
	
	/**
	 * An active question gets activeQuestionBackground on the outer layout. A finished one first
	 * loses the question and explanation backgrounds (resource 0) and takes the default colour of
	 * the answered-question colour state list.
	 */
	public void updateBackgroundColor(){
		
		LinearLayout outerLayout;
		int backgroundColor;
		
		if (colorsEnabled == true){
			//SI SON PREGUNTAS ACTIVAS.
			outerLayout = (LinearLayout)findViewById(ViewIds.llOuterMain);	    	
	    	backgroundColor = ContextCompat.getColor(this, ColorRes.activeQuestionBackground);
		}else{
			//SI LA PREGUNTA YA SE HA ACABADO		
			questionLayout.setBackgroundResource(0);
	    	explanationLayout.setBackgroundResource(0);
	    	outerLayout = (LinearLayout)findViewById(ViewIds.llOuterMain);
	    	backgroundColor = getResources().getColorStateList(ColorRes.answeredQuestionBackground).getDefaultColor();	    	
		}		    					
		outerLayout.setBackgroundColor(backgroundColor);
	}

	/**
	 * The order matters: initGame sets the inherited state, setContentView must come before
	 * bindViews, and loadGameData fills the exam and question list. On a fresh start (no saved
	 * state) the question audio plays and a hint dialog appears; the first question is drawn only
	 * when that dialog is confirmed. On a restore, onRestoreInstanceState does the drawing
	 * instead.
	 */
	public void initialize(Bundle savedInstanceState, Preferences preferences, List<AnimatedItem> characters, RoundListener listener, ResultContract dataSource, Map<Integer, Class> activityClasses) {

	    super.initGame(savedInstanceState, preferences, characters, this, this, listener, dataSource, activityClasses);
		setContentView(LayoutRes.activityQuestion);
		officialQuestions = new ExtraStateHelper(this);
		bindViews();
		loadGameData();

		// Distancia a la que se deslizan las imagenes.
		slideDistance = screenWidth / 5;

		LinearLayout clickAnimationLayout = (LinearLayout) findViewById(ViewIds.llClickAni);
		clickAnimationLayout.setVisibility(View.INVISIBLE);

		if (savedInstanceState == null) {			
			playQuestionAudio();
			
	    	View.OnClickListener onClickListener = new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	    			LinearLayout clickAnimationLayout = (LinearLayout) findViewById(ViewIds.llClickAni);
    	            clickAnimationLayout.setVisibility(View.VISIBLE);
    	            notifyComponentsClick((LinearLayout)findViewById(ViewIds.llContentLeftTop), slideDistance);
    	            setComponentsVisibility(View.VISIBLE);    	            
    	            // The active position moves forward before drawing, so a count that starts at
    	            // 0 shows the first question.
    	            exam.incrementActive();
    	            refreshQuestionPanel();    	            
	            }
	        };	        	   

		    String message = resultBuilder.buildHintHtml(questionList.size(), exam, statistics, true, false);
		
			ResultDialogs.showDialog(this, this.preferences, this, title, message, onClickListener);									
		}
		
		this.fontSize = new SettingsStore(this).getFontSize();
		updateFontSizeIcon();
	}

	/**
	 * Steps back one position and slides to it; ignored once the exam is finished.
	 */
	public void onClickAnteriorPregunta(View v) {
				
		if (exam.isFinished()==false) {
			exam.decrementActive();
			onRefresh();
		}
	}
	
	/**
	 * Buttons that are not visible ignore taps. The first answer text is stored against the
	 * question id before checkAnswer runs, and the B, C and D handlers do the same with indexes 1
	 * to 3.
	 */
	public void onClickButtonA(View v) {
		if (buttonA.getVisibility() == View.VISIBLE) {
	    	AnimationHelper.pulseBounce(buttonA);    	
	    	exam.setAnswer(question.getId(), question.getAnswers()[0], false);			
			checkAnswer("A", buttonA);				    	
		}
	}	

	public void onClickButtonB(View v) {
		if (buttonB.getVisibility() == View.VISIBLE) {
	    	AnimationHelper.pulseBounce(buttonB);    	
	    	exam.setAnswer(question.getId(), question.getAnswers()[1], false);			
			checkAnswer("B", buttonB);				    	
		}
	}	
	
	public void onClickButtonC(View v) {
		if (buttonC.getVisibility() == View.VISIBLE) {
	    	AnimationHelper.pulseBounce(buttonC);    	
	    	exam.setAnswer(question.getId(), question.getAnswers()[2], false);			
			checkAnswer("C", buttonC);				    	
		}
	}	
	
	public void onClickButtonD(View v) {
		if (buttonD.getVisibility() == View.VISIBLE) {
	    	AnimationHelper.pulseBounce(buttonD);    	
	    	exam.setAnswer(question.getId(), question.getAnswers()[3], false);			
			checkAnswer("D", buttonD);				    	
		}
	}	
		
	/**
	 * Mode 2 opens a browser on the address VerseLinkBuilder builds from the book id, topic id and
	 * chapter. Mode 8 starts the activity class registered under key 101, passing the current
	 * selection and the flag vieneDeUnTest = 1.
	 */
	public void onClickButtonVerTextoEnCapitulo(View v) {
		if(preferences.getMode() == 2){			
			VerseLinkBuilder linkBuilder = new VerseLinkBuilder(this, selectedTest.getBookId(), preferences);
			Intent browserintent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkBuilder.buildUrl(question.getTopicId(), question.getChapter())));
            startActivity(browserintent);
		}
		
		if(preferences.getMode() == 8){
			Map<String,Serializable> params = new HashMap<String,Serializable>();
			params.put("temaSeleccionado", selectedTopic);
			params.put("capituloBibliaSeleccionado", selectedChapter);
			params.put("seccion", section);
			params.put("fichaMapaSeleccionado", mapCard);
			params.put("vieneDeUnTest", 1);
			String title = getString(AppStrings.chapterTitle);
			launchWithExtras(this, activityClasses.get(101), params, title);
		}
	}
	
	/**
	 * Toggles the stored size, reads it back and redraws the same question without changing the
	 * active position.
	 */
	public void onClickCambiarTamanoLetra(View v){
		settingsStore.toggleFontSize(null);
		this.fontSize = settingsStore.getFontSize();
		updateFontSizeIcon();
		showCurrentQuestion();		
	}

	/**
	 * An empty answer string marks the question as left blank (checkRoundEnd scores it as result
	 * 2). The active position then advances and the panel slides on. Nothing happens while there
	 * is no question.
	 */
	public void onClickNoContestar(View v) {
		
		if (question != null) {
			
			exam.setAnswer(question.getId(), "", false);
			exam.incrementActive();
			skipLayout.setVisibility(View.INVISIBLE);
			
			
			onRefresh();
		}
	}

	public void onClickPlayAudio(View v) {
		soundPlayer.play(question.getAudio());
	}
	
	/**
	 * The shared text joins the question text with a store page address built from
	 * getPackageName(), and is offered through a chooser.
	 */
	public void onClickShare(View v) {
		if(question != null){
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    preferences.getAppName());
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(AppStrings.shareQuestion)
                + ": '" + question.getText() + "'. "
                + getString(AppStrings.shareDownload) + " " + "https://play.google.com/store/apps/details?id="
                + getPackageName());
            startActivity(Intent.createChooser(shareIntent, getString(AppStrings.shareChooser)));
		}
	}

	public void onClickSiguientePregunta(View v) {

		if (exam.isFinished()==false) {
			exam.incrementActive();
			onRefresh();
		}
	}	

	/**
	 * Rotation is handled here without recreating the activity: the layout is re-inflated and
	 * rebound, orientation and size are recomputed, and the same question is redrawn without
	 * changing the active position.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(LayoutRes.activityQuestion);
		bindViews();
		portrait = isPortrait();
		screenWidth = getScreenWidth();
    	screenHeight = getScreenHeight();
    	refreshQuestionPanel();    			
	}	

	/**
	 * A finished exam is reset, which shows the result dialog again. Otherwise the active position
	 * is stepped back one and then forward again, so onRefresh redraws the same question (4
	 * becomes 3, then 4).
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		loadGameData();

		if (savedInstanceState != null) { // Al rotar el dispositivo.

			if (exam.isFinished()==true) {
				resetQuestion();
			} else {
				// Reseteamos la pregunta actual para volver a cargarla
				// después.

				if (exam.getActiveCount() > 0) {
					// The guard keeps the count from going below 0; a count of 0 then becomes 1
					// and the first question is shown.
					exam.decrementActive();
				}
			}

			exam.incrementActive();
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		animateQuestionOut(true);
	}

	/**
	 * Builds the header with the selected topic's title, or with an empty title when no topic is
	 * selected, positions the share button and then draws the active question.
	 */
	public void refreshQuestionPanel() {

	    // Ponemos el título.
	    if (selectedTopic != null) {
	        HeaderBuilder.build(this, screenWidth, (LinearLayout)findViewById(ViewIds.llHeader), selectedTopic.getTitle(), title, null, portrait);
	    }else{
	        HeaderBuilder.build(this, screenWidth, (LinearLayout)findViewById(ViewIds.llHeader), "", title, null, portrait);
	    }

	    
	    if(shareButton != null){
	        ResourceUtils.positionButton(this, shareButton, screenWidth / 2, screenHeight / 2);
	    }
	    
	    showCurrentQuestion();
	}
	
	/**
	 * Draws whatever question the active position points at: question text with its "n/total"
	 * label, explanation, audio button, source label, answer options, audio queue, navigation,
	 * skip and chapter buttons, score and background. When the exam has no more items, it ends the
	 * round instead.
	 */
	public void showCurrentQuestion(){
	    
	    if (exam.hasMoreItems()) {
            portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	        
            if(preferences.isTopicMode() && this.topicsById == null)
      			topicsById = new AnswerRecorder(this, preferences).getTopics();
            
            // The 1-based count is clamped into the list: with 10 questions, a count of 3 picks
            // index 2, a count of 0 picks index 0 and a count of 12 picks index 9.
            question = exam.getActiveCount() - 1 < 0 
                    ? questionList.get(0) 
                    : exam.getActiveCount() - 1 > questionList.size() - 1 
                        ? questionList.get(questionList.size() - 1) 
                        : questionList.get(exam.getActiveCount() - 1);
            
            shareButton.setVisibility(View.VISIBLE); 
	        
	        String source = "<b>" + (portrait ? getString(AppStrings.questionLabelPortrait) : getString(AppStrings.questionLabelLandscape)) 
                + " " + exam.getActiveCount() 
                + "/" + questionList.size() + ":</b> " + question.getText();

            // The official question's text is appended unless the section is 3 or the question has
            // no official id (-1).
            if (!(section == 3 || question.getOfficialId() == -1)){
                source += "<br><i>(Pregunta del examen oficial: '" + officialQuestions.getOfficial(question.getOfficialId()).getText() + "'.)</i>";
            }
            
            ButtonMenu questionButtonMenu = null;
            int questionFontSize = fontSize;
            
            if (preferences.isCardMode()) {
                
                List<String> questionTextList = new ArrayList<String>();
                questionTextList.add(source);                
                questionButtonMenu = cellBuilder.createAdapter(questionTextList, cellBuilder.hasImages(Arrays.asList(question)), fontSize);                
                // When a card-mode adapter is supplied, -1 is passed as the font size instead of
                // fontSize.
                questionFontSize = -1;
            }
            
            cellBuilder.fillCell(questionLayout, source, question.getImage(), questionButtonMenu, questionFontSize);
                        
            if (preferences.isCardMode()) {
                
                List<String> textList = new ArrayList<String>();
                textList.add(question.getExplanationTitle());
                ButtonMenu explanationButtonMenu = cellBuilder.createAdapter(textList, false, fontSize);                
                cellBuilder.fillTitleRow(explanationLayout, question.getExplanationTitle(), question.getExplanation(), explanationButtonMenu, -1);
                
            } else {
                
                cellBuilder.fillTitleRow(explanationLayout, question.getExplanationTitle(), question.getExplanation(), null, fontSize);                
            }
	        
	        // Audio. Comprobamos si tiene texto el campo de audio.
            if (question.getAudio().equals("") == false) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickPlayAudio(null);
                    }
                };                

                ButtonLayouts.addSpeakerButton(this, audioLayout, onClickListener, portrait, screenWidth);
                
            } else {
                
                audioLayout.setVisibility(View.GONE);
            }
	        
	        showSourceLabel(); 
            	        
	        // VISUALIZAMOS RESPUESTAS EN TODOS LOS BOTONES.
            int imageSize = portrait ? screenWidth / 6 : screenWidth / 12;
	        ButtonMenu answerButtonMenu = null;	            
	        if (preferences.isCardMode()) {	                
	            int itemSize = portrait ? screenWidth : screenWidth / 2;                
	            // In card mode each item gets the item width minus the image, laid out in three
	            // columns; portrait at 1080 px gives 1080 - 180 = 900.
	            answerButtonMenu = new ButtonMenu(this, screenWidth, Arrays.asList(question.getAnswers()), itemSize - imageSize);	                
	            answerButtonMenu.setColumns(3);	                
	        }
	            
	        setupAnswerOption(buttonA, answerALayout, question.getAnswers()[0], "A", answerButtonMenu, imageSize);
	        
	        // Answer A is always set up; B to D are set up only when the answers array is long
	        // enough, and a null C or D hides both the button and its row.
	        if (question.getAnswers().length > 1) {	               
	            setupAnswerOption(buttonB, answerBLayout, question.getAnswers()[1], "B", answerButtonMenu, imageSize);
	        }
	        
	        if (question.getAnswers().length > 2) {
	                
	            if (question.getAnswers()[2] != null) {
	                setupAnswerOption(buttonC, answerCLayout, question.getAnswers()[2], "C", answerButtonMenu, imageSize);
	                    
	            } else {
	                    
	                buttonC.setVisibility(View.GONE);
	                answerCLayout.setVisibility(View.GONE);
	            }
	        }

	        if (question.getAnswers().length > 3) {
	            if (question.getAnswers()[3] != null) {
	                setupAnswerOption(buttonD, answerDLayout, question.getAnswers()[3], "D", answerButtonMenu, imageSize);
	                    
	            } else{                
	                buttonD.setVisibility(View.GONE);
	                answerDLayout.setVisibility(View.GONE);
	            }
	        }
            
	        animateQuestionIn();
	        
	        // Posting defers the scroll until the new content has been laid out.
	        scrollView2.post(new Runnable() {
	            @Override
	            public void run() {
	                scrollView2.fullScroll(ScrollView.FOCUS_UP);
	            }
	        });
	        
	        // Si la lista de preguntas no está vacía,
	        if (soundPlayer.isListEmpty(questionList) == false) {

	            // Audio plays when the question has audio or the player is already playing; each
	            // such draw also adds 10 to the stored score.
	            if (soundPlayer.isPlaying() || question.getAudio().equals("") == false) {
	                preferences.addScore(10);
	                soundPlayer.play(question.getAudio());
	            }

	            // Because the count is 1-based, index activeCount is the following question, whose
	            // audio is queued; nothing is queued on the last question.
	            if (exam.getActiveCount() < questionList.size()) {
	                soundPlayer.enqueue(questionList.get(exam.getActiveCount()).getAudio());
	            }
	        }

	        updateFontSizeButtonVisibility(); 
	        showNavigationButtons();
	        skipLayout.removeAllViews();            
	        showSkipButton();
	        showVerseButton();
	        refreshScoreLayout();    	
	        updateBackgroundColor();
	    
	    } else {
	        
	        checkRoundEnd();
	    }
	}
	
	/**
	 * Mode 2 shows the chapter only for language "es" in section 1 or 2. In the other modes,
	 * unless study mode is on, topic mode shows the topic title, and an id of -1, a missing map or
	 * an unknown id shows 'General'. With no text, both source layouts are hidden.
	 */
	public void showSourceLabel() {

        String sourceText = "";

        if (preferences.getMode() == 2) { // Sólo se marca el
                                                  // capítulo de la fuente.

            if (preferences.getLanguage().equals("es") == true && (section != null && (section == 1 || section == 2))){
          
                sourceText = getString(AppStrings.sourceChapter) + "  " + question.getChapter();
            }
        } else if (preferences.isStudyMode() == false) {
            // Java's precedence groups this as (section not null and equal to 1) or section null,
            // so section 2 or 3 gets no topic label.
            if (section != null && section == 1 || section == null) {
                if (preferences.isTopicMode()){
                    if (question.getTopicId() == -1 || topicsById == null) {                    
                        sourceText = getString(AppStrings.topic) + ": 'General'";
                    }else {
                        if (topicsById.get(question.getTopicId()) == null) {
                            sourceText = getString(AppStrings.topic) + ": 'General'";
                            
                        } else {
                            sourceText = getString(AppStrings.topic) + ": '"
                                    + topicsById.get(question.getTopicId()).getTitle() 
                                    + "'";
                        }
                    }
                }
            }
        }

        LinearLayout sourceLayout = (LinearLayout) findViewById(ViewIds.llFuente);
        LinearLayout sourceContentLayout = (LinearLayout) findViewById(ViewIds.llFontContent);
        sourceContentLayout.removeAllViews();
        
        if(sourceText.equals("") == false){            
            sourceLayout.setVisibility(View.VISIBLE);
            sourceContentLayout.setVisibility(View.VISIBLE);
            
            // The label spans the width minus 20 px in portrait and two thirds of the width in
            // landscape.
            int prefWidth = portrait 
                    ? screenWidth - 20 
                    : screenWidth * 2 / 3;
            
            ButtonMenu menu = new ButtonMenu(this, screenWidth, Arrays.asList(sourceText), prefWidth);
            menu.addButton(sourceContentLayout, sourceText, null);
        } else {
            sourceContentLayout.setVisibility(View.GONE);
            sourceLayout.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Ends the visible round: components are hidden, the click animation is cleared, the result
	 * dialog is shown without a flag, and the background switches to the answered colour scheme.
	 */
	private void resetQuestion() {
		hideComponents();
		LinearLayout layAniClick = (LinearLayout) findViewById(ViewIds.llClickAni);
		if (layAniClick != null) {
			layAniClick.removeAllViews();
		}
		showResultDialog(false);
		colorsEnabled = false;
	}
	
	/**
	 * The points animation runs only for a correct answer with animations enabled, from the
	 * button's screen rectangle to the left background image. The active position advances here,
	 * before any redraw. If there is no reward, a background thread waits AppConstants.delay ms on
	 * its own monitor and then posts onRefresh to the UI thread, which slides to the next
	 * question.
	 */
	private void showAnswerFeedback(Button answerButton, boolean isCorrect) {
        // Puntos si acierta la pregunta.
        if (preferences.isAnimationEnabled() && isCorrect) {
            int[] location = new int[2];
            answerButton.getLocationOnScreen(location);                   
            BaseItem srcItem = new BaseItem(1, "", location[0], location[1], answerButton.getWidth(), answerButton.getHeight());            
            location = new int[2];
            leftBackgroundImage.getLocationOnScreen(location);
            BaseItem dstItem = new BaseItem(1, "", location[0], location[1], leftBackgroundImage.getWidth(), leftBackgroundImage.getHeight());            
            answerEffect.animate(srcItem, dstItem);
        }

        skipLayout.removeAllViews();
        navigationLayout.removeAllViews();

        // Activamos la siguiente pregunta.
        exam.incrementActive();

        if (question.getReward().equals("")) {

            // Pasamos a la siguiente pregunta.
            new Thread() {
                @Override
                public void run() {
                    try {
                        synchronized (this) {
                            wait(AppConstants.delay);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onRefresh();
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
	 * The exam is flagged finished first, then one Result2 is built per question in list order,
	 * numbered from 1. A blank answer scores 2, a correct one scores 0 and adds 1 to percent, and
	 * a wrong one scores 1 and subtracts 1/penalty. For example, 7 correct, 2 wrong at penalty 3
	 * and 1 blank give 7 - 2/3 ≈ 6.33. The raw total is stored as the exam percent.
	 */
	@Override
	public void checkRoundEnd() {
		// METEMOS LOS RESULTADOS EN EL EXAMEN.
		exam.setFinished(true);
		List<Result2> results = new ArrayList<Result2>();
		Result2 result;
		Question q;
		double percent = 0.0;
		String userAnswer;

		for (int i = 1; i <= questionList.size(); i++) {
			result = new Result2();
			q = questionList.get(i - 1);
			userAnswer = exam.getAnswer(q.getId());
			result.setNumber(i);
			result.setQuestion(q.getText());
			result.setAnswers(q.getAnswers());
			result.setCorrectAnswer(q.getCorrectAnswer());
			result.setUserAnswer(userAnswer);
			result.setReward(q.getReward());
			result.setImage(q.getImage());
			result.setExplanationTitle(q.getExplanationTitle());
			result.setExplanation(q.getExplanation());

			// An answer equal to the text "null" leaves that question out of the results, so
			// result numbers can have gaps.
			if (userAnswer.equals("null") == false) { // Si no es nulo.
				if (userAnswer.equals("")) {
					result.setResult(2); // Has dejado en blanco esta pregunta.
				} else if (q.isCorrect(userAnswer)) {
					result.setResult(0);
					percent++;
				} else {
					result.setResult(1);
					percent = percent - (1.0 / q.getPenalty());
				}

				results.add(result);
			}
		}

		// Modificamos el porcentaje de aciertos.
		exam.setPercent(percent);
		exam.setItems(results);
		resetQuestion();

	}
}
