package app.quiz;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.AppStrings;
import app.ResultIcons;
import app.quiz.model.Result;
import app.quiz.model.TestSession;

/**
 * Builds the visible text fragments for result messages.
 */
public class ResultTextBuilder 
{
	private Context context;
	
	
	
	public ResultTextBuilder(Context context)
	{
		this.context= context;
	}

	/**
	 * Returns the icon resource for a session result.
	 */
	public int getResultIcon(TestSession testResult)
	{
		int icono;
		
		// Sessions without an error limit get their own icon; every other session gets the
		// error-limit icon.
		if (testResult.isRandomized())
		{
			icono= ResultIcons.icon_no_error_limit;	
		}
		else
		{
			icono= ResultIcons.icon_error_limit;	
		}
		
		return icono;
	}

	/**
	 * Builds the hint/feedback message shown after a session result.
	 */
	public String buildHintHtml(int numeroPreguntas, TestSession testResult,
			Result estadistica, Boolean conexionInternet, boolean conexionComprobada)
	{
		// -1 means the attempt count was not read, and then the remaining-attempts line is left
		// out.
		int numIntentos= -1;
		String nombreDeIntentos= "";
		
		// Prepara el mensaje con los intentos
		if (conexionComprobada)
		{
			// Obtiene el numero de intentos
			SettingsStore configuracion= new SettingsStore(context);
			// The count is read only when the connection was checked; otherwise it stays -1.
			numIntentos= configuracion.getAttemptCount();
		}
		
		StringBuffer texto= new StringBuffer();
		if (numIntentos != -1)
		{
			// The singular word is used only for exactly one attempt; zero takes the plural.
			if (numIntentos == 1)
			{
				nombreDeIntentos= (new StringBuilder()).append(numIntentos).append(" ").append(context.getString(AppStrings.texto_intento)).toString();
			}
			else
			{
				nombreDeIntentos= (new StringBuilder()).append(numIntentos).append(" ").append(context.getString(AppStrings.texto_intentos)).toString();
			}
		}
		
		if (!nombreDeIntentos.equals(""))
		{
			texto.append("- "+context.getString(AppStrings.texto_te_quedan)+" "+"<b>"+nombreDeIntentos+"</b>."+"<br>");	
		}
		texto.append("- "+context.getString(AppStrings.texto_dificultad)+": <b>"+numeroPreguntas+"</b>."+"<br>");
		// The pass requirement shows only when no statistics are given, and it ends with a blank line.
		if (estadistica == null)
		{
			texto.append("- "+context.getString(AppStrings.texto_para_aprobar)+": <b>"+testResult.getRequiredCount()+" "+context.getString(AppStrings.texto_para_aprobar_unidad)+"</b>."+"<br><br>");
		}
		// conexionInternet is unboxed, so it must not be null. The device is queried only when the
		// flag is false.
		if (!conexionInternet
			&& !isOnline(context))
		{
			texto.append("- "+context.getString(AppStrings.texto_sin_internet)+"<br>");
		}
		texto.append("       <b>"+"¡¡  "+context.getString(AppStrings.texto_pulsa_aqui)+" !!</b> ");
		
		return texto.toString();
	}

	/**
	 * Builds the details message of a session result.
	 */
	public String buildDetailsHtml(TestSession testResult, boolean detallado)
	{
		String texto= "- "+context.getString(AppStrings.texto_dificultad)+": "+testResult.getDifficulty()+"<br>";
		texto+= "- "+context.getString(AppStrings.vector_categoria)+": "+testResult.getCategory()+"<br>";
		texto+= "- "+context.getString(AppStrings.vector_tema)+": "+testResult.getTopic()+"<br>";
		// An exam score of UNKNOWN means the session is not an exam, and the line is omitted.
		if (testResult.getScore() != TestSession.UNKNOWN)
		{
			texto+= "- "+context.getString(AppStrings.texto_examen)+": "+testResult.getScore()+"<br>";	
		}
		// Allowed errors are listed only when a limit exists; the singular form is used for
		// exactly 1.
		if (!testResult.isRandomized())
		{
			if (testResult.getMarginToPass() == 1)
			{
				texto+= "- "+context.getString(AppStrings.texto_puede_equivocarse)+": "+testResult.getMarginToPass()+" "+context.getString(AppStrings.texto_error)+".<br>";	
			}
			else
			{
				texto+= "- "+context.getString(AppStrings.texto_puede_equivocarse_plural)+": "+testResult.getMarginToPass()+" "+context.getString(AppStrings.texto_errores)+".<br>";	
			}
		}
		if (detallado)
		{
			texto+= "- "+context.getString(AppStrings.vector_puntuacion)+": "+testResult.getPercentText()+" "+context.getString(AppStrings.texto_sobre)+" 100.";	
		}
		
		return texto;
	}

	/**
	 * Reports whether the device has network connectivity.
	 */
	public boolean isOnline(Context context)
	{
	    // Returns true if any network reports CONNECTED, and false when none does or the list is
	    // empty.
	    ConnectivityManager cm= (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] ni= cm.getAllNetworkInfo();
	    boolean conectado= false;
	    
	    for (int i= 0; i < ni.length; i++)
	    {
	        if (ni[i].getState() == NetworkInfo.State.CONNECTED)
	        {
	        	conectado= true;
	        }
	    }
	    
	    return conectado;
	}
}
