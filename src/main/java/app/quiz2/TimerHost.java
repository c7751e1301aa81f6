/*
 * Callback contract CountdownTimer uses for progress, expiry and a Context.
 */
package app.quiz2;

import android.content.Context;

public interface TimerHost {
    void onProgress(int elapsedSeconds);

    void onTimeUp();

    Context getContext();
}
