/*
 * Builds and restyles LinearLayout buttons, labels, a banner and a spacer, sizing each from a
 * screen width and orientation. Each builder makes a ButtonMenu for its text and sets any image
 * size and name on it before calling addButton. It then sets the container's width, height and
 * margins, using that menu's text height or width where needed. fillWithButton, addSpeakerButton,
 * styleIconLabel and applyLabelLayout restyle the passed layout in place and cast its existing
 * params, so that layout must already hold LinearLayout.LayoutParams. computeProportion gives the
 * 40%/25% share that applyLabelLayout and addBackButton split a row by.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppStrings;
import app.ResultIcons;

import java.util.Arrays;

public class ButtonLayouts {
	/**
	 * Changes image size and name on the caller's ButtonMenu, and those settings persist for its
	 * later uses. The height is imageSize*2 in portrait and imageSize/1.8 in landscape, raised
	 * to the text height if that is taller. Example: imageSize 90 gives 180 or 50.
	 */
	public static void addTextButton(Context ctx, LinearLayout layout,
			View.OnClickListener l, String txt, String imgName, boolean portrait, ButtonMenu bm
			, final int imageSize, int width) {
		// create new button layout
		LinearLayout button = new LinearLayout(ctx);
		button.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = 
        	new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		bm.setImageSize(imageSize);
		bm.setImageName(imgName);
		
		bm.addButton(button, txt, l);
		
		// l goes both to the menu and to the container, so taps on the container itself also fire
		// it.
		button.setOnClickListener(l);
		button.setBackgroundResource(ResultIcons.buttonBackground);
		int elementHeight = (portrait)?imageSize*2:(int)(imageSize/1.8f);
		elementHeight = (bm.getTextHeight(txt)>elementHeight)?bm.getTextHeight(txt):elementHeight;
		
		params.width = width;
		params.height = elementHeight;
		// The margins add 30 px of height and 10 px of width around the set size.
		params.bottomMargin = 15;
		params.topMargin = 15;
		params.leftMargin = 5;
		params.rightMargin = 5;
		button.setLayoutParams(params);
		button.requestLayout();
		
		layout.addView(button);
		
	}
	
	/**
	 * Clears the layout and turns it into a single tap target. The menu text gets five sixths of
	 * width, so 600 gives 500, and the height is the text height plus 5.
	 */
	public static void fillWithButton(Context ctx, LinearLayout layout, View.OnClickListener l, int proportion, int width) {
		layout.removeAllViews();
		
		String s = ctx.getString(AppStrings.fillButtonText);
		ButtonMenu bm = new ButtonMenu(ctx, proportion,
									   Arrays.asList(s), 
									   width - (width/6), false);
		bm.addButton(layout, s, l);
		layout.setOnClickListener(l);
		layout.setBackgroundResource(ResultIcons.buttonBackground);
		layout.setVisibility(LinearLayout.VISIBLE);
		
		int elementHeight = bm.getTextHeight(s)+5;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout.getLayoutParams();
		params.width = width;
		params.height = elementHeight;
		layout.setLayoutParams(params);
		layout.requestLayout();
	}
	
/**
 * proportion is half the width in portrait and a third otherwise. A fifth of it is the icon size,
 * and the text gets what is left after two icon widths. Example: width 600 in portrait gives 300, icon
 * 60, text 180, height max(65, text height).
 */
public static void addNoAnswerButton(Context ctx, LinearLayout layout,
		View.OnClickListener l, boolean portrait, int width) {
		// create new button layout
		LinearLayout button = new LinearLayout(ctx);
		button.setOrientation(LinearLayout.HORIZONTAL);
		
		int proportion;
		
		if(portrait)proportion = width/2;
		else proportion = width/3;
		
		int iconSize = proportion/5;
		String noAnsString = ctx.getString(AppStrings.noAnswer);
		// ButtonMenu's first size argument is the full width here, while fillWithButton passes its
		// proportion.
		ButtonMenu bm = new ButtonMenu(ctx, width,
				Arrays.asList(noAnsString), 
				proportion-iconSize-iconSize, false);

		bm.setImageSize(iconSize);
		bm.setImageName("icono_no_contestar");
		
		bm.addButton(button, noAnsString, l);
		
		button.setOnClickListener(l);
		button.setBackgroundResource(ResultIcons.buttonBackground);
		button.setVisibility(LinearLayout.VISIBLE);
		
		int elementHeight = iconSize+5;
		elementHeight = (bm.getTextHeight(noAnsString)>elementHeight)?
				bm.getTextHeight(noAnsString):elementHeight;
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A fixed share rather than wrap content; right gravity puts it on the right side of a
		// vertical parent.
		params.width = proportion;
		params.height = elementHeight;
		params.gravity = Gravity.RIGHT;
		params.rightMargin = 5;
		params.bottomMargin = 5;
		params.topMargin = 10;
		button.setLayoutParams(params);
		button.requestLayout();
		
		layout.addView(button);
	}	

	/**
	 * Restyles the given layout in place rather than adding a child, so layout needs
	 * LinearLayout.LayoutParams already. The width is a third of width in portrait and a quarter otherwise, and the
	 * height is at least icon size + 20.
	 */
	public static void addSpeakerButton(Context ctx, LinearLayout layout,
			View.OnClickListener l, boolean portrait, int width) {
			
			int proportion;
			
			// Example: portrait width 600 gives proportion 200, icon 40, menu text 120 and a
			// height of at least 60.
			if(portrait)proportion = width/3;
			else proportion = width/4;
			
			int iconSize = proportion/5;
			String spkListenString = ctx.getString(AppStrings.listen);
			// Uses the three-argument ButtonMenu constructor, while the other builders pass a
			// fourth argument.
			ButtonMenu bm = new ButtonMenu(ctx, width,
					Arrays.asList(spkListenString), 
					proportion-iconSize-iconSize);

			bm.setImageSize(iconSize);
			bm.setImageName("icono_altavoz_on");
			
			bm.addButton(layout, spkListenString, l);
			
			layout.setOnClickListener(l);
			layout.setBackgroundResource(ResultIcons.speakerBackground);
			layout.setVisibility(LinearLayout.VISIBLE);
			
			int elementHeight = iconSize+20;
			elementHeight = (bm.getTextHeight(spkListenString)>elementHeight)?
					bm.getTextHeight(spkListenString):elementHeight;
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout.getLayoutParams();
			params.width = proportion;
			params.height = elementHeight;
			layout.setLayoutParams(params);
			layout.requestLayout();
	}	
	
/**
 * Same sizing as addNoAnswerButton, with a different icon and a 10 px bottom margin. Example:
 * landscape width 900 gives 300, icon 60, menu text 180 and height max(65, text height).
 */
public static void addTestButton(Context ctx, LinearLayout layout,
		View.OnClickListener l, boolean portrait, int width) {
		// create new button layout
		LinearLayout button = new LinearLayout(ctx);
		button.setOrientation(LinearLayout.HORIZONTAL);
		
		int proportion;
		
		if(portrait)proportion = width/2;
		else proportion = width/3;
		
		int iconSize = proportion/5;
		String testString = ctx.getString(AppStrings.test);
		ButtonMenu bm = new ButtonMenu(ctx, width,
				Arrays.asList(testString), 
				proportion-iconSize-iconSize,
				false);
		bm.setImageSize(iconSize);
		bm.setImageName("icono_test");
		
		bm.addButton(button, testString, l);
		
		button.setOnClickListener(l);
		button.setBackgroundResource(ResultIcons.buttonBackground);
		button.setVisibility(LinearLayout.VISIBLE);
		
		int elementHeight = iconSize+5;
		elementHeight = (bm.getTextHeight(testString)>elementHeight)?
				bm.getTextHeight(testString):elementHeight;
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		params.width = proportion;
		params.height = elementHeight;
		params.gravity = Gravity.RIGHT;
		params.rightMargin = 5;
		params.bottomMargin = 10;
		params.topMargin = 10;
		button.setLayoutParams(params);
		button.requestLayout();
		
		layout.addView(button);
	}	
	
	/**
	 * Takes the same listener as the buttons. Example: width 40 gives a 40 by 36 box plus a 40 px
	 * right margin, so it uses 80 px across.
	 */
	public static LinearLayout createSpacer(Activity act, View.OnClickListener l,
			int width) {
		LinearLayout spacer = new LinearLayout(act);
		spacer.setOrientation(LinearLayout.HORIZONTAL);
		spacer.setBackgroundResource(ResultIcons.spacerBackground);
		spacer.setOnClickListener(l);
		LinearLayout.LayoutParams lp_spacer = 
			new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_spacer.width = width;
		lp_spacer.height = width-4;			
		lp_spacer.rightMargin = width;
		lp_spacer.topMargin = 2;
		lp_spacer.bottomMargin = 2;
		spacer.setLayoutParams(lp_spacer);
		spacer.requestLayout();
		return spacer;
	}
	
	/**
	 * 40% in portrait and 25% in landscape, truncated: 600 gives 240 or 150.
	 */
	public static int computeProportion(boolean portrait,
										int width) {
		return (portrait)?(int)(width*0.4f):(int)(width*0.25f);
	}

	/**
	 * Rebuilds layout as a centred strip holding an inner layout with the play button, then a
	 * question count line. The menu text width is width less iconSize and 10.
	 */
	public static void showPlayBanner(Activity act, int proportion,
			LinearLayout layout, View.OnClickListener l, int question_count,
			int width, final int iconSize) {
		layout.setVisibility(LinearLayout.VISIBLE);
		layout.removeAllViews();
		layout.setBackgroundResource(ResultIcons.bannerBackground);
		layout.setPadding(0, 10, 0, 10);

		layout.setGravity(Gravity.CENTER);

		String playString = act.getString(AppStrings.play).toUpperCase();
		String questionString;

		// Only a count of exactly 1 takes the singular string, so 0 uses the plural. Example: 5
		// gives "5", a space, the plural word and a full stop.
		if(question_count==1) {
			questionString = question_count + " " +
										act.getString(AppStrings.question)+".";
		} else {
			questionString = question_count + " " +
										act.getString(AppStrings.questions)+".";			
		}

		LinearLayout ll =  new LinearLayout(act);
		ll.setOrientation(LinearLayout.VERTICAL);
	
		ButtonMenu bm = new ButtonMenu(act, proportion,
				Arrays.asList(playString), 
				width-iconSize-10, false);
		bm.setImageSize(iconSize);
		bm.setImageName("icono_play");
	
		bm.addButton(ll, playString, l);
		
		layout.addView(ll);
		
		TextView tv = new TextView(act);
		tv.setTextSize(13f);
		tv.setText(questionString);
		tv.setGravity(Gravity.CENTER);
		
		layout.addView(tv);
		// Only ll gets a fixed width, set after it is added, while the count line wraps its text.
		LinearLayout.LayoutParams ll_params = 
       	new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll_params.width = width;
		ll.setLayoutParams(ll_params);
		ll.requestLayout();		
	}
	
	/**
	 * Restyles label_area in place. The icon is a fifth of width and the height 1.25 times that.
	 * Example: width 240 gives icon 48, height 60 and menu text 182.
	 */
	public static void styleIconLabel(Activity act, int proportion,
			LinearLayout label_area, View.OnClickListener l, String text, String icon_name,
			int width) {
		label_area.removeAllViews();
		label_area.setOrientation(LinearLayout.VERTICAL);
		label_area.setGravity(Gravity.CENTER);
		label_area.setBackgroundResource(ResultIcons.buttonBackground);
		label_area.setOnClickListener(l);
		
		int imageProportion = width/5;

		ButtonMenu bm = new ButtonMenu(act, proportion,
				Arrays.asList(text), 
				width-imageProportion-10,
				false);
		bm.setImageName(icon_name);
		bm.setImageSize(imageProportion);
		
		bm.addButton(label_area, text, l);
		
		LinearLayout.LayoutParams params_ll = 
	       	(LinearLayout.LayoutParams)label_area.getLayoutParams();
		params_ll.width = width;
		params_ll.height = (int)(1.25f*imageProportion);
		params_ll.leftMargin=5;
		params_ll.rightMargin=5;
		params_ll.topMargin=5;
		params_ll.bottomMargin=5;
		params_ll.gravity = Gravity.CENTER;
		label_area.setLayoutParams(params_ll);
		label_area.requestLayout();		
	}
	
	public static void addBackButton(Activity act, LinearLayout ll_back,
			  View.OnClickListener l, boolean portrait, int width) {
		// Note the argument order below. This 40%/25% share becomes the label's width, and the
		// scaled full width goes in as ButtonMenu's proportion. Example: portrait width 600 gives
		// a 240 px label.
		int proportion = computeProportion(portrait, width);
		
		// Example: landscape width 800 gives a 200 px label, with 600 as ButtonMenu's proportion.
		styleIconLabel(act, 
					   (portrait ? width:(int)(width*0.75f)),
				       ll_back, 
				       l, 
				       act.getString(AppStrings.back), 
				       "volver_a_hacer",
				       proportion);
	}

	/**
	 * When marginsAtRight, the back button's share is taken off width, so label and back button
	 * can share one row. Example: portrait width 600 leaves 360 for the text.
	 */
	public static void applyLabelLayout(Context ctx, LinearLayout labelArea,
										boolean portrait, int width,
										String text, boolean marginsAtRight, boolean bold) {
		labelArea.removeAllViews();
		int proportion = width - (marginsAtRight?computeProportion(portrait, width):0);
		ButtonMenu labelMenu = new ButtonMenu(ctx, width, Arrays.asList(text), proportion, bold);
		labelMenu.setGravity(Gravity.CENTER);
		labelMenu.addButton(labelArea, text, null);		
		// Each side margin gets a quarter of the free width. Example: text 200 wide in 360 leaves
		// 160, so margins are 40; text wider than proportion gives negative margins.
		int remainingWidth = proportion - labelMenu.getTextWidth(text);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)labelArea.getLayoutParams();		
		
		params.leftMargin = remainingWidth/4;		
		params.rightMargin = params.leftMargin;
		params.topMargin = 3;
		params.bottomMargin = 3;
		params.gravity = Gravity.CENTER;		
		
		labelArea.setLayoutParams(params);
		labelArea.requestLayout();
	}
	
	public static void populateRow(Activity act, LinearLayout labelArea, LinearLayout ll_back,
									boolean portrait, int width, String text, View.OnClickListener l) {
		// The bold flag is passed as true in landscape only.
		applyLabelLayout(act, labelArea, portrait, width, text, true, (!portrait));
		// The two widths add up to width: portrait 600 gives 360 for the label text and 240 for
		// the back label.
		addBackButton(act,
					ll_back,
					l,
					portrait,
					width);		
	}
}
