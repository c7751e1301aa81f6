/*
 * Supplies the animated characters for the question screen. Each call returns a new one-element
 * list whose item has two idle frames, two happy frames and one sad frame, so callers never share
 * a list.
 */
package com.caldara.game.portugues.util;

import app.quiz.model.AnimatedItem;
import com.caldara.game.portugues.R;

import java.util.ArrayList;
import java.util.List;

public class UtilParametrosPersonajes {
	
	public static List<AnimatedItem> getMiInstancia() {
		List<AnimatedItem> personajesJuego = new ArrayList<AnimatedItem>();
		AnimatedItem personajeJuego = new AnimatedItem();
		personajeJuego.setOrientation(1);
		personajeJuego.setIdleImage1(R.drawable.personaje_jesus_parado01);
		personajeJuego.setIdleImage2(R.drawable.personaje_jesus_parado02);
		personajeJuego.setHappyImage1(R.drawable.personaje_jesus_feliz01);
		personajeJuego.setHappyImage2(R.drawable.personaje_jesus_feliz02);
		personajeJuego.setSadImage(R.drawable.personaje_jesus_triste01);
		personajesJuego.add(personajeJuego);
		
		return personajesJuego;
	}
}
