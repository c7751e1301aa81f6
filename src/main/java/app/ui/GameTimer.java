package app.ui;

/**
 * The game's round timer. The game only checks whether it has one and never makes one, so it
 * needs no member.
 */
public class GameTimer {
}
