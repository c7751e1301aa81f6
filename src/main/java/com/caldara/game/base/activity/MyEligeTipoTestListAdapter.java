/*
 * Turns a list of Boton into rows drawn by one shared ButtonMenu, sized from the activity's screen
 * width. A tap on a row calls onBotonClick with that row's Boton.
 */
package com.caldara.game.base.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import app.ui.ButtonMenu;

import com.base.testOpos.persistence.Boton;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per test type: the button's drawable and label; a tap hands the button back to the
 * screen.
 */
public class MyEligeTipoTestListAdapter extends ArrayAdapter<Boton> {
	private MyEligeTipoTestActivity activity;
	private List<Boton> botones;
	private ButtonMenu menu;

	public MyEligeTipoTestListAdapter(MyEligeTipoTestActivity activity, int resource, List<Boton> botones, boolean portrait) {
		super(activity, resource, botones);
		this.activity = activity;
		this.botones = botones;
		List<String> nombres = new ArrayList<String>();
		for (Boton boton : botones) {
			nombres.add(boton.getNombre());
		}
		// Labels get half the width in portrait and a third in landscape; images a sixth.
		int ancho = activity.getScreenWidth();
		// On a screen 1080 pixels wide, labels get 540 in portrait and 360 in landscape, and
		// images get 180.
		this.menu = new ButtonMenu(activity, ancho, nombres, portrait ? ancho / 2 : ancho / 3);
		this.menu.setImageSize(ancho / 6);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final Boton boton = this.botones.get(position);
		// A new row is built on every call; the recycled view is never reused.
		LinearLayout fila = new LinearLayout(this.activity);
		fila.setGravity(Gravity.CENTER);
		// All rows share one menu, so each row sets its image name just before its button is
		// added.
		this.menu.setImageName(boton.getImagen());
		this.menu.addButton(fila, boton.getNombre(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBotonClick(boton);
			}
		});
		return fila;
	}
}
