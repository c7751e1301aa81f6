/*
 * Shows a full-screen list of five quiz categories and opens the next screen for the one chosen.
 * The five-argument onCreate stores the preferences and the three destination classes that onStart
 * and both click handlers read, so it has to run before them. onStart rebuilds the buttons and
 * adapter on each start. onBotonClick maps the pressed button back to a section number by its
 * label and hands it to launchWithExtras.
 */
package com.caldara.game.base.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.quiz.BaseListActivity;
import app.quiz.db.AnswerRecorder;
import app.quiz.model.Topic;
import app.ui.LifecycleHelper;
import app.ui.Preferences;

import com.base.testOpos.persistence.Boton;
import com.caldara.game.base.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyEligeTipoTestActivity extends BaseListActivity {
	private List<Boton> botones; 
	private MyEligeTipoTestListAdapter newAdpt=null;
	private LifecycleHelper lifecycleHelper;
	private Button buttonQuitarPublicidad;
	private DisplayMetrics metrics;
	private Class<?> claseDestinoEligeTemaActivity;
	private Class<?> classDestinoEligeTestPorTemaActivity;
    private Class<?> claseDestinoVersionSinPublicidadActivity;
	private Preferences parametrosApp;

	
	
	/**
	 * This is not the framework's onCreate(Bundle), and the caller supplies the preferences and
	 * destination classes. requestWindowFeature must come before setContentView, because Android
	 * rejects window features once content has been set.
	 */
	public void onCreate(Bundle savedInstanceState, Preferences parametrosApp, Class<?> claseDestinoEligeTemaActivity,
			Class<?> classDestinoEligeTestPorTemaActivity, Class<?> claseDestinoVersionSinPublicidadActivity) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initActivity(savedInstanceState, parametrosApp);
		setContentView(R.layout.activity_elige_tipo_test);
		this.lifecycleHelper = new LifecycleHelper(this, this);
		this.parametrosApp = parametrosApp;
		// This lookup runs only after setContentView, because before that findViewById would find
		// no view and return null.
		this.buttonQuitarPublicidad = (Button) findViewById(R.id.buttonQuitarPublicidad);
		this.claseDestinoEligeTemaActivity = claseDestinoEligeTemaActivity;
		this.classDestinoEligeTestPorTemaActivity = classDestinoEligeTestPorTemaActivity;
        this.claseDestinoVersionSinPublicidadActivity = claseDestinoVersionSinPublicidadActivity;
	}




	/**
	 * This relies on onCreate having set lifecycleHelper, parametrosApp and the button, or the
	 * calls below throw NullPointerException.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		// Closes the loading dialog this screen opened to launch the next one.
		this.lifecycleHelper.start();
		// The ad-removal button's visibility is recomputed on every start, so it follows whatever
		// getBannerId() returns at that moment.
		if(!this.parametrosApp.getBannerId().equals("")) {
			this.buttonQuitarPublicidad.setVisibility(Button.VISIBLE);
		} else {
		    this.buttonQuitarPublicidad.setVisibility(Button.GONE);
		}
		
		/** cargar formulario **/
		/** Creando estructura que contiene los botones **/
		this.botones = new ArrayList<Boton>();
		this.botones.add( new Boton(getString(R.string.antiguo_testamento), "imagen_boton_antiguo_testamento", "") );
		this.botones.add( new Boton(getString(R.string.nuevo_testamento), "imagen_boton_nuevo_testamento", "") );
		this.botones.add( new Boton(getString(R.string.personajes_biblicos), "imagen_boton_personajes_biblicos", "") );
		this.botones.add( new Boton(getString(R.string.citas_biblicas), "imagen_boton_citas_biblicas", "") );
		this.botones.add( new Boton(getString(R.string.preguntas_generales), "imagen_boton_preguntas_generales", "") );
		// The last argument is true only in portrait, and it stays fixed for this adapter until
		// the next onStart.
		this.newAdpt = new MyEligeTipoTestListAdapter(this, android.R.layout.simple_list_item_1, this.botones
				,(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT));
		setListAdapter(this.newAdpt);
		this.metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
		
	}
		
	
	
	/**
	 * Buttons are identified by comparing their label with the same string resources used to build
	 * them in onStart, so the five labels must stay distinct. Sections 1 and 2 go to the
	 * topic-choice screen. Sections 3 to 5 go straight to a test with a topic already chosen.
	 */
	public void onBotonClick(Boton boton) {
		Class<?> classDestino = null;
		Map<String,Serializable> mapParam = new HashMap<String,Serializable>();
		
		if(boton.getNombre().equals(getString(R.string.antiguo_testamento))) {
			classDestino = this.claseDestinoEligeTemaActivity;
			mapParam.put("seccion", 1);
		} else if(boton.getNombre().equals(getString(R.string.nuevo_testamento))) {
			classDestino = this.claseDestinoEligeTemaActivity;
			mapParam.put("seccion", 2);
		} else if(boton.getNombre().equals(getString(R.string.personajes_biblicos))) {
			classDestino = this.classDestinoEligeTestPorTemaActivity;
			mapParam.put("seccion", 3);
			AnswerRecorder temaDao = new AnswerRecorder(this, this.parametrosApp);
			// Takes the first topic of the section. If the section has no topics, get(0) throws
			// IndexOutOfBoundsException, and sections 4 and 5 below behave the same way.
			List<Topic> listaTemas = temaDao.getSectionTopics(3);
			mapParam.put("temaSeleccionado", listaTemas.get(0));
		} else if(boton.getNombre().equals(getString(R.string.citas_biblicas))) {
			classDestino = this.classDestinoEligeTestPorTemaActivity;
			mapParam.put("seccion", 4);
			AnswerRecorder temaDao = new AnswerRecorder(this, this.parametrosApp);
			List<Topic> listaTemas = temaDao.getSectionTopics(4);
			mapParam.put("temaSeleccionado", listaTemas.get(0));
		} else if(boton.getNombre().equals(getString(R.string.preguntas_generales))) {
			classDestino = this.classDestinoEligeTestPorTemaActivity;
			mapParam.put("seccion", 5);
			AnswerRecorder temaDao = new AnswerRecorder(this, this.parametrosApp);
			List<Topic> listaTemas = temaDao.getSectionTopics(5);
			mapParam.put("temaSeleccionado", listaTemas.get(0));
		} 
				
		// The map always carries "seccion", and carries "temaSeleccionado" only for sections 3 to
		// 5. The string is the loading message shown while the next screen opens.
		launchWithExtras(this, classDestino, mapParam, this.getString(R.string.cargandoTest));
	}
	
	public void onClickQuitarPublicidad(View view){
		// This uses the base library's own loading string rather than this app's resource.
		launchWithProgressDelayed(this, this.claseDestinoVersionSinPublicidadActivity, this.getString(com.base.testOpos.R.string.cargando));
	}
}
