/*
 * Callback interface with one no-argument method for refresh notifications.
 */
package app.quiz.exam;

public interface RefreshListener
{
	public abstract void onRefresh();
}
