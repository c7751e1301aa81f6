/*
 * Lists other apps grouped into categories: a header with a back spacer and a title, a set of
 * category buttons, and a list of the apps in the chosen category. onStart loads the apps from
 * AppRepository, rebuilds the header and category buttons, then shows the category of the entry
 * for this package. loadCategories sets currentApp, so it must run before showAppsInCategory reads
 * it; a rotation repeats the same three steps. buildButtonMenu sets the column width and margin
 * fields that the list adapter then reads.
 */
package app.quiz;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.quiz.core.AppControls;
import app.quiz.core.AppLayouts;
import app.quiz.core.AppStrings;
import app.quiz.db.AppRepository;
import app.quiz.model.Category;
import app.quiz.model.Theme;
import app.ui.ButtonLayouts;
import app.ui.ButtonMenu;
import app.ui.CategoryLoader;
import app.ui.Preferences;
import app.ui.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("DefaultLocale")
public class AppListActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
	
	private LinearLayout headerContainer;
	private int backButtonSize;
	private int horizontalPadding;
	private LinearLayout rowsContainer;
	private int columnWidth;
	private int columnMargin;
	private List<Theme> apps;
	private AppRepository appRepository;
	private DisplayMetrics metrics = null;
	private AppListAdapter adapter = null;
	private Theme currentApp;
	
	/**
	 * Keeps the apps whose category equals categoryIndex, in repository order; no match gives an
	 * empty list. Any exception while building the adapter is only printed, and the click listener
	 * and progress hiding still run.
	 */
	public void showAppsInCategory(int categoryIndex) {
		// Show this category apps:
		List<Theme> categoryApps = new ArrayList<Theme>();
		for(Theme app : this.apps) {
			if(app.getCategory() == categoryIndex) {
				categoryApps.add(app);
			}
		}
		try {
			// Adapter:
			this.adapter = new AppListAdapter(this, android.R.layout.simple_list_item_1, categoryApps, buildButtonMenu(categoryApps), this.columnWidth, this.columnMargin);
			this.adapter.notifyDataSetChanged();
			// Show list:
			setListAdapter(adapter);
			// Get graphics stuff:
			this.metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
		} catch (Exception exc) {
			System.out.println(exc.toString());
		}
		// Click:
		getListView().setOnItemClickListener(this);
		// No progress:
		this.hideProgress();
	}
	
	public ButtonMenu buildButtonMenu(List<Theme> categoryApps) {
		// The column is 55% of the screen; the margin is a sixth of it in portrait and a seventh
		// in landscape. For a 1080-pixel portrait width: 594 wide, margin 99, menu width 495.
		int fullColumnWidth = (int) (this.screenWidth * 0.55F);
		this.columnWidth = fullColumnWidth;
		this.columnMargin = (isPortrait()) ? fullColumnWidth / 6 : fullColumnWidth / 7;
		List<String> options = new ArrayList<String>();
		for(Theme app : categoryApps) {
			options.add(app.getThemeName() + "<br>(" + getString(AppStrings.appNote) + ")");
		}    	
    	return new ButtonMenu(this, this.screenWidth, options, fullColumnWidth - this.columnMargin);
	}
	
	public void addCategoryButton(final Category category) {
		// Each category button is 35% of the screen wide and a quarter of that high, e.g. 378 by
		// 94 pixels on a 1080-pixel width.
		double categoryButtonDimensionsFactor = 0.35;
		final int buttonWidth = (int)(this.screenWidth * categoryButtonDimensionsFactor);
		int buttonHeight = buttonWidth / 4;
		// Create a layout for this column:
		LinearLayout buttonContainer = new LinearLayout(this);
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		buttonContainer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		buttonContainer.setBackgroundResource(ResourceUtils.getDrawableId(this, category.getCategoryName()));
		// The container params:
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		int horizontalMargin = 0;
		int verticalMargin = 0;
		if(isPortrait()) {
			horizontalMargin = 2;
			verticalMargin = 15;
		} else {
			horizontalMargin = 5;
			verticalMargin = 10;
		}
		layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
		// Click:
		buttonContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAppsInCategory(category.getCategoryId());
			}
		});		
		// Add the button to the layout:
		rowsContainer.addView(buttonContainer, layoutParams);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// super.onConfigurationChanged refreshes screenWidth through updateScreenMetrics, so the
		// header, category buttons and list below are sized for the new orientation.
		super.onConfigurationChanged(newConfig);
		this.screenWidth = getScreenWidth();
		// Back button:
		addBackButton();
		// Categories:
		loadCategories();
		// Category apps:
		showAppsInCategory(this.currentApp.getCategory());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onStart() {
		// The apps are read here, so each start reads the repository again; the argument is this
		// package's own market link.
		super.onStart();
		// Load apps:
		this.apps = appRepository.getApps("market://details?id=" + getPackageName());
		// The header is rebuilt, so a restart never adds a second title.
		addBackButton();
		loadCategories();
        // Show apps:
        showAppsInCategory(this.currentApp.getCategory());
	}
	
    @Override
    public void initActivity(Bundle icicle, Preferences theme) {
    	// Title and fullscreen are requested before any content view is set, as Android requires
    	// for window features.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // UI components:
        super.initActivity(icicle, theme);
        setContentView(AppLayouts.appList);
        showProgress();
        appRepository = new AppRepository(this);
        // Screen (after setting the content):
        this.screenWidth = getScreenWidth();
    	// A tenth of the width, subtracted from the header title width in loadCategories.
    	this.horizontalPadding = this.screenWidth / 10;
        // Header:
    	headerContainer = (LinearLayout)findViewById(AppControls.appListHeader);
        // Back button:
        addBackButton();        
    }
    
    /**
     * Title width is the screen minus the back spacer and padding: 1080 - 72 - 108 = 900, so
     * addBackButton must have set backButtonSize first. A current app with category 0 is changed
     * to 1 on the in-memory entry, and that value then picks the category list and, from onStart,
     * the shown apps.
     */
    public void loadCategories() {
    	// Title:
        int titleWidth = this.screenWidth - this.backButtonSize - this.horizontalPadding;
        // Options:
        ButtonMenu buttonMenu = new ButtonMenu(this, this.screenWidth, Arrays.asList(new String[] { getString(AppStrings.moreApps) }), titleWidth);
        buttonMenu.addButton(headerContainer, getString(AppStrings.moreApps), null);
        // Categories:
        rowsContainer = (LinearLayout)findViewById(AppControls.categoryButtons);
        // Cleared so a rotation or restart does not add the category buttons twice.
        rowsContainer.removeAllViews();
        // Current app:
        this.currentApp = this.appRepository.getApp("market://details?id=" + this.getPackageName());
        // Browse categories:
        int currentCategory = this.currentApp.getCategory();
        if(currentCategory == 0) {
        	this.currentApp.setCategory(1);
        }
        for (Category category : CategoryLoader.getCategories(this.currentApp)) {
        	addCategoryButton(category);
        }
    }
    
	public void addBackButton() {
		headerContainer.removeAllViews();
	    // The back spacer is a fifteenth of the width, 72 pixels on a 1080-pixel screen; tapping
	    // it finishes the activity.
	    backButtonSize = screenWidth / 15;
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppListActivity.this.finish();
            }
        };
        headerContainer.addView(ButtonLayouts.createSpacer(this, onClick, backButtonSize));
	}
    
}
