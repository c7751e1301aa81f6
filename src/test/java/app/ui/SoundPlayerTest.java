/*
 * Tests SoundPlayer on a Robolectric activity. Playing a name with no raw resource starts nothing,
 * an enqueued raw sound plays while sound is on, and the same sound stays silent once sound is
 * turned off.
 */
package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {

	@Test
	public void playsAQuestionsAudioWhenItIsARawResourceAndSoundIsOn() {
		// Gives every data source a 1000 ms duration and no preparation delay, so
		// ShadowMediaPlayer can prepare and start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SoundPlayer player = new SoundPlayer(Robolectric.buildActivity(Activity.class).setup().get());
		player.setSoundState(true);
		player.play("audio_sem_recurso");
		assertFalse(player.isPlaying());
		// The name is enqueued before play is called on it.
		player.enqueue("sonido_acierto");
		player.play("sonido_acierto");
		assertTrue(player.isPlaying());

		player.setSoundState(false);
		player.play("sonido_acierto");
		assertFalse(player.isPlaying());
	}
}
