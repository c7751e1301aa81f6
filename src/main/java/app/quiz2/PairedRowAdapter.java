/*
 * Shows a list of Result records under a header row that the activity supplies, with one result
 * per row in large layout and two side by side otherwise. getCount and getView share the same
 * mapping from row to item index, so changing one means changing the other. bindRow fills one half
 * of a row. It sizes the open and delete icons from the screen width and colors the half by
 * whether the result reaches the pass percent read through SettingsStore. It then renders an HTML
 * summary and routes icon clicks back to the activity to open or remove that result.
 */
package app.quiz2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.quiz.SettingsStore;
import app.quiz.model.Option;
import app.quiz.model.Result;
import app.quiz.model.Test;
import app.ui.Preferences;

import app.quiz.menu.Colors;
import app.quiz.menu.Ids;
import app.quiz.menu.Layouts;
import app.quiz.menu.Strings;

import java.util.List;

@SuppressLint("DefaultLocale")
public class PairedRowAdapter extends ArrayAdapter<Result> {
	private TestMenuActivity activity = null;
	private List<Result> items = null;
	private Test selectedTest;
	private Option realExam;
	private Preferences settings;
	
	/**
	 * When true, each list row holds one result sized from 90% of the screen width; when false,
	 * each row holds two results at 45% each.
	 */
	private boolean largeLayout;

	
	public PairedRowAdapter(TestMenuActivity a, int textViewResourceId, List<Result> objects, Test selectedTest, Option realExam, Preferences settings, boolean largeLayout) {
		super(a, textViewResourceId, objects);
		
		this.activity = a;
		this.items = objects;	
		
		this.selectedTest = selectedTest;
		this.realExam = realExam;
		this.settings = settings;
		
		this.largeLayout = largeLayout;
	}

	@Override
	public int getCount() {
		if(this.largeLayout) {
			// En modo grande: una fila por resultado, más la fila de cabecera
			 return (this.items.size()+1);
		} else {
			 // Row 0 is the header, followed by one row per pair of results, rounded up. For
			 // example, 5 items give 5/2 = 2 and an odd count, so 4 rows: header, items 0-1, 2-3
			 // and 4. Four items give 3 rows, and an empty list gives only the header.
			 int result = this.items.size() / 2;
			 if ((this.items.size() % 2 == 0)) {				
				 return (result+1);
			 } else {
				 return (result+2);				 
			 }
		}
	}
	
	/**
	 * Fills one half of a paired row with result. buttonWidth is the width available to that half,
	 * and the text gets what the icon space leaves.
	 */
	private void bindRow(final Result result, LinearLayout rowView, TextView txtView,
			LinearLayout iconView, LinearLayout delView, int buttonWidth) {	
		
		txtView.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.VISIBLE);
		delView.setVisibility(View.VISIBLE);
				
		int iconSize;
		
		if (this.largeLayout) {
			// For example, on a 1080 px screen the icons are 108 px square in large layout and 72
			// px otherwise.
			iconSize = this.activity.getScreenWidth() / 10;
		} else {
			iconSize = this.activity.getScreenWidth() / 15;		
		}
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
	    layoutParams.width = iconSize;
	    layoutParams.height = iconSize;

	    iconView.setLayoutParams(layoutParams);
		iconView.requestLayout();
		  
		layoutParams = (LinearLayout.LayoutParams) delView.getLayoutParams();
		layoutParams.width = iconSize;
		layoutParams.height = iconSize;

		delView.setLayoutParams(layoutParams);
		delView.requestLayout();
		  
		layoutParams = (LinearLayout.LayoutParams) txtView.getLayoutParams();
		// The text gets the width left after reserving three icon widths; in small layout on 1080
		// px that is 486 - 3*72 = 270.
		layoutParams.width = buttonWidth - (3 * iconSize);

		txtView.setLayoutParams(layoutParams);
		txtView.requestLayout();
		  
		String status = "";
		String result_label = this.activity.getString(Strings.RESULT_LABEL);
		  
		Test seccion = this.selectedTest;
		
		int seccionId;
		
		// Without a selected test, the pass check uses realExam's order value as the section
		// key.
		if (seccion != null) {
			seccionId = seccion.getId();
		} else {
			seccionId = this.realExam.getOrder();
		}
		int passLevel = new SettingsStore(this.activity).getPassPercent(this.settings);

		// The pass percent is read again on every bind, so a changed setting shows on the next
		// redraw. The background color follows the same pass or fail choice as the status word.
		if (result.reachesPercent(result.getTotalQuestions(), passLevel)) {
		    status = this.activity.getString(Strings.PASSED).toLowerCase();
		    rowView.setBackgroundColor(this.activity.getResources().getColorStateList(Colors.COLOR_PASSED).getDefaultColor());
		} else {
			 status = this.activity.getString(Strings.NOT_PASSED).toLowerCase();
			 rowView.setBackgroundColor(this.activity.getResources().getColorStateList(Colors.COLOR_FAILED).getDefaultColor());
		}
		// Date and status are joined with <br> tags and the result summary is appended;
		// Html.fromHtml then turns the markup into styled text.
		String title = "<b>" + result.getDate() + ".<br>" + result_label + " " + status + ".<br>";
		txtView.setText(Html.fromHtml(title + result.getSummary(this.activity)));
		txtView.setVisibility(View.VISIBLE);
		txtView.setTypeface(null, Typeface.ITALIC);     
		 
		// INVISIBLE rather than GONE keeps the open icon's space, so the text width set above
		// stays right when there are no failed ids to open.
		if (result.getFailedIds().equals("")) {
			  iconView.setVisibility(View.INVISIBLE);
		} else {        
			  iconView.setVisibility(View.VISIBLE);   
		}  
		// Both listeners capture this call's result, so each half opens or removes its own record.
		iconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {												
				PairedRowAdapter.this.activity.openStatistics(result);
			}
		});
		
		delView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {																			
				PairedRowAdapter.this.activity.removeStatistic(result);				             
			}
		});
	}
	
	@Override
	public View getView(int row, View view, ViewGroup parent) 	{
		View item = view;
		
		// Row 0 is always the header. Every other position inflates a fresh row layout, so the
		// passed view is not reused there.
		if (row == 0) {			
			item = this.activity.buildHeader(view);			
			
		} else {
			LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);            
			item = inflater.inflate(Layouts.PAIRED_ROW, null);
			
			int linea;
			if(this.largeLayout) {
				// Index of the left result: row 3 maps to items 4 and 5 in small layout, and to
				// item 2 in large layout.
				linea = row-1;
			} else {
				linea = (row-1) * 2;
			}
			
			TextView leftTxt = (TextView) item.findViewById(Ids.LEFT_TEXT);
			LinearLayout leftIcon = (LinearLayout) item.findViewById(Ids.LEFT_OPEN);
			LinearLayout leftDel = (LinearLayout) item.findViewById(Ids.LEFT_REMOVE);
			LinearLayout leftRow = (LinearLayout) item.findViewById(Ids.LEFT_ROW);
					  
		    int anchoBoton;
			if(this.largeLayout) {
		      anchoBoton = (int) (this.activity.getScreenWidth() * 0.9f); 	  
			} else {
			  anchoBoton = (int) (this.activity.getScreenWidth() * 0.45f);			
			}
			
			Result result1 = this.items.get(linea);			
							  
		    this.bindRow(result1, leftRow, leftTxt, leftIcon, leftDel, anchoBoton);
			   
			TextView rightTxt = (TextView) item.findViewById(Ids.RIGHT_TEXT);
			
			// The right half is used only if the inflated layout contains it. It is hidden first
			// and shown only when a following item exists, so the last row of an odd-sized list
			// shows just the left result.
			if (rightTxt != null) {
				rightTxt = (TextView) item.findViewById(Ids.RIGHT_TEXT);
				LinearLayout rightIcon = (LinearLayout) item.findViewById(Ids.RIGHT_OPEN);
				LinearLayout rightDel = (LinearLayout) item.findViewById(Ids.RIGHT_REMOVE);
				LinearLayout rightRow = (LinearLayout) item.findViewById(Ids.RIGHT_ROW);
				
				rightTxt.setVisibility(View.GONE);			   							  
				rightIcon.setVisibility(View.GONE);
				rightDel.setVisibility(View.GONE);
				rightRow.setVisibility(View.GONE);
					  
				linea = linea + 1;
				if (linea < this.items.size()) {
					rightRow.setVisibility(View.VISIBLE);
					Result result2 = this.items.get(linea);							  
		  		  	this.bindRow(result2, rightRow, rightTxt, rightIcon, rightDel, anchoBoton);

				}			
			}
		}   			
		return item;
	}	
}
