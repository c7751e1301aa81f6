/*
 * Shows one promoted app, taken from AppRepository, as a bordered, colored button that opens the
 * configured app link. initActivity and onConfigurationChanged both load the layout, look up the
 * header and icon container, cache the screen size and then call bindAppInfo. bindAppInfo depends
 * on iconContainer and the two size fields being set first. When the repository's app has no theme
 * id, the container is hidden instead of filled.
 */
package app.quiz;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.quiz.core.AppControls;
import app.quiz.core.AppLayouts;
import app.quiz.db.AppRepository;
import app.quiz.model.Theme;
import app.ui.ButtonMenu;
import app.ui.Preferences;

import java.util.Arrays;

public class AppInfoActivity extends BaseActivity {
	
	private LinearLayout headerLayout;
	private LinearLayout iconContainer;
	
	@Override
	public void initActivity(Bundle savedInstanceState, Preferences theTheme) {
		super.initActivity(savedInstanceState, theTheme);
		// Content:
		setContentView(AppLayouts.appInfo);
		// Get ui:
		this.headerLayout = (LinearLayout)findViewById(AppControls.appInfoHeader);
		this.iconContainer = (LinearLayout)findViewById(AppControls.appInfoContainer);	
		// Screen:
		this.screenWidth = getScreenWidth();
		this.screenHeight = getScreenHeight();
		// Show apps information:
		bindAppInfo();
	}

	/**
	 * Opens the link from config in whatever activity handles ACTION_VIEW for it; the clicked view
	 * itself is not used.
	 */
	public void onClickGoMicrosoftApp(View view) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getAppLink())));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The layout is loaded again after a rotation, so the view fields must be looked up anew
		// before bindAppInfo rebuilds the button for the new size.
		super.onConfigurationChanged(newConfig);
		// Content:
		setContentView(AppLayouts.appInfo);
		// Get ui:
		this.headerLayout = (LinearLayout)findViewById(AppControls.appInfoHeader);
		this.iconContainer = (LinearLayout)findViewById(AppControls.appInfoContainer);
		// Screen:
		this.screenWidth = getScreenWidth();
		this.screenHeight = getScreenHeight();
		// Show apps information:
		bindAppInfo();
	}
	
	public void bindAppInfo() {
		boolean portrait = isPortrait();
		Theme app = new AppRepository(this).getPromotedApp();
		if(app.getThemeId() != null) {
			int fullImageWidth = (portrait) ? this.screenWidth / 7 : screenWidth / 18;
			String fullImageName = "icono_app_" + app.getSafeName().replace(".png", "");
			int fullImageId = getResources().getIdentifier(fullImageName, "drawable", getPackageName());
			// Clearing first keeps repeated binds, such as after a rotation, from stacking a
			// second row in the container.
			this.iconContainer.removeAllViews();
			// Click:			
			View.OnClickListener onClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickGoMicrosoftApp(v);
				}
			};
			// Draw border with color:
			GradientDrawable buttonBorder = new GradientDrawable();
			buttonBorder.setShape(GradientDrawable.RECTANGLE);
			buttonBorder.setCornerRadius(20);
			buttonBorder.setStroke(2, Color.BLACK);
			// Background color from the hex code; subtracting 0x1000000 gives a 6-digit color full alpha:
			int backgroundColor = Integer.parseInt(app.getColor().replace("#", ""), 16);
			// For example "#FF8800" parses to 16746496, and 16746496 - 16777216 = -30720, whose
			// bits are 0xFFFF8800, the same color fully opaque.
			buttonBorder.setColor(backgroundColor - 16777216);
			// Show border:
			this.iconContainer.setBackgroundDrawable(buttonBorder);			
			// Content:
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// Button width is two thirds of the screen in portrait and half in landscape; with a
			// 1080-pixel portrait width this is 720, giving a 144-pixel icon on the next lines.
			fullImageWidth = portrait ? screenWidth * 2 / 3 : screenWidth / 2;
			
			String iconName = app.getIconResourceName().replace(".png", "");			
			int menuIconSize = portrait ? fullImageWidth / 5 : fullImageWidth / 7;
			
			String label = app.getThemeName() ;
			ButtonMenu buttonMenu = new ButtonMenu(this, screenWidth, Arrays.asList(new String[] { label }), fullImageWidth);
			buttonMenu.setImageSize(menuIconSize);
			buttonMenu.setImageName(iconName);
			buttonMenu.addButton(row, label, onClick);
		
			this.iconContainer.addView(row);
			// Padding:
			this.iconContainer.setPadding(10, 10, 10, 10);
			this.iconContainer.setVisibility(LinearLayout.VISIBLE);
			// The container gets the same listener, so a tap anywhere on the bordered area opens
			// the link too.
			this.iconContainer.setOnClickListener(onClick);
		} else {
			this.iconContainer.setVisibility(LinearLayout.GONE);
		}
	}
	
}
