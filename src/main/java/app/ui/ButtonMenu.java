/*
 * The constructor sizes the text once from the full label list, and setColumns narrows the width
 * and sizes it again. addButton then builds icon and TextView children with the current settings.
 * getTextWidth and getTextHeight estimate a text's size from the same average character width
 * instead of measuring it.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Lays out HTML labels, each after an optional icon found by name, in one text size for the whole
 * menu: the size at which the longest line of any of its labels fits the text width, between a
 * 45th and an 18th of the reference width. Icon, column, style and gravity settings stay for the
 * labels added after them.
 */
public class ButtonMenu {
	/** Title characters that fit on one line; longer titles are split over two. */
	public static int portraitTitleLimit = 40;
	/**
	 * The counterpart of portraitTitleLimit for landscape.
	 */
	public static int landscapeTitleLimit = 70;
	/** Average character width as a share of the text size. */
	private static final float CHAR_WIDTH = 0.55f;

	private Context context;
	/**
	 * Kept so setColumns can fit the size again.
	 */
	private List<String> labels;
	private int referenceWidth;
	/**
	 * Text width in pixels; setColumns divides it.
	 */
	private int width;
	/**
	 * In pixels, since addButton sets it with COMPLEX_UNIT_PX.
	 */
	private float textSize;
	private int style;
	private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	/**
	 * Stays 0 until setImageSize is called, which leaves icons with no size.
	 */
	private int imageSize;
	private String imageName;
	private int columnWidth;

	public ButtonMenu(Context context, int referenceWidth, List<String> labels, int width) {
		this(context, referenceWidth, labels, width, false);
	}

	/**
	 * labels are every label the menu will show (null entries are skipped); width is the text
	 * width; bold draws them in bold until setStyle says otherwise.
	 */
	public ButtonMenu(Context context, int referenceWidth, List<String> labels, int width, boolean bold) {
		this.context = context;
		this.labels = labels;
		this.referenceWidth = referenceWidth;
		this.width = width;
		this.style = bold ? Typeface.BOLD : Typeface.NORMAL;
		fitTextSize();
	}

	private void fitTextSize() {
		// Starts at 1 so that an empty or all-null list cannot divide by zero.
		int longest = 1;
		for (String label : labels) {
			if (label != null) {
				for (String line : lines(label)) longest = Math.max(longest, line.length());
			}
		}
		// Example: reference 1080, width 1060 and a longest line of 40 give 1060 / 22 = 48.2,
		// which is inside the range 24 to 60.
		textSize = Math.max(referenceWidth / 45f, Math.min(referenceWidth / 18f, width / (CHAR_WIDTH * longest)));
	}

	private static String[] lines(String html) {
		// Tags are dropped and line-break tags become newlines, so only visible characters are
		// counted.
		return Html.fromHtml(html).toString().split("\n");
	}

	/**
	 * Appends the icon, when its name is found, and then the label. Both take the listener when
	 * there is one. A column width above 0 gives the icon that width, or leaves an empty indent.
	 * In a vertical container the icon and its label share a row, as the text width leaves room
	 * for the icon beside it.
	 */
	public void addButton(LinearLayout container, String text, View.OnClickListener l) {
		int icon = imageName == null ? 0 : ResourceUtils.getDrawableId(context, imageName);
		if (icon > 0 || columnWidth > 0) {
			// In a horizontal container the icon and the label go straight in, with no row.
			if (container.getOrientation() == LinearLayout.VERTICAL) {
				LinearLayout row = new LinearLayout(context);
				row.setGravity(Gravity.CENTER);
				container.addView(row);
				// Later views, the label included, go into the row.
				container = row;
			}
			ImageView image = new ImageView(context);
			if (icon > 0) image.setImageResource(icon);
			// The width is columnWidth when it is set and imageSize otherwise; the height is
			// always imageSize.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth > 0 ? columnWidth : imageSize, imageSize);
			params.gravity = Gravity.CENTER;
			image.setLayoutParams(params);
			if (l != null) image.setOnClickListener(l);
			container.addView(image);
		}
		TextView label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		ResourceUtils.setTextViewText(label, text, style);
		label.setGravity(gravity);
		// Longer text wraps at the text width.
		label.setMaxWidth(width);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		label.setLayoutParams(params);
		if (l != null) label.setOnClickListener(l);
		container.addView(label);
	}

	public void setImageSize(int imageSize) {this.imageSize = imageSize;}
	public void setImageName(String imageName) {this.imageName = imageName;}
	public void setColumnWidth(int columnWidth) {this.columnWidth = columnWidth;}
	/** Typeface style of the labels, e.g. Typeface.BOLD_ITALIC. */
	public void setStyle(int style) {this.style = style;}
	public void setGravity(int gravity) {this.gravity = gravity;}

	/**
	 * Labels share a row n at a time, so each gets the n-th part of the text width.
	 */
	public void setColumns(int n) {
		// Integer division that compounds: width 1060 with n of 2 gives 530, and a second call
		// with 2 gives 265; n must not be 0.
		width = width / n;
		fitTextSize();
	}

	/** Width of the text at the menu's size, at most the text width. */
	public int getTextWidth(String text) {
		int longest = 0;
		for (String line : lines(text)) longest = Math.max(longest, line.length());
		// Example: "Hello" at size 48 gives 5 * 0.55 * 48 = 132.
		return (int) Math.min(width, longest * CHAR_WIDTH * textSize);
	}

	/** Height of the text at the menu's size, its lines wrapped at the text width. */
	public int getTextHeight(String text) {
		int rows = 0;
		// Each line takes at least one row: 100 characters at size 48 in width 1060 give ceil(2640
		// / 1060) = 3 rows.
		for (String line : lines(text)) rows += Math.max(1, (int) Math.ceil(line.length() * CHAR_WIDTH * textSize / Math.max(1, width)));
		// Each row is 1.2 times the text size, so 3 rows at size 48 give ceil(172.8) = 173.
		return (int) Math.ceil(rows * textSize * 1.2f);
	}
}
