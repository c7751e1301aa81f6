package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.quiz.model.NumberedText;

import app.ColorRes;

/**
 * Builds settings-style rows into a vertical layout. Each row is a bordered box holding a header
 * strip and a text body, and is followed by a 10 px gap.
 */
public class RowBuilder {

	/**
	 * Picks the title and text from checked once, when the row is built. Clicking does not swap
	 * them, so the row must be rebuilt to show a new state. The same listener serves the whole row
	 * and the header strip.
	 */
	public static void addToggleRow(Context ctx, ButtonMenu bm, LinearLayout layout, boolean checked,
					View.OnClickListener l, String trueTitle, String falseTitle, String textTrue, String textFalse) {
		// create the linear layout for outer border
		LinearLayout ll = new LinearLayout(ctx);
		LinearLayout.LayoutParams lp_ll = 
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(lp_ll);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
		ll.setBackgroundColor(ctx.getResources().getColorStateList(ColorRes.rowBorder).getDefaultColor());
		// Both children paint their own backgrounds, so the rowBorder colour shows only through
		// this 2 px padding and forms the border.
		ll.setPadding(2, 2, 2, 2);
			
		// create the linear layout for the header
		LinearLayout headerLl = new LinearLayout(ctx);
		LinearLayout.LayoutParams headerLayoutParams = 
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		headerLl.setLayoutParams(headerLayoutParams);
		headerLl.setOrientation(LinearLayout.HORIZONTAL);
		headerLl.setGravity(android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
		headerLl.setBackgroundColor(ctx.getResources().getColorStateList(ColorRes.rowHeader).getDefaultColor());
		headerLl.setPadding(5, 5, 5, 5);
	
		// create the textview
		TextView body = new TextView(ctx);
		LinearLayout.LayoutParams textLayout = 
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		body.setLayoutParams(textLayout);
		body.setGravity(android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
		body.setBackgroundColor(ctx.getResources().getColorStateList(ColorRes.rowBody).getDefaultColor());
		body.setPadding(10, 10, 10, 10);
		// The single-argument setTextSize is in sp, so the text scales with the user's font
		// setting.
		body.setTextSize(20);
		
		// Add layouts and listener
		ll.addView(headerLl);
		ll.addView(body);
		ll.setOnClickListener(l);
		
		// set the title and text depending on the checkbox value
		if(checked) {
			bm.addButton(headerLl, trueTitle, l);
			body.setText(textTrue);
		} else {
			bm.addButton(headerLl, falseTitle, l);
			body.setText(textFalse);
		}
		
		// The row goes in before its separator, so every row, including the last, is followed by a
		// gap.
		layout.addView(ll);
	
		// Add separator
		LinearLayout ll_sep = new LinearLayout(ctx);
		LinearLayout.LayoutParams lp_ll_sep = 
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 10);
		ll_sep.setLayoutParams(lp_ll_sep);
		ll_sep.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(ll_sep);
	}
	
	/**
	 * Same layout as addToggleRow, but with one fixed title and text.
	 */
	public static void addActionRow(Context ctx, ButtonMenu bm, LinearLayout layout,
			View.OnClickListener l, String title, String txt) {
		// create the linear layout for outer border
		LinearLayout ll = new LinearLayout(ctx);
		LinearLayout.LayoutParams lp_ll = 
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(lp_ll);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
		ll.setBackgroundColor(ctx.getResources().getColorStateList(ColorRes.rowBorder).getDefaultColor());
		ll.setPadding(2, 2, 2, 2);
			
		// create the linear layout for the header
		LinearLayout headerLl = new LinearLayout(ctx);
		LinearLayout.LayoutParams headerLayoutParams = 
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		headerLl.setLayoutParams(headerLayoutParams);
		headerLl.setOrientation(LinearLayout.HORIZONTAL);
		headerLl.setGravity(android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
		headerLl.setBackgroundColor(ctx.getResources().getColorStateList(ColorRes.rowHeader).getDefaultColor());
		headerLl.setPadding(5, 5, 5, 5);
	
		// create the textview
		TextView body = new TextView(ctx);
		LinearLayout.LayoutParams textLayout = 
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		body.setLayoutParams(textLayout);
		body.setGravity(android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
		body.setBackgroundColor(ctx.getResources().getColorStateList(ColorRes.rowBody).getDefaultColor());
		body.setPadding(10, 10, 10, 10);
		body.setTextSize(20);
		
		// Add layouts and listener
		ll.addView(headerLl);
		ll.addView(body);
		ll.setOnClickListener(l);
		
		// set the title and text
		bm.addButton(headerLl, title, l);
		body.setText(txt);
		
		layout.addView(ll);
	
		// Add separator
		LinearLayout ll_sep = new LinearLayout(ctx);
		LinearLayout.LayoutParams lp_ll_sep = 
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 10);
		ll_sep.setLayoutParams(lp_ll_sep);
		ll_sep.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(ll_sep);
	}
	
	/**
	 * The option buttons' ids are the options' numbers. selectedId checks the option with the same
	 * number; if no number matches, nothing is checked. An empty opcs gives a row with no buttons.
	 */
	public static void addRadioRow(Context ctx, ButtonMenu bm, LinearLayout layout, boolean portrait, int width,
			RadioGroup.OnCheckedChangeListener l, String title, String txt, NumberedText[] opcs, int selectedId) {		
		// create the linear layout for outer border
		LinearLayout ll = new LinearLayout(ctx);
		LinearLayout.LayoutParams lp_ll = 
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(lp_ll);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
		ll.setBackgroundColor(ctx.getResources().getColorStateList(ColorRes.rowBorder).getDefaultColor());
		ll.setPadding(2, 2, 2, 2);
		
		// create the linear layout for the header
		LinearLayout headerLl = new LinearLayout(ctx);
		LinearLayout.LayoutParams headerLayoutParams = 
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		headerLl.setLayoutParams(headerLayoutParams);
		headerLl.setOrientation(LinearLayout.HORIZONTAL);
		headerLl.setGravity(android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
		headerLl.setBackgroundColor(ctx.getResources().getColorStateList(ColorRes.rowHeader).getDefaultColor());
		headerLl.setPadding(5, 5, 5, 5);

		// create the textview
		TextView body = new TextView(ctx);
		LinearLayout.LayoutParams textLayout = 
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		body.setLayoutParams(textLayout);
		body.setGravity(android.view.Gravity.LEFT|android.view.Gravity.CENTER_VERTICAL);
		body.setBackgroundColor(ctx.getResources().getColorStateList(ColorRes.rowBody).getDefaultColor());
		body.setPadding(10, 10, 10, 10);
		body.setTextSize(20);

		// options layout
		LinearLayout optsLl = new LinearLayout(ctx);
		LinearLayout.LayoutParams optsLayoutParams = 
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		optsLl.setLayoutParams(optsLayoutParams);
		optsLl.setOrientation(LinearLayout.HORIZONTAL);
		optsLl.setGravity(android.view.Gravity.CENTER);
		optsLl.setBackgroundColor(ctx.getResources().getColorStateList(ColorRes.rowBody).getDefaultColor());

		// Radiogroups
		RadioGroup rg = new RadioGroup(ctx);
		rg.setOrientation(RadioGroup.HORIZONTAL);
		// The listener is set before the buttons are added. RadioGroup reports a button that is
		// already checked when it is added, so the listener fires for the preselected option while
		// the row is built.
		rg.setOnCheckedChangeListener(l);

		// Add the option buttons
		for(NumberedText nt : opcs) {
			RadioButton rb = new RadioButton(ctx);
			LinearLayout.LayoutParams params = 
					new LinearLayout.LayoutParams((int)(width/(opcs.length+.5f)), LayoutParams.WRAP_CONTENT);
			rb.setLayoutParams(params);
			rb.setText(nt.getText());
			rb.setTextSize((portrait) ? 12:17);
			// The listener receives this id as checkedId, so callers read the option number
			// straight from it.
			rb.setId(nt.getNumber());
			if(selectedId==rb.getId()) rb.setChecked(true);
			else rb.setChecked(false);
			// A spacer goes before every button, including the first, which keeps the group's left
			// edge inset.
			LinearLayout separator = new LinearLayout(ctx);
			LinearLayout.LayoutParams separatorParams = 
					new LinearLayout.LayoutParams(10, 0);
			separator.setLayoutParams(separatorParams);
			rg.addView(separator);
			rg.addView(rb);				
		}
		optsLl.setPadding(0, 5, 0, 15);
		optsLl.addView(rg);

		// Spacer
		LinearLayout big_separator = new LinearLayout(ctx);
		LinearLayout.LayoutParams big_separatorParams = 
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 10);
		big_separator.setLayoutParams(big_separatorParams);
		big_separator.setOrientation(LinearLayout.HORIZONTAL);

		// Bind everything together
		ll.addView(headerLl);
		ll.addView(body);
		ll.addView(optsLl);
		// This spacer has no background, so a 10 px band of border colour shows under the options,
		// inside the box.
		ll.addView(big_separator);

		// set the title and text
		bm.addButton(headerLl, title, null);
		body.setText(txt);
		layout.addView(ll);

		// Add separator
		LinearLayout ll_sep = new LinearLayout(ctx);
		LinearLayout.LayoutParams lp_ll_sep = 
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 10);
		ll_sep.setLayoutParams(lp_ll_sep);
		ll_sep.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(ll_sep);
	}

}
