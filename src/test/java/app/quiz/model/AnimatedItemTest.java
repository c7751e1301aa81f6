/*
 * Takes the first character from UtilParametrosPersonajes and reads the drawable resource behind
 * each animation frame. It checks that the character looks happy after success, goes back to idle
 * after the 2000 ms given, and looks sad after failure.
 */
package app.quiz.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldara.game.portugues.R;
import com.caldara.game.portugues.util.UtilParametrosPersonajes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimatedItemTest {

	@Test
	public void isHappyAfterSuccessSadAfterFailureThenIdleAgain() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AnimatedItem character = UtilParametrosPersonajes.getMiInstancia().get(0);
		// The start dialog may be answered before the view exists.
		character.playSuccess(2000, true);
		// Before attach the character has no view, and playing success does not throw.
		assertNull(character.getView());

		RelativeLayout main = new RelativeLayout(activity);
		activity.setContentView(main);
		// attach builds the view for a 1080 by 1920 screen, and the view starts on the idle
		// frames.
		character.attach(activity, 1080, 1920);
		main.addView(character.getView());
		assertEquals(R.drawable.personaje_jesus_parado01, frame(character, 0));

		character.playSuccess(2000, true);
		assertEquals(R.drawable.personaje_jesus_feliz01, frame(character, 0));
		assertEquals(R.drawable.personaje_jesus_feliz02, frame(character, 1));
		// Idling the main looper for exactly the 2000 ms passed to playSuccess is enough to bring
		// back the idle frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(R.drawable.personaje_jesus_parado02, frame(character, 1));

		character.playFailure(10000, true);
		assertEquals(R.drawable.personaje_jesus_triste01, frame(character, 0));
	}

	private static int frame(AnimatedItem character, int index) {
		AnimationDrawable frames = (AnimationDrawable) ((ImageView) character.getView()).getDrawable();
		// The shadow tells which resource id the frame drawable was created from.
		return shadowOf(frames.getFrame(index)).getCreatedFromResId();
	}
}
