/*
 * Declares two no-argument callbacks, refresh and reset, for an implementer to supply.
 */
package app.quiz;

public abstract interface ItemActions {

	public void refresh();

	public void reset();
	
}
