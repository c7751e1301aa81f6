/*
 * Starts the inherited main menu with the shared UtilParametrosApp instance and, in order, the
 * test-type, other-apps, settings, no-ads and PC-version screens.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import app.quiz2.MainMenuActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

/**
 * Main menu of this app, with the screens each of its buttons opens.
 */
public class MenuPrincipalActivity extends MainMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, UtilParametrosApp.getMiInstancia(), EligeTipoTestActivity.class, OtrasAppsActivity.class,
				ConfiguracionActivity.class, VersionSinPublicidadActivity.class, VersionPcActivity.class);
	}

}
