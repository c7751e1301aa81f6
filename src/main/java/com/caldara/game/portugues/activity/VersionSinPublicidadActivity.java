/*
 * Shows the no-ads version page through the inherited InfoActivity setup with the shared
 * UtilParametrosApp instance; the main menu and the test-type screen both name it.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import app.quiz2.InfoActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

/**
 * Information about the version without ads, opened by the remove-ads buttons.
 */
public class VersionSinPublicidadActivity extends InfoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, UtilParametrosApp.getMiInstancia());
	}

}
