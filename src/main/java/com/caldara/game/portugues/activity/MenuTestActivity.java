/*
 * Starts the inherited test menu with the shared UtilParametrosApp instance, RedireccionActivity,
 * and a map from mode number to target screen: 11 and 41 to 44 go to PreguntaActivity, and 100, 12
 * and 14 go to TestTiempoActivity.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import app.quiz2.TestMenuActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Test menu: standard tests open the question game, extended ones the timed list, both through
 * the redirect screen.
 */
public class MenuTestActivity extends TestMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Map<Integer, Class> mapClass = new HashMap<Integer, Class>();
		mapClass.put(11, PreguntaActivity.class);
		mapClass.put(100, TestTiempoActivity.class);
		mapClass.put(12, TestTiempoActivity.class);
		mapClass.put(14, TestTiempoActivity.class);
		// A mode with no key here gets null from the map.
		for (int examType = 41; examType <= 44; examType++) {
			mapClass.put(examType, PreguntaActivity.class);
		}
		initialize(savedInstanceState, UtilParametrosApp.getMiInstancia(), RedireccionActivity.class, mapClass);
	}

}
