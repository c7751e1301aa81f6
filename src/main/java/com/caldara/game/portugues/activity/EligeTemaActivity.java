/*
 * Lists a section's topics through the inherited setup, given the shared UtilParametrosApp
 * instance and EligeTestPorTemaActivity as the screen a chosen topic opens.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import app.quiz2.SectionListActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

/**
 * Topics of a section; a topic opens its tests.
 */
public class EligeTemaActivity extends SectionListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setup(savedInstanceState, UtilParametrosApp.getMiInstancia(), EligeTestPorTemaActivity.class);
	}

}
