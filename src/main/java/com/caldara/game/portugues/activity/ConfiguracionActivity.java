/*
 * Opens the settings screen by passing the shared UtilParametrosApp instance to the inherited
 * QuizSettingsActivity setup.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import app.quiz.QuizSettingsActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

/**
 * Settings screen.
 */
public class ConfiguracionActivity extends QuizSettingsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, UtilParametrosApp.getMiInstancia());
	}

}
