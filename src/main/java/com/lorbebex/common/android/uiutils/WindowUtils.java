/*
 * Switches a window between fullscreen and forced non-fullscreen, and dims whatever lies behind a
 * window. Each method changes window flags or attributes directly.
 */
package com.lorbebex.common.android.uiutils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {
	public static void changeFullScreenMode(Activity activity, boolean fullscreen) {
		changeFullScreenMode(activity.getWindow(), fullscreen);
	}

	/**
	 * Clears the opposite flag before setting the wanted one, so the two flags are never both set.
	 * For example, fullscreen=true clears FORCE_NOT_FULLSCREEN and sets FULLSCREEN.
	 */
	public static void changeFullScreenMode(Window window, boolean fullscreen) {
		int clearFlag = fullscreen ? WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		int addFlag = fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		window.clearFlags(clearFlag);
		window.setFlags(addFlag, addFlag);
	}

    public static void dimWindowBackground(Window window, float dimAmount) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Changes to the attributes apply only once they are passed back through setAttributes.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        window.setAttributes(lp);
    }
}
