/*
 * Question screen for this app: it builds one Preferences, the character list and an exam
 * presenter that shares that Preferences, then passes them all to QuestionActivity.initialize.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import app.exam.data.ExamPresenter;
import app.quiz.exam.QuestionActivity;
import app.ui.Preferences;
import com.caldara.game.portugues.util.UtilParametrosApp;
import com.caldara.game.portugues.util.UtilParametrosPersonajes;

import java.util.HashMap;
import java.util.Map;

public class PreguntaActivity extends QuestionActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {              
		Preferences parametros = UtilParametrosApp.getMiInstancia();
		Map<Integer, Class> activityClasses = new HashMap<Integer, Class>();
		// Registers RespuestasActivity under key 102 in the map passed to initialize.
		activityClasses.put(102, RespuestasActivity.class);
		initialize(savedInstanceState, parametros, UtilParametrosPersonajes.getMiInstancia(), null, new ExamPresenter(this, parametros), activityClasses);
    }

}
