/*
 * Splash screen that shows a three-step loading bar while startup work runs, then opens the next
 * activity. initialize stores the session and target class, measures the screen, draws the bar at
 * one third and records install dates. onStart applies preferences and ad settings, draws two
 * thirds, and starts the mobile ads SDK. The SDK's completion callback fills the bar and moves on.
 */
package app.quiz2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.Drawables;
import app.Ids;
import app.Layouts;
import app.Strings;
import app.exam.data.DatabaseHelper;
import app.quiz.ItemActions;
import app.quiz.db.PreferenceStore;
import app.ui.AdsHelper;
import app.ui.ButtonMenu;
import app.ui.Preferences;
import app.ui.ResourceUtils;

import java.util.Arrays;

public class SplashActivity extends Activity {
    /**
     * Loading levels that applyLevelLayout compares by value; levelEmpty is zero by default.
     */
    public static int levelEmpty;
    public static int levelThird = 33;
    public static int levelTwoThirds = 66;
    public static int levelFull = 100;
    protected int screenWidth;
    protected int screenHeight;
    protected DisplayMetrics displayMetrics;
    protected boolean isPortrait;
    private Preferences session;
    private Class<?> nextActivity;
    private ItemActions itemActions;
    private PreferenceStore preferences;
    private String today;

    /**
     * Both date keys receive today's date on every call where the database reports ready; if it is
     * not ready nothing is stored.
     */
    public void saveInstallDates() {
        today = ResourceUtils.getCurrentDate();
        DatabaseHelper dbHelper = new DatabaseHelper(this, itemActions, session);
        dbHelper.open();
        if (dbHelper.isReady()) {
            preferences = new PreferenceStore(this);
            preferences.putValue("ultimaFechactualizada", today);
            preferences.putValue("fechaInstalacionAplicacion", today);
        }
    }

    /**
     * Relies on measureScreen having set screenWidth and isPortrait. A level matching none of the
     * four constants leaves the bar background as it was.
     */
    public void applyLevelLayout(int loadLevel) {
        LinearLayout loadingBar = (LinearLayout) findViewById(Ids.loadingBar);
        if (loadLevel == levelEmpty) {
            loadingBar.setBackgroundResource(Drawables.loadingLevelEmpty);
        } else if (loadLevel == levelThird) {
            loadingBar.setBackgroundResource(Drawables.loadingLevelThird);
        } else if (loadLevel == levelTwoThirds) {
            loadingBar.setBackgroundResource(Drawables.loadingLevelTwoThirds);
        } else if (loadLevel == levelFull) {
            loadingBar.setBackgroundResource(Drawables.loadingLevelFull);
        }
        int logoWidth;
        int buttonWidth;
        int paddingBottom;
        // In portrait the bar is two thirds of the width and the button half of it, so 1080 gives
        // 720 and 540. In landscape the bar is the width divided by 2.5, so 1920 gives 768, and
        // the button is 768 - 76 = 692.
        if (isPortrait) {
            logoWidth = (screenWidth / 3) * 2;
            buttonWidth = screenWidth / 2;
        } else {
            logoWidth = (int) (screenWidth / 2.5f);
            buttonWidth = logoWidth - (logoWidth / 10);
        }
        // Bar height is half its width. The bottom padding below is twice that in portrait and
        // half in landscape, so a height of 360 gives 720 or 180.
        int barHeight = logoWidth / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingBar.getLayoutParams();
        params.width = logoWidth;
        params.height = barHeight;
        loadingBar.setLayoutParams(params);
        loadingBar.requestLayout();
        LinearLayout splashContent;
        if (isPortrait) {
            splashContent = (LinearLayout) findViewById(Ids.splashContent);
            paddingBottom = barHeight * 2;
        } else {
            splashContent = (LinearLayout) findViewById(Ids.splashContent);
            paddingBottom = barHeight / 2;
        }
        splashContent.setPadding(0, 0, 0, paddingBottom);
        // Clearing first keeps repeated calls from stacking extra buttons inside the bar.
        loadingBar.removeAllViews();
        ButtonMenu menu = new ButtonMenu(this, screenWidth, Arrays.asList(new String[]{getString(Strings.splashLabel)}), buttonWidth, false);
        menu.addButton(loadingBar, getString(Strings.splashLabel), null);
    }

    public void openNextScreen() {
        applyLevelLayout(levelFull);
        // Calling finish keeps the splash out of the back stack.
        startActivity(new Intent(this, nextActivity));
        finish();
    }

    public void measureScreen() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void initialize(Bundle savedInstanceState, ItemActions itemActions, Preferences session, Class<?> nextActivity) {
        try {
            // Loading the class is attempted only for its side effect; any Throwable is swallowed
            // so startup continues.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignored) {
        }
        // super.onCreate is called here, so this method stands in for the onCreate chain and must
        // precede onStart, which reads session.
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activitySplash);
        this.session = session;
        this.itemActions = itemActions;
        this.nextActivity = nextActivity;
        FirebaseAnalytics.getInstance(this);
        measureScreen();
        applyLevelLayout(levelThird);
        saveInstallDates();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ResourceUtils.applyPreferences(this, session);
        AdsHelper.configure(this, session);
        applyLevelLayout(levelTwoThirds);
        // move on once the ads SDK has finished initializing
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                // The bar stays at two thirds until this callback fires; openNextScreen is reached
                // only through it.
                SplashActivity.this.openNextScreen();
            }
        });
    }
}
