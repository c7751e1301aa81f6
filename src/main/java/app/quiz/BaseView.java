/*
 * Lets a dialog turn all of a screen's buttons on or off with one call.
 */
package app.quiz;

/**
 * A screen whose buttons a dialog can lock and unlock.
 */
public interface BaseView {

	void setButtonsEnabled(boolean enabled);
}
