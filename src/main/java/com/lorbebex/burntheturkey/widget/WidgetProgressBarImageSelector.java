/*
 * Maps a progress value to one of 21 widget progress-bar drawables, widget_progressbar00 through
 * widget_progressbar20, by delegating to PercentageResourceSelector. TurkeyWidgetUpdater passes
 * 0.0 for the not-started look, 1.0 for the burn-over look, and the burned fraction otherwise.
 */
package com.lorbebex.burntheturkey.widget;

import com.lorbebex.burntheturkey.R;
import com.lorbebex.common.android.utils.PercentageResourceSelector;

public class WidgetProgressBarImageSelector {
	private PercentageResourceSelector selector;

	public WidgetProgressBarImageSelector() {
		selector = new PercentageResourceSelector(R.drawable.widget_progressbar00, R.drawable.widget_progressbar01, R.drawable.widget_progressbar02, R.drawable.widget_progressbar03, R.drawable.widget_progressbar04, R.drawable.widget_progressbar05, R.drawable.widget_progressbar06, R.drawable.widget_progressbar07, R.drawable.widget_progressbar08, R.drawable.widget_progressbar09, R.drawable.widget_progressbar10, R.drawable.widget_progressbar11, R.drawable.widget_progressbar12, R.drawable.widget_progressbar13, R.drawable.widget_progressbar14, R.drawable.widget_progressbar15, R.drawable.widget_progressbar16, R.drawable.widget_progressbar17, R.drawable.widget_progressbar18, R.drawable.widget_progressbar19, R.drawable.widget_progressbar20);
	}

	/**
	 * Receives the burned fraction rather than a 0 to 100 value; for example, 1500 burned calories
	 * give 0.5.
	 */
	public int getProgressImage(float percentage) {
		return selector.getProgressImage(percentage);
	}
}
