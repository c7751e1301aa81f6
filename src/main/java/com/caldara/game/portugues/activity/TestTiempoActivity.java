/*
 * Runs the inherited exam with the shared UtilParametrosApp instance and a map whose only key,
 * 102, names RespuestasActivity; the test menu opens this screen for modes 100, 12 and 14.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import app.quiz.adapter.QuizActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Timed test: all the questions in one list, then the answers review.
 */
public class TestTiempoActivity extends QuizActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Map<Integer, Class> activityClasses = new HashMap<Integer, Class>();
		activityClasses.put(102, RespuestasActivity.class);
		initExam(savedInstanceState, UtilParametrosApp.getMiInstancia(), activityClasses);
	}

}
