/*
 * Drives a minutes:seconds countdown drawn with one ImageView per digit plus a colon image. A
 * Chronometer calls onChronometerTick on each tick, and each tick bumps the elapsed count.
 * updateDisplay then recomputes the remaining time from the limit read from SettingsStore at
 * construction. The host receives every elapsed value and is told when time runs out, after which
 * the digit views are hidden. The two static helpers pick a green or red drawable by name and size
 * the view, and need no instance.
 */
package app.quiz2;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.core.ColorRes;
import app.quiz.SettingsStore;
import app.ui.ResourceUtils;

public class CountdownTimer implements Chronometer.OnChronometerTickListener {
    private int baseSize;
    /**
     * Limit in minutes, fixed at construction; updateDisplay converts it to seconds.
     */
    private int durationMinutes;
    /**
     * Seconds counted so far, starting at zero; changed only by ticks and setElapsedSeconds.
     */
    private int elapsedSeconds;
    private TimerHost host;
    private ImageView minuteTensView;
    private ImageView minuteUnitsView;
    private ImageView colonView;
    private ImageView secondTensView;
    private ImageView secondUnitsView;
    private boolean largeLayout;
    private SettingsStore settings;

    public CountdownTimer(TimerHost host, ImageView minuteTensView, ImageView minuteUnitsView, ImageView colonView, ImageView secondTensView, ImageView secondUnitsView, int size, boolean largeLayout) {
        this.host = host;
        this.minuteTensView = minuteTensView;
        this.minuteUnitsView = minuteUnitsView;
        this.colonView = colonView;
        this.secondTensView = secondTensView;
        this.secondUnitsView = secondUnitsView;
        this.baseSize = size;
        this.largeLayout = largeLayout;
        this.settings = new SettingsStore(host.getContext());
        this.durationMinutes = this.settings.getTimeLimit();
        // -1 means no limit configured, fall back to one hour
        if (this.durationMinutes == -1) {
            this.durationMinutes = 60;
        }
        this.elapsedSeconds = 0;
    }

    /**
     * A negative digit leaves the view untouched. The view's layout params are cast to
     * LinearLayout.LayoutParams, so the view must sit inside a LinearLayout.
     */
    public static void setDigitImage(Context context, ImageView imageView, int digit, boolean green, int width, int height) {
        if (digit >= 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("forma_numero_");
            sb.append(green ? "verde" : "rojo");
            sb.append("_con_borde_");
            sb.append(digit);
            imageView.setImageDrawable(ResourceUtils.getDrawable(context, sb.toString()));
            // older devices need the tint applied explicitly
            if (Build.VERSION.SDK_INT <= 21) {
                imageView.setColorFilter(context.getResources().getColor(green ? ColorRes.timerGreen : ColorRes.timerRed));
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            imageView.setLayoutParams(layoutParams);
            imageView.requestLayout();
        }
    }

    /**
     * Follows the same naming, tint and sizing steps as setDigitImage, but for the colon drawable.
     */
    public static void setColonImage(Context context, ImageView imageView, boolean green, int width, int height) {
        StringBuilder sb = new StringBuilder();
        sb.append("forma_numero_");
        sb.append(green ? "verde" : "rojo");
        sb.append("_dos_puntos");
        imageView.setImageDrawable(ResourceUtils.getDrawable(context, sb.toString()));
        // older devices need the tint applied explicitly
        if (Build.VERSION.SDK_INT <= 21) {
            imageView.setColorFilter(context.getResources().getColor(green ? ColorRes.timerGreen : ColorRes.timerRed));
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        imageView.setLayoutParams(layoutParams);
        imageView.requestLayout();
    }

    public void updateDisplay() {
        // The host hears the elapsed count before the expiry check, so it also receives values
        // past the limit.
        this.host.onProgress(this.elapsedSeconds);
        int remaining = (this.durationMinutes * 60) - this.elapsedSeconds;
        // Zero remaining still draws 00:00; only a negative value ends the test, so a 1-minute
        // limit expires when elapsed reaches 61.
        if (remaining < 0) {
            Toast.makeText(this.host.getContext(), "Tiempo cumplido, test terminado.", Toast.LENGTH_SHORT).show();
            this.host.onTimeUp();
            this.minuteTensView.setVisibility(View.INVISIBLE);
            this.minuteUnitsView.setVisibility(View.INVISIBLE);
            this.secondTensView.setVisibility(View.INVISIBLE);
            this.secondUnitsView.setVisibility(View.INVISIBLE);
            this.colonView.setVisibility(View.INVISIBLE);
            return;
        }
        // Splits the remaining seconds into four digits; for example 754 seconds gives 12 minutes
        // and 34 seconds, drawn as 1, 2, 3, 4.
        int minutes = remaining / 60;
        int seconds = remaining - (minutes * 60);
        int secondTens = 0;
        int minuteTens = minutes >= 10 ? minutes / 10 : 0;
        int minuteUnits = minutes - (minuteTens * 10);
        if (seconds >= 10) {
            secondTens = seconds / 10;
        }
        int secondUnits = seconds - (secondTens * 10);
        // digits turn red during the last ten seconds
        boolean green = remaining > 10;
        // Digits are a twentieth of baseSize wide in the large layout and a thirtieth otherwise,
        // and twice as tall; a baseSize of 1200 gives 60x120 or 40x80.
        int digitWidth = this.baseSize / 20;
        if (!this.largeLayout) {
            digitWidth = this.baseSize / 30;
        }
        int digitHeight = digitWidth * 2;
        setDigitImage(this.host.getContext(), this.minuteTensView, minuteTens, green, digitWidth, digitHeight);
        setDigitImage(this.host.getContext(), this.minuteUnitsView, minuteUnits, green, digitWidth, digitHeight);
        setDigitImage(this.host.getContext(), this.secondTensView, secondTens, green, digitWidth, digitHeight);
        setDigitImage(this.host.getContext(), this.secondUnitsView, secondUnits, green, digitWidth, digitHeight);
        setColonImage(this.host.getContext(), this.colonView, green, digitWidth, digitHeight);
    }

    /**
     * Restores a previously counted value; nothing is redrawn until the next tick or an explicit
     * updateDisplay call.
     */
    public void setElapsedSeconds(int seconds) {
        this.elapsedSeconds = seconds;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Incrementing before drawing means the first tick already shows one second less than the
        // full limit.
        this.elapsedSeconds++;
        updateDisplay();
    }
}
