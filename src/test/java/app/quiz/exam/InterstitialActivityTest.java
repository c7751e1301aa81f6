/*
 * Plays a whole round of PreguntaActivity under Robolectric with an interstitial handed in as
 * loaded. After the end-of-game dialog it checks that the review screen starts and the game
 * finishes, whether the ad shows or fails to show. playWith works through the start dialog, three
 * answers and the result dialog in order, letting the main looper run between steps.
 */
package app.quiz.exam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.exam.data.DatabaseHelper;
import app.quiz.ItemActions;
import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.model.Topic;
import app.ui.AppConstants;
import com.caldara.game.portugues.R;
import com.caldara.game.portugues.activity.PreguntaActivity;
import com.caldara.game.portugues.activity.RespuestasActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** When an interstitial did load: the game's end shows it, and its dismissal, or its failure to show, opens the review. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			// The short real sleep gives other threads time, and idleFor then runs the main
			// looper's posted tasks; five rounds give 2.5 seconds of looper time.
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	private static void clickOk(View v) {
		// Clicks every Button it finds, depth first, not only the first one.
		if (v instanceof Button) v.performClick();
		else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickOk(((ViewGroup) v).getChildAt(i));
	}

	/** Plays topic 1's first test to its end with the ad loaded, and clicks the result's OK. */
	private static PreguntaActivity playWith(InterstitialAd ad) throws Exception {
		new DatabaseHelper(RuntimeEnvironment.getApplication(), new ItemActions() {
			public void refresh() {}
			public void reset() {}
		}, UtilParametrosApp.getMiInstancia()).open();
		Topic topic = new AnswerRecorder(RuntimeEnvironment.getApplication(), UtilParametrosApp.getMiInstancia()).getSectionTopics(1).get(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreguntaActivity.class);
		intent.putExtra("temaSeleccionado", topic);
		intent.putExtra("testSeleccionado", new AchievementTracker(RuntimeEnvironment.getApplication(), UtilParametrosApp.getMiInstancia()).getTestsByTema(topic).get(0));
		intent.putExtra("seccion", 2);
		intent.putExtra("modoTest", 11);
		int delay = AppConstants.delay;
		// A delay of 1 shortens the game's waits; the old value is put back after the answers.
		AppConstants.delay = 1;
		PreguntaActivity game = Robolectric.buildActivity(PreguntaActivity.class, intent).setup().windowFocusChanged(true).get();
		// Calling the load callback directly stores the given ad on the game as if loading had
		// succeeded.
		new InterstitialLoadCallback(game, game).onAdLoaded(ad);
		// The latest dialog after setup is the start dialog; clicking its button begins the round.
		clickOk(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		for (int button : new int[] {R.id.bt_b, R.id.bt_a, R.id.bt_d}) {
			settle();
			game.findViewById(button).performClick();
		}
		settle();
		AppConstants.delay = delay;
		// The ad is still held after the last answer; the result dialog's OK uses it up and leaves
		// the field null.
		assertNotNull(game.interstitialAd);
		clickOk(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertNull(game.interstitialAd);
		return game;
	}

	@Test
	public void aLoadedAdIsShownAndItsDismissalOpensTheReview() throws Exception {
		PreguntaActivity game = playWith(new InterstitialAd());
		assertEquals(RespuestasActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void anAdThatFailsToShowStillOpensTheReview() throws Exception {
		// This ad calls the stored callback's failure method from show, so the game takes its
		// failed-to-show path.
		PreguntaActivity game = playWith(new InterstitialAd() {
			private FullScreenContentCallback callback;
			public void setFullScreenContentCallback(FullScreenContentCallback callback) {
				this.callback = callback;
			}
			public void show(Activity activity) {
				callback.onAdFailedToShowFullScreenContent(new AdError());
			}
		});
		assertEquals(RespuestasActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}
}
