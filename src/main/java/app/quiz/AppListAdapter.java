/*
 * Adapts a list of apps into rows, each holding one button from a shared ButtonMenu on a border
 * filled with the app's color. getView inflates the row layout and bindRow fills it. A tap on the
 * button or the row opens the app's link, falling back to a market link when that start throws.
 */
package app.quiz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import app.quiz.core.AppControls;
import app.quiz.core.AppLayouts;
import app.quiz.core.AppStrings;
import app.quiz.model.Theme;
import app.ui.ButtonMenu;

import java.util.List;

public class AppListAdapter extends ArrayAdapter<Theme> implements AdapterView.OnItemClickListener {

	private Context context = null;
	private List<Theme> apps = null;
	private ButtonMenu buttonMenu;
	private int iconSize;
	private int itemWidth;
	
	/**
	 * columnMargin is kept as the icon size, and columnWidth as the width of each inner row.
	 */
	public AppListAdapter(Context context, int resource, List<Theme> apps, ButtonMenu buttonMenu, int columnWidth, int columnMargin) {
		super(context, resource, apps);
		this.context = context;
		this.apps = apps;
		this.itemWidth = columnWidth;
		this.iconSize = columnMargin;
		this.buttonMenu = buttonMenu;
	}

	public void openApp(Theme app) {
		try {
			// If starting the link throws, the fallback opens the market,
			// treating a value without "market" as a package id.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
		} catch(Exception anything) {
			// Launch market:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse((app.getLink().contains("market")) ? app.getLink() : "market://details?id=" + app.getLink()));
			context.startActivity(intent);
		}
	}

	public void bindRow(LinearLayout row, int position) {
		// Positions beyond the list leave the row invisible rather than gone, so it still takes
		// its space.
		if(position < this.apps.size()) {
			row.setVisibility(LinearLayout.VISIBLE);
			final Theme app = this.apps.get(position);
			View.OnClickListener onClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openApp(app);				
				}
			};
			String iconName = app.getIconResourceName().replace(".png", "");
			String label = app.getThemeName() + "<br>(" + context.getString(AppStrings.appNote) + ")";
			LinearLayout newRow = new LinearLayout(context);
			newRow.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			newRow.setLayoutParams(params);
			newRow.requestLayout();
			// The menu is shared by every row, so its icon size and name are set right before each
			// addButton; otherwise a row would get the previous row's icon.
			this.buttonMenu.setImageSize(this.iconSize);
			this.buttonMenu.setImageName(iconName);
			this.buttonMenu.addButton(newRow, label, onClick);
			newRow.setOnClickListener(onClick);
			row.addView(newRow);
			row.setOnClickListener(onClick);
			// Add border with color:
			GradientDrawable buttonBorder = new GradientDrawable();
			buttonBorder.setShape(GradientDrawable.RECTANGLE);
			buttonBorder.setCornerRadius(20);
			buttonBorder.setStroke(2, Color.BLACK);
			// Background color from the hex code; subtracting 0x1000000 gives a 6-digit color full alpha:
			int backgroundColor = Integer.parseInt(app.getColor().replace("#", ""), 16);
			// A color of eight hex digits above 7FFFFFFF exceeds the int range, and parseInt
			// throws NumberFormatException.
			buttonBorder.setColor(backgroundColor - 16777216);
			row.setBackground(buttonBorder);
		} else {
			row.setVisibility(LinearLayout.INVISIBLE);
		}
	}
	
	@Override
	public int getCount() {
		return this.apps.size();
	}
    
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A fresh row is inflated on every call, so bindRow always starts from an empty row and
    	// never adds a second button to an old one.
    	View rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(AppLayouts.appListRow, null);
    	// Columns for this row:
		LinearLayout row = (LinearLayout) rowView.findViewById(AppControls.appRow);
		this.bindRow(row, position);
		return rowView;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}	
	
}
