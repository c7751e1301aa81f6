package com.caldara.game.portugues.util;

/**
 * Build-time settings for this app. UtilParametrosApp copies most of them into a Preferences.
 */
public class Constantes {
	
	public static final String nombreApp = "O jogo de perguntas biblia";
	/**
	 * This follows Android's /data/data/<package>/databases/ layout, so it has to match the
	 * installed package name.
	 */
	public static final String pathDB = "/data/data/com.test.biblia.portugues/databases/";
	public static final String siglasAPPPro = "BIBporV2";
	public static final boolean contieneExamenes = false;
	public static final boolean mostrarNotaExamen = false;
	public static final boolean verConfiguracionDesordenarPreguntas = true;
	public static final boolean verConfiguracionReiniciarEstados = true;
	public static final boolean verConfiguracionNumeroPreguntas = false;
	public static final boolean verConfiguracionTiempo = true;
	public static final boolean actualizarApps = true;
	public static final boolean actualizarPreguntas = false;
	public static final int versionBD = 32;
	public static final String idioma = "pt";
	
	public static final String propertyIdAnalytic = "UA-00000000-0";
	/** Tipo de aplicación **/
	public static final int tipoAplicacion = 2;
	
	/**
	 * Not copied by UtilParametrosApp: no screen reads it.
	 */
	public static final boolean cargarPubliInterAlfinal = true;
	

	/*** Cuenta de Google Play en la que se ha subido la aplicación **/
	public static final int playStoreSubido = 2;
	public static final String applicationCode = "ca-app-pub-0000000000000000~0000000000";

}
