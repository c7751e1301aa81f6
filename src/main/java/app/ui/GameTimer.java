package app.ui;

/**
 * The game's round timer. Stand-in: the game only checks that it has none.
 */
public class GameTimer {
}
