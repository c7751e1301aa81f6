package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for androidx.core's ContextCompat (served only as an AAR, which Maven can't put on the
 * class path): getColor only, read through the platform call.
 */
public class ContextCompat {
	public static int getColor(Context context, int id) {
		return context.getColor(id);
	}
}
