package app.quiz2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.main.R;
import app.quiz.ExamNavigator;
import app.quiz.SettingsStore;
import app.ui.Preferences;
import app.ui.ResourceUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Gestiona la secuencia de salida: mostrar el anuncio intersticial de AdMob y,
 * al cerrarse, navegar al resultado del examen (si lo hay) y finalizar la
 * actividad.
 */
public class ExitAdHelper {
    /**
     * The ad is loaded at construction. Back leads to a confirmation, then showAdThenFinish, and
     * after the ad is dismissed, finishAndNavigate.
     */
    private Activity activity;
    private ExamNavigator examNavigator;
    // Parametros de la aplicacion
    private Preferences appParams;
    private SettingsStore settings;
    // Sirve para levantar la ventana con el anuncio
    private InterstitialAd interstitialAd;
    private Class<?> resultsClass;
    // Queda en false si el anuncio no se pudo cargar o mostrar
    private boolean adAvailable;
    private boolean busy;
    private int iconBase;

    /**
     * @param activity       La actividad que sale (la pantalla del examen).
     * @param examNavigator  El estado del examen en curso.
     * @param appParams      Preferencias de la aplicacion.
     * @param resultsClass   Pantalla de resultados; puede ser null si no se usa.
     * @param iconBase       Base para calcular el tamaño de los iconos.
     */
    public ExitAdHelper(Activity activity, ExamNavigator examNavigator, Preferences appParams,
                        Class<?> resultsClass, int iconBase) {
        this.activity = activity;
        this.appParams = appParams;
        this.resultsClass = resultsClass;
        this.examNavigator = examNavigator;
        this.iconBase = iconBase;
        this.settings = new SettingsStore(activity);

        // adAvailable starts true, and the load and show failure callbacks set it false.
        // showAdThenFinish decides on interstitialAd instead.
        adAvailable = true;
        busy = false;

        // Inicializa el SDK de AdMob
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // Stray spaces around the stored ad unit id are trimmed.
        String unitId = settings.getInterstitialAdId("").trim();

        AdRequest.Builder requestBuilder = new AdRequest.Builder();

        // Pintar para familias?
        if (settings.isFamilyModeEnabled() && ResourceUtils.allowsFamilyAds(activity)) {
            Bundle extras = new Bundle();
            // Indica a AdMobAdapter que la app esta destinada a familias
            extras.putBoolean("is_designed_for_families", true);
            // addNetworkExtrasBundle changes requestBuilder itself, so the request built for the
            // load below carries the family flag.
            requestBuilder.addNetworkExtrasBundle(
                    AdMobAdapter.class,
                    extras).build();
        }

        // Carga el anuncio intersticial
        InterstitialAd.load(activity, unitId, requestBuilder.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;
                adAvailable = false;
            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() { // Se cerro el anuncio
                        super.onAdDismissedFullScreenContent();
                        interstitialAd = null;
                        finishAndNavigate();
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) { // No se pudo mostrar el anuncio
                        super.onAdFailedToShowFullScreenContent(adError);
                        interstitialAd = null;
                        adAvailable = false;
                        finishAndNavigate();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // An interstitial can be shown once. Clearing the reference as soon as it
                        // appears keeps it from being shown again, while this callback still
                        // receives the dismissal.
                        interstitialAd = null;
                    }
                });
            }
        });
    }

    /**
     * Levanta la informacion con los resultados (examen + titulo) y finaliza la
     * actividad. Se ejecuta al terminar de cerrar el anuncio intersticial.
     */
    public void finishAndNavigate() {
        // Results open only when the exam is ready and a results class was given. The activity
        // finishes in every case.
        if (examNavigator.isFinished() && resultsClass != null) {
            Map<String,Serializable> extras =
                    new HashMap<String,Serializable>();

            extras.put("examen", examNavigator.getSession());
            extras.put("titulo", examNavigator.getExamTitle());
            examNavigator.launchWithExtras(
                    activity,
                    resultsClass,
                    extras,
                    activity.getString(R.string.open_exam_results));
        }

        // Cierra la pantalla
        activity.finish();
    }

    // Muestra el anuncio y cuando termina o no puede mostrar el anuncio va a
    // derivar con la info a los resultados
    public void showAdThenFinish() {
        // The banner is hidden and the container emptied before the ad or the finish.
        LinearLayout bannerLayout = (LinearLayout) activity.findViewById(R.id.layout_ads);
        if (bannerLayout != null) bannerLayout.setVisibility(View.GONE);

        // Vaciar la vista
        if (activity.findViewById(R.id.contenedor) instanceof RelativeLayout) {
            ((RelativeLayout) activity.findViewById(R.id.contenedor)).removeAllViews();
        }
        else if (activity.findViewById(R.id.contenedor) instanceof LinearLayout) {
            ((LinearLayout) activity.findViewById(R.id.contenedor)).removeAllViews();
        }

        // The exam is marked as not started before finishAndNavigate reads the navigator, in both
        // branches.
        examNavigator.setExamStarted(false);

        // The ad is shown only if it has loaded, and its dismissal or a failure to show it then
        // calls finishAndNavigate.
        if (interstitialAd != null) {
            // Al cerrarse el anuncio navega a los resultados y finaliza
            interstitialAd.show(activity);
        }
        else {
            // Sale sin mostrar el anuncio
            finishAndNavigate();
        }
    }

    /**
     * Logica del boton back. Pide confirmacion antes de salir.
     *
     * Si el usuario confirma la salida se ejecuta {@link #showAdThenFinish()}.
     *
     * @return true si el evento fue consumido.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // keyCode and event are not read. This always returns true, so the back key is consumed
        // and the screen closes only through OK.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(activity.getString(R.string.exit_title))
                .setMessage(activity.getString(R.string.exit_question))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Muestra el anuncio al confirmar la salida
                        showAdThenFinish();
                    }
                })
                .create();

        // The buttons are styled in the show listener because AlertDialog.getButton returns null
        // until the dialog is shown. Icons are sized iconBase / 10, so 480 gives 48.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog alert = (AlertDialog) dialog;

                // Obtener el botón AFIRMATIVO ("Si"):
                Button buttonPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);

                // nombre del archivo de icono del botón
                String nombreIcono = "icono_ok";
                // Establecer icono
                ResourceUtils.setButtonIcon(
                        buttonPositive,
                        ResourceUtils.getDrawable(activity, nombreIcono),
                        iconBase / 10);

                // Color de fondo
                buttonPositive.setBackgroundColor(
                        activity.getResources().getColorStateList(R.color.isabelline).getDefaultColor());

                // Obtener el botón NEGATIVO ("No")
                Button buttonNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                nombreIcono = "icono_cerrar";
                // Establecer icono
                ResourceUtils.setButtonIcon(
                        buttonNegative,
                        ResourceUtils.getDrawable(activity, nombreIcono),
                        iconBase / 10);
                // Establecer el color de fondo
                buttonNegative.setBackgroundColor(
                        activity.getResources().getColorStateList(R.color.himalaya).getDefaultColor());
            }
        });
        dialog.show();
        return true;
    }
}
