/*
 * Holds shared mutable settings plus a list holding one empty string.
 */
package app.ui;

import java.util.Arrays;
import java.util.List;

public class AppConstants {
	public static int delay = 2000;
	public static int maxItems = 4;
	public static final List<String> emptyStrings = Arrays.asList("");
	public static int reviewThreshold = 3;
}
