/*
 * Shows the answers review through the inherited ExamReviewActivity setup with the shared
 * UtilParametrosApp instance; the timed test maps key 102 here.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import app.quiz2.ExamReviewActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

/**
 * Review of the answers of the test just played.
 */
public class RespuestasActivity extends ExamReviewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, UtilParametrosApp.getMiInstancia());
	}

}
