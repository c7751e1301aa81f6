/*
 * Lists a topic's tests. It names MenuTestActivity for a chosen test, RedireccionActivity for the
 * redirect, and a map from section number to game screen in which every section plays in
 * PreguntaActivity.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import app.quiz2.TopicTestsActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Tests of a topic. A test opens the test menu; the failed questions open a game through the
 * redirect screen.
 */
public class EligeTestPorTemaActivity extends TopicTestsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Map<Integer, Class> sections = new HashMap<Integer, Class>();
		sections.put(11, PreguntaActivity.class);
		// Key 11 plus the loop's keys 0 to 5 make seven entries.
		for (int section = 0; section <= 5; section++) {
			sections.put(section, PreguntaActivity.class);
		}
		initialize(savedInstanceState, UtilParametrosApp.getMiInstancia(), MenuTestActivity.class, RedireccionActivity.class, sections);
	}

}
