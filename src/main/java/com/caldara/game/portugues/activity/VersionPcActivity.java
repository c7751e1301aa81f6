/*
 * Shows the PC version page by passing the shared UtilParametrosApp instance to the inherited
 * AppInfoActivity setup; the main menu opens it.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import app.quiz.AppInfoActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

/**
 * PC version: the promoted app and its link.
 */
public class VersionPcActivity extends AppInfoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, UtilParametrosApp.getMiInstancia());
	}

}
