package com.caldara.game.portugues.util;

import com.base.testOpos.util.ParametrosApp;

public class UtilParametrosApp {
	
	/**
	 * Builds a new ParametrosApp on every call, so each caller gets its own object. Changing one
	 * caller's copy does not affect the others.
	 */
	public static ParametrosApp getMiInstancia() {
		ParametrosApp parametrosApp = new ParametrosApp();
		parametrosApp.setNombreApp(Constantes.nombreApp);
		parametrosApp.setSiglasAPPPro(Constantes.siglasAPPPro);
		parametrosApp.setContieneExamenes(Constantes.contieneExamenes);
		parametrosApp.setVersionBD(Constantes.versionBD);
		parametrosApp.setIdioma(Constantes.idioma);
		parametrosApp.setVerConfiguracionDesordenarPreguntas(Constantes.verConfiguracionDesordenarPreguntas);
		parametrosApp.setVerConfiguracionReiniciarEstados(Constantes.verConfiguracionReiniciarEstados);
		parametrosApp.setVerConfiguracionNumeroPreguntas(Constantes.verConfiguracionNumeroPreguntas);
		parametrosApp.setVerConfiguracionTiempo(Constantes.verConfiguracionTiempo);
		parametrosApp.setMostrarNotaExamen(Constantes.mostrarNotaExamen);
		parametrosApp.setActualizarApps(Constantes.actualizarApps);
		parametrosApp.setActualizarPreguntas(Constantes.actualizarPreguntas);
		parametrosApp.setPlayStoreSubido(Constantes.playStoreSubido);
		parametrosApp.setTipoAplicacion(Constantes.tipoAplicacion);
		parametrosApp.setActualizarPreguntas(Constantes.actualizarPreguntas);
		// This one is fixed at false here instead of being read from Constantes.
		parametrosApp.setImpugnarPregunta(false);
		parametrosApp.setPropertyIdAnalytic(Constantes.propertyIdAnalytic);
		parametrosApp.setCargarPubliInterAlfinal(Constantes.cargarPubliInterAlfinal);
		parametrosApp.setApplicationCode(Constantes.applicationCode);
		return parametrosApp;
	}
}
