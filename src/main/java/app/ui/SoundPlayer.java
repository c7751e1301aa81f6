/*
 * Keeps one SoundPool for the three effects and for one preloaded question sample, plus two
 * MediaPlayers: the one playing and one that enqueue prepares for the next name. play takes over
 * the prepared player when the names match, or else builds a new one, and it empties the queue
 * either way. stopAll pauses the pool and releases both players. soundOn only decides whether a
 * sound starts, so players are still created and released while sound is off.
 */
package app.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.SoundPool;

import app.R;
import app.quiz.model.Question;

import java.util.ArrayList;

/**
 * Plays the game's sounds while sound is on: the effects and a preloaded question audio through a
 * SoundPool, a question's audio on demand through a MediaPlayer. An audio name is the name of a
 * raw resource; a name with none plays nothing.
 */
public class SoundPlayer {

	private Activity activity;
	private boolean soundOn;
	private SoundPool pool;
	private int success, failure, roundEnd;
	private int loadedId;
	private MediaPlayer player, next;
	private String nextName;

	public SoundPlayer(Activity activity) {
		this.activity = activity;
		// SoundPool loads asynchronously, so an effect asked for right after construction may not
		// be ready to play yet.
		pool = new SoundPool.Builder().setMaxStreams(4).build();
		success = pool.load(activity, R.raw.sonido_acierto, 1);
		failure = pool.load(activity, R.raw.sonido_fallo, 1);
		roundEnd = pool.load(activity, R.raw.sonido_fin_ronda, 1);
	}

	public void setSoundState(boolean soundOn) {this.soundOn = soundOn;}
	public boolean isSoundOn() {return soundOn;}

	private int rawId(String name) {
		// getIdentifier gives 0 when no raw resource has that name; create and hasAudio treat that
		// as no audio.
		return activity.getResources().getIdentifier(ResourceUtils.toResourceName(name), "raw", activity.getPackageName());
	}

	private MediaPlayer create(String name) {
		int id = rawId(name);
		// create returns null when the audio cannot be prepared.
		return id > 0 ? MediaPlayer.create(activity, id) : null;
	}

	/** Whether the first question's audio can be preloaded. */
	public boolean hasAudio(ArrayList<Question> questions) {
		// get(0) throws on an empty list; isListEmpty answers that case.
		return rawId(questions.get(0).getAudio()) > 0;
	}

	/** Preloads the audio; listener hears when it is ready. Returns its sample id. */
	public int load(String path, SoundPool.OnLoadCompleteListener listener) {
		// The pool holds a single listener, so this replaces the one set before, and it also hears
		// any effect sample still loading.
		pool.setOnLoadCompleteListener(listener);
		return pool.load(activity, rawId(path), 1);
	}

	public void setLoadedId(int id) {loadedId = id;}
	public int getLoadedId() {return loadedId;}

	/** Plays the sample preloaded last. */
	public void playAudio(String path) {
		// Plays loadedId, which stays 0 until setLoadedId stores the id that load returned.
		if (soundOn) pool.play(loadedId, 1, 1, 1, 0, 1);
	}

	/** Plays a question's audio from the start, stopping the one playing. */
	public void play(String name) {
		release(player);
		// A name queued by enqueue reuses its prepared player even when create had returned null,
		// and then nothing plays. A null name throws here.
		if (name.equals(nextName)) {
			player = next;
		} else {
			release(next);
			player = create(name);
		}
		// The queue is cleared in both branches, so next is never released later while it is the
		// player in use.
		next = null;
		nextName = null;
		if (player != null && soundOn) player.start();
	}

	/** Prepares the next question's audio, so that play starts it at once. */
	public void enqueue(String name) {
		release(next);
		nextName = name;
		next = create(name);
	}

	public boolean isListEmpty(ArrayList<Question> questions) {return questions.isEmpty();}
	public boolean isPlaying() {return player != null && player.isPlaying();}

	public void playSuccess() {playEffect(success);}
	public void playFailure() {playEffect(failure);}
	public void playRoundEnd() {playEffect(roundEnd);}

	private void playEffect(int sample) {
		if (soundOn) pool.play(sample, 1, 1, 1, 0, 1);
	}

	public void stopAll() {
		pool.autoPause();
		release(player);
		release(next);
		// The fields are nulled after release, so a later play or stopAll does not release the
		// same players again.
		player = null;
		next = null;
		nextName = null;
	}

	private void release(MediaPlayer mp) {
		if (mp != null) mp.release();
	}
}
