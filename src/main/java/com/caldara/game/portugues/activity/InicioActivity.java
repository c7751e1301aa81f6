/*
 * Runs the inherited splash setup with itself as the ItemActions callbacks, the shared
 * UtilParametrosApp instance, and MenuPrincipalActivity as the screen that follows; refresh and
 * reset have empty bodies.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import app.quiz.ItemActions;
import app.quiz2.SplashActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

/**
 * Launcher: the splash screen, which prepares the databases and then opens the main menu. It is
 * also the ItemActions the database copy notifies; this app has nothing to refresh or reset then.
 */
public class InicioActivity extends SplashActivity implements ItemActions {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState, this, UtilParametrosApp.getMiInstancia(), MenuPrincipalActivity.class);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void reset() {
	}

}
