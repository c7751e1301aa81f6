package app.quiz.exam;

/**
 * Notified when an interstitial advertisement closes.
 */
public interface AdClosedListener
{
	/**
	 * Called when the interstitial is dismissed or fails to show, never on a load failure.
	 */
	public void onAdClosed();
}
