/*
 * Shows the other-apps list by passing the shared UtilParametrosApp instance to the inherited
 * AppListActivity setup.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import app.quiz.AppListActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

/**
 * Other apps, by category.
 */
public class OtrasAppsActivity extends AppListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, UtilParametrosApp.getMiInstancia());
	}

}
