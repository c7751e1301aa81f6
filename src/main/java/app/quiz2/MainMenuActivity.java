/*
 * Main menu screen whose buttons open other screens, a rate dialog or a share chooser.
 * initActivity must run first: it sets the layout, stores the target activity classes and finds
 * the banner that updateLayout later resizes. onResume and configuration changes call
 * updateLayout, which sizes the grid buttons and the banner from the screen width and starts their
 * slide-in and pulse animations. Unless the theme list is hidden, it also fills a row with
 * shuffled icons of other themes, each of which opens a store page. onStart starts the
 * LifecycleHelper and pins the footer to the bottom centre.
 */
package app.quiz2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.quiz.BaseActivity;
import app.quiz.db.AppRepository;
import app.quiz.model.Theme;
import app.quiz2.res.Drawables;
import app.quiz2.res.Ids;
import app.quiz2.res.Layouts;
import app.quiz2.res.Strings;
import app.ui.AnimationHelper;
import app.ui.LifecycleHelper;
import app.ui.Preferences;
import app.ui.ResourceUtils;
import app.ui.StoreLauncher;

import java.util.List;

public class MainMenuActivity extends BaseActivity {

    /**
     * Activity classes passed to initActivity and launched by the matching click handlers.
     */
    private Class<?> testTypeClass;
    private Class<?> otherAppsClass;
    private Class<?> configClass;
    private Class<?> removeAdsClass;
    private Class<?> versionPcClass;
    private LinearLayout bannerLayout;
    private ScrollView scrollView;
    /**
     * Created in initActivity and started in onStart, so initActivity must run before onStart.
     */
    private LifecycleHelper helper;
    /**
     * Recreated on each updateLayout that lists other themes; the icon click listeners use it.
     */
    private StoreLauncher storeLauncher;

    // Shuffles the list in place (Fisher-Yates) and returns it.
    public static List<Theme> shuffle(List<Theme> list) {
        // Each step swaps position i with a random index from 0 to i, e.g. for i = 2 one of 0, 1
        // or 2. The last step, i = 0, always swaps an element with itself.
        int index;
        for (int i = list.size() - 1; i >= 0; i--) {
            index = (int) Math.floor(Math.random() * (i+1));
            Theme swapped = list.get(i);
            list.set(i, list.get(index));
            list.set(index, swapped);
        }
        return list;
    }

    /**
     * The positive button opens this package's store page through the market scheme. The negative
     * listener is empty, so that button only closes the dialog.
     */
    private void showRateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(Strings.rateDialogTitle))
                .setMessage(getResources().getString(Strings.rateDialogMessage))
                .setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert))
                .setPositiveButton(getResources().getString(Strings.rateDialogPositive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }})
                .setNegativeButton(getResources().getString(Strings.rateDialogNegative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    /**
     * Each menu handler launches its stored class through launchWithProgressDelayed with the same
     * loading message.
     */
    public void onClickConfiguracion(View view) {
        launchWithProgressDelayed(this, configClass, getString(Strings.loadingMessage));
    }

    public void onClickEligeTipoTest(View view) {
        launchWithProgressDelayed(this, testTypeClass, getString(Strings.loadingMessage));
    }

    public void onClickOtrasApps(View view) {
        launchWithProgressDelayed(this, otherAppsClass, getString(Strings.loadingMessage));
    }

    public void onClickPlayStore(View view) {
        showRateDialog();
    }

    public void onClickQuitarPublicidad(View view) {
        launchWithProgressDelayed(this, removeAdsClass, getString(Strings.loadingMessage));
    }

    /**
     * Shares the app name as the subject and a store page address built from the package name as
     * the text, through a chooser.
     */
    public void onClickShare(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, preferences.getAppName());
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(shareIntent, getString(Strings.shareChooserTitle)));
    }

    public void onClickVersionPC(View view) {
        launchWithProgressDelayed(this, versionPcClass, getString(Strings.loadingMessage));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout is redone on every resume, not only at creation.
        updateLayout();
        scrollView = findViewById(Ids.menuScrollView);
        // The scroll is posted to the view's queue so it runs after onResume returns, returning
        // the menu to its top each time.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        helper.start();
        // Both the footer's content and its frame are anchored to the bottom centre.
        LinearLayout linearLayout = findViewById(Ids.menuFooter);
        linearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        FrameLayout frameLayout = findViewById(Ids.menuFooterFrame);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        frameLayout.setLayoutParams(params);
    }

    public void updateLayout() {
        int columns;
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        RelativeLayout layoutMenu = findViewById(Ids.menuRoot);
        layoutMenu.setBackgroundResource(isPortrait() ? Drawables.menuBackgroundPortrait : Drawables.menuBackgroundLandscape);
        boolean showOtherThemes = !ResourceUtils.isThemeListHidden(this);
        // Portrait uses 11 columns and landscape 16.
        if (isPortrait()) {
            columns = 11;
        } else {
            columns = 16;
        }
        // Each button keeps 6 pixels of margin per column.
        int gridButtonSize = (screenWidth - columns * 6) / columns;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridButtonSize, gridButtonSize);
        params.setMargins(3, 3, 3, 3);
        // Wide buttons span three grid cells at the height of one cell.
        LinearLayout.LayoutParams paramsLong = new LinearLayout.LayoutParams(gridButtonSize * 3, gridButtonSize);
        paramsLong.setMargins(3, 3, 3, 3);
        // Theme icons are 15 px larger than a grid button and have 15 px margins.
        LinearLayout.LayoutParams themeIconParams = new LinearLayout.LayoutParams(gridButtonSize + 15, gridButtonSize + 15);
        themeIconParams.setMargins(15, 15, 15, 15);
        LinearLayout mainButton = findViewById(Ids.mainButton);
        LinearLayout secondaryButton = findViewById(Ids.secondaryButton);
        LinearLayout wideButton = findViewById(Ids.wideButton);
        LinearLayout secondWideButton = findViewById(Ids.secondWideButton);
        LinearLayout optionalWideButton = findViewById(Ids.optionalWideButton);
        mainButton.setLayoutParams(params);
        mainButton.requestLayout();
        secondaryButton.setLayoutParams(params);
        secondaryButton.requestLayout();
        wideButton.setLayoutParams(paramsLong);
        wideButton.requestLayout();
        secondWideButton.setLayoutParams(paramsLong);
        secondWideButton.requestLayout();
        optionalWideButton.setLayoutParams(paramsLong);
        optionalWideButton.requestLayout();
        LinearLayout.LayoutParams banner = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        // The banner is two thirds of the screen wide in portrait, or two fifths in landscape, and
        // its height is a quarter of its width. E.g. 720 px portrait gives 480 by 120, and 1920 px
        // landscape gives 768 by 192.
        if (isPortrait()) {
            banner.width = screenWidth * 2 / 3;
        } else {
            banner.width = (screenWidth / 5) * 2;
        }
        banner.height = banner.width / 4;
        bannerLayout.setLayoutParams(banner);
        bannerLayout.setVisibility(View.VISIBLE);
        AnimationHelper.slideInFromRight(bannerLayout, screenWidth);
        mainButton.setVisibility(View.VISIBLE);
        wideButton.setVisibility(View.VISIBLE);
        AnimationHelper.animateSlideIn(wideButton, screenWidth);
        secondaryButton.setVisibility(View.VISIBLE);
        secondWideButton.setVisibility(View.VISIBLE);
        // The optional wide button is shown only when getBannerId returns a non-empty string.
        if (!preferences.getBannerId().equals("")) {
            optionalWideButton.setVisibility(View.VISIBLE);
        } else {
            optionalWideButton.setVisibility(View.GONE);
        }
        AnimationHelper.animateSlideIn(secondaryButton, screenWidth);
        AnimationHelper.animateSlideIn(secondWideButton, screenWidth);
        AnimationHelper.animateSlideIn(optionalWideButton, screenWidth);
        // The main button pulses from 110% to full size around its centre every 1.5 s, repeating
        // forever, together with its slide-in. AnimationSet(false) lets each animation keep its
        // own interpolator.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.1f, 1, 1.1f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(1500);
        scaleAnim.setRepeatMode(Animation.RESTART);
        scaleAnim.setRepeatCount(Animation.INFINITE);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(AnimationHelper.createSlideInAnimation(screenWidth));
        set.addAnimation(scaleAnim);
        mainButton.startAnimation(set);
        if (showOtherThemes) {
            // This app's own entry is looked up by its store URI. The candidates are the other
            // themes in its category, shuffled so the icons shown change between calls.
            AppRepository db = new AppRepository(this);
            Theme themeOrigin = db.getApp("market://details?id=" + getPackageName());
            List<Theme> themes = shuffle(db.findOtherThemes(themeOrigin.getCategory()));
            LinearLayout layout = findViewById(Ids.otherAppsLayout);
            storeLauncher = new StoreLauncher(this);
            // Old icons are removed first so repeated updateLayout calls don't add duplicates.
            layout.removeAllViews();
            layout.setVisibility(View.VISIBLE);
            // Shows at most six other themes, skipping this app's own.
            for (int i = 0; i < themes.size(); i++) {
                if (i >= 6) break;
                // theme is final so the click listener can capture it.
                final Theme theme = themes.get(i);
                if (theme.getLabel().equals(themeOrigin.getLabel()))
                    continue;
                LinearLayout container = new LinearLayout(this);
                container.setOrientation(LinearLayout.HORIZONTAL);
                container.setBackgroundResource(ResourceUtils.getDrawableId(this, theme.getIconResourceName()));
                container.setLayoutParams(themeIconParams);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        storeLauncher.openStoreLink(theme);
                    }
                });
                layout.addView(container);
            }
            AnimationHelper.animateSlideIn(layout, screenWidth);
        }
        // Gravity is set after the earlier size change: centred in portrait, and the preference's
        // gravity in landscape.
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        bannerParams.gravity = isPortrait() ? Gravity.CENTER_HORIZONTAL : preferences.getGravity();
        bannerLayout.setLayoutParams(bannerParams);
    }

    public void initActivity(Bundle savedInstanceState, Preferences preferences,
                             Class<?> testTypeClass, Class<?> otherAppsClass,
                             Class<?> configClass, Class<?> removeAdsClass,
                             Class<?> versionPcClass) {
        // super.initActivity runs before setContentView. bannerLayout is found here because
        // updateLayout, called from onResume, reads it.
        super.initActivity(savedInstanceState, preferences);
        setContentView(Layouts.mainMenu);
        helper = new LifecycleHelper(this, this);
        this.preferences = preferences;
        this.testTypeClass = testTypeClass;
        this.otherAppsClass = otherAppsClass;
        this.configClass = configClass;
        this.removeAdsClass = removeAdsClass;
        this.versionPcClass = versionPcClass;
        this.bannerLayout = findViewById(Ids.bannerLayout);
        bannerLayout.setBackgroundResource(Drawables.bannerBackground);
    }
}
