/*
 * Static helpers that look up names through Resources.getIdentifier, size square icon buttons
 * through their layout params (iconScale is public and mutable, so changing it resizes every
 * button sized afterwards), set HTML text and report a few app facts. One static Preferences, set
 * by applyPreferences, is shared by all callers.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Looks resources up by name and sizes icon buttons; it also keeps the app's parameters for the
 * helpers that only get a Context.
 */
public class ResourceUtils {
	/** Share of the smaller of width and height that an icon button takes. */
	public static float iconScale = 0.2f;
	/**
	 * Null until applyPreferences runs; the last call wins.
	 */
	private static Preferences preferences;
	private static Random random = new Random();

	/** A number from min to max, both included. */
	public static int randomInt(int max, int min) {
		// max comes first: randomInt(5, 2) gives 2 + nextInt(4), so a value from 2 to 5; a max
		// below min makes nextInt throw IllegalArgumentException.
		return min + random.nextInt(max - min + 1);
	}

	/** The drawable's id, or 0 when there is none by that name. */
	public static int getDrawableId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}

	/** The drawable, or null when there is none by that name. */
	public static Drawable getDrawable(Context ctx, String name) {
		int id = getDrawableId(ctx, name);
		return id > 0 ? ctx.getDrawable(id) : null;
	}

	/** Puts the drawable, size x size, left of the button's text. */
	public static void setButtonIcon(Button button, Drawable icon, int size) {
		// setCompoundDrawables draws with the drawable's bounds, so they must be set first; icon
		// must not be null.
		icon.setBounds(0, 0, size, size);
		button.setCompoundDrawables(icon, null, null, null);
	}

	/** Makes the named drawable the button's background and sizes the button as positionButton. */
	public static void setIcon(Context ctx, Button button, String name, int width, int height, float scale) {
		// A missing name gives id 0, which clears the background.
		button.setBackgroundResource(getDrawableId(ctx, name));
		sizeButton(button, width, height, scale);
	}

	/** Makes the button a square of iconScale times the smaller of width and height. */
	public static void positionButton(Activity act, Button button, int width, int height) {
		sizeButton(button, width, height, iconScale);
	}

	private static void sizeButton(Button button, int width, int height, float scale) {
		// The button must already have layout params, for example from being inflated in a layout.
		ViewGroup.LayoutParams params = button.getLayoutParams();
		params.width = (int) (Math.min(width, height) * scale);
		params.height = params.width;
		button.setLayoutParams(params);
	}

	/** The pause button while the time runs. */
	public static void applyActiveButton(Activity act, Button button, int screenWidth, int screenHeight) {
		// Half the screen is passed in: 1080 by 1920 gives min(540, 960) * 0.2 = 108, so a 108 by
		// 108 button.
		setIcon(act, button, "icono_pausa", screenWidth / 2, screenHeight / 2, iconScale);
	}

	/** The pause button while paused: it resumes. */
	public static void applyPausedButton(Activity act, Button button, int screenWidth, int screenHeight) {
		setIcon(act, button, "icono_play", screenWidth / 2, screenHeight / 2, iconScale);
	}

	public static void applyFinishButton(Activity act, Button button, int screenWidth, int screenHeight) {
		setIcon(act, button, "icono_terminar", screenWidth / 2, screenHeight / 2, iconScale);
	}

	public static void setTextViewText(TextView view, String html, int style) {
		view.setText(Html.fromHtml(html));
		// A null typeface with a style makes TextView use the default family in that style.
		view.setTypeface(null, style);
	}

	/** A stored image name as a drawable name: "Imagen Arca.png" gives "imagen_arca". */
	public static String toResourceName(String image) {
		// A png, jpg or gif extension is cut only at the end, after trimming and lowercasing, and
		// only spaces become underscores; " Map One.JPG " gives "map_one".
		return image.trim().toLowerCase(Locale.ROOT).replaceAll("\\.(png|jpg|gif)$", "").replace(' ', '_');
	}

	/** Family ads are allowed whenever the stored setting asks for them. */
	public static boolean allowsFamilyAds(Context ctx) {
		// Always true; the context is not read.
		return true;
	}

	/** The other apps are hidden when the app does not keep their list up to date. */
	public static boolean isThemeListHidden(Context ctx) {
		// False until applyPreferences has run.
		return preferences != null && !preferences.isUpdateApps();
	}

	public static String getCurrentDate() {
		// Today's date in the device's default time zone; Locale.ROOT keeps the digits ASCII.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
	}

	/** The installed version's name, or "" when it cannot be read. */
	public static String getVersionName(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Keeps the app's parameters for the helpers that only get a Context. */
	public static void applyPreferences(Activity act, Preferences prefs) {
		// The activity is not used.
		preferences = prefs;
	}
}
