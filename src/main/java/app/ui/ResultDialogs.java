/*
 * Both public methods lock the screen's buttons and pass to one private builder, which puts an
 * optional icon, HTML text and an OK button into an AlertDialog that cannot be cancelled.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.quiz.BaseView;
import app.quiz.model.Result;
import app.quiz.model.TestSession;

/**
 * The dialogs that open and close a round. Each locks the screen's buttons while it shows and
 * closes only through its OK button or a tap on its text.
 */
public class ResultDialogs {

	/**
	 * The round's result under the session's title: the icon (none when -1) over the details. The
	 * stored statistics are not read; the details already describe them.
	 */
	public static void showResultDialog(Activity act, BaseView view, String detailsHtml, boolean portrait, int iconRes,
			View.OnClickListener onOk, TestSession exam, Result statistics) {
		// The buttons stay locked; only onOk decides whether to unlock them.
		view.setButtonsEnabled(false);
		// The session's category becomes the dialog title.
		show(act, exam.getCategory(), detailsHtml, Typeface.NORMAL, iconRes, portrait, onOk);
	}

	/**
	 * The intro to a round. Its OK unlocks the screen's buttons, then runs onStart when there is
	 * one.
	 */
	public static void showDialog(Activity act, Preferences preferences, final BaseView view, String title, String messageHtml,
			final View.OnClickListener onStart) {
		view.setButtonsEnabled(false);
		// The orientation is read from the current configuration instead of being passed in, and
		// the wrapping listener is never null, so show can call onOk every time.
		show(act, title, messageHtml, preferences.getTextStyle(), -1, act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT,
				new View.OnClickListener() {
					public void onClick(View v) {
						view.setButtonsEnabled(true);
						if (onStart != null) onStart.onClick(v);
					}
				});
	}

	/** The icon is a quarter of the screen's shorter side. */
	private static void show(Activity act, String title, String html, int style, int iconRes, boolean portrait,
			final View.OnClickListener onOk) {
		LinearLayout layout = new LinearLayout(act);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The padding is in raw pixels.
		layout.setPadding(20, 20, 20, 20);
		if (iconRes != -1) {
			ImageView icon = new ImageView(act);
			icon.setImageResource(iconRes);
			// Example: a portrait screen 1080 wide gives a 270 square icon; landscape uses the
			// height instead.
			int side = (portrait ? act.getResources().getDisplayMetrics().widthPixels
					: act.getResources().getDisplayMetrics().heightPixels) / 4;
			layout.addView(icon, new LinearLayout.LayoutParams(side, side));
		}
		TextView text = new TextView(act);
		ResourceUtils.setTextViewText(text, html, style);
		layout.addView(text);
		Button ok = new Button(act);
		ok.setText(android.R.string.ok);
		layout.addView(ok);
		// The title also goes through Html.fromHtml; setCancelable(false) stops the back key and
		// outside taps from closing the dialog.
		final AlertDialog dialog = new AlertDialog.Builder(act).setTitle(Html.fromHtml(title)).setView(layout)
				.setCancelable(false).create();
		// The text invites a tap too ("toque aqui"), so it closes the dialog as OK does.
		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before onOk runs; onOk must not be null.
				dialog.dismiss();
				onOk.onClick(v);
			}
		};
		// OK is a plain Button inside the layout, not a dialog button, so AlertDialog does not
		// dismiss the dialog on its own when it is tapped.
		ok.setOnClickListener(close);
		text.setOnClickListener(close);
		dialog.show();
	}
}
