package com.caldara.game.portugues.activity;

import android.os.Bundle;

import com.base.testOpos.activity.juegos.MyPreguntaActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;
import com.caldara.game.portugues.util.UtilParametrosPersonajes;

/**
 * Plugs the shared question screen into this app's parameters and character list, with
 * RespuestasActivity as the following screen.
 */
public class PreguntaActivity extends MyPreguntaActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {              
		super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), UtilParametrosPersonajes.getMiInstancia(), RespuestasActivity.class);
    }

}
