package com.caldara.game.portugues.util;

import com.base.testOpos.persistence.PersonajeJuego;
import com.caldara.game.portugues.R;

import java.util.ArrayList;
import java.util.List;

public class UtilParametrosPersonajes {
	
	/**
	 * Returns a fresh one-element list on every call. The single character has two idle frames,
	 * two happy frames and one sad image.
	 */
	public static List<PersonajeJuego> getMiInstancia() {
		List<PersonajeJuego> personajesJuego = new ArrayList<PersonajeJuego>();
		PersonajeJuego personajeJuego = new PersonajeJuego();
		personajeJuego.setOrientacion(1);
		personajeJuego.setIdImagenPersonajeParado01(R.drawable.personaje_jesus_parado01);
		personajeJuego.setIdImagenPersonajeParado02(R.drawable.personaje_jesus_parado02);
		personajeJuego.setIdImagenPersonajeFeliz01(R.drawable.personaje_jesus_feliz01);
		personajeJuego.setIdImagenPersonajeFeliz02(R.drawable.personaje_jesus_feliz02);
		personajeJuego.setIdImagenPersonajeTriste(R.drawable.personaje_jesus_triste01);
		personajesJuego.add(personajeJuego);
		
		return personajesJuego;
	}
}
