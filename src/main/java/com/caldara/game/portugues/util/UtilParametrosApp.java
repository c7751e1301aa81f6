package com.caldara.game.portugues.util;

import app.ui.Preferences;

public class UtilParametrosApp {
	
	/**
	 * Builds a new Preferences on every call, so each caller gets its own object. Changing one
	 * caller's copy does not affect the others.
	 */
	public static Preferences getMiInstancia() {
		Preferences parametrosApp = new Preferences();
		parametrosApp.setAppName(Constantes.nombreApp);
		parametrosApp.setShowExamModeOption(Constantes.contieneExamenes);
		parametrosApp.setVersion(Constantes.versionBD);
		parametrosApp.setLanguage(Constantes.idioma);
		parametrosApp.setShowOrderOption(Constantes.verConfiguracionDesordenarPreguntas);
		parametrosApp.setShowResetOption(Constantes.verConfiguracionReiniciarEstados);
		parametrosApp.setShowQuestionCountOption(Constantes.verConfiguracionNumeroPreguntas);
		parametrosApp.setShowTimeLimitOption(Constantes.verConfiguracionTiempo);
		parametrosApp.setShowPassPercentOption(Constantes.mostrarNotaExamen);
		parametrosApp.setUpdateApps(Constantes.actualizarApps);
		parametrosApp.setMode(Constantes.tipoAplicacion);
		// This one is fixed at false here instead of being read from Constantes.
		parametrosApp.setEmailEnabled(false);
		parametrosApp.setBannerId(Constantes.applicationCode);
		return parametrosApp;
	}
}
