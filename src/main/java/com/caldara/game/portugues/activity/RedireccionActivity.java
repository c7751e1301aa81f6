/*
 * Runs the inherited redirect setup with the shared UtilParametrosApp instance; both test menus
 * name this screen as the step before the game.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import app.quiz2.RedirectActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

/**
 * Forwards its extras to the screen named in claseDestino.
 */
public class RedireccionActivity extends RedirectActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, UtilParametrosApp.getMiInstancia());
	}

}
