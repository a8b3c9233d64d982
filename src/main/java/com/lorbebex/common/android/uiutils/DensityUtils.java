/*
 * Holds the display size, read once from the system resources when the class is first loaded.
 */
package com.lorbebex.common.android.uiutils;

import android.content.res.Resources;

public class DensityUtils {
	/** The display's size in pixels. */
	public static final int SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
	public static final int SCREEN_HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;
}
