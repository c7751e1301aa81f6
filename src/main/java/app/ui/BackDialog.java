/*
 * Builds a standard AlertDialog with OK and cancel, then on show gives both buttons sized icons
 * and background colours from the app's colour resources; show is the leave-game form of
 * showConfirmDialog, with its title and message from AppStrings.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import app.AppStrings;
import app.ColorRes;

/**
 * Confirmation dialogs with icon buttons: OK runs the listener, cancel only closes.
 */
public class BackDialog {

	/** Asks whether to leave the game. */
	public static void show(Activity act, int screenWidth, DialogInterface.OnClickListener onLeave) {
		showConfirmDialog(act, act.getString(AppStrings.CLOSE_GAME_TITLE), act.getString(AppStrings.CLOSE_GAME_MESSAGE), screenWidth, onLeave);
	}

	/** Icons are a tenth of the screen width, e.g. 108 px for 1080. */
	public static void showConfirmDialog(final Activity act, String title, String message, final int screenWidth,
			DialogInterface.OnClickListener onOk) {
		// A null listener on cancel means that button only dismisses the dialog.
		AlertDialog dialog = new AlertDialog.Builder(act)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onOk)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		// The buttons exist only once the dialog is shown.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface d) {
				Button ok = ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE);
				// setButtonIcon needs a non-null drawable, so icono_ok and icono_cerrar must exist
				// in the package.
				ResourceUtils.setButtonIcon(ok, ResourceUtils.getDrawable(act, "icono_ok"), screenWidth / 10);
				// Only the default colour of each state list is used, so pressed states get no
				// colour of their own.
				ok.setBackgroundColor(act.getResources().getColorStateList(ColorRes.OK_TEXT).getDefaultColor());
				Button cancel = ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE);
				ResourceUtils.setButtonIcon(cancel, ResourceUtils.getDrawable(act, "icono_cerrar"), screenWidth / 10);
				cancel.setBackgroundColor(act.getResources().getColorStateList(ColorRes.CANCEL_TEXT).getDefaultColor());
			}
		});
		dialog.show();
	}
}
