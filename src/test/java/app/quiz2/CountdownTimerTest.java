/*
 * Tests CountdownTimer by driving its ticks by hand and reading the time back from the digit
 * images. timer() opens the database, stores a limit in minutes under the time setting, and puts
 * five ImageViews in a row. It then builds the timer with a TimerHost that records the last
 * elapsed seconds and counts time-up calls. Each test calls onChronometerTick itself, sometimes
 * after setElapsedSeconds, and shown() turns the digit drawables back into text.
 */
package app.quiz2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.exam.data.DatabaseHelper;
import app.quiz.ItemActions;
import app.quiz.db.PreferenceStore;
import com.caldara.game.portugues.util.UtilParametrosApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The countdown of the timed test: remaining time from the stored limit, drawn as mm:ss digits. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ImageView[] digits = new ImageView[5];
	/**
	 * Starts at -1 so a test can tell that onProgress has not been called yet.
	 */
	private int progress = -1;
	/**
	 * Counts onTimeUp calls, so a test can check that the end fires once and not on every later
	 * tick.
	 */
	private int timeUps;

	private CountdownTimer timer(String minutes) {
		// The database is opened before the limit is stored and the timer is built; the refresh
		// and reset callbacks do nothing because these tests never use them.
		new DatabaseHelper(context, new ItemActions() {
			public void refresh() {}
			public void reset() {}
		}, UtilParametrosApp.getMiInstancia()).open();
		new PreferenceStore(context).putValue("Configuracion_tiempo", minutes);
		LinearLayout row = new LinearLayout(context);
		// Each view goes into the digits array for shown() and into a row, so every digit has a
		// parent layout.
		for (int i = 0; i < 5; i++) row.addView(digits[i] = new ImageView(context));
		return new CountdownTimer(new TimerHost() {
			public void onProgress(int elapsedSeconds) {progress = elapsedSeconds;}
			public void onTimeUp() {timeUps++;}
			public Context getContext() {return context;}
		}, digits[0], digits[1], digits[2], digits[3], digits[4], 600, true);
	}

	/** "mm:ss" in green (g) or red (r), read from the drawables shown. */
	private String shown() {
		StringBuilder b = new StringBuilder();
		for (ImageView digit : digits) {
			// Maps each shown drawable back to its resource entry name. The colon image's name
			// ends with dos_puntos; for the digits, the character after the last underscore is the
			// digit itself.
			String name = context.getResources().getResourceEntryName(shadowOf(digit.getDrawable()).getCreatedFromResId());
			b.append(name.endsWith("dos_puntos") ? ":" : name.substring(name.lastIndexOf('_') + 1));
		}
		// The colour is read only from the third view, the colon: a name containing verde gives g,
		// anything else gives r.
		return b + (context.getResources().getResourceEntryName(shadowOf(digits[2].getDrawable()).getCreatedFromResId()).contains("verde") ? " g" : " r");
	}

	@Test
	public void remainingTimeTurnsRedInTheLastTenSecondsAndEndsOnce() {
		CountdownTimer timer = timer("5");
		// One tick counts one second: a 5 minute limit is 300 s, and 300 - 1 = 299 s shows as
		// 04:59, with progress at 1.
		timer.onChronometerTick(null);
		assertEquals("04:59 g", shown());
		assertEquals(1, progress);
		assertEquals(30, digits[0].getLayoutParams().width); // 600 / 20 in the large layout
		// 289 plus this tick is 290 elapsed, leaving 300 - 290 = 10 s, so the display is already
		// red at exactly ten seconds.
		timer.setElapsedSeconds(289);
		timer.onChronometerTick(null);
		assertEquals("00:10 r", shown());
		// At 300 elapsed the display reads 00:00 but time-up has not fired; only the following
		// tick calls onTimeUp and hides the digits.
		timer.setElapsedSeconds(299);
		timer.onChronometerTick(null);
		assertEquals("00:00 r", shown());
		assertEquals(0, timeUps);
		timer.onChronometerTick(null);
		assertEquals(1, timeUps);
		assertEquals(View.INVISIBLE, digits[0].getVisibility());
	}

	@Test
	public void noStoredLimitMeansOneHour() {
		// A stored -1 falls back to 60 minutes, so one tick leaves 3600 - 1 = 3599 s, shown as
		// 59:59.
		CountdownTimer timer = timer("-1");
		timer.onChronometerTick(null);
		assertEquals("59:59 g", shown());
	}
}
