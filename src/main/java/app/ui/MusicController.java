/*
 * Wraps one MediaPlayer for the looping game music and guards every call against a player that
 * failed to load or was released.
 */
package app.ui;

import android.app.Activity;
import android.media.MediaPlayer;

import app.R;

/**
 * Loops the game's music. It starts at once when sound is on; after stop it stays silent.
 */
public class MusicController {

	private MediaPlayer player;

	public MusicController(Activity activity, Preferences preferences, SoundPlayer soundPlayer) {
		// create returns null when the music cannot be prepared.
		player = MediaPlayer.create(activity, R.raw.musica_juego);
		if (player != null) {
			player.setLooping(true);
			if (soundPlayer.isSoundOn()) player.start();
		}
	}

	public void pause() {
		if (player != null && player.isPlaying()) player.pause();
	}

	public void resume() {
		// Starts even when sound is off.
		if (player != null) player.start();
	}

	public void stop() {
		if (player != null) player.release();
		// Cleared so that later pause, resume or stop calls do nothing.
		player = null;
	}
}
