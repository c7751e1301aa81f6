/*
 * Shows the help screen by passing the app's shared UtilParametrosApp instance to the inherited
 * initActivity.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import app.quiz2.HelpActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

/**
 * Help screen.
 */
public class AyudaActivity extends HelpActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, UtilParametrosApp.getMiInstancia());
	}

}
