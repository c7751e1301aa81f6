/*
 * One callback with no arguments; implementers get no round data through it.
 */
package app.ui;

/**
 * Told when a game round starts.
 */
public interface RoundListener {

	void start();
}
