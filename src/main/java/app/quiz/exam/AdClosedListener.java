package app.quiz.exam;

/**
 * Notified when an interstitial advertisement closes.
 */
public interface AdClosedListener
{
	/**
	 * Called only when the interstitial is dismissed, never on a load or show failure.
	 */
	public void onAdClosed();
}
